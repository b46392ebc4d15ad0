/*
 * Splits the check from the request: the screen says whether storage access is granted, and starts
 * the prompt when asked to.
 */
package com.calbero.images.util;

/** The older adapter's way to ask its screen about storage access before a download. */
public interface IPermissionCallback {
    Boolean checkSelfStoragePermission();

    void askForStoragePermission();
}
