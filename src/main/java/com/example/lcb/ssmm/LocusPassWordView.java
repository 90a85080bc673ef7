/*
 * Lays out the nine points in onSizeChanged and collects the points touched in onTouchEvent from
 * ACTION_DOWN to ACTION_UP. onDraw draws the lines and dots from the same sPoints list. The
 * stored-password helpers read and write SharedPreferences directly, so LoginActivity and
 * SetPasswordActivity share one value through this view. A point is added at most once, so a
 * gesture is a string of distinct digits.
 */
package com.example.lcb.ssmm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.lcb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：3x3个点，手指划过的点依次连线，松手时把点的序号（0-8，从左上起按行）
 * 连成的字符串交给OnCompleteListener。手势密码存在SharedPreferences "ssmm"的"password"里。
 */
public class LocusPassWordView extends View {
	private float[] px = new float[9], py = new float[9];//九个点的圆心
	private float r;//点的半径
	/**
	 * Holds point indices in the order they were touched; that order becomes the password string.
	 */
	private List<Integer> sPoints = new ArrayList<Integer>();//已划过的点
	private float moveX, moveY;//手指位置
	private boolean drawing;//手指按下中
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context) {
		super(context);
	}

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 画完一个手势（松手）时回调 */
	public interface OnCompleteListener {
		void onComplete(String password);
	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	private String getPassword() {
		// The empty default means no password has been set.
		return getContext().getSharedPreferences("ssmm", Context.MODE_PRIVATE).getString("password", "");
	}

	/** 是否还没有设置手势密码 */
	public boolean isPasswordEmpty() {
		return getPassword().length() == 0;
	}

	/** 画的手势是否与保存的手势密码相同 */
	public boolean verifyPassword(String password) {
		// An empty stored password never matches, even when the drawn string is also empty.
		return !isPasswordEmpty() && getPassword().equals(password);
	}

	/** 保存新的手势密码 */
	public void resetPassWord(String password) {
		getContext().getSharedPreferences("ssmm", Context.MODE_PRIVATE).edit()
				.putString("password", password).commit();
	}

	/** 清除画出的手势 */
	public void clearPassword() {
		sPoints.clear();
		drawing = false;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: for a 600x900 view, side is 200, left is 0 and top is 150. Point 4, the centre,
		// sits at (300, 450) with radius 50.
		float side = Math.min(w, h) / 3f;//每格边长
		float left = (w - side * 3) / 2, top = (h - side * 3) / 2;
		r = side / 4;
		for (int i = 0; i < 9; i++) {
			px[i] = left + side * (i % 3) + side / 2;
			py[i] = top + side * (i / 3) + side / 2;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		moveX = event.getX();
		moveY = event.getY();
		// ACTION_DOWN starts a fresh gesture. Events after a gesture has ended are ignored until
		// the next down.
		if (action == MotionEvent.ACTION_DOWN) {
			sPoints.clear();
			drawing = true;
		}
		if (!drawing) {
			return false;
		}
		for (int i = 0; i < 9; i++) {//手指落在哪个点上
			float dx = moveX - px[i], dy = moveY - py[i];
			// The hit test compares squared distances, so a point counts only when the finger is
			// within radius r of its centre.
			if (dx * dx + dy * dy <= r * r && !sPoints.contains(i)) {
				sPoints.add(i);
			}
		}
		// Cancel discards the gesture without calling the listener.
		if (action == MotionEvent.ACTION_CANCEL) {
			clearPassword();
		} else if (action == MotionEvent.ACTION_UP) {
			drawing = false;
			if (!sPoints.isEmpty() && mCompleteListener != null) {
				StringBuilder sb = new StringBuilder();
				// Example: touching top-left, then centre, then bottom-right gives "048".
				for (int i : sPoints) {
					sb.append(i);
				}
				mCompleteListener.onComplete(sb.toString());
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int color = getResources().getColor(R.color.main_color);
		//连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(r / 4);
		paint.setColor(color);
		for (int k = 1; k < sPoints.size(); k++) {
			int a = sPoints.get(k - 1), b = sPoints.get(k);
			canvas.drawLine(px[a], py[a], px[b], py[b], paint);
		}
		// While drawing, a trailing line follows the finger from the last point hit.
		if (drawing && !sPoints.isEmpty()) {
			int a = sPoints.get(sPoints.size() - 1);
			canvas.drawLine(px[a], py[a], moveX, moveY, paint);
		}
		//点：划过的为主色实心，其余为灰色空心
		for (int i = 0; i < 9; i++) {
			boolean on = sPoints.contains(i);
			paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
			paint.setStrokeWidth(r / 8);
			paint.setColor(on ? color : Color.parseColor("#AAAAAA"));
			canvas.drawCircle(px[i], py[i], r, paint);
		}
	}
}
