/*
 * Groups the MVP contracts for three screens, each pairing a model interface that returns RxJava
 * Observables with an abstract presenter bound by BasePresenter to that model and a view. The Shap
 * contract only fetches version info. The main contract covers JavaScript callbacks, version and
 * order queries, payment, gallery setup and image uploads with progress callbacks. The
 * upload-other contract passes the uploaded photos to its view as OtherImage results.
 */
package com.store.devin.contract;

import android.net.Uri;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.quavanex.mvp.base.BaseModel;
import com.quavanex.mvp.base.BasePresenter;
import com.quavanex.mvp.base.BaseView;
import com.store.devin.entity.ImageEntity;
import com.store.devin.entity.ImageUtilsVo;
import com.store.devin.entity.OtherImage;
import com.store.devin.entity.PayRequestParam;
import com.store.devin.entity.VersionInfo;
import com.store.devin.mvp.view.MainView;
import com.store.devin.mvp.view.ShapView;
import com.zhouyou.http.body.UIProgressResponseCallBack;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface Contract {
    interface ShapModel extends BaseModel {
        Observable<VersionInfo> getVersion();
    }

    abstract class ShapPresenter extends BasePresenter<ShapModel, ShapView> {
        public abstract void checkVersion();
    }

    interface MainModel extends BaseModel {
        void setCallJS(Uri supportUri);

        void setCallJS(String jsCallback);

        String getParmeter(String key);

        Observable<VersionInfo> getVersion();

        Observable<String> queryOrder();

        Observable<String> pppay(PayRequestParam param);

        /**
         * The three upload calls take the same files, key and progress callback and differ only in
         * what they emit: one ImageUtilsVo, an ImageEntity, or a list of ImageUtilsVo.
         */
        Observable<ImageUtilsVo> common(List<File> list, String key, UIProgressResponseCallBack callBack);

        /**
         * Builds the gallery picker's FunctionConfig from string parameters.
         */
        FunctionConfig initGalleryFinal(Map<String, String> params);

        Observable<ImageEntity> upload(List<File> list, String key, UIProgressResponseCallBack callBack);

        Observable<List<ImageUtilsVo>> commonList(List<File> list, String key, UIProgressResponseCallBack callBack);
    }


    abstract class MainPresenter extends BasePresenter<MainModel, MainView> {
        public abstract void JsJava(Uri uri);

        public abstract void queryOrder();

        public abstract void upload(List<PhotoInfo> photoInfos);
    }

    interface UploadOtherModel extends BaseModel {
        Observable<ImageEntity> upload(List<File> list, UIProgressResponseCallBack callBack);
    }

    interface UploadOtherView extends BaseView{
        /**
         * Callback through which the view receives the uploaded OtherImage list.
         */
        void upSucc(List<OtherImage> otherList);
    }

    abstract class UploadOtherPresenter  extends BasePresenter<UploadOtherModel, UploadOtherView> {
        public abstract void upload(List<PhotoInfo> photoInfos);
    }
}
