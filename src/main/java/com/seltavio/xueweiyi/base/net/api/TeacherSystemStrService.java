/*
 * Retrofit declarations for paths that TeacherSystemService also declares, with some signatures
 * changed. The two login calls return the raw response body as a String instead of a BaseBean, so
 * ConsumerOnNext cannot unwrap them and the caller must parse the text itself. teacherAdd yields a
 * BaseBean<String>, and memberEdit takes its path id as a String. The other calls place the token
 * and page with next_id the same way.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.bean.ImMemberBean;
import com.seltavio.xueweiyi.bean.LiveInfoBean;
import com.seltavio.xueweiyi.bean.LiveRoomBean;
import com.seltavio.xueweiyi.bean.MemberDetailBean;
import com.seltavio.xueweiyi.bean.MemberListBean;
import com.seltavio.xueweiyi.bean.MyLiveListBean;
import com.seltavio.xueweiyi.bean.OrganizationInfoBean;
import com.seltavio.xueweiyi.bean.RoomCreatePreBean;
import com.seltavio.xueweiyi.bean.StuGroupItemBean;
import com.seltavio.xueweiyi.bean.SystemLinksBean;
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
 * Every method returns an RxJava Observable, so no request is sent until something subscribes.
 */
public interface TeacherSystemStrService {
    /**
     * With the leading slash this path resolves against the host root, and any path in the base
     * URL is ignored.
     */
    @GET("/system/init/links")
    Observable<BaseBean<SystemLinksBean>> systemLinks();

    /**
     * 荔枝系登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<String> liveLogin(@Field("user_name") String user_name,
                                 @Field("user_pass") String user_pass);

    /**
     * 管理后台登录
     */
    @FormUrlEncoded
    @POST("login")
    Observable<String> manageLogin(@Field("user_name") String user_name,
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
    Observable<BaseBean<String>> teacherAdd(@Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("gender") int gender, @Field("image") String image);

    /**
     * The room code goes in the path and the token in the query, as in
     * TeacherSystemService.roomDetail.
     */
    @GET("room/{code}")
    Observable<BaseBean<LiveRoomBean>> roomDetail(@Path("code") String code, @Query("token") String token);

    /**
     * The stop call sends the code as a form field, while roomCancel below puts it in the path.
     */
    @FormUrlEncoded
    @POST("room/push/stop")
    Observable<BaseBean<String>> roomStop(@Field("code") String code, @Field("token") String token);

    @FormUrlEncoded
    @POST("room/cancel/{code}")
    Observable<BaseBean<String>> roomCancel(@Path("code") String code, @Field("token") String token);

    /**
     * No separate token parameter exists here, so everything the request needs must go into the
     * body the caller builds.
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
     * next_id and tags are Strings, so passing null leaves them out of the query; page_size is an
     * int and is always sent.
     */
    @GET("members")
    Observable<BaseBean<MemberListBean>> memberList(@Query("token") String token, @Query("page_size") int pageSize, @Query("next_id") String nextId, @Query("tags") String tag);

    /**
     * Reads a member by an int id, while memberEdit below takes the id as a String; both fill the
     * same member/{id} template.
     */
    @GET("member/{id}")
    Observable<BaseBean<MemberDetailBean>> memberDetail(@Path("id") int id, @Query("token") String token);

    /**
     * Because id is a String path parameter, it must not be null: Retrofit rejects a null path
     * value, while null form fields are simply left out.
     */
    @FormUrlEncoded
    @POST("member/{id}")
    Observable<BaseBean<String>> memberEdit(@Path("id") String id, @Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("tags") String tags, @Field("vip_time") String vip_time);

    /**
     * Sends the same fields as memberEdit except the id; the result arrives as BaseBean<String>.
     */
    @FormUrlEncoded
    @POST("member")
    Observable<BaseBean<String>> memberAdd(@Field("token") String token, @Field("name") String name, @Field("mobile") String mobile, @Field("tags") String tags, @Field("vip_time") String vip_time);

    /**
     * Posts only the token as a form field and yields ImMemberBean data wrapped in BaseBean.
     */
    @FormUrlEncoded
    @POST("im/member")
    Observable<BaseBean<ImMemberBean>> imMember(@Field("token") String token);
}
