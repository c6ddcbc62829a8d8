/*
 * Checks the server for a newer app version, shows the matching update dialog and starts the APK
 * download. checkUpdate posts to the version-update endpoint with no parameters and passes isShow
 * to UpdateCheckCallback. showUpdateDialog picks buttons from the update type, and downloadApk
 * hands an http or https APK address to DAppUpdateService.
 */
package com.evtafen.mitu.app;

import android.app.Activity;
import android.content.Intent;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.app.DAppUpdateService;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.mitu.R;
import com.evtafen.mitu.beans.AppUpdateBean;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.util.ToastUtil;
import com.evtafen.mitu.views.MessageDialog;

public class AppUpdateUtils {

    /** 检查版本更新
     * @param baseActivity 上下文
     * @param isShow true 无版本更新时提示已是最新
     */
    public static void checkUpdate(BaseActivity baseActivity, boolean isShow) {
        // 版本更新请求
        HttpHelper.request(baseActivity, ApiUrls.versionUpdateUrl, null, new UpdateCheckCallback(baseActivity, isShow));
    }

    /**
     *
     * @param baseActivity
     * @param appUpdateBean
     * @param isShow  true 无版本更新时提示已是最新
     */
    public static void showUpdateDialog(final BaseActivity baseActivity, final AppUpdateBean appUpdateBean, boolean isShow) {
        MessageDialog updateDialog = null;
        // A null reply and types 0 and 1 all count as no update. No dialog is built, and the
        // "already latest" toast appears only when isShow is true.
        if (appUpdateBean == null || appUpdateBean.getUpdateType() == 1 || appUpdateBean.getUpdateType() == 0) {
            if (isShow) {
                ToastUtil.showLongToast("当前版本已是最新");
            }
        } else {
            updateDialog = MessageDialog.create(baseActivity);
            updateDialog.setDialogTitle((CharSequence) ("更新提示"));
            String str = "当前版本：" + AppInfo.versionName + "\n最新版本："
                    + appUpdateBean.getVersion() + "\n版本更新内容：\n"
                    + appUpdateBean.getUpdateMessage();
            updateDialog.setMessage((CharSequence) (str));
            // 类型3可稍后再说，类型2为强制更新，不可取消
            if (appUpdateBean.getUpdateType() == 3) {
                // Type 3 is optional: the negative slot carries update-now, and the positive slot
                // only dismisses the dialog.
                updateDialog.setNegativeButton("立即更新");
                updateDialog.setPositiveButton("稍后再说");
                updateDialog.setNegativeButtonListener(new UpdateNowListener(updateDialog, baseActivity, appUpdateBean));
                updateDialog.setPositiveButtonListener(new DismissDialogListener(updateDialog));
            } else if (appUpdateBean.getUpdateType() == 2) {
                // Type 2 is forced: neither back nor a touch outside can close the dialog, and
                // only the update button is added.
                updateDialog.setDismissible(false);
                updateDialog.setDismissOnTouchOutside(false);
                updateDialog.setNegativeButton("立即更新");
                updateDialog.setNegativeButtonListener(new UpdateUrlClickListener(baseActivity, appUpdateBean));
            }
        }
        // Any other type still reaches this point with the title and message set but no buttons
        // added, and the dialog is shown as it is.
        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    /** 开启服务更新app
     *
     * @param activity
     * @param apkUrl
     */
    public static void downloadApk(Activity activity, String apkUrl) {
        // apkUrl must be non-null, since startsWith is called on it. Any other scheme, including
        // an empty string, only shows a toast with the address.
        if (apkUrl.startsWith("http://") || apkUrl.startsWith("https://")) {
            Intent downloadServiceIntent = new Intent(activity, DAppUpdateService.class);
            // The service reads the extras name, url and desc; the name comes from the app_name
            // string resource.
            downloadServiceIntent.putExtra("name",
                    DensityUtils.getString(activity, R.string.app_name));
            downloadServiceIntent.putExtra("url", apkUrl);
            downloadServiceIntent.putExtra("desc", "悠游旅行版本更新");
            activity.startService(downloadServiceIntent);
        } else {
            ToastUtil.showLongToast("无效下载地址：" + apkUrl);
        }
    }

}
