/*
 * Lets the user enter a page address, saves it in a named preferences file and opens MainActivity
 * with it as the "url" extra. The field is prefilled with the last saved address when one exists.
 */
package com.store.storec;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.quavanex.mvp.base.BaseActivity;
import com.umeng.message.PushAgent;

public class ShapActivity extends BaseActivity {

    public int getLayoutId() {
        return R.layout.activity_ahap;
    }

    EditText editText;

    @Override
    public void initView(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();

        editText = findViewById(R.id.edit_url);
        // Prefill only when a non-empty address was saved before.
        if (!StringUtils.isEmpty(SPUtils.getInstance("laotieniu").getString("url"))) {
            editText.setText(SPUtils.getInstance("laotieniu").getString("url"));
        }
        findViewById(R.id.goBrn).setOnClickListener(v -> {
            // The text is saved before launch, so the next visit shows it even if the page fails
            // to load.
            SPUtils.getInstance("laotieniu").put("url", editText.getText().toString());
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("url", editText.getText().toString());
            startActivity(intent);
        });

    }
}
