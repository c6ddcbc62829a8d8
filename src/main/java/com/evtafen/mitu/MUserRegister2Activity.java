/*
 * Second registration step: collects a password and passes it on with the phone number, without
 * making a server call of its own. The phone field is pre-filled from the Phone extra and stays
 * editable, so validateInput checks the number again before the password. When the form is valid,
 * the phone, the password and the InviteCode received from step one go to MUserRegister3Activity.
 */
package com.evtafen.mitu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;

/**
 * 注册第二步，输入密码
 */
public class MUserRegister2Activity extends BaseActivity implements View.OnClickListener {

    private TextView hintText = null; // 顶部提示文字

    private EditText phoneInput = null; // 输入框--手机号
    private EditText passInput = null; // 输入框--密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_register2);

        setMTitle("手机注册");
    }

    @Override
    protected void initView() {
        hintText = getViewById(R.id.tv_hint);
        String text = hintText.getText().toString();
        hintText.setText(CommonUtils.highlightText(context, text, "2.设置密码"));

        phoneInput = getViewById(R.id.et_phone);
        // A missing extra leaves the field empty, which validateInput then rejects.
        phoneInput.setText(getIntent().getStringExtra("Phone"));
        passInput = getViewById(R.id.et_pass);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: // 下一步
                String error = validateInput();
                if (TextUtils.isEmpty(error)) {
                    Intent intent = new Intent(this, MUserRegister3Activity.class);
                    intent.putExtra("Phone", phoneInput.getText().toString());
                    intent.putExtra("Pass", passInput.getText().toString());
                    // Forwarded straight from this screen's own intent, since no field here holds
                    // the invite code.
                    intent.putExtra("InviteCode", getIntent().getStringExtra("InviteCode"));
                    startActivity(intent);
                } else {
                    ToastUtil.showLongToast(error);
                }
                break;
            default:
                break;
        }
    }

    private String validateInput() {
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }

        if (!ValidateUtils.isMobileNumber(phone)) {
            return "手机号格式错误";
        }

        String pass = passInput.getText().toString();

        if (TextUtils.isEmpty(pass)) {
            return getResources().getString(R.string.register_hint_pass);
        }

        // Length is the only password rule: "12345" fails and "123456" passes.
        if (pass.length() < 6) {
            return "密码至少6位";
        }

        return null;
    }

}
