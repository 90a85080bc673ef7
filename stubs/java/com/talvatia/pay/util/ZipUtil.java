package com.talvatia.pay.util;

import android.content.Context;

import java.io.File;

/**
 * 替身（stand-in）：支付 SDK 的文件工具，只给出 SDK 放文件的目录。
 */
public class ZipUtil {

	/** 应用私有目录下的 SDK 文件夹（没有时建立） */
	public static String getRootPath(Context context) {
		File dir = new File(context.getFilesDir(), "fypay");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
