package com.google.android.gms.common.images;

import android.content.Context;

/**
 * Stand-in for Google Play services' ImageManager, which no registry serves: the app creates one
 * and loads its images with Picasso, so it holds nothing.
 */
public final class ImageManager {

    public static ImageManager create(Context context) {
        return new ImageManager();
    }
}
