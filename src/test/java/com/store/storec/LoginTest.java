/*
 * Signs in on the login screen against the test backend. Asking for a code makes the backend
 * record one for the phone number, and entering that code shows the success toast. A wrong code
 * instead shows the server's error as a toast.
 */
package com.store.storec;

import android.widget.EditText;

import com.store.devin.mvp.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The login screen against the backend stand-in.
 */
public class LoginTest extends AppTestBase {

    @Test
    public void theCodeIsSentForTheTokenTheScriptComputesAndSignsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13912345678");
        login.getCode(null);
        // The code request runs asynchronously, so until keeps polling until the backend holds a
        // code for this number.
        until(() -> backend.sentCodes.containsKey("13912345678"));

        ((EditText) login.findViewById(R.id.code)).setText(backend.sentCodes.get("13912345678"));
        login.onLogin(null);
        until(() -> "登录成功".equals(toast()));
    }

    @Test
    public void aWrongCodeShowsTheServerError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.code)).setText("000000");
        login.onLogin(null);
        until(() -> "验证码错误".equals(toast()));
    }
}
