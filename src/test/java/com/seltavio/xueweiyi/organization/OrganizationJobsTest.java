/*
 * Robolectric tests of the manager side of the app. Each test resets the backend, logs in as the
 * manager through the login screen, and drives the organisation home, organisation info, teacher
 * and student screens by clicks, text entry and synthetic touch drags. The checks cover toasts,
 * started intents, dialogs, fragments and the data the backend stores, read back through api with
 * the manager's stored token, which fails on any non-zero error. Several steps hold the backend
 * instance's monitor so that a request is still on its way while the screen is checked.
 */
package com.seltavio.xueweiyi.organization;

import static com.seltavio.xueweiyi.AppTestSupport.backend;
import static com.seltavio.xueweiyi.AppTestSupport.click;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsManager;
import static com.seltavio.xueweiyi.AppTestSupport.loginAsTeacher;
import static com.seltavio.xueweiyi.AppTestSupport.next;
import static com.seltavio.xueweiyi.AppTestSupport.texts;
import static com.seltavio.xueweiyi.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.seltavio.xueweiyi.R;
import com.seltavio.xueweiyi.base.ConstantValue;
import com.seltavio.xueweiyi.live_package.TeacherMainActivity;
import com.seltavio.xueweiyi.live_package.fragment.StuManagerFragment;
import com.seltavio.xueweiyi.organization_package.OrganizationInfoActivity;
import com.seltavio.xueweiyi.organization_package.OrganizationMainActivity;
import com.seltavio.xueweiyi.organization_package.teacher_manage.TeacherAddSuccessFragment;
import com.seltavio.xueweiyi.organization_package.teacher_manage.TeacherEditFragment;
import com.seltavio.xueweiyi.organization_package.teacher_manage.TeacherManageFragment;
import com.seltavio.xueweiyi.organization_package.teacher_manage.TeacherManageNavActivity;
import com.seltavio.xueweiyi.stu_manager.StuAddFragment;
import com.seltavio.xueweiyi.stu_manager.StuDetailFragment;
import com.seltavio.xueweiyi.stu_manager.StuInfoNaviActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubbackend.StubBackend;

