/*
 * Downloads an APK through the system DownloadManager and opens the package installer when the
 * download completes. onStartCommand reads the name, url and desc extras and calls startDownload,
 * which enqueues the request and registers a completion receiver. The receiver asks
 * DownloadManager for the file's URI, launches the installer, clears downloadManager and stops the
 * service. onDestroy unregisters the receiver.
 */
package com.evtafen.library.app;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

public class DAppUpdateService extends Service {


    private DownloadManager downloadManager;
    private DownloadCompleteReceiver receiver;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("DAppUpdateService", "onStartCommand");
        if(intent != null){
            String appName = intent.getStringExtra("name");
            String downloadUrl = intent.getStringExtra("url");
            String description = intent.getStringExtra("desc");
            startDownload(appName, downloadUrl, description);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("DAppUpdateService", "onCreate");
    }

    @Override
    public void onDestroy() {
        if(receiver != null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Logger.info("DAppUpdateService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("DAppUpdateService", "onBind");
        return null;
    }


    public void startDownload(String appName, String downloadUrl, String description){
        // downloadManager doubles as a busy flag: it is non-null while a download is pending, so
        // further start commands are ignored until openInstaller clears it.
        if(downloadManager == null) {
            downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            receiver = new DownloadCompleteReceiver();
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            request.setTitle(appName);


            if(!TextUtils.isEmpty(description)){
                request.setDescription(description);
            }

            // Either a mobile or a Wi-Fi network may carry the download.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                    | DownloadManager.Request.NETWORK_WIFI);

            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.setVisibleInDownloadsUi(true);

            // The file is saved in the app's external-files Downloads directory under the name
            // from getFileName.
            request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
                    getFileName(downloadUrl));

            downloadManager.enqueue(request);

            // The receiver stays registered until onDestroy, which unregisters it because the
            // field is never cleared.
            registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    private String getFileName(String downloadUrl){
        // Takes the text after the last slash, so a URL ending in a/b/my app.apk gives "myapp.apk"
        // once spaces are stripped. A URL ending in a slash gives an empty name and falls back to
        // <current millis>.apk.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        if(TextUtils.isEmpty(fileName)){
            fileName = System.currentTimeMillis() + ".apk";
        }
        return fileName.replaceAll(" ", "");
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // A missing id becomes -1. getUriForDownloadedFile returns null when the download
                // did not succeed; then no installer opens, but the service still stops.
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                openInstaller(downloadManager.getUriForDownloadedFile(downloadApkId));
            }

        }

        private void openInstaller(Uri uri) {
            if (uri != null) {
                Intent installIntent = new Intent();
                installIntent.setAction(Intent.ACTION_VIEW);
                installIntent.addCategory(Intent.CATEGORY_DEFAULT);
                installIntent.setType("application/vnd.android.package-archive");
                installIntent.setData(uri);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                // NEW_TASK is required because the installer is started from a service context,
                // not an activity.
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(installIntent);
            }
            downloadManager = null;
            DAppUpdateService.this.stopSelf();
        }

    };


}
