/*
 * Retrofit endpoint declarations for multipart image uploads; each call returns an RxJava
 * Observable wrapping the parsed DataResponse.
 */
package com.store.devin.contract;

import com.store.devin.entity.DataResponse;
import com.store.devin.entity.ImageEntity;
import com.store.devin.entity.ImageUtilsVo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface BaseApi {
    /**
     * Extra query-string fields go in the map, while the image parts travel in the multipart body.
     */
    @Multipart
    @POST("merchant/product/uploadProductImage")
    Observable<DataResponse<ImageEntity>> uploadImage(@QueryMap Map<String, String> map, @Part List<MultipartBody.Part> partList);

    @Multipart
    @POST("merchant/common/uploadImage")
    Observable<DataResponse<ImageUtilsVo>> uploadCommon(@Part List<MultipartBody.Part> partList);
}
