/*
 * Retrofit declarations for student records: paged lists, a keyword search, a filtered list, and
 * config and course lists. Every response is wrapped in BaseBean, and list pages take page_size
 * with a next_id cursor.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.base.BaseBean;
import com.seltavio.xueweiyi.bean.ConfigListBean;
import com.seltavio.xueweiyi.bean.CourseBean;
import com.seltavio.xueweiyi.bean.StudentItemBean;
import com.seltavio.xueweiyi.bean.StudentListBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudentManagerService {

    /**
     * next_id is a String, so passing null leaves it out of the query, for example when asking for
     * the first page.
     */
    @GET("students")
    Observable<BaseBean<StudentListBean>> studentList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);

    @POST("student")
    Observable<BaseBean<String>> studentAdd(@Body RequestBody body);

    /**
     * The search is form-encoded and returns the matching items as a plain list, with no paging
     * cursor.
     */
    @FormUrlEncoded
    @POST("student/search")
    Observable<BaseBean<List<StudentItemBean>>> studentSearch(@Field("token")String token, @Field("keyword")String keyword);

    /**
     * next_id and all three filters are primitive ints, so every one is always sent; a caller has
     * to pass whatever value the server reads as no filter.
     */
    @GET("students/filter")
    Observable<BaseBean<StudentListBean>> studentFilterList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") int next_id,
                                                            @Query("from") int from, @Query("course") int course, @Query("group") int group);

    @GET("configs")
    Observable<BaseBean<ConfigListBean>> configList(@Query("token") String token);

    @GET("courses")
    Observable<BaseBean<List<CourseBean>>> courseList(@Query("token") String token);

    @GET("students/mini")
    Observable<BaseBean<StudentListBean>> studentMiniList(@Query("token") String token, @Query("page_size") int page_size, @Query("next_id") String next_id);
}
