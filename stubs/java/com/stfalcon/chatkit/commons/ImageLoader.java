// Stand-in for ChatKit's (com.stfalcon.chatkit, not served) ImageLoader: the avatar loader handed to the adapter.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url, Object payload);
}
