package com.seltavio.xueweiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.start.LiveLoginActivity;
import com.seltavio.xueweiyi.start.ManagerLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import stubbackend.StubBackend;

/**
 * Shared steps of the tests: the stub backend, waiting for answers on the main looper, following
 * the app from one screen to the next.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** The stub backend on host.url, reseeded, and the app's stored state cleared. */
    public static StubBackend backend() {
        StubBackend backend = StubBackend.ensureStarted();
        backend.reset();
        assertEquals(backend.url(), ConstantValue.HOST_URL);
        // ButterKnife turns clicks back on through a posted task, which a test's end can drop.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        return backend;
    }

    /** Taps the view, then lets the tap's posted work run, as after a real tap. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that {@code from} started, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the manager login screen, as a manager does; returns the screen it opens. */
    public static Activity loginAsManager(String userName, String password) {
        return login(ManagerLoginActivity.class, userName, password);
    }

    /** Logs in through the teacher login screen with the teacher's id; returns the screen it opens. */
    public static Activity loginAsTeacher(String id, String password) {
        return login(LiveLoginActivity.class, id, password);
    }

    private static Activity login(Class<? extends Activity> screen, String id, String password) {
        Activity login = Robolectric.buildActivity(screen).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(id);
        ((EditText) login.findViewById(R.id.et_mima)).setText(password);
        click(login.findViewById(R.id.tv_denglu));
        waitUntil(login::isFinishing);
        Intent intent = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text shown under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
