// Stand-in for PickImage's PickSetup (com.github.jrvansuita:PickImage, not served): what the picker dialog
// (camera.CameraBaseFragment) shows and does, handed over in its arguments under "SETUP_TAG".
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {
    public String title;
    public String progressText;
    // Pick videos too; the picker here offers images only, so it stays unread.
    public boolean video;
    // Camera shots go to the app's Pictures folder (else to its cache).
    public boolean cameraToPictures = true;
}
