/*
 * Robolectric tests that drive a teacher's live-room setup against a StubBackend: tapping
 * main_tab2 opens AnchorPrepareActivity, the form is filled, the room is published, booked or
 * cancelled, and the test then reads the room back from the backend. The private helpers build on
 * each other: fill runs pickCover and chooseType, openPrepare depends on loginAsTeacher, and
 * openAudience uses rows to lay out the lists it counts. The backend checks use get and post,
 * which both go through call and send the token the app keeps in its shared preferences, so they
 * act in the same session as the UI. Results between activities are handed over by hand with
 * receiveResult, because the shadows do not deliver them.
 */
package com.seltavio.xueweiyi.prepare;

import static com.seltavio.xueweiyi.AppTestSupport.backend;
import static com.seltavio.xueweiyi.AppTestSupport.click;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsTeacher;
import static com.seltavio.xueweiyi.AppTestSupport.next;
import static com.seltavio.xueweiyi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.zhibo.anchor.TCCameraAnchorActivity;
import com.seltavio.xueweiyi.zhibo.anchor.prepare.AnchorPrepareActivity;
import com.seltavio.xueweiyi.zhibo.anchor.prepare.AudienceChooseActivity;
import com.tencent.rtmp.TXLiveBase;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubbackend.StubBackend;

/** J18–J21: start a live, prepare and publish now, paid audience, book for later and cancel. */
@RunWith(RobolectricTestRunner.class)
public class LivePrepareJobsTest {

    /**
     * The stub server the app talks to; tests also query it directly to check the room state the
     * UI produced.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        // Taken before each test, so url() in get, post and the image check refers to this test's
        // backend.
        backend = backend();
    }

    /** Teacher login, main_tab2: the prepare form that it opens. */
    private AnchorPrepareActivity openPrepare() {
        return openPrepare(loginAsTeacher("1001", "123456"));
    }

    private AnchorPrepareActivity openPrepare(Activity home) {
        click(home.findViewById(R.id.main_tab2));
        // Tapping main_tab2 first goes to the server, which can refuse with a toast instead, so
        // the test waits until an activity has actually been started before taking it with next.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        AnchorPrepareActivity prepare = next(home, AnchorPrepareActivity.class);
        waitUntil(() -> true);
        return prepare;
    }

