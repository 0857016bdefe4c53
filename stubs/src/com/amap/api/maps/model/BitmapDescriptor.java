// Stands in for the AMap map SDK's BitmapDescriptor (the image of a marker).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * The image a marker is drawn with.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
