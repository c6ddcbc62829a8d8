/*
 * Settings page that toggles the push preference and shows or clears the image loader's disk
 * cache. initView restores the checkbox from the "key_push" preference before attaching
 * PushSwitchListener, then measures the disk cache directory to fill the size label. Button clicks
 * either flip the checkbox or clear the cache and reset the label.
 */
package com.evtafen.mitu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtafen.library.util.FileUtils;
import com.evtafen.mitu.app.BaseActivity;
import com.evtafen.mitu.app.UserCache;
import com.evtafen.mitu.util.ToastUtil;
import com.easemob.util.TextFormater;

/**
 * 设置相关界面
 */
public class MAppSettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView cacheSizeText;
    private CheckBox pushCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerView(R.layout.act_app_setting);
        setMTitle("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        cacheSizeText = getViewById(R.id.tv_cachesize);
        pushCheckBox = getViewById(R.id.cb_push);
        // The preference is stored as a string. When it is missing the checkbox keeps its layout
        // default, and it is restored before the listener is attached so that restoring does not
        // fire the listener.
        if (!TextUtils.isEmpty(UserCache.getPref("key_push"))) {
            boolean pushStatus = Boolean.parseBoolean(UserCache.getPref("key_push"));
            pushCheckBox.setChecked(pushStatus);
        }
        pushCheckBox.setOnCheckedChangeListener(new PushSwitchListener(this));

        long totalCacheSize = FileUtils.getFileSize(com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory());
        // A size of zero or less shows "0.00M" directly; any other size is formatted by
        // TextFormater.
        if (totalCacheSize <= 0) {
            cacheSizeText.setText("0.00M");
        } else {
            cacheSizeText.setText(TextFormater.getDataSize((totalCacheSize)));
        }
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_push:
                // Flipping the checkbox from code fires PushSwitchListener just as a direct tap
                // would.
                pushCheckBox.setChecked(!pushCheckBox.isChecked());
                break;
            case R.id.btn_clear_cache:
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                ToastUtil.showLongToast("本地缓存已全部清除");
                // The label is reset to zero without measuring the directory again.
                cacheSizeText.setText("0.00M");
                break;
        }
    }
}
