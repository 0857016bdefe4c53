/*
 * Blurs a pixel array or a Bitmap by a given radius through native methods loaded from the
 * JNI_ImageBlur library.
 */
package com.ixrivia.developer.sdk.view.weight.blurimage;

import android.graphics.Bitmap;

//图片模糊
public class ImageBlur {

    static {
        System.loadLibrary("JNI_ImageBlur");
    }

    public native static void blurIntArray(int[] pixels, int w, int h, int radius);

    public native static void blurBitMap(Bitmap bitmap, int radius);

}
