/*
 * Hosts a three-tab bar that swaps content fragments into the fl frame, and starts three
 * background HTTP queries when created. setSelect maps an index to a fragment and calls setTab to
 * highlight the matching tab. Indices 3 and 4 both light the account tab, and the choice between
 * them comes from the static users flag. The token and version query threads report back by
 * posting codes 17, 18 and 19 to handler, which runs them on the main thread. The update path runs
 * Packageurl, showUpdateDialog, downFile, down and update, and update checks package name and
 * signatures before handing the APK to the system installer.
 */
package com.example.lcb;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.lcb.ssmm.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import entry.Users;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import util.HttpUtil;

/**
 * 主Activity，显示Fragment，点击按钮动态替换Fragment，并检查版本更新。
 */
public class Activity_Main extends FragmentActivity implements View.OnClickListener {


    /**
     * Tab按钮
     */
    private LinearLayout sy;//首页
    private LinearLayout zq;//专区
    private LinearLayout zh;//账户
    private ImageView Index_img, zhuanqu_img, zhanghu_img;//Tab图标
    private TextView sy_text, zq_text, zh_text, title_icon;//Tab标题
    private LinearLayout title;//标题布局,需要根据fragment控制显示隐藏
    private FrameLayout fl;
    /**
     * Static, so it survives across instances. restartcheck flips it so that after it opens
     * LoginActivity once, the next restart (the one returning from LoginActivity) skips the check
     * and re-arms it instead.
     */
    static boolean flag = true;
    /**
     * Application context, set in onCreate before Packageurl starts, because that thread reads it
     * for getPackageInfo.
     */
    public static Context context;
    private LinearLayout l1;

    /**
     * Framgent
     */
    private Fragment Index;//首页
    private Fragment chanpin;//产品
    private Fragment guwen;//顾问
    private Fragment zhanghu;
    // 登录界面
    private Fragment denglu;
    /**
     * 返回结果
     */
    private String result = "";//查询收米宝和余额宝用
    /**
     * versionCode, apk and summary are filled by the Packageurl thread and read on the main thread
     * only after message 19 arrives, so they are set by the time the dialog uses them.
     */
    private int versionCode;
    private String apk;//新版本apk下载地址
    private boolean force;
    private String summary;
    /**
     * Raw JSON text of the version response, parsed in Packageurl.
     */
    private String reString = "";//版本信息
    /**
     * 内容显示
     */
    private TextView cp, gw;//产品和顾问
    //进度条
    private ProgressDialog pBar;
    /**
     * Flag 0 means not logged in, so the account tab shows Fragment_Login (index 4); any other
     * value shows Fragment_Zhanghu (index 3). It is changed only by handler after the token query.
     */
    public static Users users = new Users(0);

