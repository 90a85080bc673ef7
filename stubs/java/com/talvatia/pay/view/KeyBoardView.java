package com.talvatia.pay.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.util.EncryptUtils;

/**
 * 替身（stand-in）：支付 SDK 的数字键盘 KeyBoardView。
 * initKeyboard 把键盘放到给定界面（窗口的 DecorView）的底部；按数字输入，“确定”后
 * 关闭键盘并把输入和它的 RSA 密文（EncryptUtils.rsaEncrypt，失败时为 ""）交给回调。
 */
public class KeyBoardView extends LinearLayout {

	public enum KEYBOARD_TYPE {
		/** 明文显示输入的数字 */
		PLAINTEXT
	}

	public interface onResultCallback {
		void onResult(String password, String cipherMessage);
	}

	private static final String[] KEYS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "删除", "0", "确定" };

	private final StringBuilder input = new StringBuilder();
	private final TextView display;
	private onResultCallback callback;

	public KeyBoardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFEEEEEE);
		display = new TextView(context);
		display.setGravity(Gravity.CENTER);
		display.setTextSize(20);
		addView(display, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final String key = KEYS[i];
			Button button = new Button(context);
			button.setText(key);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					press(key);
				}
			});
			row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** 把键盘显示在 parent（一个 ViewGroup，如 DecorView）的底部 */
	public void initKeyboard(View parent, KEYBOARD_TYPE type) {
		((ViewGroup) parent).addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setOnResultCallback(onResultCallback callback) {
		this.callback = callback;
	}

	private void press(String key) {
		if ("删除".equals(key)) {
			if (input.length() > 0) {
				input.deleteCharAt(input.length() - 1);
			}
		} else if ("确定".equals(key)) {
			((ViewGroup) getParent()).removeView(this);
			if (callback != null) {
				String password = input.toString();
				String cipher;
				try {
					cipher = EncryptUtils.rsaEncrypt(password);
				} catch (Exception e) {
					cipher = "";
				}
				callback.onResult(password, cipher);
			}
			return;
		} else {
			input.append(key);
		}
		display.setText(input);
	}
}
