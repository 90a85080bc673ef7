/*
 * Keeps one shared list of opened activities so that exit() can finish them all at once. Each
 * activity registers itself in its onCreate through getInstance().addActivity().
 */
package com.example.lcb;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 退出程序：记下每个打开的界面，exit() 时把它们全部关闭。
 */
public class Activity_AaTuichu {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static Activity_AaTuichu instance;

	private Activity_AaTuichu() {
	}

	// 单例模式中获取唯一的实例
	public static synchronized Activity_AaTuichu getInstance() {
		if (instance == null) {
			instance = new Activity_AaTuichu();
		}
		return instance;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing the list after finishing drops the references, so a later exit() does not
		// finish the same activities again.
		activityList.clear();
	}
}
