/*
 * Retrofit declarations for the signed-in account. Each call passes the session token explicitly:
 * as a query parameter on GETs and on the SMS post, and as a form field on the form posts. Every
 * response comes wrapped in BaseBean.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.bean.PersonalInfoBean;
import com.seltavio.xueweiyi.bean.StatisticInfoBean;
import com.seltavio.xueweiyi.bean.StuWaitBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PersonalInfoService {

    /**
     * type fills the path, so statisticInfo("x", t) requests statistic/x.
     */
    @GET("statistic/{type}")
    Observable<BaseBean<StatisticInfoBean>> statisticInfo(@Path("type") String type, @Query("token") String token);

    @GET("account")
    Observable<BaseBean<PersonalInfoBean>> acountInfo(@Query("token") String token, @Query("plate") String plate);

    /**
     * next_id is a primitive int here, so it is always sent and can never be left out.
     */
    @GET("student/wait")
    Observable<BaseBean<StuWaitBean>> studentWait(@Query("token") String token, @Query("next_id") int next_id, @Query("page_size") int page_size);

    @FormUrlEncoded
    @POST("wx/bind")
    Observable<BaseBean<String>> wxBind(@Field("token") String token, @Field("code") String code, @Field("plate") String plate);

    @FormUrlEncoded
    @POST("wx/unbind")
    Observable<BaseBean<String>> wxUnbind(@Field("token") String token, @Field("plate") String plate);

    /**
     * The token goes in the query string and the map is sent as the body, serialized by the
     * configured converter; the raw BaseBean has no typed data.
     */
    @POST("safe/mobile/sms")
    Observable<BaseBean> safeMobileSms(@Query("token") String token, @Body Map<String,Object> body);

    @FormUrlEncoded
    @POST("safe/mobile")
    Observable<BaseBean<String>> safeMobile(@Field("token") String token, @Field("code1") String code1, @Field("mobile") String mobile, @Field("code") String code);
}
