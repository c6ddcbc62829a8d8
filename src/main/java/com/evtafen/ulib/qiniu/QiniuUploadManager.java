/*
 * Uploads a queue of images or files to Qiniu storage one at a time and reports progress, final
 * keys or failure through onQiqiuCallBack. Callers fill fileBean with setFiles, setFile or
 * setImageList, then call upload, which fetches an upload token from the app server and starts the
 * chain. uploadFile and nextFile then take items off postLists in order, and each skip or
 * successful put triggers the next item. Items that already carry a key or a remote URL are not
 * sent again, and the final key list is read back from fileBean's items.
 */
package com.evtafen.ulib.qiniu;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.evtafen.library.util.BitmapUtils;
import com.evtafen.library.util.CollectionUtils;
import com.evtafen.mitu.app.ApiUrls;
import com.evtafen.mitu.app.MApplication;
import com.evtafen.mitu.http.ApiResult;
import com.evtafen.mitu.http.HttpHelper;
import com.evtafen.mitu.beans.ImageItemBean;
import com.evtafen.mitu.beans.pagebean.ImagePageBean;
import com.evtafen.mitu.util.StorageDirs;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.socialize.media.UMediaObject;

import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class QiniuUploadManager {

    private static final int DEFAULT_HEIGHT = 800;
    /**
     * The server's token is held statically, so every instance shares the latest one; upload
     * overwrites it before the first put.
     */
    static String UPTOKEN = ""; 
    /**
     * Shared by every instance: getUploadKeys clears and refills this same list, so a list handed
     * to onSuccess changes on the next getUploadKeys call.
     */
    private static List<String> keys = new ArrayList<String>();
    onQiqiuCallBack callBack;
    /**
     * Holds the same bean objects as fileBean, so keys set on them during upload show up in
     * fileBean's list.
     */
    LinkedList<ImageItemBean> postLists = new LinkedList<ImageItemBean>();

    public void setImageList(List<ImageItemBean> posts) {
      fileBean.setImgList(posts);
    }
    
    /**
     * 设置上传文件
     * 
     * @param files
     */
    public void setFiles(List<String> files) {
        // A null or empty list leaves the previous file list in place, and blank paths are
        // dropped.
        if(!CollectionUtils.isEmpty(files)){
            ArrayList<ImageItemBean> postImages = new ArrayList<ImageItemBean>();
            for(String path : files){
                if(!TextUtils.isEmpty(path)){
                    postImages.add(new ImageItemBean(path));
                }
            }
            fileBean.setImgList(postImages);
        }
    }
    
    public void setFile(String file){
        if(!TextUtils.isEmpty(file)){
            ArrayList<ImageItemBean> postImages = new ArrayList<ImageItemBean>();
            ImageItemBean item = new ImageItemBean(file);
            postImages.add(item);
            fileBean.setImgList(postImages);
        }
    }

    public ImagePageBean fileBean = new ImagePageBean();
    private UMediaObject.MediaType mediaType = UMediaObject.MediaType.IMAGE;
    private boolean isCompress = true;
    boolean isCancel = false;
    /**
     * A value of zero or less falls back to DEFAULT_HEIGHT when compressing.
     */
    private int maxHeight = DEFAULT_HEIGHT;

    /**
     * When the system property mitu.uploadHost is set, both addresses of the upload zone point at
     * that host; otherwise the SDK default configuration is used.
     */
    private UploadManager um = System.getProperty("mitu.uploadHost") == null ? new UploadManager()
            : new UploadManager(new Configuration.Builder().zone(new Zone(new ServiceAddress(System.getProperty("mitu.uploadHost")),
                    new ServiceAddress(System.getProperty("mitu.uploadHost")))).build());

    public void setMediaType(UMediaObject.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setCompressImage(boolean isCompress,int maxHeight) {
        this.isCompress = isCompress;
        this.maxHeight=maxHeight;
    }

    public void upload(onQiqiuCallBack callBack) {
        // Reset so that a manager cancelled earlier can upload again.
        isCancel = false;
        this.callBack = callBack;
        if (fileBean == null || CollectionUtils.isEmpty(fileBean.getImgList())) {
            if (this.callBack != null) {
                this.callBack.onFailure("上传文件列表为空");
            }
            return;
        }
        current = 0;
        postLists.clear();
        postLists.addAll(fileBean.getImgList());
        HttpHelper.request(MApplication.getInstance(), ApiUrls.uploadTokenUrl, null, new HttpHelper.Callback() {

            @Override
            public void onSuccess(String data) {
                ApiResult result = new ApiResult(data);
                // A missing or empty uptoken counts as a failure, and no file is uploaded.
                if (result.isOk() && !TextUtils.isEmpty(result.getBodyString("uptoken"))) {
                    UPTOKEN = result.getBodyString("uptoken");
                    uploadFile(postLists.removeFirst());
                } else {
                    if (QiniuUploadManager.this.callBack != null)
                        QiniuUploadManager.this.callBack.onFailure(result.getErrorMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (QiniuUploadManager.this.callBack != null)
                    QiniuUploadManager.this.callBack.onFailure(errorMsg);
            }
        });

    }

    /**
     * Ends with onSuccess only once the queue is empty; skipped and remote items call this
     * synchronously, so a long run of them nests calls on the stack.
     */
    public void nextFile() {
        if (postLists.size() > 0) {
            uploadFile(postLists.removeFirst());
        } else {
            if (callBack != null) {
                callBack.onSuccess(getUploadKeys());
            }
        }
    }

    int current = 0;

    final void uploadFile(final ImageItemBean bean) {
        // After cancelUpload the chain simply stops here, and no callback reports it.
        if (isCancel) {
            return;
        }
        final String path = bean.getImgPath();
        // Incremented before the skip checks, so the index is 1 for the first item and skipped
        // items still use up an index.
        current++;
        // The literal path add marks a placeholder tile, and a bean that already has an image key
        // was uploaded before.
        if (TextUtils.isEmpty(path) || path.equalsIgnoreCase("add") || !TextUtils.isEmpty(bean.getImgKey())) {
            // 空文件 || 已上传 || 添加图片图标
            nextFile();
            return;
        }

        if (path.startsWith("http")) {
            // 已上传过服务器的文件
            String key = "";
            if (!TextUtils.isEmpty(bean.getKey())) {
                key = bean.getKey();
            } else {
                // Without a stored key the last path segment is used: a path ending in
                // /image42.jpg-listThumbnail yields image42.jpg.
                key = path.substring(bean.getImgPath().lastIndexOf("/") + 1);
                if (key.contains("-listThumbnail")) {
                    key = key.replace("-listThumbnail", "");
                }
            }
            bean.setImgKey(key);
            nextFile();
        } else if (path.startsWith("/")) {
            // 文件路径path
            File file = getUploadFile(new File(path));
            final String key = getFileKey(file);
            if (callBack != null) {
                callBack.onProgress(current,key, 0.0);
            }
            um.put(file, key, UPTOKEN, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    // res包含hash、key等信息，具体字段取决于上传策略的设置
                    if (info.isOK()) {
                        if (callBack != null) {
                            callBack.onProgress(current,key, 1.0);
                        }
                        bean.setImgKey(key);
                        nextFile();
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(null);
                        }
                    }
                }

            }, new UploadOptions(null, null, false, new UpProgressHandler() {

                @Override
                public void progress(final String key, double percent) {
                        if (callBack != null) {
                            callBack.onProgress(current,key, percent);
                        }
                }
            }, new UpCancellationSignal() {

                // The SDK polls this during the put, so cancelUpload can abort an upload already
                // in progress.
                @Override
                public boolean isCancelled() {
                    return isCancel;
                }
            }));
        } else {
            // A path that is neither an http URL nor an absolute path fails the whole upload.
            if (callBack != null) {
                callBack.onFailure(null);
            }
        }

    }

    /**
     * 获取要上传的文件(压缩后的)
     * 
     * @param file
     * @return
     */
    private File getUploadFile(File file) {
        // Only images are re-encoded, decoded with maxHeight passed to BitmapUtils.decodeFile and
        // saved to a new temp JPEG.
        if (mediaType == UMediaObject.MediaType.IMAGE && isCompress) {
            File uploadFile = StorageDirs.newTempJpgFile();
            int maxHeight = this.maxHeight > 0 ? this.maxHeight : DEFAULT_HEIGHT;
            Bitmap bitmap = BitmapUtils.decodeFile(file.getAbsolutePath(), 0, maxHeight);
            if (bitmap != null) {
                BitmapUtils.saveBitmap(bitmap, uploadFile.getAbsolutePath());
                file = uploadFile;
            }
        }
        return file;
    }

    public String getFileKey(File file) {
        // The key comes from the current time in milliseconds: at 42 an image gets image42.jpg,
        // and a file named a.mp4 gets file42a.mp4.
        return mediaType == UMediaObject.MediaType.IMAGE ? "image" + System.currentTimeMillis() + ".jpg" : "file" + System.currentTimeMillis() + file.getName();
    }

    /**
     * Joins the non-empty strings with split, so [a, empty, b] with a comma gives a,b; a null or
     * empty list gives an empty string.
     */
    public String getKeySet(List<String> list, String split) {
        if (!CollectionUtils.isEmpty(list)) {
            StringBuffer sb = new StringBuffer();
            for (String string : list) {
                if (!TextUtils.isEmpty(string)) {
                    if (sb.length() > 0) {
                        sb.append(split);
                    }
                    sb.append(string);
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * Locale.US keeps the decimal point a period, so Double.parseDouble can read the formatted
     * text.
     */
    private DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    public String getFormatPercent(double d) {
        // Rounds to two decimals, then the int cast drops any fraction left: 0.456 becomes 0.46
        // and then 46%.
        double p = Double.parseDouble(df.format(d));
        return (int) (p * 100) + "%";
    }

    /**
     * Reads keys from fileBean's items rather than the queue, so items skipped for already having
     * a key or URL are included, in list order.
     */
    public List<String> getUploadKeys() {
        keys.clear();
        if (fileBean != null && !CollectionUtils.isEmpty(fileBean.getImgList())) {
            for (ImageItemBean f : fileBean.getImgList()) {
                if (!TextUtils.isEmpty(f.getImgKey()))
                    keys.add(f.getImgKey());
            }
        }

        return keys;
    }

    public void cancelUpload() {
        isCancel = true;
    }

    public interface onQiqiuCallBack {
        /**
         * percent is 0.0 before a put and 1.0 on success, with the SDK's own values in between.
         */
        public void onProgress(int index, String key, double percent);

        public void onSuccess(List<String> keys);

        /**
         * msg is null when a put fails or a path is unsupported.
         */
        public void onFailure(String msg);
    }
}
