/*
 * Robolectric tests for the start screens: the splash screen, the login chooser, the teacher and
 * manager logins, and the agreement and privacy pages. The tests talk to the stub backend from
 * AppTestSupport. They share the app's session preferences with the code under test. The splash
 * test writes a token and the "is_manage" flag into them to choose where the splash goes, and the
 * login tests read them back after a login. splashTarget runs the splash on Robolectric's paused
 * main looper, so its timer fires only when the test advances the clock.
 */
package com.seltavio.xueweiyi.start;

import static com.seltavio.xueweiyi.AppTestSupport.backend;
import static com.seltavio.xueweiyi.AppTestSupport.click;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsManager;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsTeacher;
import static com.seltavio.xueweiyi.AppTestSupport.next;
import static com.seltavio.xueweiyi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;
import com.seltavio.xueweiyi.live_package.WebActivity;
import com.seltavio.xueweiyi.organization_package.OrganizationMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J1–J5: splash, login chooser, teacher and manager login, agreement and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * The same preferences file the app keeps its session in, so values written here are the ones
     * the screens read.
     */
    private SharedPreferences sp;

    @Before
    public void setUp() {
        // The stub backend is set up before any screen is built, so requests made while a screen
        // starts have a server to reach.
        backend();
        sp = RuntimeEnvironment.getApplication().getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds the splash screen and advances the main looper by 1900 ms, then by another 200 ms.
     * Nothing must start after the first step and the screen must be finishing after the second,
     * so the redirect delay must fall between 1.9 s and 2.1 s. The finished activity is returned
     * so next() can check which screen it opened.
     */
    private Activity splashTarget() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull("waits 2 s", shadowOf(start).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(start.isFinishing());
        return start;
    }

    @Test
    public void splashOpensLoginWithoutTokenAndTheMainScreenWithOne() {
        next(splashTarget(), LoginActivity.class);
        // commit() writes synchronously, so the next splash screen already sees the token and
        // manager flag.
        sp.edit().putString("token", "t").putBoolean("is_manage", true).commit();
        next(splashTarget(), OrganizationMainActivity.class);
        // The token is kept and only the role flag changes, so the teacher home is chosen by
        // is_manage alone.
        sp.edit().putBoolean("is_manage", false).commit();
        next(splashTarget(), TeacherMainActivity.class);
    }

    @Test
    public void loginChooserOpensEachEntry() {
        // entries and targets are parallel arrays: the view at index i must open the class at
        // index i.
        int[] entries = {R.id.tv_login, R.id.tv_zhanghaomima, R.id.tv_tiaoguo};
        Class<?>[] targets = {LiveLoginActivity.class, ManagerLoginActivity.class, TeacherMainActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // A fresh chooser is built for each click, so getNextStartedActivity (which removes
            // the intent it returns) sees only that click's intent.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            click(login.findViewById(entries[i]));
            assertEquals(targets[i].getName(),
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void teacherLoginStoresTheSessionAndOpensTheTeacherHome() {
        Activity home = loginAsTeacher("1001", "123456");
        assertTrue(home instanceof TeacherMainActivity);
        assertFalse(sp.getString("token", "").isEmpty());
        assertFalse(sp.getBoolean("is_manage", true));
        assertEquals("星光艺术学校", sp.getString("teacherOrganization", ""));
        assertFalse(sp.getString("liveInfo", "").isEmpty());
    }

    @Test
    public void managerLoginStoresTheSessionAndOpensTheOrganisationHome() {
        Activity home = loginAsManager("admin", "admin123");
        assertTrue(home instanceof OrganizationMainActivity);
        assertTrue(sp.getBoolean("is_manage", false));
    }

    @Test
    public void emptyFieldsAndWrongPasswordsAreRefused() {
        // Both login screens must give the same three refusals in the same order: missing account,
        // missing password, then a wrong password.
        for (Class<? extends Activity> screen : new Class[]{LiveLoginActivity.class, ManagerLoginActivity.class}) {
            Activity login = Robolectric.buildActivity(screen).setup().get();
            click(login.findViewById(R.id.tv_denglu));
            assertEquals("请输入账号ID", ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(R.id.et_phone)).setText(screen == ManagerLoginActivity.class ? "admin" : "1001");
            click(login.findViewById(R.id.tv_denglu));
            assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
            ((EditText) login.findViewById(R.id.et_mima)).setText("wrong");
            click(login.findViewById(R.id.tv_denglu));
            // The wrong-password refusal comes from the server reply, so the test waits for the
            // toast instead of reading it at once.
            waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(login.isFinishing());
            // A refused login must leave the session empty.
            assertTrue(sp.getString("token", "").isEmpty());
        }
    }

    @Test
    public void agreementAndPrivacyOpenTheirOwnPages() {
        for (Class<? extends Activity> screen : new Class[]{LiveLoginActivity.class, ManagerLoginActivity.class}) {
            for (int link : new int[]{R.id.tv_xieyi, R.id.tv_yinsi}) {
                Activity login = Robolectric.buildActivity(screen).setup().get();
                click(login.findViewById(link));
                // The page is opened asynchronously, so the test waits until an intent has been
                // queued.
                waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
                WebActivity web = next(login, WebActivity.class);
                // The page's WebView is taken as the first child of the ll_web container.
                WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.ll_web)).getChildAt(0);
                String url = backend().url() + (link == R.id.tv_xieyi ? "pages/agreement" : "pages/privacy");
                assertEquals(url, shadowOf(page).getLastLoadedUrl());
                String title = ((TextView) web.findViewById(R.id.tv_title)).getText().toString();
                assertEquals(link == R.id.tv_xieyi ? "使用协议" : "隐私政策", title);
                click(web.findViewById(R.id.iv_back));
                assertTrue(web.isFinishing());
            }
        }
    }
}
