/*
 * A Glide transformation that crops images to a circle by handing the bitmap to
 * TCUtils.createCircleImage. All instances compare equal, hash alike and write the same cache-key
 * bytes, so Glide treats them as one transformation and can share cached results between them.
 */
package com.seltavio.xueweiyi.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 裁剪图片形状类
 */
public class TCGlideCircleTransform extends BitmapTransformation {

    private static final String ID = "com.seltavio.xueweiyi.utils.TCGlideCircleTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    /**
     * The pool and the requested output size are ignored; the result is whatever createCircleImage
     * returns for the source bitmap.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TCUtils.createCircleImage(toTransform, 0);
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TCGlideCircleTransform;
    }

    @Override
    public int hashCode() {
        return 551219335;
    }
}
