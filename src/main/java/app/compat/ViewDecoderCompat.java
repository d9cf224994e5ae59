/*
 * Static helpers that force software allocation on an ImageDecoder and look up a view by id,
 * throwing if none matches.
 */
package app.compat;

import android.graphics.ImageDecoder;
import android.view.View;

public final class ViewDecoderCompat {
    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
    public static View requireViewById(int id, View view) {
        return view.requireViewById(id);
    }
}
