/*
 * A CompoundButton drawn as a pill-shaped switch. onMeasure asks for 52x30 dp, onDraw paints the
 * track and a white knob based on isChecked(), and CompoundButton's own click handling toggles the
 * checked state.
 */
package com.example.lcb.switchbtn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.example.lcb.R;

/**
 * 开关按钮：点击在开/关之间切换。开：主色底、圆钮在右；关：灰色底、圆钮在左。
 */
public class SwitchButton extends CompoundButton {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();//重画开关状态
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// resolveSize lets an exact or smaller size from the parent win; for example, at density 2
		// the requested size is 104x60 px.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec),
				resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? getResources().getColor(R.color.main_color) : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits r from the chosen end, and its radius is 85% of half the height,
		// which leaves a margin inside the track.
		canvas.drawCircle(isChecked() ? w - r : r, r, r * 0.85f, paint);
	}
}
