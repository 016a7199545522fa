/*
 * Runs a two-step SMS login against the server at DevinApp.getBase_url(). getCode fetches a
 * script, runs its fl function in Rhino through exeJs, and posts the result with the typed phone
 * number to request a code. onLogin then posts the typed code. The inner classes are the JSON
 * bodies that ToolGson writes and EasyHttp reads. Credential reads the phone field when it is
 * built, so initView must have run before either button handler.
 */
package com.store.devin.mvp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quavanex.mvp.base.BaseActivity;
import com.store.devin.DevinApp;
import com.store.devin.R;
import com.store.devin.entity.ValidateResponseVo;
import com.store.devin.utils.ToolGson;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class LoginActivity extends BaseActivity {

    private EditText phone, code;


    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);

    }


    /**
     * flatMap chains the two requests, so the SMS request is built only after the script response
     * arrives. An exception thrown inside apply, such as a script error, is routed by RxJava to
     * the subscriber's error path rather than escaping.
     */
    public void getCode(View v) {

        final Observable<ValidateResponseVo> start = EasyHttp
                .get(DevinApp.getBase_url() +"user/getFL")
                .execute(new CallClazzProxy<ApiResult<ValidateResponseVo>, ValidateResponseVo>(ValidateResponseVo.class) {
                });

        start.flatMap(new Function<ValidateResponseVo, ObservableSource<SMSResut>>() {

            @Override
            public ObservableSource<SMSResut> apply(ValidateResponseVo validateResponseVo) throws Exception {

                // fl is called with no arguments, and exeJs turns its return value into the String
                // sent as flc.
                String fl = exeJs(validateResponseVo.getJsContent(), "fl", new String[]{});


                // The phone number is read at this moment, not when the button was pressed.
                // requestSource is sent as 5 and slc as an empty string.
                SMSVerify smsVerify = new SMSVerify(fl, phone.getText().toString(), 5, "");
                return EasyHttp.post(DevinApp.getBase_url() + "user/sendLoginSMS")
                        .upJson(ToolGson.toJson(smsVerify))
                        .execute(new CallClazzProxy<ApiResult<SMSResut>, SMSResut>(SMSResut.class) {
                        });
            }
        }).subscribe(new BaseSubscriber<SMSResut>() {

            @Override
            public void onError(ApiException e) {
                // Concatenating with "" gives the text "null" instead of passing a null message to
                // the toast.
                ToastUtils.showShort("" + e.getMessage());
            }

            @Override
            public void onNext(SMSResut sMSResut) {
                super.onNext(sMSResut);

                // The SMS response is only logged, and nothing from it is kept for onLogin.
                LogUtils.d(sMSResut);

            }
        });


    }

    /**
     * Gson serializes Credential by its field names. The reply is taken as a raw String and only
     * triggers a toast, so no session or token is stored here.
     */
    public void onLogin(View v) {

        Credential credential = new Credential(code.getText().toString());


        EasyHttp.post(DevinApp.getBase_url() + "user/login")
                .upJson(ToolGson.toJson(credential))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showShort("" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.showShort("登录成功");
                    }
                });


    }

    public void onExe(View v) {
    }


    /**
     * 执行js
     *
     * @param jsContent    js内容
     * @param functionName js方法名
     * @param functionParams js参数
     * @return String
     */
    private String exeJs(String jsContent, String functionName, Object[] functionParams) {

        // 使用Rhino执行js
        // 创建上下文
        Context jsCxt = Context.enter();
        // 以解释模式运行
        jsCxt.setOptimizationLevel(-1);

        // Context.enter ties the context to the current thread, so Context.exit in finally must
        // always run, even when evaluation or the call throws. Interpreted mode is needed on
        // Android because Rhino cannot load the JVM bytecode it would otherwise generate.
        // initSafeStandardObjects gives the script the standard JavaScript objects without the
        // bridges into Java packages.
        try {
            // 创建js运行时空间, 得到执行js的域
            Scriptable scope = jsCxt.initSafeStandardObjects();
            // 执行jsContent中的js代码
            jsCxt.evaluateString(scope, jsContent, "LoginActivity", 1, null);
            // 得到执行环境中的functionName方法
            org.mozilla.javascript.Function fun = (org.mozilla.javascript.Function) scope.get(functionName, scope);

            // 执行js方法
            Object result = fun.call(jsCxt, scope, scope, functionParams);

            // The script may return a plain string, a wrapped Java object or a JavaScript object,
            // and each kind needs its own way of getting a String.
            String finalResult;

            // 可根据自己的需求处理结果
            if (result instanceof String) {
                finalResult = (String) result;
            } else if (result instanceof NativeJavaObject) {

                NativeJavaObject obj = (NativeJavaObject) result;
                // getDefaultValue with String.class asks the wrapped value for its string form.
                finalResult = (String) obj.getDefaultValue(String.class);

            } else if (result instanceof NativeObject) {

                NativeObject obj = (NativeObject) result;
                finalResult = (String) obj.getDefaultValue(String.class);
            } else {
                // Other results, such as numbers or booleans, fall back to their Java toString.
                finalResult = result.toString();
            }

            return finalResult;

        } finally {
            // 关闭上下文
            Context.exit();
        }
    }

    /**
     * The request body for the SMS step. Gson writes its private fields under their names, so
     * renaming a field changes the JSON key the server receives.
     */
    public class SMSVerify {


        private String flc;
        private String mobile;

        public SMSVerify(String flc, String mobile, int requestSource, String slc) {
            this.flc = flc;
            this.mobile = mobile;
            this.requestSource = requestSource;
            this.slc = slc;
        }

        private int requestSource;
        private String slc;


    }

    /**
     * The login request body. address and registerPort are fixed values, and mobile is copied from
     * the enclosing activity's phone field in its initializer.
     */
    public class Credential {

        private String address = "深圳市";
        private String authCode;
        private String mobile = phone.getText().toString();
        private int registerPort = 4;

        public Credential(String authCode) {
            this.authCode = authCode;
        }
    }

    /**
     * The response type for the SMS step. getCode only logs it.
     */
    public class SMSResut {

        public String jsContent;
        public boolean result;
        public String imageValidateNeeded;

    }
}
