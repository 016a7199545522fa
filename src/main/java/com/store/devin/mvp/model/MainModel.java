/*
 * Builds the app's network calls for version checks, image uploads and payment, each returned as
 * an RxJava Observable from EasyHttp against the base URL held by DevinApp. It also turns a stored
 * JavaScript callback into a "javascript:" URL, so one of the setCallJS overloads has to run
 * before getParmeter. The instance keeps state between calls: orderCode is replaced when a pppay
 * response arrives, and queryOrder later reads it. Several endpoints switch between the merchant
 * and user paths depending on whether the running package is com.store.storeapp.
 */
package com.store.devin.mvp.model;

import android.net.Uri;

import cn.finalteam.galleryfinal.FunctionConfig;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.store.devin.DevinApp;
import com.store.devin.contract.Contract;
import com.store.devin.entity.ImageEntity;
import com.store.devin.entity.ImageUtilsVo;
import com.store.devin.entity.PayRequestParam;
import com.store.devin.entity.VersionInfo;
import com.store.devin.utils.ToolGson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.model.HttpParams;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.Map;

public class MainModel implements Contract.MainModel {
    /**
     * Callback expression set by either setCallJS overload; getParmeter reads it and needs it to
     * be set first.
     */
    private String jsCallback;
    /**
     * Order code sent by queryOrder until a pppay response replaces it.
     */
    private String orderCode="10940T01TA";

    @Override
    public Observable<VersionInfo> getVersion() {
        String url;
        // The package name picks the endpoint: com.store.storeapp calls
        // merchant/common/getVersion, any other package calls user/common/getVersion.
        if (AppUtils.getAppPackageName().equals("com.store.storeapp")){
            url="merchant/common/getVersion";
        }else {
            url="user/common/getVersion";
        }

        return EasyHttp.get(DevinApp.getBase_url() + url)
                .execute(VersionInfo.class);
    }

    @Override
    public void setCallJS(String jsCallback) {
        this.jsCallback = jsCallback;
    }

    /**
     * Builds the URL from jsCallback in one of three ways. "callJS" becomes
     * "javascript:callJS(json)". "callJS()" becomes "javascript:callJS()", and the json is
     * dropped. "callJS(str)" has its argument text swapped for the json, giving
     * "javascript:callJS(json)".
     */
    @Override
    public String getParmeter(String json) {
        String parament;
        if (jsCallback.indexOf("(")<0){
            parament="javascript:"+jsCallback+"("+json+")";//只有方法名时把结果作为参数
        }else if (jsCallback.indexOf("(")+1==jsCallback.indexOf(")")){
            parament="javascript:"+jsCallback;//得到js的方法体
        }else{
            // Takes the text between the first '(' and the first ')', then replaces "(that text)"
            // with "(json)" wherever it occurs in the callback.
            parament= jsCallback.substring(jsCallback.indexOf("(")+1, jsCallback.indexOf(")"));//获得js方法里面的参数
            parament="javascript:"+jsCallback.replace("("+parament+")","("+json+")");
            LogUtils.d(parament);
        }
        return parament;
    }

    @Override
    public void setCallJS(Uri uri) {
        // A missing or empty "javascript" query parameter falls back to "callJS(str)", which
        // getParmeter's third branch rewrites into callJS(json).
        if (StringUtils.isEmpty(uri.getQueryParameter("javascript"))) {
            jsCallback = "callJS(str)";
        } else {
            jsCallback = uri.getQueryParameter("javascript");
        }
    }

    @Override
    public FunctionConfig initGalleryFinal(Map<String, String> map) {
        // 配置功能
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        // When open is "2", a numeric mutiSelectMaxSize is required. If it is absent or does not
        // parse, the method returns null instead of a config, so callers must handle null. Any
        // other open value skips the size setting.
        if ("2".equals(map.get("open"))) {
            if (StringUtils.isEmpty(map.get("mutiSelectMaxSize"))) {
                return null;
            } else {
                try {
                    int maxsize = Integer.parseInt(map.get("mutiSelectMaxSize"));
                    functionConfigBuilder.setMutiSelectMaxSize(maxsize);   // 设置多选 图片数量
                } catch (Exception e) {
                    return null;
                }
            }
        }
        // An enableCamera of "1" turns the camera on, and any other non-empty value turns it off.
        // When the key is absent, the builder's default is kept.
        if (!StringUtils.isEmpty(map.get("enableCamera"))) {
            functionConfigBuilder.setEnableCamera(map.get("enableCamera").equals("1"));
        }

        // 默认功能
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCrop(false);
        functionConfigBuilder.setEnableRotate(false);
        functionConfigBuilder.setEnablePreview(true);

        // 生成功能
        return functionConfigBuilder.build();
    }




    @Override
    public Observable<ImageEntity> upload(List<File> files,String style,UIProgressResponseCallBack callBack) {
        // Each file becomes a part named by style, with its own file name and the shared progress
        // callback. style is also sent as fileElementId and imageStyle. An empty list sends only
        // those two fields.
        HttpParams params = new HttpParams();
        for (int i =0;i<files.size();i++){
            params.put(style, files.get(i), files.get(i).getName(), callBack);
        }
        params.put("fileElementId", style);
        params.put("imageStyle", style);

        return EasyHttp.post(DevinApp.getBase_url() + "merchant/product/uploadProductImage").params(params)
                .execute(ImageEntity.class);
    }

    @Override
    public Observable<ImageUtilsVo> common(List<File> files, String fileElementId, UIProgressResponseCallBack callBack) {
        HttpParams params = new HttpParams();
        for (int i =0;i<files.size();i++){
            params.put(fileElementId, files.get(i), files.get(i).getName(), callBack);
        }
        // Always posts to the merchant upload path, with no package check, and parses a single
        // ImageUtilsVo.
        return EasyHttp.post("merchant/common/uploadImage").baseUrl(DevinApp.getBase_url()).params(params)
                .execute(ImageUtilsVo.class);
    }

    @Override
    public Observable<List<ImageUtilsVo>> commonList(List<File> files, String fileElementId, UIProgressResponseCallBack callBack) {
        HttpParams params = new HttpParams();
        for (int i =0;i<files.size();i++){
            params.put(fileElementId, files.get(i), files.get(i).getName(), callBack);
        }
        String url;
        // The upload path is chosen from the package name, just as in getVersion.
        if (AppUtils.getAppPackageName().equals("com.store.storeapp")){
            url="merchant/common/uploadImageList";
        }else {
            url="user/common/uploadImageList";
        }
        return EasyHttp.post(url).baseUrl(DevinApp.getBase_url()).params(params)
                .execute(new TypeToken<List<ImageUtilsVo>>(){}.getType());
    }



    @Override
    public Observable<String> pppay(PayRequestParam param) {
        // Posts the payment parameters as JSON and reads the response as a String. The map step
        // stores param.orderCode only when a response is emitted, so a failed request leaves the
        // earlier orderCode in place.
        return EasyHttp.post("pay/toChinaums").baseUrl(DevinApp.getBase_url()).upJson(ToolGson.toJson(param)). execute(new TypeToken<String>(){}.getType())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object o) throws Exception {
                        orderCode=param.orderCode;
                        return (String) o;
                    }
                });

    }

    @Override
    public Observable<String> queryOrder() {
        // Queries whichever order code was stored last: the initial field value, or the one from
        // the latest successful pppay.
        return EasyHttp.get("pay/query").baseUrl(DevinApp.getBase_url()).
                params("orderCode",orderCode).
                execute(String.class);

    }


}
