/*
 * Robolectric tests of the teacher side of the app. Before each test, setUp resets the backend and
 * logs a teacher in through the login screen. The tests then drive real activities and fragments
 * by clicks and check toasts, started intents and the data the backend stored. Network answers
 * arrive from other threads, so every step that depends on the server goes through waitUntil.
 * Helpers publish rooms and read the account with OkHttp directly, using the token the login
 * stored in shared preferences, and call fails the test on any reply whose error field isn't 0.
 */
package com.seltavio.xueweiyi.live;

import static com.seltavio.xueweiyi.AppTestSupport.backend;
import static com.seltavio.xueweiyi.AppTestSupport.click;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsTeacher;
import static com.seltavio.xueweiyi.AppTestSupport.next;
import static com.seltavio.xueweiyi.AppTestSupport.texts;
import static com.seltavio.xueweiyi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;
import com.seltavio.xueweiyi.live_package.fragment.PersonCenterFragment;
import com.seltavio.xueweiyi.live_package.fragment.StuManagerFragment;
import com.seltavio.xueweiyi.live_package.person_center.PastLiveActivity;
import com.seltavio.xueweiyi.live_package.person_center.PersonInfoNavActivity;
import com.seltavio.xueweiyi.stu_manager.StuInfoNaviActivity;
import com.seltavio.xueweiyi.zhibo.anchor.prepare.AnchorPrepareActivity;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubbackend.StubBackend;

/** J14–J17: teacher home tabs and students, person centre, personal info, past lives. */
@RunWith(RobolectricTestRunner.class)
public class TeacherJobsTest {

    private final OkHttpClient http = new OkHttpClient();
    private TeacherMainActivity home;

    @Before
    public void setUp() {
        backend();
        // The cast holds because a teacher login opens TeacherMainActivity, and loginAsTeacher
        // returns whatever activity the login screen started.
        home = (TeacherMainActivity) loginAsTeacher("1001", "123456");
    }

