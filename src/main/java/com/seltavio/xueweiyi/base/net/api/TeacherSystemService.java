/*
 * Retrofit declarations for the teacher-side system: login, live rooms, teacher and member
 * accounts, organization info, password change, student tags and view logs. Most calls carry the
 * session token as a query parameter or a form field. Paged lists take page_size and a String
 * next_id that is left out when null. Every response is wrapped in BaseBean, so ConsumerOnNext can
 * check its error code before the data reaches the caller.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.bean.ImMemberBean;
import com.seltavio.xueweiyi.bean.LiveInfoBean;
import com.seltavio.xueweiyi.bean.LiveLoginResultBean;
import com.seltavio.xueweiyi.bean.LiveRoomBean;
import com.seltavio.xueweiyi.bean.LogViewBean;
import com.seltavio.xueweiyi.bean.LoginResultBean;
import com.seltavio.xueweiyi.bean.MemberDetailBean;
import com.seltavio.xueweiyi.bean.MemberListBean;
import com.seltavio.xueweiyi.bean.MyLiveListBean;
import com.seltavio.xueweiyi.bean.OrganizationInfoBean;
import com.seltavio.xueweiyi.bean.RoomCreatePreBean;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.bean.SystemLinksBean;
import com.seltavio.xueweiyi.bean.TeacherAddBean;
import com.seltavio.xueweiyi.bean.TeacherItemBean;
import com.seltavio.xueweiyi.bean.TeacherListBean;
import com.seltavio.xueweiyi.bean.UpdatePwdBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * liveLogin and manageLogin post the same form to the same login path and differ only in how the
 * result is parsed. The base URL of the Retrofit instance that builds this interface decides which
 * server answers.
 */
public interface TeacherSystemService {
    /**
     * With the leading slash, Retrofit resolves this path against the host root and drops any path
     * segment of the base URL, unlike the relative paths below.
     */
    @GET("/system/init/links")
    Observable<BaseBean<SystemLinksBean>> systemLinks();

    /**
     * 荔枝系登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseBean<LiveLoginResultBean>> liveLogin(@Field("user_name") String user_name,
                                              @Field("user_pass") String user_pass);

    /**
     * 管理后台登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseBean<LoginResultBean>> manageLogin(@Field("user_name") String user_name,
                                                    @Field("user_pass") String user_pass);

    /**
     * 直播前信息
     */
    @FormUrlEncoded
    @POST("room/create/pre")
    Observable<BaseBean<RoomCreatePreBean>> roomCreatePre(@Field("token") String token);

