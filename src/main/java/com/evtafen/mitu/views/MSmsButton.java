/*
 * A button that sends a verification-code request through HttpHelper using key/value params
 * collected beforehand, and then shows a countdown on its label. sendSmsWithCallback disables the
 * button and hands the response to SmsCallbackListener together with the button, the edit text and
 * an optional Handler. startCountDown disables the button and runs a 120-second timer whose ticks
 * rewrite the label. When the timer finishes, stopCountDown restores the send text and re-enables
 * the button.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.http.HttpHelper;

import java.util.HashMap;

/**
 * 发送短信验证码按钮
 */

public class MSmsButton extends Button {

    public static final int SMS_TYPE_REGISTER = 16;

    public static final int SMS_TYPE_RESET = 17;
    private CountdownTimer countDownTimer = null;
    /**
     * Sent with every request. Its contents stay until they are cleared or replaced.
     */
    private HashMap<String, String> params = new HashMap<>();


    public MSmsButton(Context context) {
        super(context);
    }

    public MSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSmsButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void startCountDown() {
        setEnabled(false);
        // Runs for 120000 ms and ticks every 1000 ms. Each tick shows whole seconds left, for
        // example 45500 ms shows "45秒".
        countDownTimer = new CountdownTimer(120000, 1000);
        countDownTimer.start();
    }

    public void setCountText(String text) {
        setText(text + "秒");
    }

    /**
     * Safe to call without a running timer, because it still re-enables the button and resets the
     * label.
     */
    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        setEnabled(true);
        setText(DensityUtils.getString(getContext(), R.string.text_phone_sms_send));
    }

    public void putParam(String key, String value) {
        // null or empty values are stored as "".
        params.put(key, TextUtils.isEmpty(value) ? "" : value);
    }

    public void clearParams() {
        params.clear();
    }

    /**
     * Copies the entries, so later changes to the caller's map do not affect this button.
     */
    public void setParams(HashMap<String, String> params) {
        this.params.clear();
        this.params.putAll(params);
    }

    public void sendSms(String smsType, EditText editText) {
        sendSmsWithCallback(smsType, editText, null);
    }

    public void sendSmsWithCallback(String smsType, EditText editText, Handler mHandler) {

        // HttpHelper.loading is a static flag. While any request is in flight the call returns
        // without disabling the button.
        if (HttpHelper.loading) {
            return;
        }

        setEnabled(false);
        editText.setEnabled(true);

        // The params are sent as they are now. Changes made after this call do not affect this
        // request.
        HttpHelper.request(getContext(), smsType, params, new SmsCallbackListener(this, editText, mHandler));
    }

    /**
     * An inner class, so onTick and onFinish act on the enclosing button.
     */
    class CountdownTimer extends CountDownTimer {
        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            stopCountDown();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            setCountText(millisUntilFinished / 1000 + "");
        }
    }
}
