/*
 * Retrofit declarations for media resources. videoList and imageList page with page_size and a
 * String next_id cursor. The three posts send a body the caller builds, so each field they need,
 * token included, must be put in by the caller.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.bean.ImageListBean;
import com.seltavio.xueweiyi.bean.TeacherListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ResourceService {
    @GET("videos")
    Observable<BaseBean<TeacherListBean>> videoList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);

    @GET("images")
    Observable<BaseBean<ImageListBean>> imageList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);

    /**
     * Declared as a raw BaseBean, so the type of its data is not checked at compile time.
     */
    @POST("diary")
    Observable<BaseBean> diarySingle(@Body RequestBody body);

    @POST("diary/multi")
    Observable<BaseBean> diaryMulti(@Body RequestBody body);

    @POST("resource/delete")
    Observable<BaseBean> deleteResource(@Body RequestBody body);
}
