package com.talvatia.pay.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 替身（stand-in）：支付 SDK 的对话框工具（AlertDialog）。
 */
public class DialogUtils {

	/** “确定”执行 listener，“取消”关闭对话框 */
	public static void showDialog(Context context, String msg, String title, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null)
				.show();
	}

	/** 只有“确定”一个按钮 */
	public static void showDialogOneBtn(Context context, String msg, String title, boolean cancelable,
			DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(cancelable)
				.setPositiveButton("确定", listener)
				.show();
	}
}
