/*
 * Drives the app from its launcher screen under Robolectric with native graphics. It builds
 * StartActivity and lets the main looper run three seconds so that its delayed start of the next
 * screen fires. It then builds that next activity from the captured intent, lays out its window at
 * 720 by 1280 and writes the drawing to a PNG. The name and visible texts of each screen are
 * printed along the way.
 */
package com.seltavio.xueweiyi;

import static com.seltavio.xueweiyi.AppTestSupport.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.seltavio.xueweiyi.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): opens StartActivity, the launcher, against the stub backend, follows
 * it to the screen it reaches, prints that screen's texts and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stub backend: " + AppTestSupport.backend().url());
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        show(screen);
        // idleFor advances Robolectric's clock, so work posted with delays of up to three seconds
        // runs at once, with no real waiting. If the launcher has started nothing by then, next is
        // null and the following line fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        show(screen);
        View root = screen.getWindow().getDecorView();
        // The decor view is measured and laid out by hand with exact specs because no real display
        // sizes it. Without this, draw would render an empty bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/app-start.png");
    }

    private static void show(Activity screen) {
        System.out.println("screen: " + screen.getClass().getSimpleName());
        System.out.println("texts: " + texts(screen.getWindow().getDecorView()));
    }
}
