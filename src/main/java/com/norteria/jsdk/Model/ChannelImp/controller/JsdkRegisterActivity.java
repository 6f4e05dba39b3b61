/*
 * Collects a user name and password and passes them to AbilityModel.register with the isSwitch
 * flag from the starting intent. The view lookups come after setContentView, because findViewById
 * searches the inflated layout.
 */
package com.norteria.jsdk.Model.ChannelImp.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class JsdkRegisterActivity extends Activity {
    Button bt_sign_up;
    EditText et_user_name, et_password;

    private boolean isSwitch = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the starting intent has no isSwitch extra.
        isSwitch = getIntent().getBooleanExtra("isSwitch", false);
        setContentView(getResources().getIdentifier("jsdk_register", "layout", getPackageName()));
        bt_sign_up = (Button) findViewById(getResources().getIdentifier("j_jh_register_btn_sign_up", "id", getPackageName()));
        et_user_name = (EditText) findViewById(getResources().getIdentifier("j_jh_register_edit_text_user_name", "id", getPackageName()));
        et_password = (EditText) findViewById(getResources().getIdentifier("j_jh_register_edit_text_password", "id", getPackageName()));
        bt_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is validated here; empty fields go on as empty strings.
                String user_name = et_user_name.getText().toString();
                String password = et_password.getText().toString();
                AbilityModel.register(user_name, password, JsdkRegisterActivity.this, isSwitch);
            }
        });
    }
}