    @Test
    public void homeTabsAndStudentList() {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // The seeded backend holds three students. The adapter fills asynchronously, so the count
        // is polled.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // layout gives the list a real size, so it creates its rows as children before texts reads
        // them. texts skips invisible views and empty text.
        assertTrue(texts(layout(list)).containsAll(List.of("张小明", "李小红", "赵小刚")));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_back).getVisibility());

        click(home.findViewById(R.id.main_tab3));
        assertTrue(fragment(PersonCenterFragment.class).isVisible());
        assertFalse(fragment(StuManagerFragment.class).isVisible());
        click(home.findViewById(R.id.main_tab1));
        assertTrue(fragment(StuManagerFragment.class).isVisible());
        click(home.findViewById(R.id.main_tab2));
        // The middle tab does not switch fragments. It starts AnchorPrepareActivity, and the
        // checks below show that the first tab stays checked and its fragment stays visible.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AnchorPrepareActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragment(StuManagerFragment.class).isVisible());
        assertTrue(((RadioButton) home.findViewById(R.id.main_tab1)).isChecked());

        // The rows exist as children because of the layout above. Child 1 is the second student,
        // and the detail intent carries its id as memberId 2.
        click(list.getChildAt(1));
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("detail", detail.getStringExtra("Destination"));
        assertEquals(2, detail.getIntExtra("memberId", 0));

        click(home.findViewById(R.id.tv_right));
        // peek leaves the intent queued so that next can consume it. The same intent is kept so
        // the add screen's result can be fed back to home, as the system would do when the add
        // screen finishes.
        Intent addIntent = shadowOf(home).peekNextStartedActivity();
        assertEquals("add", addIntent.getStringExtra("Destination"));
        StuInfoNaviActivity add = next(home, StuInfoNaviActivity.class);
        ((EditText) add.findViewById(R.id.et_stu_name)).setText("陈小华");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000009");
        ((TextView) add.findViewById(R.id.tv_auth_date)).setText("2027-09-01");
        click(add.findViewById(R.id.tv_right));
        waitUntil(add::isFinishing);
        // Robolectric does not deliver activity results by itself. receiveResult hands home the
        // add screen's result code, after which the list must grow from three rows to four.
        shadowOf(home).receiveResult(addIntent, shadowOf(add).getResultCode(), null);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(texts(layout(list)).contains("陈小华"));

        // The first back press only shows a toast and keeps the activity. A second press right
        // after it finishes the activity.
        home.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void personCentreShowsTheTeacherAndLeadsToItsScreens() {
        click(home.findViewById(R.id.main_tab3));
        // The person tab shows the name of the seeded teacher account.
        assertEquals("王老师", shownName(home));
        click(home.findViewById(R.id.ll_person_info));
        assertEquals(PersonInfoNavActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home.findViewById(R.id.ll_past_live));
        assertEquals(PastLiveActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalInfoSavesNameGenderAndAvatar() throws IOException {
        // A second TeacherMainActivity is built here so the test holds its controller and can stop
        // and restart it around the edit. The login in setUp left the token in preferences, so
        // this instance loads the same account.
        ActivityController<TeacherMainActivity> main = Robolectric.buildActivity(TeacherMainActivity.class).setup();
        click(main.get().findViewById(R.id.main_tab3));
        click(main.get().findViewById(R.id.ll_person_info));
        PersonInfoNavActivity info = next(main.get(), PersonInfoNavActivity.class);
        // Pausing and stopping the home puts it in the background. restart().resume() below then
        // brings it back as after returning from the info screen, and it must show the new name.
        main.pause().stop();
        EditText name = info.findViewById(R.id.et_teacher_name);
        assertEquals("王老师", name.getText().toString());
        assertEquals("13800000001", ((EditText) info.findViewById(R.id.et_phone)).getText().toString());
        assertEquals("女", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());

        name.setText("王静");
        click(info.findViewById(R.id.ll_gender));
        // The gender picker is a dialog, and the latest dialog shown is the one the tap above
        // opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_man));
        assertEquals("男", ((TextView) info.findViewById(R.id.tv_gender)).getText().toString());
        click(info.findViewById(R.id.ll_head));
        Intent pick = shadowOf(info).getNextStartedActivity();
        // A few bytes in a cache file act as the picked photo. The backend only has to accept them
        // as an upload, and the saved image path must end with this file's name.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The picker activity never runs. Its result is injected with the extra key that
        // PictureSelector reads back, holding the file path.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(photo.getPath(), null, true)));
        // The upload finishes on another thread. Its success toast marks the end, so the save
        // below includes the uploaded image.
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(info.findViewById(R.id.tv_right));
        waitUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject teacher = get("account").getAsJsonObject("data").getAsJsonObject("teacher");
        assertEquals("王静", teacher.get("name").getAsString());
        // The backend stores the man option as 1. In the manager tests the woman option stores 2.
        assertEquals(1, teacher.get("gender").getAsInt());
        assertTrue(teacher.get("image").getAsString().endsWith("head.png"));
        main.restart().resume();
        assertEquals("王静", shownName(main.get()));
    }

    @Test
    public void pastLivesListTheTeachersRoomsNewestFirst() {
        // The rooms are published in this order, so a newest-first list puts the second title on
        // top.
        publish("钢琴入门", "声乐基础");
        click(home.findViewById(R.id.main_tab3));
        click(home.findViewById(R.id.ll_past_live));
        PastLiveActivity past = next(home, PastLiveActivity.class);
        RecyclerView list = past.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        List<String> shown = texts(layout(list));
        assertEquals("声乐基础", shown.get(0));
        // The second title is at index 2, not 1, because each row yields two texts before the next
        // title.
        assertEquals("钢琴入门", shown.get(2));
        click(past.findViewById(R.id.iv_back));
        assertTrue(past.isFinishing());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void bothListsPageToTheEnd() {
        // 41 rooms fill two pages of 20 and leave one on a third, so the counts reached are 20, 40
        // and 41.
        String[] titles = new String[41];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "第" + (i + 1) + "课";
        }
        publish(titles);
        PastLiveActivity past = Robolectric.buildActivity(PastLiveActivity.class).setup().get();
        RecyclerView lives = past.findViewById(R.id.recyclerView);
        pageThrough(lives, 20, 40, 41);
        List<String> texts = texts(lives);
        // The list is newest first, so the first published room is the last row. Its title is
        // second to last because each row adds two texts.
        assertEquals("第1课", texts.get(texts.size() - 2));
        // A refresh shows no rows of the old list while it loads, then pages through again.
        synchronized (StubBackend.ensureStarted()) {
            // The block holds the monitor of the StubBackend instance, which is how these tests
            // keep a request on its way while they check the screen. Laying out before and after
            // autoRefresh makes the list drop its old rows, so a child count of 0 is what the
            // screen shows while it reloads.
            layout(lives.getRootView());
            ((SmartRefreshLayout) past.findViewById(R.id.srl_view)).autoRefresh();
            layout(lives.getRootView());
            assertEquals(0, lives.getChildCount());
        }
        pageThrough(lives, 20, 40, 41);

        // Students 4 to 21 join the three seeded ones, making 21: one page of 20 and one of 1.
        // Their mobiles are unique; for i = 4, "1390000" + 1004 gives 13900001004.
        for (int i = 4; i <= 21; i++) {
            call(new Request.Builder().url(ConstantValue.HOST_URL + "member").post(new FormBody.Builder()
                    .add("token", token()).add("name", "学员" + i).add("mobile", "1390000" + (1000 + i)).build()).build());
        }
        // Leaving the tab, coming back and forcing a refresh makes the students list load again
        // from its first page, with the 18 new students included.
        click(home.findViewById(R.id.main_tab3));
        click(home.findViewById(R.id.main_tab1));
        View tab = fragment(StuManagerFragment.class).getView();
        ((SmartRefreshLayout) tab.findViewById(R.id.srl_view)).autoRefresh();
        RecyclerView students = tab.findViewById(R.id.recyclerView);
        pageThrough(students, 20, 21);
        texts = texts(students);
        // The last student added is the last row, so this list runs oldest first, unlike past
        // lives.
        assertEquals("学员21", texts.get(texts.size() - 1));
    }

    // ---------------------------------------------------------------- error paths

    @Test
    public void expiredSessionIsShownAndNothingChanges() {
        // reset drops the session the login created. The token in preferences is then unknown to
        // the server, and requests come back with the session-expired toast.
        StubBackend.ensureStarted().reset();
        PastLiveActivity past = Robolectric.buildActivity(PastLiveActivity.class).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, the refresh layout returns to None instead of staying in a refreshing
        // state.
        assertEquals(RefreshState.None, ((SmartRefreshLayout) past.findViewById(R.id.srl_view)).getState());

        ShadowToast.reset();
        PersonInfoNavActivity info = Robolectric.buildActivity(PersonInfoNavActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.et_teacher_name)).setText("李四");
        click(info.findViewById(R.id.tv_right));
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
    }

    @Test
    public void personalInfoRefusesEmptyOrWrongFields() {
        PersonInfoNavActivity info = Robolectric.buildActivity(PersonInfoNavActivity.class).setup().get();
        EditText name = info.findViewById(R.id.et_teacher_name);
        EditText phone = info.findViewById(R.id.et_phone);
        // Each row holds the name, the phone and the toast expected. The cases are an empty name,
        // then an empty phone, then a seven-digit phone, and only the first failing field is
        // reported.
        String[][] cases = {{"", "13800000001", "请输入姓名"}, {"李四", "", "请填写联系电话"},
                {"李四", "1380000", "联系电话格式有误"}};
        for (String[] c : cases) {
            name.setText(c[0]);
            phone.setText(c[1]);
            click(info.findViewById(R.id.tv_right));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(info.isFinishing());
        // The backend still holds the seeded name, so none of the refused forms reached it.
        assertEquals("王老师", get("account").getAsJsonObject("data").getAsJsonObject("teacher").get("name").getAsString());
    }

    // ---------------------------------------------------------------- helpers

    private static String shownName(TeacherMainActivity main) {
        return ((TextView) fragment(main, PersonCenterFragment.class).getView().findViewById(R.id.tv_name)).getText().toString();
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        return fragment(home, type);
    }

    /**
     * Returns the first attached fragment of the type in the activity's support fragment manager,
     * and fails the test when none is there.
     */
    private static <T extends Fragment> T fragment(TeacherMainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Exact 720 by 1280 specs give the view a real size. A RecyclerView creates and lays out no
     * rows while it is unmeasured.
     */
    private static View layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** Scrolls to the end of the list after each page; counts are the sizes it should reach. */
    private static void pageThrough(RecyclerView list, int... counts) {
        // The first count is awaited without scrolling. Each later count follows a scroll to the
        // last row, which is what loads the next page. For 20, 40, 41 that makes two scrolls that
        // load, plus a final one.
        waitUntil(() -> list.getAdapter().getItemCount() == counts[0]);
        for (int i = 1; i < counts.length; i++) {
            int shown = counts[i];
            scrollToEnd(list);
            waitUntil(() -> list.getAdapter().getItemCount() == shown);
        }
        // The final scroll leaves the last rows laid out as children, and the callers read those
        // rows with texts.
        scrollToEnd(list);
    }

    private static void scrollToEnd(RecyclerView list) {
        layout(list);
        // The first layout gives the list its rows and size. The second applies the scroll, since
        // scrollToPosition takes effect only on the next layout pass.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list);
    }

    /** Publishes live rooms as the logged-in teacher, oldest first. */
    private void publish(String... titles) {
        for (String title : titles) {
            // Rooms are posted one request at a time with the teacher's token, so their creation
            // order matches the order of titles.
            call(new Request.Builder().url(ConstantValue.HOST_URL + "room").post(new FormBody.Builder()
                    .add("token", token()).add("type", "1").add("title", title).build()).build());
        }
    }

    private JsonObject get(String path) {
        return call(new Request.Builder().url(ConstantValue.HOST_URL + path + "?token=" + token()).build());
    }

    private JsonObject call(Request request) {
        // try-with-resources closes the response. An IOException becomes an AssertionError so
        // tests need not declare it. A non-zero error fails the test with the whole JSON as the
        // message.
        try (okhttp3.Response response = http.newCall(request).execute()) {
            JsonObject o = JsonParser.parseString(response.body().string()).getAsJsonObject();
            assertEquals(o.toString(), 0, o.get("error").getAsInt());
            return o;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the token the login saved, or an empty string when there is none.
     */
    private static String token() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
    }
}
