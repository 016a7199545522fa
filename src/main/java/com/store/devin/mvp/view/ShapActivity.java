/*
 * Lets the user override the main and base server addresses before opening MainActivity. Each
 * field shows DevinApp's default as a hint and any previously saved value as text. The button
 * saves the raw input to preferences, adds a scheme where one is missing, and pushes both
 * addresses into DevinApp. An empty field resets that address to DevinApp's default.
 */
package com.store.devin.mvp.view;

import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.quavanex.mvp.base.BaseActivity;
import com.store.devin.DevinApp;
import com.store.devin.R;
import com.store.storec.MainActivity;
import com.umeng.message.PushAgent;

public class ShapActivity extends BaseActivity {

    EditText main_url,base_url;
    @Override
    public int getLayoutId() {
        return R.layout.activity_ahap;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        PushAgent.getInstance(this).onAppStart();

        main_url = findViewById(R.id.main_url);
        base_url = findViewById(R.id.base_url);

        // These locals shadow the EditText fields, which is why the fields are reached through
        // this and ShapActivity.this below.
        String main_url = SPUtils.getInstance("laotieniu").getString("main_url");
        String base_url = SPUtils.getInstance("laotieniu").getString("base_url");

        this.main_url.setHint(DevinApp.getInstance().baseMain().replace("http://",""));
        this.base_url.setHint(DevinApp.getInstance().setBaseUrl().replace("http://",""));

        if (!StringUtils.isEmpty(main_url)){
            this.main_url.setText(main_url);
        }
        if (!StringUtils.isEmpty(base_url)){
            this.base_url.setText(base_url);
        }
        findViewById(R.id.goBrn).setOnClickListener(v -> {

            String main = ShapActivity.this.main_url.getText().toString();
            String base = ShapActivity.this.base_url.getText().toString();

            // The raw input is saved before any scheme is added, so the next visit shows exactly
            // what was typed.
            SPUtils.getInstance("laotieniu").put("main_url",main);
            SPUtils.getInstance("laotieniu").put("base_url",base);

            if (!StringUtils.isEmpty(main)){
                if (!(main.contains("http://")||main.contains("https://")||main.contains("file://")))
                    main = "http://"+main;
                DevinApp.setMain_url(main);
            }else{
                DevinApp.setMain_url(DevinApp.getInstance().baseMain());
            }
            if (!StringUtils.isEmpty(base)) {
                if (!(base.contains("http://")||base.contains("https://")))
                    base = "http://" + base;
                DevinApp.setBase_url(base);
            }else{
                DevinApp.setBase_url(DevinApp.getInstance().setBaseUrl());
            }

            // The addresses are set on DevinApp before the start, so MainActivity reads the new
            // values.
            ActivityUtils.startActivity(MainActivity.class);
        });


    }

}
