/*
 * Shows a swipeable guide of five inflated pages in a ViewPager, with four indicator dots for
 * pages 0 to 3. Swiping onto the fifth page, or tapping the ty view, opens Activity_Main and
 * closes the guide. The adapter serves pages from mViews, which initView fills before it sets the
 * adapter. JPush is started in onCreate, and the pause and resume hooks report the page to JPush
 * and Umeng.
 */
package com.example.lcb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Activity_Welcome extends Activity implements View.OnClickListener {
	private ImageView d1, d2, d3, d4;
	private TextView ty;
	/**
	 * Holds the pages in display order: adapter position n is index n here. The list must be
	 * filled before the adapter is set, because getCount reads its size.
	 */
	public List<View> mViews = new ArrayList<View>();
	private ViewPager vp;
	private static final String TAG = "SavingState";
	private String someString;
	final String INITIALIZED = "initialized";
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity_AaTuichu.getInstance().addActivity(this);
		setContentView(R.layout.welcom);
		init();
		vp = (ViewPager) this.findViewById(R.id.welcom);
		d1 = (ImageView) this.findViewById(R.id.d1);
		d2 = (ImageView) this.findViewById(R.id.d2);
		d3 = (ImageView) this.findViewById(R.id.d3);
		d4 = (ImageView) this.findViewById(R.id.d4);
		ty = (TextView) this.findViewById(R.id.ty);
		ty.setOnClickListener(this);
		initView();
		initEvents();
	}
	// 重置所有点
	private void resetImg() {
		// Clearing all four dots first means only the dot set afterwards in onPageSelected stays
		// highlighted.
		d1.setImageResource(R.drawable.baidian);
		d2.setImageResource(R.drawable.baidian);
		d3.setImageResource(R.drawable.baidian);
		d4.setImageResource(R.drawable.baidian);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// view加载
		LayoutInflater mInflater = LayoutInflater.from(this);
		View tab01 = mInflater.inflate(R.layout.welcome_img1, null);
		View tab02 = mInflater.inflate(R.layout.welcome_img2, null);
		View tab03 = mInflater.inflate(R.layout.welcome_img3, null);
		View tab04 = mInflater.inflate(R.layout.welcome_img4, null);
		// The fifth page uses welcome_img0; it has no dot, and reaching it leaves the guide.
		View tab05 = mInflater.inflate(R.layout.welcome_img0, null);
		// 添加到集合
		mViews.add(tab01);
		mViews.add(tab02);
		mViews.add(tab03);
		mViews.add(tab04);
		mViews.add(tab05);
		vp.setAdapter(new Welcom_pagerAdapter());
	}

	private void initEvents() {
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The index is read back from the pager. For example, swiping to index 3 clears
				// the dots, hides ty and highlights d4, while index 4 opens Activity_Main at once.
				int currentItem = vp.getCurrentItem();
				resetImg();
				switch (currentItem) {
				case 0:
					d1.setImageResource(R.drawable.hongdian);
					break;
				case 1:
					d2.setImageResource(R.drawable.hongdian);
					break;
				case 2:
					d3.setImageResource(R.drawable.hongdian);
					break;
				case 3:
					ty.setVisibility(View.GONE);
					d4.setImageResource(R.drawable.hongdian);
					break;
				case 4:
					Intent intent = new Intent(Activity_Welcome.this, Activity_Main.class);
					startActivity(intent);
					finish();
					break;
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ty:
			intent =new Intent(Activity_Welcome.this,Activity_Main.class);
			startActivity(intent);
			finish();
			break;
		}
	}
	
	class Welcom_pagerAdapter extends PagerAdapter {
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Views are added and removed by position from the same list, so each page view is
			// reused rather than inflated again.
			container.removeView(mViews.get(position));
		}

		// 初始化位置
		public Object instantiateItem(ViewGroup container, int position) {
			View v = mViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as the key object, so comparing
			// identity is enough here.
			return view == object;
		}

		@Override
		public int getCount() {
			return mViews.size();
		}
	}
	
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	//友盟统计
	private final String mPageName = "引导页";
	//极光推送
	private void init() {
		JPushInterface.init(getApplicationContext());
	}
}
