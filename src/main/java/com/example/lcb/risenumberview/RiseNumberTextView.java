/*
 * A TextView that counts its text up from 0 to a target set with withNumber, over duration
 * milliseconds (1000 by default), using a ValueAnimator. Each frame shows the value as a whole
 * number or with two decimals, depending on which withNumber overload was called last. The end
 * listener fires after the exact final value is shown.
 */
package com.example.lcb.risenumberview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 数字增长的TextView：start()后在duration毫秒内从0数到设定的数字，结束后回调EndListener。
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

	/** 数字增长结束的回调 */
	public interface EndListener {
		void onEndFinish();
	}

	private float number;
	private boolean isInt;//withNumber(int)时按整数显示
	private long duration = 1000;
	private EndListener endListener;
	/**
	 * Always shows two decimals; for example, 12.5 shows as "12.50" and 0 as "0.00".
	 */
	private final DecimalFormat df = new DecimalFormat("0.00");

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		isInt = false;
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		isInt = true;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	@Override
	public void setOnEndListener(EndListener callback) {
		endListener = callback;
	}

	@Override
	public void start() {
		// Number and duration are read at call time, so withNumber and setDuration must be called
		// before start().
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				show((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// 最后一帧显示准确的目标数字
				show(number);
				if (endListener != null) {
					endListener.onEndFinish();
				}
			}
		});
		animator.start();
	}

	private void show(float value) {
		// The int branch truncates the animated float; for example, 99.7 shows as 99 until the end
		// frame shows the exact target.
		setText(isInt ? String.valueOf((int) value) : df.format(value));
	}
}
