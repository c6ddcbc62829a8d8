/*
 * Handles the big-image screen's menu. Item 0 shares the image. Item 1 copies the downloaded local
 * file into the app's image directory under a name based on the local file name. Error cases show
 * a toast and stop.
 */
package com.evtafen.mitu.im;

import android.text.TextUtils;
import android.view.View;

import com.evtafen.library.util.FileUtils;
import com.evtafen.mitu.util.StorageDirs;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.PopMenu;
import com.evtafen.mitu.views.PopMenuItem;

import java.io.File;
import java.io.IOException;

/**
 * 大图页菜单条目点击事件：0 分享，1 保存图片
 */
class SaveImageMenuListener implements PopMenu.OnItemClickListener {
    final IMShowbigImageActivity activity;

    SaveImageMenuListener(IMShowbigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View menuView, PopMenuItem item, int index) {
        switch (index) {
            case 0:
                activity.shareImage();
                break;
            case 1:
                // An empty localPath means the image has not been downloaded yet, so there is
                // nothing to copy.
                if (TextUtils.isEmpty(activity.localPath)) {
                    ToastUtil.showLongToast("图片不存在或下载中，请稍后");
                    return;
                }
                File file = new File(activity.localPath);
                if (file != null && file.exists()) {
                    // The part after the last "/" gets ".jpg" appended; if there is no "/",
                    // lastIndexOf gives -1 and the whole path is used.
                    String savePath = activity.localPath.substring(activity.localPath.lastIndexOf("/") + 1) + ".jpg";
                    // Example: "/cache/abc-secret" becomes "abc-secret.jpg", then "abc.jpg",
                    // giving imageDir + "/abc.jpg". replaceAll takes a regex, but "-secret" has no
                    // special characters.
                    savePath = StorageDirs.imageDir.getPath() + "/" + savePath.replaceAll("-secret", "");
                    try {
                        // A file already at savePath is handled by FileUtils.copyFile as it sees
                        // fit; this code does no check of its own.
                        FileUtils.copyFile(activity.localPath, savePath, null);
                        ToastUtil.showLongToast("保存成功");
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showLongToast("保存失败，图片不存在或被删除");
                    }
                } else {
                    ToastUtil.showLongToast("图片不存在或被删除");
                }
                break;
        }
    }
}
