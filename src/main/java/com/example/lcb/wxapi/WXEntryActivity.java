/*
 * An empty subclass, so all behaviour comes from WXCallbackActivity.
 */
package com.example.lcb.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
