/*
 * Receives the image upload result for the invite-add screen. On success the uploaded keys are
 * joined with commas into the invite's pictures and task 260 starts. On failure loading ends and a
 * short upload-failed toast appears.
 */
package com.evtafen.mitu;

import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.ulib.qiniu.QiniuUploadManager;

import java.util.List;

class InviteAddUploadCallback implements QiniuUploadManager.onQiqiuCallBack {

    private final MInviteAddActivity activity;

    InviteAddUploadCallback(MInviteAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<String> keyList) {
        activity.invite.setPictures(activity.qnUploadManager.getKeySet(keyList, ","));
        // The pictures are set before the task is started.
        activity.newTask(260);
    }

    @Override
    public void onProgress(int index, String key, double percent) {

    }

    @Override
    public void onFailure(String key) {
        activity.endLoading();
        ToastUtil.showShortToast("图片上传失败,请稍后再试!");
    }

}