    /**
     * 直播列表
     *
     * @param token
     * @param page_size
     * @param next_id
     */
    @GET("account/rooms")
    Observable<BaseBean<MyLiveListBean>> myLiveList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);

    /**
     * 密码重置
     *
     * @param token
     * @param user_id
     */
    @FormUrlEncoded
    @POST("teacher/pass/reset")
    Observable<BaseBean<String>> teacherPwsReset(@Field("token") String token, @Field("id") int user_id);

    /**
     * 用户列表
     *
     * @param token
     * @param page_size
     * @param next_id
     */
    @GET("teachers")
    Observable<BaseBean<TeacherListBean>> teacherList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);

    /**
     * 用户详情
     *
     * @param user_id
     * @param token
     */
    @GET("teacher/{id}")
    Observable<BaseBean<TeacherItemBean>> teacherDetail(@Path("id") int user_id, @Query("token") String token);

    /**
     * 用户编辑
     *
     * @param user_id
     * @param token
     * @param name
     * @param mobile
     * @param gender
     * @param image
     */
    @FormUrlEncoded
    @POST("teacher/{id}")
    Observable<BaseBean<String>> teacherEdit(@Path("id") int user_id, @Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("gender") int gender, @Field("image") String image);


    /**
     * 用户添加
     *
     * @param token
     * @param name
     * @param mobile
     * @param gender
     * @param image
     */
    @FormUrlEncoded
    @POST("teacher")
    Observable<BaseBean<TeacherAddBean>> teacherAdd(@Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("gender") int gender, @Field("image") String image);

    /**
     * The room code fills the path, and the token goes in the query string.
     */
    @GET("room/{code}")
    Observable<BaseBean<LiveRoomBean>> roomDetail(@Path("code") String code, @Query("token") String token);

    /**
     * Stopping sends the room code as a form field beside the token, whereas roomCancel below puts
     * the code in the path.
     */
    @FormUrlEncoded
    @POST("room/push/stop")
    Observable<BaseBean<String>> roomStop(@Field("code") String code, @Field("token") String token);

    @FormUrlEncoded
    @POST("room/cancel/{code}")
    Observable<BaseBean<String>> roomCancel(@Path("code") String code, @Field("token") String token);

    /**
     * There is no separate token parameter here; whatever the request needs must go into the body
     * the caller builds.
     */
    @POST("room")
    Observable<BaseBean<String>> roomCreate(@Body RequestBody body);

    /**
     * 荔枝系帐号信息
     *
     * @param token
     */
    @GET("account")
    Observable<BaseBean<LiveInfoBean>> liveInfo(@Query("token") String token);

    /**
     * 荔枝系帐号信息编辑
     *
     * @param token
     * @param name
     * @param mobile
     * @param gender
     * @param image
     */
    @FormUrlEncoded
    @POST("account")
    Observable<BaseBean<String>> liveInfoEdit(@Field("token") String token, @Field("name") String name,
                                              @Field("mobile") String mobile, @Field("gender") int gender, @Field("image") String image);

    /**
     * 机构信息
     *
     * @param token
     */
    @GET("shop")
    Observable<BaseBean<OrganizationInfoBean>> organizationInfo(@Query("token") String token);

    /**
     * 机构信息编辑
     */
    @POST("shop")
    Observable<BaseBean<String>> organizationInfoEdit(@Body RequestBody body);

    /**
     * 密码修改
     *
     * @param token
     * @param oldPwd
     * @param newPwd
     */
    @FormUrlEncoded
    @POST("safe/pass")
    Observable<BaseBean<UpdatePwdBean>> safePwdEdit(@Field("token") String token, @Field("old_pass") String oldPwd,
                                                    @Field("new_pass") String newPwd);

    /**
     * 学生分组列表
     */
    @GET("tags")
    Observable<BaseBean<List<StuGroupItemBean>>> tagsList(@Query("token") String token);

    /**
     * 添加分组
     */
    @FormUrlEncoded
    @POST("tags")
    Observable<BaseBean<String>> tagsAdd(@Field("token") String token, @Field("name") String name);

    /**
     * 观看记录
     */
    @GET("log/views")
    Observable<BaseBean<List<LogViewBean>>> logViews(@Query("token") String token);

    /**
     * tags filters the member list; a null tag or nextId is left out of the query entirely.
     */
    @GET("members")
    Observable<BaseBean<MemberListBean>> memberList(@Query("token") String token,@Query("page_size") int pageSize,@Query("next_id") String nextId,@Query("tags") String tag);

    /**
     * The int id is written into the path, so id 42 requests member/42.
     */
    @GET("member/{id}")
    Observable<BaseBean<MemberDetailBean>> memberDetail(@Path("id") int id,@Query("token") String token);

    /**
     * Editing posts to the same member/{id} path as the detail read and resends each field as form
     * data; null strings are left out rather than sent empty.
     */
    @FormUrlEncoded
    @POST("member/{id}")
    Observable<BaseBean<String>> memberEdit(@Path("id") int id,@Field("token") String token,@Field("name") String name,@Field("mobile") String mobile,@Field("tags") String tags,@Field("vip_time") String vip_time);

    /**
     * Adding a member sends the same fields without an id and returns only a String result.
     */
    @FormUrlEncoded
    @POST("member")
    Observable<BaseBean<String>> memberAdd(@Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("tags") String tags, @Field("vip_time") String vip_time);

    /**
     * Posts only the token as a form field and yields ImMemberBean data.
     */
    @FormUrlEncoded
    @POST("im/member")
    Observable<BaseBean<ImMemberBean>> imMember(@Field("token") String token);
}
