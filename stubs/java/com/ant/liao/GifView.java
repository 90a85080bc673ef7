package com.ant.liao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 替身（stand-in）：第三方动图控件 com.ant.liao.GifView。
 * 不解码动画，只把给定的图片静止显示出来（按 setShowDimension 的大小）。
 */
public class GifView extends ImageView {

	/** 加载方式：COVER 先显示第一帧 */
	public enum GifImageType {
		COVER
	}

	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示这张图片（静止） */
	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	/** 显示的大小（像素） */
	public void setShowDimension(int width, int height) {
		showWidth = width;
		showHeight = height;
		requestLayout();
	}

	/** 加载方式：替身总是静止显示图片，各方式都相当于 COVER（只显示第一帧） */
	public void setGifImageType(GifImageType type) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (showWidth > 0 && showHeight > 0) {
			setMeasuredDimension(showWidth, showHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
