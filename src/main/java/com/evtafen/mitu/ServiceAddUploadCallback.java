/*
 * Reacts to the end of a Qiniu image upload for a new service.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.qiniu.QiniuUploadManager;

import java.util.List;

class ServiceAddUploadCallback implements QiniuUploadManager.onQiqiuCallBack {
    final MServiceAddActivity activity;

    ServiceAddUploadCallback(MServiceAddActivity activity) {
        this.activity = activity;
    }

    /**
     * The uploaded keys are joined with commas into the service's picture set before task 273
     * starts, so the set is in place by then.
     */
    @Override
    public void onSuccess(List<String> keys) {
        // 更新服务图片集
        activity.service.setPictureSet(activity.qnUploadManager.getKeySet(keys, ","));
        activity.newTask(273);
    }

    @Override
    public void onProgress(int current, String percent, double rate) {
    }

    /**
     * On failure, loading ends and a short toast asks the user to try again later. No task is
     * started.
     */
    @Override
    public void onFailure(String error) {
        activity.endLoading();
        ToastUtil.showShortToast("图片上传失败,请稍后再试!");
    }
}
