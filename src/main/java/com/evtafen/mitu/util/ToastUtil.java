/*
 * Shows short messages or custom views as toasts through a single static Toast. Each call goes
 * through recreateToast, which cancels any toast still showing and builds a new one on the
 * application context, so a new message replaces the old one instead of queuing behind it; callers
 * then set text or view, duration and gravity before show.
 */
package com.evtafen.mitu.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evtafen.mitu.app.MApplication;

@SuppressLint("ShowToast")
public final class ToastUtil {

    static Toast toast = null;

    private ToastUtil() {
    }

    public static void show(String msg) {
        showShortToast(msg);
    }

    public static void showShortToast(String msg) {
        recreateToast();
        // Text variants without gravity arguments center the toast, while view variants keep the
        // platform default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortToast(String msg, int gravity, int xOffset, int yOffset) {
        recreateToast();
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showShortView(View view) {
        recreateToast();
        // The supplied view replaces the text layout made by makeText.
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showShortView(View view, int Centergravity, int xOffset, int yOffset) {
        recreateToast();
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Centergravity, xOffset, yOffset);
        toast.show();
    }

    public static void showLongToast(String msg) {
        recreateToast();
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToastRes(int resId) {
        recreateToast();
        // resId is a string resource id resolved by the toast.
        toast.setText(resId);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongToast(String msg, int gravity, int xOffset, int yOffset) {
        recreateToast();
        toast.setText(msg);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showLongView(View view) {
        recreateToast();
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showLongView(View view, int Centergravity, int xOffset, int yOffset) {
        recreateToast();
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Centergravity, xOffset, yOffset);
        toast.show();
    }

    public static Toast recreateToast() {
        if (null != toast) {
            // Cancelling hides the previous toast at once, so messages never stack.
            toast.cancel();
        }
        toast = null;
        // The empty text is a placeholder; every caller sets its own text or view before showing.
        toast = Toast.makeText(MApplication.getInstance(), "", Toast.LENGTH_SHORT);
        return toast;
    }
}
