/*
 * Callback receiving the File that results from a crop operation.
 */
package com.brirelin.esim.callbacks;

import java.io.File;

public interface CropResultListener {
    void onCropResult(File file);
}
