/*
 * Uploads a list of image files to the product-image endpoint with the fixed style "otherPics".
 * The style is used as each file part's name and also sent as fileElementId and imageStyle, while
 * the shared callback reports progress. The response is parsed into an ImageEntity.
 */
package com.store.devin.mvp.model;

import com.store.devin.DevinApp;
import com.store.devin.contract.Contract;
import com.store.devin.entity.ImageEntity;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public class UploadOtherModel implements Contract.UploadOtherModel {

    @Override
    public Observable<ImageEntity> upload(List<File> files, UIProgressResponseCallBack callBack) {
        String style = "otherPics";
        HttpParams params = new HttpParams();
        for (int i =0;i<files.size();i++){
            params.put(style, files.get(i), files.get(i).getName(), callBack);
        }
        params.put("fileElementId", style);
        params.put("imageStyle", style);
        return EasyHttp.post(DevinApp.getBase_url() + "merchant/product/uploadProductImage").params(params)
                .execute(ImageEntity.class);
    }

}
