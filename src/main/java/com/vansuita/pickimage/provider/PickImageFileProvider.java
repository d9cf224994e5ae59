package com.vansuita.pickimage.provider;

import androidx.core.content.FileProvider;

/**
 * A subclass with no members; all behavior comes from FileProvider.
 */
public class PickImageFileProvider extends FileProvider {
}
