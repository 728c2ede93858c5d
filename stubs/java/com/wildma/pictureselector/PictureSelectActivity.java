// Stand-in for wildma PictureSelector's picking screen (not served by the registry here): asks the system for
// an image, copies it (centre-cropped and scaled when a crop was asked for) to a file in the cache dir and
// finishes with RESULT_OK and a PictureBean under PictureSelector.PICTURE_RESULT, or RESULT_CANCELED.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    static final String EXTRA_CROP = "crop";
    static final String EXTRA_CROP_WIDTH = "crop_width";
    static final String EXTRA_CROP_HEIGHT = "crop_height";
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Goes straight to the system image picker with no camera choice, unlike the library's
            // screen, which first offers to take a photo or pick one from the album.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PictureSelector.SELECT_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureSelector.SELECT_REQUEST_CODE) {
            return;
        }
        PictureBean picture = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                picture = save(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picture != null) {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT, picture));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private PictureBean save(Uri source) throws IOException {
        Intent request = getIntent();
        if (request.getBooleanExtra(EXTRA_CROP, false)) {
            Bitmap cropped = crop(source, request.getIntExtra(EXTRA_CROP_WIDTH, 0), request.getIntExtra(EXTRA_CROP_HEIGHT, 0),
                    request.getIntExtra(EXTRA_ASPECT_X, 1), request.getIntExtra(EXTRA_ASPECT_Y, 1));
            if (cropped != null) {
                File file = newFile("jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                return new PictureBean(file.getAbsolutePath(), Uri.fromFile(file), true);
            }
        }
        // Not cropped (or not decodable as a bitmap): the bytes are copied as they are.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(source));
        File file = newFile(extension != null ? extension : "jpg");
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return new PictureBean(file.getAbsolutePath(), Uri.fromFile(file), false);
    }

    private Bitmap crop(Uri source, int width, int height, int aspectX, int aspectY) throws IOException {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = in == null ? null : BitmapFactory.decodeStream(in);
        }
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return null;
        }
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = width > 0 ? width : 1;
            aspectY = height > 0 ? height : 1;
        }
        // Largest centred rectangle of the asked aspect ratio.
        int srcW = bitmap.getWidth();
        int srcH = bitmap.getHeight();
        int cropW = srcW;
        // The crop area is chosen here, not by the user as in the library's crop step. For
        // example, a 4000x3000 image at aspect 1:1 gives cropH 4000, which is over 3000, so the
        // crop becomes a 3000x3000 square at left 500, top 0.
        int cropH = srcW * aspectY / aspectX;
        if (cropH > srcH) {
            cropH = srcH;
            cropW = srcH * aspectX / aspectY;
        }
        int left = (srcW - cropW) / 2;
        int top = (srcH - cropH) / 2;
        int outW = width > 0 ? width : cropW;
        int outH = height > 0 ? height : cropH;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, new Rect(left, top, left + cropW, top + cropH),
                new Rect(0, 0, outW, outH), null);
        return out;
    }

    private File newFile(String extension) {
        return new File(getCacheDir(), "picture_" + System.currentTimeMillis() + "." + extension);
    }
}
