/*
 * Small helpers for the live screens: cut a bitmap into a circle, test the active network, ask for
 * camera and microphone, and format a duration. They share no state.
 */
package com.seltavio.xueweiyi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TCUtils {

    /**
     * Cuts the centre of source into a circle of diameter min; min <= 0 uses the shorter side.
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        // Example: a 300 by 200 source with min 0 gives size 200. The canvas then moves by (-50,
        // 0), so the circle drawn at the source centre (150, 100) with radius 100 lands at (100,
        // 100) and fills the square. With min larger than the source, CLAMP stretches the edge
        // pixels into the rest of the circle.
        int size = min > 0 ? min : Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Canvas canvas = new Canvas(target);
        // Centre the source under the circle.
        canvas.translate((size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f);
        paint.setShader(shader);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        return target;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when camera and microphone are granted; otherwise asks for the missing ones with
     * request code 100 and returns false.
     */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (permissions.isEmpty()) {
            return true;
        }
        // The answer arrives in the activity's onRequestPermissionsResult with code 100, so that
        // is where the outcome must be checked.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
        return false;
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 -> "01:02:05".
     */
    public static String formattedTime(long second) {
        // Hours are not wrapped at 24, so 90000 gives "25:00:00"; Locale.US keeps Western digits.
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
