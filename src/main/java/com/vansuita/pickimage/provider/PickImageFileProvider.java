package com.vansuita.pickimage.provider;

import content.BaseFileProvider;

/**
 * A subclass with no members; all behavior comes from BaseFileProvider.
 */
public class PickImageFileProvider extends BaseFileProvider {
}
