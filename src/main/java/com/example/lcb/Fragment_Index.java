/*
 * Builds the home screen: a rotating banner pager filled from banner JSON cached in the "token"
 * preferences, and a card showing the first product from the HttpUtil financing request. Both
 * sources load on background threads that only post message codes to handler, which updates views
 * on the main thread and writes product data into the static Chanpin returned by getChanpin().
 * Message 20 builds the pager, after which a rotation thread posts the page index held in what to
 * viewHandler every 2.5 seconds until the view is replaced. Tapping the purchase text picks
 * message 18 or 19 from the stored response, then opens Activity_Cpb and finishes the host
 * activity.
 */
package com.example.lcb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lcb.bitmapLoader.AsyncBitmapLoader;
import com.example.lcb.constant.StaticMobclick;
import com.umeng.analytics.MobclickAgent;

import entry.Chanpin;
import entry.Pics;
import entry.financing;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.GetStudentInfo;
import util.HttpUtil;

/**
 * 首页
 *
 */
public class Fragment_Index extends Fragment {

    private String result = "", result2 = "";
    private TextView shouye_mc;
    private TextView qigou, shouye_xm, mark;
    private Intent intent;
    private TextView shouye_lilv;
    private LinearLayout qixian_scb;
    private ImageView shouye_bj;
    private LinearLayout qixian_cpb;
    private List<financing> financingList;
    /**
     * Static, so one Chanpin is shared by every instance of this fragment and reachable elsewhere
     * through getChanpin(); handler messages 18, 19 and 21 overwrite its fields.
     */
    static Chanpin chanpin = null;
    private ViewPager title;
    private LinearLayout llPoints;
    /**
     * Written by the pager's touch listener on the main thread and read by the rotation thread;
     * false pauses auto-advance while a finger is on the pager.
     */
    private boolean isContinue = true;
    private List<ImageView> imageViewList;
    /**
     * Indicator dots, one per banner; the array length is also the wrap bound used by whatOption.
     */
    private ImageView[] imageViews = null;
    /**
     * The banner page views handed to AdvAdapter.
     */
    private ImageView[] imageViews2 = null;
    private ImageView imageView = null;
    private ImageView imageView2 = null;
    /**
     * Shared between the rotation thread, which posts and advances it, and onPageSelected, which
     * overwrites it with the page shown.
     */
    private AtomicInteger what = new AtomicInteger(0);//表示当前页面
    private String shouye_tupian;

