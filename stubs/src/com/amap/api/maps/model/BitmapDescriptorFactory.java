// Stands in for the AMap map SDK's BitmapDescriptorFactory (marker images from bitmaps/resources).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Makes marker images. Resources are read through the context of the last MapView created,
 * as the map SDK reads them through its own initialised context.
 */
public class BitmapDescriptorFactory {

    private static Context context;

    /** Called by MapView so that fromResource can read the app's resources. */
    public static void setContext(Context context) {
        BitmapDescriptorFactory.context = context.getApplicationContext();
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    /** The drawable resource as a bitmap, at its intrinsic size. */
    public static BitmapDescriptor fromResource(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return new BitmapDescriptor(((BitmapDrawable) drawable).getBitmap());
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