    /**
     * The token the app stored at login, or "" if there is none; sending it makes the backend
     * treat these calls as the logged-in teacher.
     */
    private static String token() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE).getString("token", "");
    }

    private JsonObject get(String path) throws IOException {
        // The path is appended straight to backend.url(), as in "room/" + code, and the token goes
        // in the query string.
        return call(new Request.Builder().url(backend.url() + path + "?token=" + token()).build());
    }

    /** A form POST as the logged-in teacher; fields are name, value pairs. */
    private JsonObject post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("token", token());
        // Fields are read two at a time as name, value, so the count must be even; an odd count
        // makes fields[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(new Request.Builder().url(backend.url() + path).post(form.build()).build());
    }

    private JsonObject call(Request request) throws IOException {
        // Each call uses a new OkHttpClient, and try-with-resources closes the response. A body
        // that is not a JSON object makes getAsJsonObject throw.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Picks a cover through PictureSelector and waits for its upload. */
    private void pickCover(AnchorPrepareActivity prepare) throws IOException {
        click(prepare.findViewById(R.id.iv_cover));
        // getNextStartedActivity removes the picker intent, so later checks of started activities
        // do not see it.
        Intent pick = shadowOf(prepare).getNextStartedActivity();
        File file = new File(prepare.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds only the eight-byte PNG signature, which is enough for a real file to
            // exist at the path handed back.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        // The picker's result is delivered as if PictureSelector had returned, with the file's
        // path and uri in a PictureBean.
        shadowOf(prepare).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_RESULT,
                new PictureBean(file.getPath(), Uri.fromFile(file), true)));
        // The choose-cover hint is hidden once the upload finishes, so later steps can rely on the
        // cover URL being known.
        waitUntil(() -> prepare.findViewById(R.id.tv_choose_cover).getVisibility() == View.GONE);
    }

    private void chooseType(AnchorPrepareActivity prepare, int row) {
        click(prepare.findViewById(R.id.ll_live_type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // row is ll_public_live or ll_private_live, both rows inside the latest type dialog.
        click(dialog.findViewById(row));
    }

    /**
     * Fills fields in the order publish checks them: cover, title, summary, type, intro. It picks
     * the public type, so no audience is required.
     */
    private void fill(AnchorPrepareActivity prepare, String title) throws IOException {
        pickCover(prepare);
        ((EditText) prepare.findViewById(R.id.et_live_title)).setText(title);
        ((EditText) prepare.findViewById(R.id.et_live_summary)).setText("概要");
        chooseType(prepare, R.id.ll_public_live);
        ((EditText) prepare.findViewById(R.id.et_organi_intro)).setText("详细介绍内容");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startALiveOpensThePrepareFormWithANewCode() throws IOException {
        // The licence URL is cleared first so the later assertion proves that starting a live sets
        // both licence fields to "".
        ReflectionHelpers.setField(TXLiveBase.getInstance(), "licenceUrl", null);
        Activity home = loginAsTeacher("1001", "123456");
        click(home.findViewById(R.id.main_tab2));
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).peekNextStartedActivity();
        String code = intent.getStringExtra("liveCode");
        // The form gets its room code before it opens, and the final assertion shows the backend
        // already has that room (error 0).
        assertFalse(code.isEmpty());
        assertEquals("", ReflectionHelpers.getField(TXLiveBase.getInstance(), "licenceUrl"));
        assertEquals("", ReflectionHelpers.getField(TXLiveBase.getInstance(), "licenceKey"));
        AnchorPrepareActivity prepare = next(home, AnchorPrepareActivity.class);
        waitUntil(() -> true);
        assertFalse(prepare.isFinishing());
        // ll_bottom1 holds the buttons of an unbooked form; after booking it is hidden and
        // ll_bottom2 is shown.
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.ll_bottom1).getVisibility());
        assertEquals(0, get("room/" + code).get("error").getAsInt());
    }

    @Test
    public void prepareAndPublishNow() throws IOException {
        AnchorPrepareActivity prepare = openPrepare();
        fill(prepare, "钢琴公开课");
        assertEquals("公开模式", text(prepare, R.id.tv_live_type));
        // The intro "详细介绍内容" is 6 characters, so the counter reads 6 out of the 500 maximum.
        assertEquals("6/500", text(prepare, R.id.tv_intro_num));
        click(prepare.findViewById(R.id.anchor_btn_publish));
        waitUntil(prepare::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Intent camera = shadowOf(prepare).getNextStartedActivity();
        assertEquals(TCCameraAnchorActivity.class.getName(), camera.getComponent().getClassName());
        JsonObject room = get("room/" + camera.getStringExtra("liveCode")).getAsJsonObject("data");
        assertEquals("钢琴公开课", room.get("title").getAsString());
        // A room published now has status 1 (booking gives 0, cancelling -1), and type 1 for
        // public (2 for paid).
        assertEquals(1, room.get("status").getAsInt());
        assertEquals(1, room.get("type").getAsInt());
        // The uploaded cover is stored on the backend, so the room image points under its files/
        // path.
        assertTrue(room.get("image").getAsString().startsWith(backend.url() + "files/"));
    }

    /** The rows of a RecyclerView after a layout pass. */
    private static List<View> rows(RecyclerView list) {
        // Without an exact measure and layout, Robolectric creates no child views and
        // getChildCount is 0. The count is the rows laid out in 720x1280, not the adapter's item
        // count, which the paging test tells apart.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            names.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        return names;
    }

    private AudienceChooseActivity openAudience(AnchorPrepareActivity prepare) {
        click(prepare.findViewById(R.id.ll_live_num));
        AudienceChooseActivity audience = next(prepare, AudienceChooseActivity.class);
        RecyclerView students = audience.findViewById(R.id.recyclerView);
        // The stub starts with three students and three labels; both lists must be laid out before
        // rows are clicked.
        waitUntil(() -> rows(students).size() == 3 && rows(audience.findViewById(R.id.rl_lable)).size() == 3);
        return audience;
    }

    @Test
    public void paidAudienceIsChosenByTagAndSentWithTheRoom() throws IOException {
        AnchorPrepareActivity prepare = openPrepare();
        fill(prepare, "钢琴收费课");
        chooseType(prepare, R.id.ll_private_live);
        assertEquals("收费模式", text(prepare, R.id.tv_live_type));
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.ll_live_num).getVisibility());
        AudienceChooseActivity audience = openAudience(prepare);
        RecyclerView students = audience.findViewById(R.id.recyclerView);
        // The third label narrows the student list to a single row.
        click(rows(audience.findViewById(R.id.rl_lable)).get(2)); // 钢琴班
        waitUntil(() -> rows(students).size() == 1);
        assertEquals(Arrays.asList("张小明"), names(students));
        click(rows(students).get(0));
        assertEquals("已选：1人", text(audience, R.id.tv_choose_num));
        click(audience.findViewById(R.id.tv_sure));
        assertTrue(audience.isFinishing());
        // Confirming returns result code 102, and the shadow does not pass it to the form, so the
        // same code and intent are delivered by hand.
        assertEquals(102, shadowOf(audience).getResultCode());
        shadowOf(prepare).receiveResult(new Intent(prepare, AudienceChooseActivity.class), 102,
                shadowOf(audience).getResultIntent());
        assertEquals("已选1人", text(prepare, R.id.tv_audience_num));
        click(prepare.findViewById(R.id.anchor_btn_publish));
        waitUntil(prepare::isFinishing);
        JsonObject room = get("room/" + shadowOf(prepare).getNextStartedActivity().getStringExtra("liveCode"))
                .getAsJsonObject("data");
        assertEquals(2, room.get("type").getAsInt());
        // Only the chosen student's id, 1, is sent as the room's members.
        assertEquals("[1]", room.get("members").toString());
    }

    /** Books through the date picker, one year ahead: "<next year>-01-01 00:00". */
    private String book(AnchorPrepareActivity prepare) {
        click(prepare.findViewById(R.id.rl_appoit_live));
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        View year = picker.findViewById(R.id.wv_year);
        View decor = picker.getWindow().getDecorView();
        // The dialog window is laid out so the year wheel has a height to touch.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        float below = year.getHeight() - 1;
        // A tap one pixel above the wheel's bottom edge, below its middle item, moves the year on
        // by one; the expected time built below assumes exactly that step.
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, below, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, below, 0));
        click(picker.findViewById(R.id.tv_step_2));
        click(picker.findViewById(R.id.tv_ok));
        // Expected value: the current year plus one, then "-01-01 00:00", the month, day and time
        // left as the picker shows them.
        String time = (Calendar.getInstance().get(Calendar.YEAR) + 1) + "-01-01 00:00";
        // ll_bottom2 appearing marks the booking as saved and the form as locked.
        waitUntil(() -> prepare.findViewById(R.id.ll_bottom2).getVisibility() == View.VISIBLE);
        return time;
    }

    @Test
    public void bookForLaterCancelAndResume() throws IOException {
        AnchorPrepareActivity prepare = openPrepare();
        fill(prepare, "预约课");
        String time = book(prepare);
        assertEquals("已预约 " + time, text(prepare, R.id.tv_appoint_live));
        assertEquals(View.GONE, prepare.findViewById(R.id.ll_bottom1).getVisibility());
        assertFalse(prepare.findViewById(R.id.et_live_title).isEnabled());
        // liveCode is a private field of the form, read by reflection.
        String code = ReflectionHelpers.getField(prepare, "liveCode");
        JsonObject room = get("room/" + code).getAsJsonObject("data");
        // A booked room has status 0 and keeps the picked time as start_time.
        assertEquals(0, room.get("status").getAsInt());
        assertEquals(time, room.get("start_time").getAsString());

        // Cancelling the booking resets the form: title empty, cover hint shown, fields editable
        // again, and the room status set to -1.
        click(prepare.findViewById(R.id.tv_cancel_appoint));
        waitUntil(() -> prepare.findViewById(R.id.ll_bottom1).getVisibility() == View.VISIBLE);
        assertEquals("", text(prepare, R.id.et_live_title));
        assertEquals(View.VISIBLE, prepare.findViewById(R.id.tv_choose_cover).getVisibility());
        assertTrue(prepare.findViewById(R.id.et_live_title).isEnabled());
        assertEquals(-1, get("room/" + code).getAsJsonObject("data").get("status").getAsInt());

        // Booked again, then the form is left: main_tab2 reopens the booked room.
        fill(prepare, "预约课");
        book(prepare);
        // Leaving the form this way keeps the booking, so main_tab2 reopens the same room with its
        // time and title.
        click(prepare.findViewById(R.id.anchor_btn_cancel));
        assertTrue(prepare.isFinishing());
        AnchorPrepareActivity resumed = openPrepare();
        waitUntil(() -> resumed.findViewById(R.id.ll_bottom2).getVisibility() == View.VISIBLE);
        assertEquals("已预约 " + time, text(resumed, R.id.tv_appoint_live));
        assertEquals("预约课", text(resumed, R.id.et_live_title));
        // The type picker marks the booked room's type.
        click(resumed.findViewById(R.id.ll_live_type));
        // iv_right marks the type row that matches the booked room.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).getVisibility());
        // The dialog is closed so the next click reaches the form, not the dialog.
        ShadowDialog.getLatestDialog().cancel();
        click(resumed.findViewById(R.id.tv_right));
        assertTrue(resumed.isFinishing());
        // tv_right finishes the form and starts the next screen with the booked room's code.
        assertEquals(code, shadowOf(resumed).getNextStartedActivity().getStringExtra("liveCode"));
    }

    @Test
    public void publishChecksEachFieldInOrder() throws IOException {
        AnchorPrepareActivity prepare = openPrepare();
        View publish = prepare.findViewById(R.id.anchor_btn_publish);
        click(publish);
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());
        Dialog before = ShadowDialog.getLatestDialog();
        // Booking runs the same cover check first and opens no picker, since the latest dialog is
        // unchanged.
        click(prepare.findViewById(R.id.rl_appoit_live));
        assertEquals("请上传封面图", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        pickCover(prepare);
        click(publish);
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) prepare.findViewById(R.id.et_live_title)).setText("  ");
        click(publish);
        assertEquals("请输入直播标题", ShadowToast.getTextOfLatestToast());
        ((EditText) prepare.findViewById(R.id.et_live_title)).setText("标题");
        click(publish);
        assertEquals("请填写直播间概要", ShadowToast.getTextOfLatestToast());
        ((EditText) prepare.findViewById(R.id.et_live_summary)).setText("概要");
        click(publish);
        assertEquals("请选择直播类型", ShadowToast.getTextOfLatestToast());
        chooseType(prepare, R.id.ll_private_live);
        click(publish);
        assertEquals("请填写详细介绍", ShadowToast.getTextOfLatestToast());
        char[] longIntro = new char[600];
        Arrays.fill(longIntro, '字');
        ((EditText) prepare.findViewById(R.id.et_organi_intro)).setText(new String(longIntro));
        assertEquals("500/500", text(prepare, R.id.tv_intro_num));
        click(publish);
        // The paid type adds one more check, a chosen audience.
        assertEquals("请选择观众人群", ShadowToast.getTextOfLatestToast());
        // Switching back to public hides the audience row and drops that requirement.
        chooseType(prepare, R.id.ll_public_live);
        assertEquals(View.GONE, prepare.findViewById(R.id.ll_live_num).getVisibility());
        // A new cover still uploading holds the publish back.
        click(prepare.findViewById(R.id.tv_choose_cover));
        // A second cover is picked with a null uri, and publish is tapped while its upload is
        // still running.
        shadowOf(prepare).receiveResult(shadowOf(prepare).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(
                        new File(prepare.getCacheDir(), "cover.png").getPath(), null, true)));
        publish.performClick();
        assertEquals("封面上传中，请稍候", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(prepare.isFinishing());
        // The publish tap during the upload created no room, and the upload finishing did not
        // publish either, so the teacher's room total is still 0.
        assertEquals(0, get("account/rooms").getAsJsonObject("data").get("total").getAsInt());
    }

    @Test
    public void closedLiveRoomsOrAnExpiredSessionStartNothing() {
        // With live rooms turned off on the server, the tap shows its toast and starts nothing.
        backend.setLiveRoomsOpen(false);
        Activity home = loginAsTeacher("1001", "123456");
        click(home.findViewById(R.id.main_tab2));
        waitUntil(() -> "该功能暂未开放".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A session the server no longer knows: its refusal is shown and no form opens.
        backend.reset();
        click(home.findViewById(R.id.main_tab2));
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void audienceNeedsAChoiceAndPagesThroughAllStudents() throws IOException {
        Activity home = loginAsTeacher("1001", "123456");
        // Twenty new students plus the stub's three make 23; the first page holds 20 of them and
        // the rest come on a later page.
        for (int i = 0; i < 20; i++) {
            assertEquals(0, post("member", "name", "学员" + i, "mobile", "1370000" + (1000 + i)).get("error").getAsInt());
        }
        AnchorPrepareActivity prepare = openPrepare(home);
        chooseType(prepare, R.id.ll_private_live);
        click(prepare.findViewById(R.id.ll_live_num));
        AudienceChooseActivity audience = next(prepare, AudienceChooseActivity.class);
        RecyclerView students = audience.findViewById(R.id.recyclerView);
        // Confirming with no student chosen shows a toast and keeps the screen open.
        waitUntil(() -> rows(students).size() > 0 && students.getAdapter().getItemCount() == 23);
        click(audience.findViewById(R.id.tv_sure));
        assertEquals("请选择观众", ShadowToast.getTextOfLatestToast());
        assertFalse(audience.isFinishing());
        // tv_all_choose toggles: the first tap selects all 23, the second clears them.
        click(audience.findViewById(R.id.tv_all_choose));
        assertEquals("已选：23人", text(audience, R.id.tv_choose_num));
        click(audience.findViewById(R.id.tv_all_choose));
        assertEquals("已选：0人", text(audience, R.id.tv_choose_num));
        click(rows(students).get(1));
        click(audience.findViewById(R.id.iv_close));
        assertTrue(audience.isFinishing());
        // Closing with iv_close returns RESULT_CANCELED, so the choice made just before it is
        // discarded.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(audience).getResultCode());

        // Reopened with one student chosen: unchecked on the first page, it stays unchecked when
        // the next page comes.
        click(prepare.findViewById(R.id.ll_live_num));
        AudienceChooseActivity chosen = next(prepare, AudienceChooseActivity.class);
        RecyclerView first = chosen.findViewById(R.id.recyclerView);
        waitUntil(() -> first.getAdapter().getItemCount() == 20);
        click(rows(first).get(1));
        click(chosen.findViewById(R.id.tv_sure));
        shadowOf(prepare).receiveResult(new Intent(prepare, AudienceChooseActivity.class), 102,
                shadowOf(chosen).getResultIntent());
        click(prepare.findViewById(R.id.ll_live_num));
        AudienceChooseActivity again = next(prepare, AudienceChooseActivity.class);
        RecyclerView list = again.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // The earlier choice is passed back in when the screen reopens, so the first page shows 1
        // chosen.
        assertEquals("已选：1人", text(again, R.id.tv_choose_num));
        click(rows(list).get(1));
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        // The count stays 0 after the last 3 students load, so a loaded page does not re-select
        // the student unchecked before.
        assertEquals("已选：0人", text(again, R.id.tv_choose_num));

        // A label whose list ends, then no label: no old rows stay shown while the first page
        // loads, and the later pages load again.
        View label = rows(again.findViewById(R.id.rl_lable)).get(2);
        click(label);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows(list).size());
        // The click and the empty-list check run while the test holds the backend's monitor. This
        // shows the old row is gone as soon as the label is cleared, before any new page is shown.
        synchronized (backend) {
            label.performClick();
            assertEquals(0, rows(list).size());
        }
        // After the label is cleared, every page loads again until all 23 students are there.
        waitUntil(() -> rows(list).size() > 0 && list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void anOpenRoomWhoseStartHasPassedOrThatIsLiveGoesToTheCamera() throws IOException {
        // The default zone is saved and restored in finally so later tests see the usual time
        // zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            Activity home = loginAsTeacher("1001", "123456");
            // Now plus 7200000 ms is two hours ahead, written in UTC. For example, at 10:00 UTC it
            // is "12:00", which read in GMT+12 is 00:00 UTC, ten hours ago.
            String later = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + 7200000);
            // The room POST returns the new room's code in data.
            String booked = post("room", "type", "1", "title", "早课", "start_time", later).get("data").getAsString();
            // On a device twelve hours ahead, that start has passed.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+12:00"));
            AnchorPrepareActivity prepare = openPrepare(home);
            waitUntil(prepare::isFinishing);
            Intent camera = shadowOf(prepare).getNextStartedActivity();
            assertEquals(TCCameraAnchorActivity.class.getName(), camera.getComponent().getClassName());
            assertEquals(booked, camera.getStringExtra("liveCode"));

            // The booked room is stopped, so the next open finds only the room created next, which
            // has no start_time, and sends the camera that room's code.
            assertEquals(0, post("room/push/stop", "code", booked).get("error").getAsInt());
            String live = post("room", "type", "1", "title", "直播中").get("data").getAsString();
            AnchorPrepareActivity again = openPrepare(home);
            waitUntil(again::isFinishing);
            assertEquals(live, shadowOf(again).getNextStartedActivity().getStringExtra("liveCode"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
