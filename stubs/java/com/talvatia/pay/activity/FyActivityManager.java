package com.talvatia.pay.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 替身（stand-in）：支付 SDK 的界面管理 FyActivityManager，记下支付流程打开的界面，
 * exitAppaction() 关闭整个支付流程。
 */
public class FyActivityManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 移出这个类的界面（界面已被系统销毁时调用） */
	public static void removeActivity(Class<?> cls) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().getClass() == cls) {
				it.remove();
			}
		}
	}

	/** 关闭支付流程的所有界面 */
	public static void exitAppaction() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
