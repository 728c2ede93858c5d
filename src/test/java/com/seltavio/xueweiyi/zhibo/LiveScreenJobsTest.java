/*
 * Robolectric tests for the teacher's live screen (TCCameraAnchorActivity) against the stub
 * backend. setUp logs in as a teacher, keeps the session token and grants camera and microphone.
 * Each test creates rooms through direct HTTP calls, opens the screen with the room code as
 * "liveCode", and then checks the views, the server's room record, and the private fields of the
 * screen's pusher, which it reads by reflection. The chat test also joins rooms as extra clients
 * over WebSockets. Every opened screen and socket is recorded in a list so that tearDown can close
 * it after each test.
 */
package com.seltavio.xueweiyi.zhibo;

import static com.seltavio.xueweiyi.AppTestSupport.backend;
import static com.seltavio.xueweiyi.AppTestSupport.click;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsTeacher;
import static com.seltavio.xueweiyi.AppTestSupport.next;
import static com.seltavio.xueweiyi.AppTestSupport.texts;
import static com.seltavio.xueweiyi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.zhibo.anchor.InviteActivity;
import com.seltavio.xueweiyi.zhibo.anchor.TCCameraAnchorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubbackend.StubBackend;

/** J22–J25: the live screen, its chat, its beauty/filter/sound panels and the invite screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreenJobsTest {

    /**
     * One client serves both the REST calls and the WebSocket members.
     */
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Each controller created by open(); tearDown destroys any that a test left alive.
     */
    private final List<ActivityController<TCCameraAnchorActivity>> screens = new ArrayList<>();
    /**
     * Sockets opened by member(), closed after each test.
     */
    private final List<WebSocket> sockets = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private StubBackend backend;
    private String token;

    @Before
    public void setUp() {
        backend = backend();
        loginAsTeacher("1001", "123456");
        // The token stored by the login is sent in every form body and query string below.
        token = app.getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE).getString("token", null);
        // With both permissions granted, the screen starts its preview without asking; the failure
        // test denies them to reach the request path.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        for (ActivityController<TCCameraAnchorActivity> c : screens) {
            // Destroyed screens are skipped, such as the one the chat test destroys itself.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // 1000 is the WebSocket normal-closure code.
        for (WebSocket s : sockets) s.close(1000, null);
    }

    @Test
    public void liveRoomPreviewsTriesThePushAndStopsOnConfirmedClose() throws Exception {
        String code = createRoom(null);
        ActivityController<TCCameraAnchorActivity> c = open(code);
        TCCameraAnchorActivity live = c.get();
        // The push to the stub is refused, so the failure toast marks the point where the screen
        // has loaded the room and tried to push.
        waitUntil(() -> "直播失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("王老师", text(live, R.id.tv_live_anchor));
        assertEquals("钢琴课", text(live, R.id.tv_live_title));
        assertEquals(View.GONE, live.findViewById(R.id.tv_pre_time).getVisibility());
        Object pusher = field(live, "mLivePusher");
        assertTrue(field(pusher, "previewing"));
        // The push URL is the stub's RTMP base followed by the room code.
        assertEquals("rtmp://127.0.0.1/live/" + code, field(pusher, "pushUrl"));

        click(live.findViewById(R.id.switch_cam));
        // A single switch leaves frontCamera false.
        assertFalse(field(pusher, "frontCamera"));
        View log = live.findViewById(R.id.btn_log);
        click(log);
        assertEquals(R.drawable.icon_log_on, shadowOf(log.getBackground()).getCreatedFromResId());
        // The log overlay's lines are collected from the video view; the last line must come from
        // the camera switch just made.
        String shown = String.join("\n", texts(live.findViewById(R.id.anchor_video_view)));
        assertTrue(shown, shown.contains("push to rtmp://127.0.0.1/live/" + code + " refused: licence error -5")
                && shown.endsWith("camera back"));
        // A second click turns the log off and removes every overlay line.
        click(log);
        assertEquals(R.drawable.icon_log_off, shadowOf(log.getBackground()).getCreatedFromResId());
        assertTrue(texts(live.findViewById(R.id.anchor_video_view)).isEmpty());

        // The button only requests landscape; the test turns the display and delivers the
        // configuration change itself.
        click(live.findViewById(R.id.screen_btn));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
        shadowOf(live.getWindowManager().getDefaultDisplay()).setRotation(1);
        Configuration landscape = new Configuration(live.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        c.configurationChange(landscape);
        // After the change, the pusher's homeOrientation is 0 and the preview is still running.
        assertEquals(0, (int) field(field(pusher, "config"), "homeOrientation"));
        assertTrue(field(pusher, "previewing"));

        // Close asks for confirmation: "no" keeps the screen, and only "ok" stops the room on the
        // server.
        click(live.findViewById(R.id.iv_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_no));
        assertFalse(live.isFinishing());
        click(live.findViewById(R.id.iv_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // Finishing waits on the server's stop reply, hence waitUntil.
        waitUntil(live::isFinishing);
        assertFalse(field(pusher, "previewing"));
        // The server's status for the stopped room is 3.
        assertEquals(3, room(code).get("status").getAsInt());
    }

    @Test
    public void bookedRoomCountsDownAndCloseLeavesTheBookingAlone() throws Exception {
        // The start is two hours ahead (7,200,000 ms), formatted the way the screen shows it in
        // its countdown text.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + 7200000));
        String code = createRoom(start);
        TCCameraAnchorActivity live = open(code).get();
        TextView pre = live.findViewById(R.id.tv_pre_time);
        waitUntil(() -> pre.getVisibility() == View.VISIBLE);
        assertEquals(start + " 开始直播", pre.getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.ll_record_time).getVisibility());
        Object pusher = field(live, "mLivePusher");
        assertTrue(field(pusher, "previewing"));
        // A booked room previews but never gets a push URL.
        assertNull(field(pusher, "pushUrl"));

        // Close on a booked room needs no confirmation and finishes at once, and the server status
        // stays 0.
        click(live.findViewById(R.id.iv_close));
        assertTrue(live.isFinishing());
        assertFalse(field(pusher, "previewing"));
        assertEquals(0, room(code).get("status").getAsInt());
    }

    @Test
    public void chatShowsViewersAndGroupMessagesOfThisRoomOnlyAndEndsWithTheScreen() throws Exception {
        String code = createRoom(null);
        // A second room whose chat must not reach this screen or its members.
        String otherRoom = createRoom(null);
        ActivityController<TCCameraAnchorActivity> c = open(code);
        TCCameraAnchorActivity live = c.get();
        waitUntil(() -> chat(live).contains("系统提示: 连接成功"));

        List<String> m1Got = new CopyOnWriteArrayList<>();
        WebSocket m1 = member("m1", code, m1Got);
        waitUntil(() -> chat(live).contains("系统提示: 张小明 进入直播间"));
        List<String> m2Got = new CopyOnWriteArrayList<>();
        WebSocket m2 = member("m2", otherRoom, m2Got);
        // The first reply to m2's login shows it has joined the other room.
        waitUntil(() -> m2Got.size() == 1);
        m2.send(message("send_to_group", otherRoom, "m2", "别的房间"));
        // The ping is sent after the group message, and the test waits for m2's second reply
        // before checking for leaks. This gives the server time to handle the other room's message
        // first.
        m2.send(message("ping", otherRoom, "m2", null));
        waitUntil(() -> m2Got.size() == 2);
        m1.send(message("send_to_group", code, "m1", "老师好"));
        waitUntil(() -> chat(live).contains("张小明 老师好"));
        assertFalse(chat(live).toString().contains("别的房间"));
        assertFalse(m1Got.toString().contains("别的房间"));

        // Ten samples, 10 ms apart; at least eight in TIMED_WAITING show that the heartbeat loop
        // sleeps between beats.
        Thread thread = field(live, "webSocketClientThread");
        int sleeping = 0;
        for (int i = 0; i < 10; i++) {
            if (thread.getState() == Thread.State.TIMED_WAITING) sleeping++;
            Thread.sleep(10);
        }
        assertTrue("the heartbeat loop sleeps", sleeping >= 8);
        // Destroying the screen must end its socket thread within 3 s.
        c.pause().stop().destroy();
        thread.join(3000);
        assertFalse(thread.isAlive());
        // The server notices the closed socket asynchronously; afterwards only m1 and m2 remain as
        // clients.
        waitUntil(() -> ((List<?>) field(backend, "clients")).size() == 2);
    }

    @Test
    public void panelsOpenAndHandTheirChoicesToThePusher() throws Exception {
        TCCameraAnchorActivity live = open(createRoom(null)).get();
        // The failure toast shows the pusher exists and the room is loaded before the panels are
        // used.
        waitUntil(() -> "直播失败".equals(ShadowToast.getTextOfLatestToast()));
        Object pusher = field(live, "mLivePusher");

        View beauty = live.findViewById(R.id.v_live_beauty);
        click(live.findViewById(R.id.skin_btn));
        assertEquals(View.VISIBLE, beauty.getVisibility());
        SeekBar bar = beauty.findViewById(R.id.seekbarThird);
        // The seek bar changes the level of whichever item is selected. Natural gives style 1 and
        // level 4, and the bar moves the level to 7. Whiteness then starts at 1 and the bar moves
        // it to 3. Ruddiness starts at 0 and the bar moves it to 6. Smooth switches to style 0
        // with level 4, keeps whiteness 3 and ruddiness 6, and the bar shows 4.
        click(item(beauty, "美颜(自然)"));
        assertBeauty(pusher, 1, 4, 0, 0);
        bar.setProgress(7);
        click(item(beauty, "美白"));
        assertBeauty(pusher, 1, 7, 1, 0);
        bar.setProgress(3);
        click(item(beauty, "红润"));
        assertBeauty(pusher, 1, 7, 3, 0);
        bar.setProgress(6);
        click(item(beauty, "美颜(光滑)"));
        assertBeauty(pusher, 0, 4, 3, 6);
        assertEquals("4", text(beauty, R.id.tvSeekbarValue));
        touchAbove(live, beauty);

        View filter = live.findViewById(R.id.v_live_filter);
        click(live.findViewById(R.id.filter_btn));
        click(item(filter, "樱红"));
        assertNotNull(field(pusher, "filterBitmap"));
        // 樱红 starts at ratio 0.8; bar progress 3 gives 0.3, i.e. progress / 10.
        assertEquals(0.8f, (float) field(pusher, "specialRatio"), 0.001f);
        ((SeekBar) filter.findViewById(R.id.seekbarThird)).setProgress(3);
        assertEquals(0.3f, (float) field(pusher, "specialRatio"), 0.001f);
        // "无" clears both the filter bitmap and the ratio.
        click(item(filter, "无"));
        assertNull(field(pusher, "filterBitmap"));
        assertEquals(0f, (float) field(pusher, "specialRatio"), 0.001f);
        touchAbove(live, filter);

        View sound = live.findViewById(R.id.v_live_audio_control);
        click(live.findViewById(R.id.btn_audio_ctrl));
        // The effect lists are searched inside their own containers, and each choice is checked in
        // its own pusher field.
        click(item(sound.findViewById(R.id.rv_sound_effect), "KTV"));
        click(item(sound.findViewById(R.id.rv_sound_mixing), "萝莉"));
        assertEquals(1, (int) field(pusher, "reverbType"));
        assertEquals(2, (int) field(pusher, "voiceChangerType"));
        touchAbove(live, sound);
    }

    @Test
    public void inviteShowsTheRoomAndCopiesItsCode() throws Exception {
        String code = createRoom(null);
        TCCameraAnchorActivity live = open(code).get();
        // The title shows the room data has loaded before the invite screen is opened.
        waitUntil(() -> "钢琴课".equals(text(live, R.id.tv_live_title)));
        click(live.findViewById(R.id.tv_invite));
        InviteActivity invite = next(live, InviteActivity.class);
        List<String> shown = texts(invite.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("钢琴课") && shown.contains("房间号：" + code)
                && shown.contains("开播时间：" + room(code).get("start_time").getAsString()));
        click(invite.findViewById(R.id.tv_copy));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        click(invite.findViewById(R.id.iv_back));
        assertTrue(invite.isFinishing());
        // Back closes only the invite screen; the live screen stays.
        assertFalse(live.isFinishing());
    }

    @Test
    public void failuresKeepTheUserInformed() throws Exception {
        // An unknown room: the server's message, no preview.
        TCCameraAnchorActivity missing = open("999999").get();
        // For a code the server does not know, the server's own message is shown and no preview
        // starts.
        waitUntil(() -> "直播间不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(field(field(missing, "mLivePusher"), "previewing"));

        // Camera refused: the screen asks with code 100 and quits on a denial.
        String code = createRoom(null);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TCCameraAnchorActivity live = open(code).get();
        waitUntil(() -> shadowOf(live).getLastRequestedPermission() != null);
        assertEquals(100, shadowOf(live).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the test delivers the denial with
        // the same request code 100.
        live.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast());
        assertTrue(live.isFinishing());

        // A stop the server refuses keeps the teacher in the room.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        TCCameraAnchorActivity again = open(code).get();
        waitUntil(() -> "直播失败".equals(ShadowToast.getTextOfLatestToast()));
        // The room is stopped directly on the server first, so the screen's own stop is refused
        // and the teacher stays on the screen.
        post("room/push/stop", new FormBody.Builder().add("token", token).add("code", code).build());
        click(again.findViewById(R.id.iv_close));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        waitUntil(() -> "直播未开始".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    /**
     * setup() runs the screen through create, start and resume with the room code as the
     * "liveCode" extra. The controller is recorded for tearDown.
     */
    private ActivityController<TCCameraAnchorActivity> open(String code) {
        Intent intent = new Intent(app, TCCameraAnchorActivity.class).putExtra("liveCode", code);
        ActivityController<TCCameraAnchorActivity> c = Robolectric.buildActivity(TCCameraAnchorActivity.class, intent).setup();
        screens.add(c);
        return c;
    }

    /** A room of the logged-in teacher, made as the prepare screen makes it; start null means now. */
    private String createRoom(String start) throws Exception {
        // The "pre" step comes before every room creation, as on the prepare screen; post() fails
        // the test if either call reports an error.
        post("room/create/pre", new FormBody.Builder().add("token", token).build());
        FormBody.Builder body = new FormBody.Builder().add("token", token).add("type", "1").add("title", "钢琴课")
                .add("description", "入门").add("content", "音阶");
        if (start != null) body.add("start_time", start);
        // The room code is the "data" field of the create reply.
        return post("room", body.build()).get("data").getAsString();
    }

    private JsonObject room(String code) throws Exception {
        // Fetches the server's room record for the code, authenticated by the token in the query
        // string.
        return call(new Request.Builder().url(backend.url() + "room/" + code + "?token=" + token).build())
                .getAsJsonObject("data");
    }

    private JsonObject post(String path, FormBody body) throws Exception {
        JsonObject answer = call(new Request.Builder().url(backend.url() + path).post(body).build());
        // Any nonzero "error" fails the test, and the whole reply is shown as the message.
        assertEquals(answer.toString(), 0, answer.get("error").getAsInt());
        return answer;
    }

    private JsonObject call(Request request) throws Exception {
        // try-with-resources closes the response after its body is read. Every reply is parsed as
        // a JSON object.
        try (Response response = http.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A chat client of the stub (a viewer or another group member), logged into the room. */
    private WebSocket member(String openid, String code, List<String> got) {
        // The WebSocket URL is the backend URL with "http" replaced by "ws", plus the "ws" path.
        WebSocket ws = http.newWebSocket(new Request.Builder().url(backend.url().replace("http", "ws") + "ws").build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Every text frame is appended. The list is created by callers as a
                        // CopyOnWriteArrayList because OkHttp calls this from its own thread while
                        // the test thread reads it.
                        got.add(text);
                    }
                });
        sockets.add(ws);
        // OkHttp queues this login until the socket opens, so it is sent first.
        ws.send(message("login", code, openid, null));
        return ws;
    }

    /**
     * Builds the stub chat envelope: an appid plus a msg object with type, group and openid.
     * Content is left out when null, as for login and ping.
     */
    private static String message(String type, String group, String openid, String content) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("group", group);
        msg.addProperty("openid", openid);
        if (content != null) msg.addProperty("content", content);
        JsonObject o = new JsonObject();
        o.addProperty("appid", "stub-im");
        o.add("msg", msg);
        return o.toString();
    }

    private static List<String> chat(TCCameraAnchorActivity live) {
        ListAdapter adapter = ((ListView) live.findViewById(R.id.im_msg_listview)).getAdapter();
        List<String> lines = new ArrayList<>();
        // Each adapter item is turned into text with String.valueOf, so the lines are the items'
        // string forms.
        for (int i = 0; i < adapter.getCount(); i++) lines.add(String.valueOf(adapter.getItem(i)));
        return lines;
    }

    /** The item of a panel's list that shows this title. */
    private static View item(View list, String title) {
        // A depth-first search for an ll_root view whose texts include the title. It returns null
        // if no such item exists.
        if (list instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View child = ((ViewGroup) list).getChildAt(i);
                if (child.getId() == R.id.ll_root && texts(child).contains(title)) return child;
                View found = item(child, title);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void assertBeauty(Object pusher, int style, int level, int white, int ruddy) {
        assertEquals(style, (int) field(pusher, "beautyStyle"));
        assertEquals(level, (int) field(pusher, "beautyLevel"));
        assertEquals(white, (int) field(pusher, "whitenessLevel"));
        assertEquals(ruddy, (int) field(pusher, "ruddyLevel"));
    }

    /** A touch above the open panel closes it. */
    private static void touchAbove(TCCameraAnchorActivity live, View panel) {
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The touch lands one pixel above the panel's ll_parent, at x 10. top > 0 makes sure that
        // point is above the panel and not off its edge.
        int top = panel.findViewById(R.id.ll_parent).getTop();
        assertTrue(top > 0);
        live.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, top - 1, 0));
        assertEquals(View.GONE, panel.getVisibility());
    }

    private static String text(Object in, int id) {
        // Looks up the id in a View or in the live screen, depending on what it is given.
        View view = in instanceof View ? ((View) in).findViewById(id) : ((TCCameraAnchorActivity) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static <T> T field(Object owner, String name) {
        // The result is cast to the caller's type without a check, so a wrong type fails only
        // where the value is used.
        return ReflectionHelpers.getField(owner, name);
    }
}
