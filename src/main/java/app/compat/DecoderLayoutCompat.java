/*
 * Static helpers that turn on fallback-font line spacing for a StaticLayout builder and the
 * low-RAM memory policy for an ImageDecoder.
 */
package app.compat;

import android.graphics.ImageDecoder;
import android.text.StaticLayout;

public final class DecoderLayoutCompat {
    public static void enableFallbackLineSpacing(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }
    public static void useLowRamMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }
}
