/*
 * Pager adapter that builds one page per DoRenBean in the given list. instantiateItem inflates a
 * past-item layout, fills its texts from the bean, wires its click listeners and loads its images.
 * bindVideo then either hides the video area or prepares it for a tap, depending on whether the
 * bean has a video URL. prepareVideo starts asynchronous preparation with prepared and completion
 * listeners, and falls back to the cover if that throws. showMoreText builds one full-screen
 * dialog when first needed and reuses it for every later page.
 */
package com.evtafen.mitu.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtafen.mitu.R;
import com.evtafen.mitu.app.ImageLoadHelper;
import com.evtafen.mitu.beans.DoRenBean;
import com.evtafen.mitu.thirdparty.ShareDialog;
import com.evtafen.ulib.viewpager.PagerAdapter;
import com.evtafen.videoview.ScalableVideoView;

import java.io.IOException;
import java.util.List;

/**
 * 达人
 * 
 */

@SuppressLint({ "NewApi", "HandlerLeak" })
public class DoRenPastPagerAdapter<T> extends PagerAdapter {
    private LayoutInflater inflater;
    // Backing list: getCount returns its size, and instantiateItem reads it by page position.
    private List<DoRenBean> doRens;
    // Created once in the constructor from the adapter's context.
    ShareDialog shareHelper = null;
    Context context;
    // Built on the first showMoreText call and then shared by all pages of this adapter.
    Dialog moreTextDialog;

    // Text view inside moreTextDialog; the two are created together, and if either is null the
    // dialog is built again.
    private TextView contentView;

    public DoRenPastPagerAdapter(Context context, List<DoRenBean> doRens) {
        this.context = context;
        this.doRens = doRens;
        this.inflater = LayoutInflater.from(context);
        this.shareHelper = ShareDialog.create(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return doRens.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent and added to the container at the end; this view is also the
        // key object handed back to the pager.
        View view = inflater.inflate(R.layout.layout_list_doren_past_item, null);
        DoRenBean doren = doRens.get(position);
        // 回忆标题
        TextView headtitle = view.findViewById(R.id.tv_doren_headtitle);
        // 回忆封面图
        ImageView picView = view.findViewById(R.id.iv_doren_picture);
        // 回忆视频背景图
        View videoBgView = view.findViewById(R.id.video_bg);
        // 回忆视频控制图
        ImageView videoControlView = view.findViewById(R.id.iv_play);
        // 回忆视频
        ScalableVideoView videoView = view.findViewById(R.id.video_view);
        // 回忆作者头像
        ImageView userView = view.findViewById(R.id.iv_doren_head);
        // 分享
        ImageView shareView = view.findViewById(R.id.iv_doren_share);
        // 回忆作者name
        TextView nameView = view.findViewById(R.id.tv_doren_name);
        // 回忆描述
        TextView descView = view.findViewById(R.id.tv_daren_desc);
        // 回忆作者描述
        TextView userdescrView = view.findViewById(R.id.tv_doren_desc);
        // 回忆时间
        TextView timeView = view.findViewById(R.id.tv_daren_livetime);
        // 最后一页隐藏右侧箭头
        if (position == doRens.size() - 1) {
            // Only the last index matches; for example, with 3 beans only position 2 hides the
            // next arrow. Each page is freshly inflated, so the other pages keep the arrow.
            view.findViewById(R.id.iv_daren_next).setVisibility(View.INVISIBLE);
        }

        // 封面图区域
        View rl_travel = view.findViewById(R.id.rl_travel);
        // ---------------start----显示数据--------------/
        headtitle.setText(doren.getHeadtitle());
        nameView.setText(doren.getDoyenName());
        descView.setText(doren.getDescription());
        userdescrView.setText(doren.getDoyenUserSign());
        timeView.setText(doren.getLiveTime());
        // ---------------end----显示数据--------------/

        // ---------------start----点击事件--------------/
        descView.setOnClickListener(new ShowDescriptionClickListener(this, doren));
        // A no-op listener still makes the cover area clickable, so taps on it are consumed here.
        rl_travel.setOnClickListener(new EmptyClickListener(this));
        userView.setOnClickListener(new DoyenHomeClickListener(this, doren));
        // Shown only for a non-empty share URL; TextUtils.isEmpty also treats null as empty.
        shareView.setVisibility(TextUtils.isEmpty(doren.getShareUrl()) ? View.GONE : View.VISIBLE);
        shareView.setOnClickListener(new DoyenShareClickListener(this, doren));

        // ---------------end----点击事件--------------/
        // ---------------start----绑定数据--------------/
        ImageLoadHelper.loadImage(picView, doren.getPicture());
        ImageLoadHelper.loadAvatar(userView, doren.getDoyenUserIcon(), ImageLoadHelper.LoadAnimation.NONE);

        bindVideo(doren, videoView, videoBgView, videoControlView);

        // ---------------end----绑定数据--------------/
        container.addView(view);
        // destroyItem casts this same object back to View to remove it, and isViewFromObject
        // matches pages by equality with it.
        return view;
    }

    // Playback never starts here: with a video URL, only the play control is shown and the source
    // is set, and the tap listener does the rest.
    private void bindVideo(DoRenBean doren, ScalableVideoView videoView, View videoBgView, View videoControlView) {
        // A null or empty URL hides the play control, the video and its background together.
        if (TextUtils.isEmpty(doren.getVideoUrl())) {
            videoControlView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            videoBgView.setVisibility(View.GONE);
        } else {
            videoControlView.setVisibility(View.VISIBLE);
            // If setting the source throws IOException, the trace is printed and the play control
            // is still wired below.
            try {
                videoView.setUrlData(doren.getVideoUrl());
                videoView.setVolume(0, 5);
                videoView.setLooping(false);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // 控制视频
            videoControlView.setOnClickListener(new VideoToggleClickListener(this, videoView, videoBgView,
                    videoControlView));
        }
    }

    // The prepared and completion listeners get the same three views, so they can switch between
    // cover and video for this page.
    public void prepareVideo(ScalableVideoView videoView, View bgView, View coverView) {
        try {
            // Preparation is asynchronous, so this returns before the video is ready.
            videoView.prepareAsync(new VideoPreparedListener(this, bgView, videoView, coverView));
            videoView.setOnCompletionListener(new VideoCompletionListener(this, bgView, videoView, coverView));
        } catch (Exception e) {
            // On any failure the page goes back to its cover: background and video hidden, cover
            // shown, and the player stopped.
            e.printStackTrace();
            bgView.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            coverView.setVisibility(View.VISIBLE);
            videoView.stop();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores what it receives.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    // The dialog is built with the context passed on the first call; later calls reuse it, even
    // with another context, and only replace its text.
    public void showMoreText(final Context context, String content) {
        if (moreTextDialog == null || contentView == null) {
            // 解析弹出布局
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_layout_moretext, null);
            moreTextDialog = new Dialog(context, R.style.StyleAnimationDialog);
            moreTextDialog.setContentView(view);
            moreTextDialog.setCanceledOnTouchOutside(true);

            Window w = moreTextDialog.getWindow();
            w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both directions.
            w.setLayout(-1, -1);
            contentView = moreTextDialog.findViewById(R.id.tv_content);

            // 点击空白处或内容时关闭弹窗
            view.setOnClickListener(new PopupDismissListener(this));
            contentView.setOnClickListener(new DialogDismissListener(this));
        }
        // 显示数据
        contentView.setText(content);
        // A second tap while the dialog is open only updates the text and does not call show
        // again.
        if (!moreTextDialog.isShowing()) {
            moreTextDialog.show();// 显示弹出窗口
        }
    }
}
