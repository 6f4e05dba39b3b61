/*
 * Shows the local channel's login screen, with its layout and view ids looked up by name at run
 * time. It prefills the last saved credentials. It then either hands login to AbilityModel or
 * opens the register screen. The isSwitch flag from the launching intent is passed down both
 * paths, so the result reaches the account-switch callback rather than the login callback.
 */
package com.norteria.jsdk.Model.ChannelImp.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norteria.jsdk.Model.ChannelImp.DemoModel;
import com.norteria.jsdk.Model.JConstants;
import com.norteria.jsdk.Model.SharedPreferencesHelper;

public class JsdkLoginActivity extends Activity {
    Button bt_login, bt_register;
    EditText et_user_name, et_password;
    private SharedPreferencesHelper helper;

    /**
     * Read from the launching intent. It is true when DemoModel.switchingAccount opens this
     * screen, and defaults to false for the plain login that invokeAction starts.
     */
    private boolean isSwitch = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSwitch = getIntent().getBooleanExtra("isSwitch",false);
        // The resources are found by name in the host package, so the layout and ids must exist
        // there under exactly these names.
        setContentView(getResources().getIdentifier("jsdk_login", "layout", getPackageName()));
        bt_login = (Button) findViewById(getResources().getIdentifier("j_jh_login_btn_quick_login", "id", getPackageName()));
        bt_register = (Button) findViewById(getResources().getIdentifier("j_jh_login_btn_quick_sign_up", "id", getPackageName()));
        et_user_name = (EditText) findViewById(getResources().getIdentifier("j_jh_login_edit_text_user_name", "id", getPackageName()));
        et_password = (EditText) findViewById(getResources().getIdentifier("j_jh_login_edit_text_password", "id", getPackageName()));
        initClick();
        initData();
    }

    private void initData() {
        helper = new SharedPreferencesHelper(this);
        String user_name = helper.getString("temp_user_name");
        String password = helper.getString("temp_password");
        // The fields are prefilled only when both a saved name and a saved password exist.
        // AbilityModel.login stores them after a successful login.
        if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(password)) {
            et_user_name.setText(user_name);
            et_password.setText(password);
        }
    }

    private void initClick() {
        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JsdkLoginActivity.this, JsdkRegisterActivity.class);
                // The flag is passed on because register ends by calling AbilityModel.login, which
                // uses it to choose the callback.
                intent.putExtra("isSwitch",isSwitch);
                JsdkLoginActivity.this.startActivity(intent);
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = et_user_name.getText().toString();
                String password = et_password.getText().toString();
                // Validation, the network call, the callback and finishing this activity all
                // happen inside AbilityModel.login.
                AbilityModel.login(user_name, password, JsdkLoginActivity.this,isSwitch);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The super call finishes the activity. LOGIN_CANCEL with null data then goes to the
        // stored login callback.
        super.onBackPressed();
        DemoModel.getLogincallback().onFinished(JConstants.RET.LOGIN_CANCEL,null);
    }
}
