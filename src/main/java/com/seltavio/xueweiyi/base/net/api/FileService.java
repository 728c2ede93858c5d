/*
 * Retrofit declarations for file transfer. uploadFile and postTest post a RequestBody built by the
 * caller. downloadFileUrl takes a whole address through @Url in place of a fixed path, and
 * @Streaming leaves the body unbuffered, so the caller must read it and close it.
 */
package com.seltavio.xueweiyi.base.net.api;

import com.seltavio.xueweiyi.bean.UploadFileResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileService {
    /**
     * 文件上传
     */
    @POST("upload")
    Observable<UploadFileResultBean> uploadFile(@Body RequestBody body);

    @POST("test")
    Observable<String> postTest(@Body RequestBody body);

    //文件下载接口
    @GET
    @Streaming
    Observable<ResponseBody> downloadFileUrl(@Url String fileUrl);
}