/** J6–J13: organisation home and info, teachers, students, as a manager uses them. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    /**
     * Kept from setUp so tests can build URLs from it and lock its monitor.
     */
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @Test
    public void homeShowsTheOrganisationAndTheViewsOfTheLatestSixDays() {
        Activity home = loginAsManager("admin", "admin123");
        LineChart chart = home.findViewById(R.id.lc_recruit_data);
        // The chart's data field is read by reflection. Waiting for both it and the name means
        // both requests of the home screen have answered.
        waitUntil(() -> ReflectionHelpers.getField(chart, "data") != null
                && text(home, R.id.tv_organization_name).length() > 0);
        assertEquals("星光艺术学校", text(home, R.id.tv_organization_name));
        assertEquals("广东省 深圳市 南山区 科技园路1号", text(home, R.id.tv_organization_location));
        List<Float> nums = new ArrayList<>();
        for (Entry e : ReflectionHelpers.<LineData>getField(chart, "data").getDataSets().get(0).getEntries()) {
            nums.add(e.getY());
        }
        // The six values are the backend's view counts for the latest six days, oldest first, one
        // point per x index from 0 to 5.
        assertEquals(Arrays.asList(8f, 15f, 6f, 20f, 9f, 11f), nums);
        // The formatter turns an x index into a month-day label. The labels at index 0 and index 5
        // are five days apart, one day per point.
        assertEquals("12-09", chart.getXAxis().getValueFormatter().getFormattedValue(0));
        assertEquals("12-14", chart.getXAxis().getValueFormatter().getFormattedValue(5));
    }

    @Test
    public void organisationInfoSavesTitleLogoAreaAndAddressAndTheHomeShowsThem() throws IOException {
        loginAsManager("admin", "admin123");
        // The login has already started a home, but this second one is built so the test holds its
        // controller and can pause and resume it. It reads the same stored token.
        ActivityController<OrganizationMainActivity> homeController = Robolectric.buildActivity(OrganizationMainActivity.class).setup();
        OrganizationMainActivity home = homeController.get();
        waitUntil(() -> text(home, R.id.tv_organization_name).length() > 0);
        click(home.findViewById(R.id.iv_head));
        OrganizationInfoActivity info = next(home, OrganizationInfoActivity.class);
        assertEquals("星光艺术学校", text(info, R.id.et_title));
        assertEquals("广东省 深圳市 南山区", text(info, R.id.tv_area));
        // Pausing the home while info is on top lets resume below bring it back as after a return.
        // It must then show the saved values.
        homeController.pause();

        click(info.findViewById(R.id.ll_logo));
        Intent pick = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, picture(info));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(info.findViewById(R.id.ll_area));
        // The area picker is a PopupWindow, found as the latest popup the application showed.
        PopupWindow area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(area.isShowing());
        // A drag from y 200 to y 0 moves the province wheel up by one item. The city and district
        // follow it, as the asserted text shows.
        drag(area.getContentView().findViewById(R.id.wv_p), 200, 0);
        click(area.getContentView().findViewById(R.id.tv_ok));
        assertEquals("江苏省 南京市 玄武区", text(info, R.id.tv_area));

        ((EditText) info.findViewById(R.id.et_title)).setText("星光艺术中心");
        ((EditText) info.findViewById(R.id.et_address)).setText("中山路8号");
        click(info.findViewById(R.id.tv_right));
        waitUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The backend keeps the province as its own field. The logo is a URL under the backend's
        // files path, which shows the uploaded file's URL was sent with the save.
        JsonObject shop = api("GET", "shop").getAsJsonObject("data");
        assertEquals("星光艺术中心", shop.get("title").getAsString());
        assertEquals("江苏省", shop.get("province").getAsString());
        assertTrue(shop.get("logo").getAsString().startsWith(backend.url() + "files/"));

        homeController.resume();
        assertEquals("星光艺术中心", text(home, R.id.tv_organization_name));
        // The home joins the area and the address with spaces.
        assertEquals("江苏省 南京市 玄武区 中山路8号", text(home, R.id.tv_organization_location));
    }

    @Test
    public void teacherListPagesThroughNextIdUntilIsOver() {
        Activity home = loginAsManager("admin", "admin123");
        // 22 added teachers plus the seeded one make 23, which is pages of 20 and 3. Account
        // numbers run from ZB-1001 to ZB-1023 in creation order. For i = 0 the mobile is "1370000"
        // + 1000, which is 13700001000.
        for (int i = 0; i < 22; i++) {
            api("POST", "teacher", "name", "老师" + i, "mobile", "1370000" + (1000 + i));
        }
        click(home.findViewById(R.id.fl_teacher_manage));
        TeacherManageNavActivity nav = next(home, TeacherManageNavActivity.class);
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Each teacher row shows two texts: the name, then the account number.
        assertEquals(Arrays.asList("王老师", "ZB-1001"), texts(item(list, 0)));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        assertEquals(Arrays.asList("老师21", "ZB-1023"), texts(item(list, 22)));
        // Another scroll at the end must not load more: after half a second of looping the count
        // is still 23.
        scrollToEnd(list);
        idleAWhile();
        assertEquals(23, list.getAdapter().getItemCount());

        // Renaming teacher 1001 on the backend shows whether the pull below really reloads the
        // first page or keeps the old rows.
        api("POST", "teacher/1001", "name", "王校长");
        // Scrolling back to row 0 puts the list at its top, where a pull down can start a refresh.
        item(list, 0);
        // Holding the backend's monitor keeps the reload on its way, so the empty list is checked
        // before the first page comes back.
        synchronized (backend) {
            // A drag from y 100 to y 400 is a 300-pixel pull down on the refresh layout.
            drag(nav.findViewById(R.id.srl_view), 100, 400);
            // No rows of the old list stay shown while the first page reloads.
            layout(list.getRootView());
            assertEquals(0, list.getChildCount());
        }
        // The reload starts over at one page of 20, with the renamed teacher first.
        waitUntil(() -> list.getAdapter().getItemCount() == 20 && "王校长".equals(texts(item(list, 0)).get(0)));
        // After the refresh the later pages load again.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void addedTeacherGetsAnAccountThatLogsInWithTheDefaultPassword() throws IOException {
        TeacherManageNavActivity nav = teacherList();
        // iv_more opens an empty edit form for a new teacher, and the detail part stays hidden.
        click(nav.findViewById(R.id.iv_more));
        assertTrue(current(nav) instanceof TeacherEditFragment);
        assertEquals(View.GONE, nav.findViewById(R.id.ll_detail_part).getVisibility());
        ((EditText) nav.findViewById(R.id.et_teacher_name)).setText("李老师");
        ((EditText) nav.findViewById(R.id.et_phone)).setText("13812345678");
        click(nav.findViewById(R.id.ll_gender));
        // dialogWith finds the gender dialog by its option view, picking the newest shown dialog
        // that holds it.
        click(dialogWith(R.id.tv_woman).findViewById(R.id.tv_woman));
        assertEquals("女", text(nav, R.id.tv_gender));
        click(nav.findViewById(R.id.ll_head));
        shadowOf(nav).receiveResult(shadowOf(nav).getNextStartedActivity(), Activity.RESULT_OK, picture(nav));
        waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        click(nav.findViewById(R.id.tv_right));
        waitUntil(() -> current(nav) instanceof TeacherAddSuccessFragment);
        // The new teacher gets id 1002, the one after the seeded 1001, and is shown as account
        // ZB-1002.
        assertEquals("ZB-1002", text(nav, R.id.tv_account));
        click(nav.findViewById(R.id.tv_copy));
        assertEquals("ZB-1002", clipboard());
        JsonObject added = api("GET", "teacher/1002").getAsJsonObject("data");
        assertEquals("13812345678", added.get("mobile").getAsString());
        // The woman option is stored as 2.
        assertEquals(2, added.get("gender").getAsInt());
        assertTrue(added.get("image").getAsString().startsWith(backend.url() + "files/"));

        // Completing finishes the nav and starts a fresh TeacherManageNavActivity, which next
        // consumes. The back press that follows starts yet another list screen, as the next
        // assertion checks.
        click(nav.findViewById(R.id.tv_complete));
        assertTrue(nav.isFinishing());
        TeacherManageNavActivity fresh = next(nav, TeacherManageNavActivity.class);
        nav.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(TeacherManageNavActivity.class.getName(), shadowOf(nav).getNextStartedActivity().getComponent().getClassName());
        RecyclerView list = fresh.findViewById(R.id.recyclerView);
        // The fresh list holds the seeded teacher and the added one, with the added one second.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("李老师", "ZB-1002"), texts(item(list, 1)));

        // The new teacher's id logs in with the default password, which proves the account exists.
        assertTrue(loginAsTeacher("1002", "888888") instanceof TeacherMainActivity);
    }

    @Test
    public void editedTeacherIsSavedAndItsPasswordReset() throws IOException {
        TeacherManageNavActivity nav = teacherList();
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        click(item(list, 0));
        // Tapping a row opens the edit form, filled from the backend for that teacher.
        waitUntil(() -> "王老师".equals(text(nav, R.id.et_teacher_name)));
        assertEquals("13800000001", text(nav, R.id.et_phone));
        assertEquals("女", text(nav, R.id.tv_gender));
        assertEquals("ZB-1001", text(nav, R.id.tv_account));
        click(nav.findViewById(R.id.tv_copy));
        assertEquals("ZB-1001", clipboard());

        // Reset sets the password back to the default, which the teacher login at the end of this
        // test uses.
        click(nav.findViewById(R.id.tv_reset_pwd));
        waitUntil(() -> "重置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Closing the gender picker without a pick keeps the gender shown.
        click(nav.findViewById(R.id.ll_gender));
        // cancel closes the dialog without a choice. Idling runs its dismiss callbacks before the
        // check.
        dialogWith(R.id.tv_man).cancel();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("女", text(nav, R.id.tv_gender));
        ((EditText) nav.findViewById(R.id.et_teacher_name)).setText("王大明");
        click(nav.findViewById(R.id.tv_right));
        waitUntil(() -> current(nav) instanceof TeacherManageFragment);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        RecyclerView again = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> again.getAdapter().getItemCount() == 1 && "王大明".equals(texts(item(again, 0)).get(0)));
        // Gender is still 2, so the cancelled picker did not send a change along with the rename.
        assertEquals(2, api("GET", "teacher/1001").getAsJsonObject("data").get("gender").getAsInt());

        // The screen is left while its avatar upload is on its way: the upload shows no failure.
        click(item(again, 0));
        waitUntil(() -> "王大明".equals(text(nav, R.id.et_teacher_name)));
        click(nav.findViewById(R.id.ll_head));
        // The monitor held here keeps the upload on its way while the loading dialog is cancelled
        // and the form is left. Its answer therefore arrives after the screen has gone.
        synchronized (backend) {
            shadowOf(nav).receiveResult(shadowOf(nav).getNextStartedActivity(), Activity.RESULT_OK, picture(nav));
            ShadowDialog.getLatestDialog().cancel();
            click(nav.findViewById(R.id.iv_back));
        }
        RecyclerView back = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> back.getAdapter().getItemCount() == 1);
        // Half a second of looping gives the late upload answer time to arrive, and it must show
        // no failure toast.
        idleAWhile();
        assertFalse(ShadowToast.showedToast("头像上传失败"));

        assertTrue(loginAsTeacher("1001", "888888") instanceof TeacherMainActivity);
    }

    @Test
    public void studentListPagesAndLeadsToAddAndDetail() {
        Activity home = loginAsManager("admin", "admin123");
        // 20 added students plus three seeded ones make 23, which is pages of 20 and 3. For i = 0
        // the mobile is 13600001000.
        for (int i = 0; i < 20; i++) {
            api("POST", "member", "name", "学生" + i, "mobile", "1360000" + (1000 + i));
        }
        click(home.findViewById(R.id.fl_stu_manage));
        // The activity is built from the started intent directly, not through next, so the
        // controller is kept for the recreate below.
        ActivityController<StuInfoNaviActivity> controller =
                Robolectric.buildActivity(StuInfoNaviActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        StuInfoNaviActivity nav = controller.get();
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Each student row shows a single text, the name.
        assertEquals(Arrays.asList("张小明"), texts(item(list, 0)));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
        scrollToEnd(list);
        idleAWhile();
        assertEquals(23, list.getAdapter().getItemCount());

        click(nav.findViewById(R.id.tv_right));
        // The add form replaces the list as the current child fragment. Back brings a list whose
        // view is looked up again, and it reloads from its first page.
        assertTrue(current(nav) instanceof StuAddFragment);
        click(nav.findViewById(R.id.iv_back));
        assertTrue(current(nav) instanceof StuManagerFragment);
        RecyclerView again = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> again.getAdapter().getItemCount() == 20);
        click(item(again, 1));
        assertTrue(current(nav) instanceof StuDetailFragment);
        waitUntil(() -> "李小红".equals(text(nav, R.id.et_stu_name)));
        // Recreated, as after a rotation, it keeps the screen shown and the way back.
        StuInfoNaviActivity rotated = controller.recreate().get();
        // recreate destroys the activity and rebuilds it from saved state, as a configuration
        // change does. The current fragment and the back path must survive it.
        assertTrue(current(rotated) instanceof StuDetailFragment);
        click(rotated.findViewById(R.id.iv_back));
        assertTrue(current(rotated) instanceof StuManagerFragment);
        click(rotated.findViewById(R.id.iv_back));
        assertTrue(rotated.isFinishing());
    }

    @Test
    public void addedStudentHasItsDateAndGroupsIncludingANewGroup() {
        StuInfoNaviActivity nav = studentList(loginAsManager("admin", "admin123"));
        click(nav.findViewById(R.id.tv_right));
        ((EditText) nav.findViewById(R.id.et_stu_name)).setText("孙小美");
        ((EditText) nav.findViewById(R.id.et_phone)).setText("13911112222");
        click(nav.findViewById(R.id.ll_auth_date));
        // The last day of January, the month shown first, can be picked.
        Dialog picker = dialogWith(R.id.tv_step_2);
        // The picker first shows January, and 30 one-item drags move the day wheel from its first
        // day to the 31st.
        for (int i = 0; i < 30; i++) {
            drag(picker.findViewById(R.id.wv_day), 200, 0);
        }
        click(picker.findViewById(R.id.tv_step_2));
        // The expected date uses the current year, which is the year the picker starts on.
        String date = Calendar.getInstance().get(Calendar.YEAR) + "-01-31";
        assertEquals(date, text(nav, R.id.tv_auth_date).trim());

        click(nav.findViewById(R.id.ll_stu_group));
        Dialog groups = dialogWith(R.id.recyclerView);
        RecyclerView groupList = groups.findViewById(R.id.recyclerView);
        // The last of the four rows is the add entry. After an add, the new group takes index 3
        // and the count grows to 5.
        waitUntil(() -> groupList.getAdapter().getItemCount() == 4);
        click(((android.view.ViewGroup) item(groupList, 3)).getChildAt(0));
        Dialog add = dialogWith(R.id.et_lable);
        ((EditText) add.findViewById(R.id.et_lable)).setText("美术班");
        click(add.findViewById(R.id.tv_ok));
        // The add dialog closes once the server accepts. The group list is then looked up again in
        // whatever dialog now shows it.
        waitUntil(() -> !add.isShowing());
        Dialog groups2 = dialogWith(R.id.recyclerView);
        RecyclerView groupList2 = groups2.findViewById(R.id.recyclerView);
        waitUntil(() -> groupList2.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("美术班"), texts(item(groupList2, 3)));
        // Rows 0 and 3 are the first seeded group and the new group, recorded below as tag ids 1
        // and 4.
        click(item(groupList2, 0));
        click(item(groupList2, 3));
        click(groups2.findViewById(R.id.tv_ok));
        assertEquals(Arrays.asList("一年级", "美术班"), texts(nav.findViewById(R.id.fbl_relation)));

        click(nav.findViewById(R.id.tv_right));
        waitUntil(() -> current(nav) instanceof StuManagerFragment);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("孙小美"), texts(item(list, 3)));
        // The added student is member 4, after the three seeded ones.
        JsonObject member = api("GET", "member/4").getAsJsonObject("data");
        assertEquals("[1,4]", member.get("tag_ids").toString());
        assertEquals(date, member.get("vip_time").getAsString());
    }

    @Test
    public void editedStudentIsSavedWithItsGroups() {
        StuInfoNaviActivity nav = studentList(loginAsManager("admin", "admin123"));
        click(item(nav.findViewById(R.id.recyclerView), 0));
        waitUntil(() -> "张小明".equals(text(nav, R.id.et_stu_name)));
        assertEquals("13900000001", text(nav, R.id.et_phone));
        assertEquals("2027-06-30", text(nav, R.id.tv_auth_date));
        assertEquals(Arrays.asList("一年级", "钢琴班"), texts(nav.findViewById(R.id.fbl_relation)));
        ((EditText) nav.findViewById(R.id.et_stu_name)).setText("张大明");
        ((EditText) nav.findViewById(R.id.et_phone)).setText("13900000099");
        click(nav.findViewById(R.id.tv_right));
        waitUntil(() -> current(nav) instanceof StuManagerFragment);
        assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3 && "张大明".equals(texts(item(list, 0)).get(0)));
        JsonObject member = api("GET", "member/1").getAsJsonObject("data");
        assertEquals("13900000099", member.get("mobile").getAsString());
        // The groups were left untouched, so the save keeps the student's two tags, ids 1 and 3.
        assertEquals("[1,3]", member.get("tag_ids").toString());
    }

    @Test
    public void formsRefuseEmptyOrWrongFieldsAndSendNothing() {
        Activity home = loginAsManager("admin", "admin123");
        click(home.findViewById(R.id.iv_head));
        OrganizationInfoActivity info = next(home, OrganizationInfoActivity.class);
        ((EditText) info.findViewById(R.id.et_title)).setText(" ");
        // The title holds a single space, which must count as empty, so it is trimmed before the
        // check.
        click(info.findViewById(R.id.tv_right));
        assertEquals("请输入机构名称", ShadowToast.getTextOfLatestToast());

        TeacherManageNavActivity teachers = teacherList();
        click(teachers.findViewById(R.id.iv_more));
        // A new teacher has no account number, so reset refuses with a toast before any request is
        // made.
        click(teachers.findViewById(R.id.tv_reset_pwd));
        assertEquals("主播编号为空", ShadowToast.getTextOfLatestToast());
        checkNameAndPhone(teachers, R.id.et_teacher_name, "请输入讲师姓名", "请填写讲师联系电话");

        StuInfoNaviActivity students = studentList(home);
        click(students.findViewById(R.id.tv_right));
        checkNameAndPhone(students, R.id.et_stu_name, "请输入学生姓名", "请填写学生联系电话");
        ((EditText) students.findViewById(R.id.et_phone)).setText("13911112222");
        // With the name and a valid phone in place, the date is the next required field.
        click(students.findViewById(R.id.tv_right));
        assertEquals("请选择授权日期", ShadowToast.getTextOfLatestToast());

        // After half a second of looping, the teacher and student totals and the title still match
        // the seed, so none of the refused forms sent anything.
        idleAWhile();
        assertEquals(1, api("GET", "teachers").getAsJsonObject("data").get("total").getAsInt());
        assertEquals(3, api("GET", "members").getAsJsonObject("data").get("total").getAsInt());
        assertEquals("星光艺术学校", api("GET", "shop").getAsJsonObject("data").get("title").getAsString());
    }

    @Test
    public void serverRefusalsShowTheirMessageAndKeepTheScreen() {
        StuInfoNaviActivity students = studentList(loginAsManager("admin", "admin123"));
        click(students.findViewById(R.id.tv_right));
        click(students.findViewById(R.id.ll_stu_group));
        RecyclerView groupList = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        waitUntil(() -> groupList.getAdapter().getItemCount() == 4);
        click(((android.view.ViewGroup) item(groupList, 3)).getChildAt(0));
        Dialog add = dialogWith(R.id.et_lable);
        // The group name is left empty, so the server refuses with its missing-parameter message
        // and the dialog stays open.
        click(add.findViewById(R.id.tv_ok));
        waitUntil(() -> "缺少参数: name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isShowing());
        // Two taps while the add is on its way: the dialog closes once and both adds succeed.
        ((EditText) add.findViewById(R.id.et_lable)).setText("美术班");
        ShadowToast.reset();
        // Both taps happen while the backend's monitor is held, so the first add is still on its
        // way when the second tap lands.
        synchronized (backend) {
            click(add.findViewById(R.id.tv_ok));
            click(add.findViewById(R.id.tv_ok));
        }
        // One toast per add is expected. The dialog must have closed and no request-failed toast
        // must have shown.
        waitUntil(() -> ShadowToast.shownToastCount() >= 2);
        assertFalse(add.isShowing());
        assertFalse(ShadowToast.showedToast("请求失败"));

        // A session the server no longer knows.
        backend.reset();
        // The reset above dropped the session. This list meets an unknown token, shows the
        // expired-session toast, stays empty, and its refresh layout returns to None.
        TeacherManageNavActivity teachers = Robolectric.buildActivity(TeacherManageNavActivity.class).setup().get();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) teachers.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(RefreshState.None, ((SmartRefreshLayout) teachers.findViewById(R.id.srl_view)).getState());
    }

    // ---------------------------------------------------------------- steps

    private static void checkNameAndPhone(Activity form, int nameId, String noName, String noPhone) {
        // Each tap must stop at the next missing or wrong field: an empty name first, then a name
        // with no phone, then a seven-digit phone.
        click(form.findViewById(R.id.tv_right));
        assertEquals(noName, ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(nameId)).setText("小林");
        click(form.findViewById(R.id.tv_right));
        assertEquals(noPhone, ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("1381234");
        click(form.findViewById(R.id.tv_right));
        assertEquals("联系电话格式有误", ShadowToast.getTextOfLatestToast());
    }

    private TeacherManageNavActivity teacherList() {
        Activity home = loginAsManager("admin", "admin123");
        click(home.findViewById(R.id.fl_teacher_manage));
        TeacherManageNavActivity nav = next(home, TeacherManageNavActivity.class);
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return nav;
    }

    private StuInfoNaviActivity studentList(Activity home) {
        click(home.findViewById(R.id.fl_stu_manage));
        StuInfoNaviActivity nav = next(home, StuInfoNaviActivity.class);
        RecyclerView list = nav.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 3);
        return nav;
    }

    private static Fragment current(FragmentActivity activity) {
        // The current screen is found two levels down: the primary navigation fragment of the
        // activity, then the primary navigation fragment of that fragment's child manager.
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shown dialog holding the view. */
    private static Dialog dialogWith(int id) {
        // Dialogs are searched newest first, skipping dismissed ones that Robolectric still lists,
        // so the dialog on top wins when two hold the view.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog shown");
    }

    private static View item(RecyclerView list, int position) {
        // Laying out the whole window before and after scrollToPosition makes the list bind that
        // row, so findViewHolderForAdapterPosition can find it.
        layout(list.getRootView());
        list.scrollToPosition(position);
        layout(list.getRootView());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolling to the last row is what makes these lists ask for their next page.
        item(list, list.getAdapter().getItemCount() - 1);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** A finger drag on the view: a pull down, or a wheel moved up by one item. */
    private static void drag(View view, float fromY, float toY) {
        // All three events share one down time. The move and the up are stamped 50 and 100 ms
        // later so the gesture has a speed, and x stays at 10.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static void idleAWhile() {
        // The main looper keeps running for half a second instead of the thread sleeping, so
        // answers posted during the wait are processed.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip. It fails when nothing has been
        // copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** A picked picture as PictureSelector hands it back. */
    private static Intent picture(Context context) throws IOException {
        // A few bytes written to the cache act as the picked picture. The screens only upload it.
        File file = new File(context.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        return new Intent().putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(file.getPath(), Uri.fromFile(file), true));
    }

    /** Calls the stub backend as the logged in manager; form pairs go in the body of a POST. */
    private JsonObject api(String method, String path, String... form) {
        // This is the token the app stored at login, or an empty string when there is none.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences(ConstantValue.SP_NAME, Context.MODE_PRIVATE)
                .getString("token", "");
        Request.Builder request = new Request.Builder();
        if ("GET".equals(method)) {
            request.url(backend.url() + path + "?token=" + token);
        } else {
            FormBody.Builder body = new FormBody.Builder().add("token", token);
            // form holds name and value pairs, so i steps by 2: ("name", "x") adds one field.
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.url(backend.url() + path).post(body.build());
        }
        // A new client is made for each call. A non-zero error fails the test with the JSON as the
        // message, and an IOException becomes an AssertionError.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            JsonObject o = new Gson().fromJson(response.body().string(), JsonObject.class);
            assertEquals(o.toString(), 0, o.get("error").getAsInt());
            return o;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
