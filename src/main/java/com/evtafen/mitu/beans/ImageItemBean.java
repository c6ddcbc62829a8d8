/*
 * One image entry that describes either a server album picture, with its id, key and large and
 * small URLs, or a local file to upload, with its path and the key it gets after upload. Only the
 * path constructor presets a field; all the others stay null until they are set.
 */
package com.evtafen.mitu.beans;

import com.evtafen.library.bean.BaseBean;

/**
 * 图片项：服务端相册图片，或本地待上传的图片
 */
public class ImageItemBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    private String pictureId; // 相册图片ID
    private String key; // 相册图片key
    private String bigImgUrl; // 大图
    private String smallImgUrl; // 缩略图
    /**
     * AlbumGridAdapter compares this field with an album path to find which images are selected.
     */
    private String imgPath; // 本地路径或图片地址
    private String imgKey; // 上传后的key

    public ImageItemBean() {
    }

    /**
     * Used by AlbumGridAdapter.selectItem, which creates each chosen image from its local path
     * alone.
     */
    public ImageItemBean(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgKey() {
        return imgKey;
    }

    public void setImgKey(String imgKey) {
        this.imgKey = imgKey;
    }
}
