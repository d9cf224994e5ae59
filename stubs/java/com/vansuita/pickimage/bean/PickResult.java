// Stand-in for PickImage's PickResult (not served): the picked image's uri, or the error that kept it from
// being read.
package com.vansuita.pickimage.bean;

import android.net.Uri;

public class PickResult {
    public final Uri uri;
    public final Exception error;

    public PickResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }
}