    // 友盟统计
    private final String mPageName = "Activity_Main";//首页
    private LinearLayout talk;
    private Fragment talking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity_AaTuichu.getInstance().addActivity(this);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_main);
        // Must be set before Packageurl below, whose thread uses it.
        context = getApplicationContext();
        MyApplication.getInstance().addActivity(this);
        /** 下面添加代码 */
        Index_img = (ImageView) findViewById(R.id.Index_img);
        zhuanqu_img = (ImageView) findViewById(R.id.zhuanqu_img);
        zhanghu_img = (ImageView) findViewById(R.id.zhanghu_img);
        sy_text = (TextView) findViewById(R.id.sy_text);
        zq_text = (TextView) findViewById(R.id.zq_text);
        zh_text = (TextView) findViewById(R.id.zh_text);
        title_icon = (TextView) findViewById(R.id.title_icon);
        sy = (LinearLayout) findViewById(R.id.shouye);
        zq = (LinearLayout) findViewById(R.id.zhuanqu);
        zh = (LinearLayout) findViewById(R.id.zhanghu);
        l1 = (LinearLayout) findViewById(R.id.l1);
        title = (LinearLayout) findViewById(R.id.title);
        fl = (FrameLayout) findViewById(R.id.fl);

        // Falls back from the telephony device ID to the MAC address, then to ANDROID_ID; see
        // getDeviceInfo.
        getDeviceInfo(Activity_Main.this);//获取Mac设备号
        initurl();// 查询收米宝和余额宝
        Packageurl();//查询版本号以及更新地址
        // All three queries run on their own threads, so onCreate continues without waiting for
        // them.
        initurl3();//查询全局配置参数
        sy.setOnClickListener(this);
        zq.setOnClickListener(this);
        zh.setOnClickListener(this);
        // Intent extra "1" picks the starting tab; with no extra it is 0, the home tab.
        int num = getIntent().getIntExtra("1", 0);

        System.out.println("num==" + num);
        // Handler messages run only after onCreate returns, so this check sees the flag as it was
        // before this launch's token query. On a first launch it is still 0, and the login
        // fragment is shown.
        if (num == 3) {
            if (users.getFlag() == 0) {
                setSelect(4);
            } else {
                setSelect(3);
            }
        } else {
            // Values other than 0 to 4 still reset the tabs in setTab, but they match no case and
            // commit an empty transaction, leaving fl as it was.
            setSelect(num);
        }
    }

    /**
     * Tab按钮监听
     */
    @Override
    public void onClick(View v) {

        resetimgs();// 重置背景
        switch (v.getId()) {
            case R.id.shouye:
                // The active tab is made unclickable so that tapping it again does not build a
                // fresh fragment; the other two are re-enabled. The starting tab chosen in
                // onCreate is not disabled this way.
                sy.setClickable(false);
                zq.setClickable(true);
                zh.setClickable(true);
                setSelect(0);
                break;
            case R.id.zhuanqu:
                sy.setClickable(true);
                zq.setClickable(false);
                zh.setClickable(true);
                setSelect(1);
                break;
            case R.id.zhanghu:
                sy.setClickable(true);
                zq.setClickable(true);
                zh.setClickable(false);
                // The same login switch as in onCreate, chosen on every tap, so a flag changed by
                // handler takes effect here.
                if (users.getFlag() == 0) {
                    setSelect(4);
                } else {
                    setSelect(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置Tab
     */
    private void resetimgs() {
        // Puts all three tabs in the inactive look (sy1 to sy3, grey text); setTab then lights one
        // of them.
        Index_img.setImageResource(R.drawable.sy1);
        zhuanqu_img.setImageResource(R.drawable.sy2);
        zhanghu_img.setImageResource(R.drawable.sy3);

        sy_text.setTextColor(Color.parseColor("#868686"));
        zq_text.setTextColor(Color.parseColor("#868686"));
        zh_text.setTextColor(Color.parseColor("#868686"));
    }

    /**
     * 选择
     */
    private void setSelect(int i) {
        /*当点击 tab 1之后，tab1显示颜色加深，执行用户点击对应的自己的操作*/
        setTab(i);
        /*得到一个fragmentManager及其事物*/
        FragmentManager fm = getSupportFragmentManager();
        // hideFragment, the replace and commit all go into this one transaction.
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);  //把所有的Fragment隐藏

        //根据用户点击来对fragment执行相应的操作
        switch (i) {
            case 0://切换到首页
                title.setVisibility(View.VISIBLE);
                // A new fragment instance is made on every switch, so a tab's fragment state does
                // not carry over from one visit to the next.
                transaction.replace(R.id.fl, new Fragment_Index());
                title_icon.setText("来存吧");
                setTab(i);
                break;
            case 1://切换到产品
                title.setVisibility(View.VISIBLE);
                transaction.replace(R.id.fl, new Fragment_Chanpin());
                setTab(i);
                title_icon.setText("理财专区");
                break;
            case 2://切换到顾问
                title.setVisibility(View.VISIBLE);
                // No tab click leads here; index 2 is reached only through the intent extra, and
                // it lights the same tab as index 1.
                transaction.replace(R.id.fl, new Fragment_Guwen());
                setTab(i);
                title_icon.setText("理财专区");
                break;
            case 3://切换到账户 已登录
                transaction.replace(R.id.fl, new Fragment_Zhanghu());
                // The logged-in account screen hides the shared title bar; every other case shows
                // it.
                title.setVisibility(View.GONE);
                setTab(i);
                break;
            case 4://切换到账户  未登录
                title.setVisibility(View.VISIBLE);
                transaction.replace(R.id.fl, new Fragment_Login());
                // setTab(3), not 4, so the account tab is lit while the login fragment is shown;
                // setTab's case 4 changes nothing.
                setTab(3);
                title_icon.setText("我的账户");
                break;
        }
        // Commit schedules the transaction; the fragment swap happens later on the main thread.
        transaction.commit();//提交
    }

    /**
     * 隐藏Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Each field is checked for null because hide needs a fragment; replace in setSelect is
        // what actually swaps the content of fl.
        if (Index != null) {
            transaction.hide(Index);
        }
        if (chanpin != null) {
            transaction.hide(chanpin);
        }
        if (guwen != null) {
            transaction.hide(guwen);
        }
        if (zhanghu != null) {
            transaction.hide(zhanghu);
        }
        if (denglu != null) {
            transaction.hide(denglu);
        }
    }

    /**
     * 切换Fragment时Tab的变化
     */
    @SuppressLint("ResourceAsColor")
    private void setTab(int i) {
        resetimgs();//重置背景
        // Indices 1 and 2 both light the zhuanqu tab; index 4 leaves all tabs reset.
        switch (i) {
            case 0://首页
                Index_img.setImageResource(R.drawable.sy4);
                sy_text.setTextColor(sy_text.getResources().getColor(R.color.main_color));
                break;
            case 1:
                zhuanqu_img.setImageResource(R.drawable.sy5);
                zq_text.setTextColor(zq_text.getResources().getColor(R.color.main_color));
                break;
            case 2:
                zhuanqu_img.setImageResource(R.drawable.sy5);
                zq_text.setTextColor(zq_text.getResources().getColor(R.color.main_color));
                break;
            case 3:
                zhanghu_img.setImageResource(R.drawable.sy6);
                zh_text.setTextColor(zh_text.getResources().getColor(R.color.main_color));
                break;
            case 4:
                break;
        }
    }

    /*
    消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 17) {
                // 17 comes from initurl when the token query returns SUCCESS. It only sets the
                // flag; the fragment on screen stays until the next tab choice.
                users.setFlag(1);
            } else if (msg.what == 18) {
                // 18 comes from TOKEN_ERROR: the user is marked logged out and the stored token is
                // blanked, which initurl then reads as no token.
                users.setFlag(0);
                SharedPreferences sp = getSharedPreferences("token", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", "");
                editor.commit();

            } else if (msg.what == 19) {
                // 19 is sent by Packageurl only when the server's versionCode is higher than the
                // installed one.
                showUpdateDialog();//显示更新对话框
            }
        }
    };

    /**
     * 版本更新
     */
    private void Packageurl() {

        new Thread() {
            @Override
            public void run() {
                reString = HttpUtil.save_version(Activity_Main.this);
                System.out.println("--------------" + result);
                try {
                    // Each get call throws JSONException when its key is missing or of the wrong
                    // type, so any bad field stops here and no dialog appears.
                    JSONObject j = new JSONObject(reString);
                    versionCode = j.getInt("versionCode");
                    apk = j.getString("apk");
                    force = j.getBoolean("force");
                    summary = j.getString("summary");
                    //显示新版本窗口
                    if (getPackageInfo(context).versionCode < versionCode) {
                        handler.sendEmptyMessage(19);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 查询收米宝和余额宝
     */
    private void initurl() {
        // The token is read on the main thread and captured as final so the anonymous thread can
        // use it.
        SharedPreferences sp = this.getSharedPreferences("token", Context.MODE_PRIVATE);
        final String token = sp.getString("token", "");
        new Thread() {
            @Override
            public void run() {
                String result = HttpUtil.save_scb_merged_profit(token, Activity_Main.this);
                try {
                    JSONObject j = new JSONObject(result);
                    String code = j.getString("code");
                    // Codes other than SUCCESS and TOKEN_ERROR leave the login flag unchanged.
                    if (code.equals("SUCCESS")) {
                        handler.sendEmptyMessage(17);
                    } else if (code.equals("TOKEN_ERROR")) {
                        handler.sendEmptyMessage(18);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 全局参数配置
     */
    private void initurl3() {
        new Thread() {
            @Override
            public void run() {
                // Asks for a fixed list of registry keys; the response is expected to be a JSON
                // object keyed by those same names.
                result = HttpUtil.save_registry("sys.service.mobile", "sys.service.mobile.time", "sys.wx",
                        "sys.qq", "sys.sina.weibo", "sys.service.email", "sys.pic.domain",
                        "sys.app.home.banner", "sys.btn.customer_service", "sys.btn.help_center",
                        "sys.btn.tucao_prize", "sys.btn.legality", "sys.btn.security_guarantee",
                        "sys.btn.about_us", "sys.cash.mark",
                        "sys.btn.invite_info", Activity_Main.this);
                System.out.println("result3--------------" + result);
                try {
                    // getString throws on the first missing key, before anything is written, so
                    // one absent key leaves every previously saved value in place.
                    JSONObject j = new JSONObject(result);
                    String mobile = j.getString("sys.service.mobile");
                    String mobile_time = j.getString("sys.service.mobile.time");
                    String wx = j.getString("sys.wx");
                    String qq = j.getString("sys.qq");
                    String weibo = j.getString("sys.sina.weibo");
                    String email = j.getString("sys.service.email");
                    String pic_domain = j.getString("sys.pic.domain");
                    String home_banner = j.getString("sys.app.home.banner");
                    String customer_service = j.getString("sys.btn.customer_service");
                    String help_center = j.getString("sys.btn.help_center");
                    String tucao_prize = j.getString("sys.btn.tucao_prize");
                    String legality = j.getString("sys.btn.legality");
                    String security_guarantee = j.getString("sys.btn.security_guarantee");
                    String about_us = j.getString("sys.btn.about_us");
                    String mark = j.getString("sys.cash.mark");
                    String invite_info = j.getString("sys.btn.invite_info");

                    // Shares the "token" preferences file with the login token, and stores each
                    // value under a shorter name without the sys. prefix.
                    SharedPreferences sp = Activity_Main.this.getSharedPreferences("token",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("mobile", mobile);
                    editor.putString("mobile_time", mobile_time);
                    editor.putString("wx", wx);
                    editor.putString("qq", qq);
                    editor.putString("weibo", weibo);
                    editor.putString("email", email);
                    editor.putString("pic_domain", pic_domain);
                    editor.putString("home_banner", home_banner);
                    editor.putString("customer_service", customer_service);
                    editor.putString("help_center", help_center);
                    editor.putString("tucao_prize", tucao_prize);
                    editor.putString("legality", legality);
                    editor.putString("security_guarantee", security_guarantee);
                    editor.putString("about_us", about_us);
                    editor.putString("mark", mark);
                    editor.putString("invite_info", invite_info);
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the background thread.
                    editor.commit();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 退出App
     */
    @Override
    public void onBackPressed() {
        // The negative button is the "yes" choice: it calls Activity_AaTuichu's exit and then
        // finishes this activity. The positive "no" button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出？").setNegativeButton(
                "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity_AaTuichu.getInstance().exit();
                        finish();
                    }
                }).setPositiveButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }

    /**
     * 获取APP的版本信息，
     *
     * @param context
     * @return
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Returns null if anything fails. versionCode is filled whatever flags are passed.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * 弹出更新对话框
     */
    private void showUpdateDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // The title shows the server's versionCode and the body shows its summary, both set by
        // Packageurl.
        builder.setTitle("请升级APP至版本" + versionCode);
        builder.setMessage(summary);

        builder.setCancelable(false);//禁止点击返回键关闭对话框

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The APK is written to external storage, so the download starts only when that
                // storage is mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    downFile(apk);//下载新版本
                } else {
                    Toast.makeText(Activity_Main.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only dismisses; the check runs again only on the next onCreate.
                return;
            }
        });
        builder.create().show();
    }

    /**
     * 下载新版本
     */
    void downFile(final String url) {
        // The dialog is built and shown on the main thread before the download thread starts.
        pBar = new ProgressDialog(Activity_Main.this);
        setProgressBarIndeterminate(true);
        pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Max and progress are both in kilobytes, since each is divided by 1024 before use.
        pBar.setProgressNumberFormat("%1d kb/%2d kb");
        pBar.setTitle("正在下载");
        pBar.setMessage("请稍候...");
        pBar.setProgress(0);
        pBar.setCanceledOnTouchOutside(false);
        setProgressBarIndeterminate(true);
        pBar.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // HttpEntity reports -1 when the length is unknown; -1 / 1024 is 0 in integer
                    // division, so the bar has no range. Example: 2,500,000 bytes gives a max of
                    // 2441.
                    long length = entity.getContentLength();
                    pBar.setMax((int) length / 1024);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // A fixed name in the storage root, overwritten on each download; update
                        // reads the same path.
                        File file = new File(Environment.getExternalStorageDirectory(), "lcb.apk");
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int process = 0;
                        // process counts bytes; after 3 reads of 1024 bytes it is 3072, shown as 3
                        // kb.
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            process += ch;
                            pBar.setProgress(process / 1024);
                        }
                        is.close();
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Called from the download thread; down moves the rest of the work onto the
                    // main thread.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    pBar.cancel();
                } catch (IOException e) {
                    e.printStackTrace();
                    pBar.cancel();
                }
            }
        }.start();
    }

    void down() {
        // Posted to handler because the toast and startActivity in update must run on the main
        // thread.
        handler.post(new Runnable() {
            public void run() {
                pBar.cancel();
                update();
            }
        });
    }

    /**
     * 调用系统安装APP
     */
    void update() {
        File apkFile = new File(Environment.getExternalStorageDirectory(), "lcb.apk");
        // Refuses to install a file whose package name or signing certificates differ from the
        // running app.
        if (!hasSameSigner(apkFile)) {
            Toast.makeText(Activity_Main.this, "安装包校验失败，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // A file URI with the APK MIME type opens the system package installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 检查安装包的包名和签名是否与当前APP一致
     */
    private boolean hasSameSigner(File apkFile) {
        PackageManager pm = getPackageManager();
        // Returns null when the file cannot be parsed as a package, and that case is rejected on
        // the next line.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the certificates one by one in order, so count and order must
            // match; the length check means an unsigned archive never passes.
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 获取设备信息 当用户使用ANDROID ID为唯一标识时使用 以下需要READ_PHONE_STATE权限
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // The MAC is stored as-is, even when it is also used as device_id below.
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void restartcheck() {
        if (flag) {
            // The "Login" int in prefs "111" decides it: only value 1 opens LoginActivity, and a
            // missing value counts as 0.
            SharedPreferences shared2 = getSharedPreferences("111", MODE_PRIVATE);
            int login_method = shared2.getInt("Login", 0);
            if (login_method == 1) {
                Intent aintenttiao = new Intent(this, LoginActivity.class);
                startActivity(aintenttiao);
                flag = false;
            }
        } else {
            flag = true;
        }
    }

    @Override
    protected void onRestart() {
        // Runs before super.onRestart, so LoginActivity may be started before this activity comes
        // back to the front.
        restartcheck();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each push and analytics call here is paired with the matching call in onResume; the page
        // end is sent before the session pause.
        JPushInterface.onPause(this);
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }
}