    /**
     * Creates the shared instance lazily on the first call, so callers never receive null.
     */
    public static Chanpin getChanpin() {
        if (chanpin == null)
            chanpin = new Chanpin();

        return chanpin;
    }
    /**
     * Banner count, set from the cached JSON array length; zero leaves the pager with no pages and
     * no dots.
     */
    private int size_tupian;
    private List<String> headPic;
    /**
     * Link per banner, indexed by the same position as headPic and the pager pages.
     */
    private String[] hrefpath;
    private View rootView;
	private final String mPageName = "首页";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shouye, null);
        financingList = new ArrayList<>();
        // Views are looked up before initurl and init start their threads, because handler
        // messages from those threads write into these fields.
        qigou = (TextView) rootView.findViewById(R.id.qigou);
        shouye_mc = (TextView) rootView.findViewById(R.id.shouye_mc);
        shouye_xm = (TextView) rootView.findViewById(R.id.shouye_xm);
        mark = (TextView) rootView.findViewById(R.id.mark_bank);
        shouye_lilv = (TextView) rootView.findViewById(R.id.shouye_lilv);
        shouye_bj = (ImageView) rootView.findViewById(R.id.shouye_bj);
        qixian_scb = (LinearLayout) rootView.findViewById(R.id.qixian_scb);
        qixian_cpb = (LinearLayout) rootView.findViewById(R.id.qixian_cpb);

        title = (ViewPager) rootView.findViewById(R.id.title);
        llPoints = (LinearLayout) rootView.findViewById(R.id.ll_points);
        headPic = new ArrayList<String>();

        // The two loaders run on separate threads and may finish in either order; each reaches the
        // UI only through handler.
        initurl();
        init();


        qigou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                StaticMobclick.MobclickEvent(Activity_Main.context, "shouye_qigou");

                // result is the raw reply stored by init(); empty, "error" or an empty JSON array
                // counts as no product, so the shared Chanpin is reset instead of being filled
                // from financingList.
                if (result.equals("") || result.equals("error") || result.equals("[]")) {
                    // sendEmptyMessage only queues the message; handler runs it after this
                    // listener has returned.
                    handler.sendEmptyMessage(19);
                } else {
                    handler.sendEmptyMessage(18);
                }

                intent = new Intent();
                intent.setClass(getActivity(), Activity_Cpb.class);

                // Stores "Fragment_Index" under "lujing" in the "token" preferences before the
                // product screen starts.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("token", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("lujing", "Fragment_Index");
                editor.commit();

                startActivity(intent);
                getActivity().finish();

            }
        });

        return rootView;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initViewPager() {
        imageViews2 = new ImageView[size_tupian];
        final List<View> advPics = new ArrayList<View>();

        System.out.println("size_tupian=" + size_tupian);

        System.out.println("headPic=" + headPic);


        // One page per banner URL; headPic holds size_tupian entries here because initurl sends 20
        // only after its loop finishes.
        for (int i = 0; i < size_tupian; i++) {
            imageView2 = new ImageView(Activity_Main.context);
            imageViews2[i] = imageView2;

            AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
            // The callback receives the view it was given, so a late image lands on the right
            // page.
            Bitmap bitmap = asyncBitmapLoader.loadBitmap(imageView2, headPic.get(i), new AsyncBitmapLoader.ImageCallBack() {
                @Override
                public void imageLoad(ImageView imageView, Bitmap bitmap) {
                    imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            });
            // When the async loader returns no cached bitmap, it fetches the image off the main
            // thread and the callback sets the background once it arrives.
            if (bitmap != null) {
                imageViews2[i].setBackgroundDrawable(new BitmapDrawable(bitmap));

            }
            advPics.add(imageViews2[i]);
        }

        imageViews = new ImageView[size_tupian];
        // Dots are 20 by 20 pixels with a 13-pixel right gap; the first starts as landian to match
        // page 0.
        for (int i = 0; i < size_tupian; i++) {
            imageView = new ImageView(Activity_Main.context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            params.setMargins(0, 0, 13, 0);
            imageView.setLayoutParams(params);

            imageViews[i] = imageView;

            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.landian);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.baidian);
            }
            llPoints.addView(imageViews[i]);
        }
        title.setAdapter(new AdvAdapter(advPics));
        title.addOnPageChangeListener(new GuidePageChangeListener());

        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN and MOVE pause rotation; UP or any other action resumes it.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        isContinue = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        isContinue = true;
                        break;
                    default:
                        isContinue = true;
                        break;
                }
                // Returning false leaves the event to the ViewPager, so manual swipes still work.
                return false;
            }
        });
        final View page = rootView;
        // Rotation thread: posts the current index, then whatOption advances it and sleeps, giving
        // one page step per 2.5 seconds while isContinue holds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ends once this view is destroyed (getView() is then null or a newer view).
                while (getView() == page) {
                    if (isContinue) {
                        viewHandler.sendEmptyMessage(what.get());
                        whatOption();
                    }
                }
            }
        }).start();

    }
    @SuppressLint("HandlerLeak")
    private final Handler viewHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.what carries a page index here, not a command code.
            title.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }

    };

    /**
     * 填充ViewPager页面的适配器
     *
     */
    private final class AdvAdapter extends PagerAdapter {
        private List<View> views = null;

        public AdvAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_Main.context, Activity_bannerxq.class);
                    // position is captured per page, so each page opens its own hrefpath entry.
                    intent.putExtra("hrefpath", hrefpath[position]);
                    startActivity(intent);
                }
            });
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // After a swipe to page 2 the next post from the rotation thread is 2, so the pager
            // holds that page one more interval before moving on.
            what.getAndSet(position);
            // The selected dot gets landian and every other dot baidian; with 3 dots and position
            // 1, dots 0 and 2 get baidian.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position]
                        .setBackgroundResource(R.drawable.landian);

                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.baidian);

                }
            }

        }

    }

    /**
     * Advances what with wrap-around, then blocks the calling thread for 2500 ms, so it belongs on
     * the rotation thread and not the main thread.
     */
    private void whatOption() {
        what.incrementAndGet();
        // With 3 banners, what goes from 2 to 3; 3 is greater than 2, so 3 is subtracted and it
        // becomes 0.
        if (what.get() > imageViews.length - 1) {
            what.getAndAdd(-imageViews.length);
        }
        try {
            // Interruption is swallowed; the loop condition in initViewPager alone decides when
            // rotation stops.
            Thread.sleep(2500);
        } catch (InterruptedException e) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 17 shows the first product; init sends it only when financingList is non-empty, so
            // get(0) has an element.
            if (msg.what == 17) {
                shouye_mc.setText(financingList.get(0).getName());
                shouye_lilv.setText(financingList.get(0).getAnnualizedRates() + "");
                qigou.setText(financingList.get(0).getMinAmount() + "元起购");
                // An empty cash mark falls back to the "mark" preference, or the built-in
                // guarantee text when that key is absent.
                if ("".equals(financingList.get(0).getCashMark())) {
                    SharedPreferences sharedPreferences = Activity_Main.context.getSharedPreferences("token", getActivity().MODE_PRIVATE);
                    mark.setText(sharedPreferences.getString("mark", "理财资金安全由示例银行承诺兑付"));
                } else mark.setText(financingList.get(0).getCashMark());
                // Type "SCB" shows the qixian_scb block; any other type shows qixian_cpb together
                // with the period.
                if (financingList.get(0).getType().equals("SCB")) {
                    qixian_scb.setVisibility(View.VISIBLE);
                    qixian_cpb.setVisibility(View.GONE);
                    shouye_bj.setImageResource(R.drawable.j_scb);
                } else {
                    qixian_scb.setVisibility(View.GONE);
                    qixian_cpb.setVisibility(View.VISIBLE);
                    shouye_xm.setText(financingList.get(0).getPeriod() + "");
                    shouye_bj.setImageResource(R.drawable.j_cpb);
                }
            } else if (msg.what == 18) {
                // 18 copies the first product field by field into the shared Chanpin.
                getChanpin().setId(financingList.get(0).getId());
                getChanpin().setMc(financingList.get(0).getName());
                getChanpin().setBj(financingList.get(0).getType());
                getChanpin().setLilv(financingList.get(0).getAnnualizedRates());
                getChanpin().setCollectAmount(financingList.get(0).getCollectAmount());
                getChanpin().setFinishAmount(financingList.get(0).getFinishAmount());
                getChanpin().setTime(financingList.get(0).getPeriod());
                getChanpin().setLimitAmount(financingList.get(0).getLimitAmount());
                getChanpin().setBeginDate(financingList.get(0).getBeginDate());
                getChanpin().setEndDate(financingList.get(0).getEndDate());
                getChanpin().setStatus(financingList.get(0).getStatus());
                getChanpin().setPics(financingList.get(0).getPics());
                getChanpin().setDescription(financingList.get(0).getDescription());
                getChanpin().setMinAmount(financingList.get(0).getMinAmount());
                getChanpin().setCashMark(financingList.get(0).getCashMark());
                getChanpin().setPicsDescription(financingList.get(0).getPicsDescription());
                getChanpin().setInterestWay(financingList.get(0).getInterestWay());
            } else if (msg.what == 19) {
                // 19 and 21 both reset the shared Chanpin to blanks and zeros with type "CPB";
                // only 19 shows a toast, and neither touches PicsDescription or InterestWay, which
                // keep earlier values.
                Toast.makeText(Activity_Main.context, "网络错误！", Toast.LENGTH_SHORT).show();
                getChanpin().setId("");
                getChanpin().setMc("");
                getChanpin().setBj("CPB");
                getChanpin().setLilv(0);
                getChanpin().setCollectAmount(0);
                getChanpin().setFinishAmount(0);
                getChanpin().setTime(0);
                getChanpin().setLimitAmount(0);
                getChanpin().setBeginDate(0);
                getChanpin().setEndDate(0);
                getChanpin().setStatus("");
                getChanpin().setPics(null);
                getChanpin().setDescription("");
                getChanpin().setMinAmount(0);
                getChanpin().setCashMark("");
            } else if (msg.what == 20) { //返回banner页 list集合
                // 20 comes only from initurl, after headPic, hrefpath and size_tupian are filled.
                initViewPager();
            } else if (msg.what == 21) {
                getChanpin().setId("");
                getChanpin().setMc("");
                getChanpin().setBj("CPB");
                getChanpin().setLilv(0);
                getChanpin().setCollectAmount(0);
                getChanpin().setFinishAmount(0);
                getChanpin().setTime(0);
                getChanpin().setLimitAmount(0);
                getChanpin().setBeginDate(0);
                getChanpin().setEndDate(0);
                getChanpin().setStatus("");
                getChanpin().setPics(null);
                getChanpin().setDescription("");
                getChanpin().setMinAmount(0);
                getChanpin().setCashMark("");
            }

        }
    };

    private void init() {


        new Thread() {
            // Runs the network call off the main thread. UI changes happen only through the
            // handler: 21 for an empty response or product list, 19 for "error" or a reply that
            // can't be parsed, 17 once financingList holds parsed data.
            public void run() {
                // Kept in the field so the purchase click can test it later.
                result = HttpUtil.save_financing("APP_HOME", "1", getActivity());

                System.out.println("result==" + result);

                try {

                    if (result.equals("")) {
                        handler.sendEmptyMessage(21);
                    } else {
                        if (!result.equals("error")) {
                            financingList = GetStudentInfo.getJsondata_shouye(result);
                            handler.sendEmptyMessage(financingList.isEmpty() ? 21 : 17);
                        } else {
                            handler.sendEmptyMessage(19);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(19);
                }

            }

        }.start();
    }

    private void initurl() {


        new Thread() {
            public void run() {
                SharedPreferences sharedPreferences = Activity_Main.context.getSharedPreferences("token", getActivity().MODE_PRIVATE);

                JSONArray jsonArray = null;
                try {
                    // A missing "home_banner" key yields "", which JSONArray rejects; the
                    // exception is caught, message 20 is never sent and no banner is built.
                    jsonArray = new JSONArray(sharedPreferences.getString("home_banner", ""));

                    List<Pics> shouye_tupianlist = new ArrayList<Pics>();
                    // size_tupian and hrefpath are sized from the array before the loop, so banner
                    // position j maps to hrefpath[j] when a page is clicked.
                    size_tupian = jsonArray.length();
                    hrefpath = new String[size_tupian];
                    for (int j = 0; j < jsonArray.length(); j++) {
                        Pics pics2 = new Pics();
                        JSONObject user = (JSONObject) jsonArray.opt(j);
                        // getString throws when a key is absent, so one entry lacking pic, href or
                        // target skips message 20 and no banner is shown.
                        String pic = user.getString("pic");

                        String href = user.getString("href");

                        String target = user.getString("target");

                        pics2.setShouye_tupian(pic);
                        pics2.setHref(href);
                        pics2.setTarget(target);
                        headPic.add(pic);

                        hrefpath[j] = href;

                    }

                    System.out.println("headPic.size()=" + headPic.size());
                    // Sent after the loop so initViewPager sees complete headPic and hrefpath.
                    handler.sendEmptyMessage(20);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Session and page tracking under mPageName; onPageStart here pairs with onPageEnd in
        // onPause.
        MobclickAgent.onResume(Activity_Main.context);
        MobclickAgent.onPageStart(mPageName); //统计页面

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(Activity_Main.context);
        MobclickAgent.onPageEnd(mPageName); //统计页面
    }
}
