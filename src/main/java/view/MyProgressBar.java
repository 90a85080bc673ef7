/*
 * Circular progress View: a grey ring, with an arc in the main colour drawn clockwise from the top
 * for progress/max of a full turn. The setters update their fields under the view's lock and call
 * postInvalidate. onDraw is synchronized on the same lock, so it repaints from a consistent max
 * and progress.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.lcb.R;

/**
 * 圆形进度条: 灰色圆环, 上面从顶部顺时针画出进度的圆弧
 * setMax/setProgress可在后台线程调用
 */
public class MyProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int max = 100;
	private int progress = 0;

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public synchronized void setMax(int max) {
		this.max = max;
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A 200×100 view gives a stroke of max(4, 10) = 10 and a radius of 50 - 5 = 45, which
		// keeps the stroke inside the bounds.
		float roundWidth = Math.max(4, Math.min(getWidth(), getHeight()) / 10f);
		float radius = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		// 圆环
		paint.setColor(Color.parseColor("#DDDDDD"));
		canvas.drawCircle(cx, cy, radius, paint);
		// 进度圆弧
		paint.setColor(getResources().getColor(R.color.main_color));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (max > 0) {
			// Uses float maths, so progress 30 of max 100 sweeps 108 degrees; when max is 0 or
			// less, no arc is drawn.
			canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
		}
	}
}
