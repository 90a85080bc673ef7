/*
 * Application subclass that exposes the instance the system creates through a static getter, and
 * collects the activities passed to addActivity in a list.
 */
package com.example.lcb;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用程序类（清单中的 android:name），保存启动过的界面。
 */
public class MyApplication extends Application {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	// 单例：系统创建的那个Application
	public static MyApplication getInstance() {
		// Returns null until onCreate has run.
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
