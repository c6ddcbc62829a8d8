/*
 * Binds a phone number to the logged-in user's account after an SMS code check. initData loads the
 * cached user, or closes the screen when nobody is logged in; initView then shows the icon for the
 * user's social login type. The SMS button checks the typed number and asks for a code with
 * validatePhone=1. The bind button checks number and code and runs task 256, which posts both to
 * bindNewPhoneUrl. On success the number is written into UserCache. When getAdvisorVid() is empty,
 * MPersonalGuwenActivity is opened before this screen finishes; the skip action follows the same
 * rule.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.library.util.ValidateUtils;
import com.evtafen.mitu.app.ApiRequest;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.beans.UserBean;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpMethod;
import com.evtafen.mitu.util.ActivityLauncher;
import com.evtafen.mitu.util.CommonUtils;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MSmsButton;

/**
 * 绑定/修改手机号
 */
public class MUserPhoneBindActivity extends BaseActivity implements View.OnClickListener {

    EditText phoneInput = null; // 编辑框--手机号
    private EditText codeInput = null; // 编辑框--验证码
    View phoneLayout = null; // 显示手机号
    TextView phoneText = null; // 显示手机号
    private MSmsButton smsButton = null;
    private View platformBindLayout;

    private ImageView platformIcon;

    /**
     * Captured in initData and null when no user is logged in. In that case initView returns
     * before choosing an icon.
     */
    private UserBean user;

    private Handler smsHandler = new BindPhoneHandler(this);

    private ApiRequest bindRequest = new ApiRequest(ApiUrls.bindNewPhoneUrl, HttpMethod.POST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_user_phonebind);

        setMTitle("绑定手机号");

        // The skip text appears only when the caller passed a non-empty ClassName. The value is
        // only tested for emptiness and is not otherwise used.
        String className = getIntent().getStringExtra("ClassName");
        if (!TextUtils.isEmpty(className)) {
            setRightText("跳过");
        }
    }

    @Override
    protected void initData() {
        super.initData();

        // With no logged-in user, user stays null and the screen is closed.
        if (!UserCache.isLoggedIn()) {
            finish();
        } else {
            user = UserCache.getCurrentUser();
        }
    }

    @Override
    protected void initView() {
        platformBindLayout = getViewById(R.id.lly_platform_bind);

        phoneInput = getViewById(R.id.et_phone);
        phoneInput.setHint("请输入手机号码");

        codeInput = getViewById(R.id.et_pass);
        codeInput.setHint("请输入短信验证码");

        smsButton = getViewById(R.id.msb_num);
        phoneText = getViewById(R.id.tv_phone);
        phoneLayout = getViewById(R.id.ll_phone);

        CommonUtils.setHeightByRatio(platformBindLayout, 0.27f);
        platformIcon = getViewById(R.id.iv_platform);
        // 1:qq 2:新浪微博 3:微信
        if (user == null) {
            return;
        }
        // Any social type other than 1, 2 or 3 leaves whatever image the layout set.
        if (user.getUserSocialType() == 1) {
            platformIcon.setImageResource(R.drawable.ic_share_qq);
        } else if (user.getUserSocialType() == 2) {
            platformIcon.setImageResource(R.drawable.ic_share_sinaweibo);
        } else if (user.getUserSocialType() == 3) {
            platformIcon.setImageResource(R.drawable.ic_share_weixin);
        }
    }

    @Override
    public void onClick(View v) {
        String phone = null;

        switch (v.getId()) {
            case R.id.msb_num:
                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showLongToast("请输入手机号码");
                    return;
                }

                // validateInput repeats these same checks, so the number is checked before a code
                // is sent and again before binding.
                if (!ValidateUtils.isMobileNumber(phone)) {
                    ToastUtil.showLongToast("手机号格式错误");
                    return;
                }

                smsButton.clearParams();
                smsButton.putParam("phone", phone);
                // Sends validatePhone=1 with an empty serviceType, whereas the payment-password
                // screen sends its mode here.
                smsButton.putParam("validatePhone", "1");
                smsButton.putParam("serviceType", "");
                smsButton.sendSmsWithCallback(ApiUrls.sendMsgUrl, codeInput, smsHandler);
                break;
            case R.id.btn_bind: // 绑定
                String error = validateInput();
                if (TextUtils.isEmpty(error)) {
                    newTask(256);
                } else {
                    ToastUtil.showLongToast(error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // Mirrors the success path. An empty getAdvisorVid() opens MPersonalGuwenActivity and
        // keeps this screen; otherwise the screen simply closes.
        if (TextUtils.isEmpty(user.getAdvisorVid())) {
            ActivityLauncher.startActivityPlain(context, MPersonalGuwenActivity.class);
        } else {
            finish();
        }
    }

    private String validateInput() {
        String phone = phoneInput.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号码";
        }

        if (!ValidateUtils.isMobileNumber(phone)) {
            return "手机号格式错误";
        }

        String code = codeInput.getText().toString();

        if (TextUtils.isEmpty(code)) {
            return "请输入短信验证码";
        }

        // Codes shorter than six characters fail, e.g. "12345"; longer codes pass this check.
        if (code.length() < 6) {
            return "短信验证码为6位";
        }

        return null;
    }

    @Override
    public void onTaskStart(int taskId) {
        super.onTaskStart(taskId);

        showLoading();
    }

    @Override
    public Object onTaskLoading(int taskId) {
        // Only task 256 is ever started here, so the task id is not checked.
        bindRequest.clearParams();
        bindRequest.addParam("userNewPhone", phoneInput.getText().toString());
        bindRequest.addParam("code", codeInput.getText().toString());

        return request(bindRequest);
    }

    @Override
    public void onTaskFinish(int taskId, Object result) {
        super.onTaskFinish(taskId, result);

        ApiResult apiResult = new ApiResult(result);

        if (!apiResult.isOk()) {
            ToastUtil.showLongToast(apiResult.getErrorMessage());
        } else {
            // Updates the cached user object in place and then saves it through UserCache, using
            // the number still in the input.
            UserCache.getCurrentUser().setUserPhone(phoneInput.getText().toString());
            UserCache.saveUser(UserCache.getCurrentUser());

            ToastUtil.showLongToast(apiResult.getErrorMessage());

            // Reads the user captured in initData rather than the cache, the same object
            // onRightClick tests.
            if (TextUtils.isEmpty(user.getAdvisorVid())) {
                ActivityLauncher.startActivityPlain(context, MPersonalGuwenActivity.class);
            }

            // Reached on every successful bind, whether or not the advisor screen was opened.
            finish();
        }
    }

}
