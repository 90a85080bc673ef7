/*
 * Forwards a named event, with its context, straight to MobclickAgent.onEvent.
 */
package com.example.lcb.constant;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 静态方法统计
 */
public class StaticMobclick {
    /** 友盟事件统计 */
    public static void MobclickEvent(Context context, String idName){
        MobclickAgent.onEvent(context, idName);
    }
}
