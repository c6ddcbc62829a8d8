/*
 * Shows a full-screen guide image and remembers it per positive flag: the constructor builds the
 * PopupWindow, attachTo sets the image and places it from the anchor's screen position, and show
 * displays it and stores true under "GuideFlag"+flag. isGuideShown reads that key, so a caller can
 * skip guides already seen. The flag doubles as the layout mode 1 to 5 in layoutGuide, and show
 * does nothing until attachTo has supplied an anchor.
 */
package com.evtafen.mitu.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evtafen.library.app.AppInfo;
import com.evtafen.library.util.DensityUtils;
import com.evtafen.library.prefs.PreferenceHelper;
import com.evtafen.mitu.R;
import com.evtafen.mitu.app.MApplication;

/**
 * 
 * <strong>功能描述</strong> 页面指引视图Helper类,方便功能指引布局展示<br>
 * <strong>使用方法</strong>
 * <ol type="1">
 * <li>通过构造方法<code>GuidePopup(Context context, int flag)</code>构建类实例</li>
 * <li>调用 <code>public GuidePopup attachTo(View anchor, @DrawableRes int resId)</code> 添加到指定父视图内</li>
 * <li>调用 <code>show()</code> 函数展示视图</li>
 * </ol>
 * <p>
 * <i>注意:本工具中使用flag参数来识别不同的指引页面，
 * <strong>请务必数值唯一，为正数值</strong>如果flag值小于等于0或者重复都可能导致产生异常行为,
 * flag不为正数值的布局将一直显示</i>
 * <p>
 * <strong>能力说明:</strong>展示指定图片的功能引导
 */
public class GuidePopup {
	private Context context;
	/**
	 * Values of 0 or less are never stored as shown, and only 1 to 5 pick a placement.
	 */
	private int flag = -1;
	
	PopupWindow popup;
	private ImageView guideImage;
	private View anchorView;
	
	/**
	 * 构造函数，需要flag识别不同指引
	 * @param context
	 * @param flag
	 */
	public GuidePopup(Context context, int flag) {
		this.context = context;
		this.flag = flag;
		initView();
	}

	/**
	 * 利用上下文构造实例
	 * @param context
	 * @return
	 */
	public static GuidePopup create(Context context, int flag){
		return new GuidePopup(context, flag);
	}

	/**
	 * 判断一个指引布局视图是否展示过
	 * @param context
	 * @param flag
	 * @return
	 */
	public static boolean isGuideShown(Context context, int flag){
		// Stays false until show runs with this positive flag.
		return PreferenceHelper.getBoolean(context, 
				"GuideFlag" + flag,//Key
				false);//默认值为不展示
	}

	/**
	 * 依照layout文件生成View
	 */
	private void initView() {
		//渲染Layout文件
		View guideView = LayoutInflater.from(context)
				.inflate(R.layout.layout_guide_view, null);
		
		//创建PopupWindow
		popup = new PopupWindow(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);// 设置PopupWindow可获得焦点
		// A non-null, transparent background lets the popup handle outside touches and the back
		// key on older Android versions.
		popup.setBackgroundDrawable(new ColorDrawable());
		popup.setOutsideTouchable(true);// 设置PopupWindow外部可触摸

		//初始化Guide视图
		guideImage = guideView.findViewById(R.id.iv_guide);
		guideImage.setOnClickListener(new GuideCloseListener(this));
	}

	/**
	 * 依赖于父视图和图片资源，配置父视图
	 * @param parentView
	 * @param resId
	 * @return
	 */
	public GuidePopup attachTo(View parentView, @DrawableRes int resId){
		this.anchorView = parentView;//记录父视图应用
		guideImage.setImageResource(resId);//利用指引视图布局指定图片
		// Must follow setImageResource, since layoutGuide measures the new drawable's intrinsic
		// size.
		layoutGuide(anchorView, flag);//布局子视图
		
		return this;
	}

	/**
	 * 依赖父节点和展示方式的参数，进行子视图布局
	 * @param parentView
	 * @param flag
	 */
	private void layoutGuide(View parentView, int flag){
		if(parentView != null){
			//获取父视图屏幕坐标
			int[] pXY = new int[2];
			parentView.getLocationOnScreen(pXY);
			
			//屏幕宽度和父视图坐标
			final int screenWidth = AppInfo.screenWidth;
			final int pX = pXY[0], pY = pXY[1];
			
			final int pWidth = parentView.getWidth();
			final int pHeight = parentView.getHeight();
			
			//利用传递的flag参数布局子视图
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
			if(params!=null){
				// Flag 1 centers the image horizontally at the anchor's top: screen 1080 and image
				// 400 give leftMargin 340.
				if(flag==1){
					//top
					params.leftMargin = (screenWidth - guideImage
							.getDrawable().getIntrinsicWidth())
							/ 2;
					params.topMargin = pY;
				} else if(flag==2){
					//top right
					params.leftMargin = pX + pWidth
							- guideImage.getDrawable()
									.getIntrinsicWidth();
					// Flag 2 right-aligns the image with the anchor: pX 600, width 300 and image
					// 400 give leftMargin 500.
					params.topMargin = pY;
				} else if(flag==3){
					//bottom right
					params.leftMargin = screenWidth
							- DensityUtils
									.getDimensionPixelSize(context,
											R.dimen.LayoutMargin)
							- guideImage.getDrawable()
									.getIntrinsicWidth();
					// Flag 3 bottom-aligns the image with the anchor and keeps a LayoutMargin gap
					// from the screen's right edge.
					params.topMargin = pY + pHeight
							- guideImage.getDrawable()
									.getIntrinsicHeight();
				}else if(flag==4){
					//top right
					params.leftMargin = screenWidth
							- DensityUtils
									.getDimensionPixelSize(context,
											R.dimen.LayoutMarginHot)
							- guideImage.getDrawable()
									.getIntrinsicWidth();
					// Flag 4 keeps a LayoutMarginHot gap on the right and drops the image
					// default_margin_top below the anchor's top.
					params.topMargin = pY
							+ DensityUtils
									.getDimensionPixelSize(context,
											R.dimen.default_margin_top);
				} else if(flag==5){
					//top right
					params.leftMargin = screenWidth
							- DensityUtils
									.getDimensionPixelSize(context,
											R.dimen.activity_horizontal_margin)
							- guideImage.getDrawable()
									.getIntrinsicWidth();
					// Flag 5 uses activity_horizontal_margin as the right gap.
					params.topMargin = pY;
				}
			}
		}
	}
	
	/*-------------------------以下为工具函数--------------------------------*/
	public static int getStatusBarHeight() {
		// Returns 0 below KitKat; otherwise measures through DensityUtils with the application
		// instance.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return DensityUtils.getStatusBarHeight(MApplication.instance);
		}
		return 0;
	}
	
	public void show(){
		//兼容性极端情况
		if(anchorView==null||popup==null||popup.isShowing()){
			return;
		}
		
		//记录已展示状态，进行持久化存储
		if(flag>0){
			// Written before the window appears, so the guide counts as seen even if it is closed
			// at once.
			PreferenceHelper.putBoolean(
					context,// context
					"GuideFlag"+flag,// key
					true);//展示标示
		}
		
		// The anchor supplies the window token; Gravity.LEFT at 0,0 puts the full-screen window at
		// the left edge.
		popup.showAtLocation(anchorView, Gravity.LEFT, 0, 0);
	}
}
