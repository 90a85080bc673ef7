/*
 * Shows two lists of financing products, each loaded on its own background thread. Each thread
 * posts only a message code (17, 18 or 19) to the fragment's Handler. The Handler turns the parsed
 * financing records into Chanpin rows and calls method(), which binds both adapters, stretches
 * each ListView to its full content height and installs click listeners. A click copies the chosen
 * record into the shared object from Fragment_Index.getChanpin(), stores the return path in
 * preferences and opens Activity_Cpb. The financing lists and the Chanpin lists are indexed in
 * parallel, so row i of each adapter reads both lists at position i.
 */
package com.example.lcb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.example.lcb.constant.StaticMobclick;
import com.umeng.analytics.MobclickAgent;

import entry.Chanpin;
import entry.Pics;
import entry.financing;

import java.util.ArrayList;
import java.util.List;

import util.GetStudentInfo;
import util.HttpUtil;
import view.MyProgressBar;

/**
 * Bound to a list screen: page views are reported to the analytics agent between onResume and
 * onPause.
 */
public class Fragment_Chanpin extends Fragment {
	private LayoutInflater inflater;
	private ListView chanpin_item, selden;
	private Intent intent;
	private Fragment_Index fragmentIndex;
	private Chanpin currentChanpin;
	/**
	 * Display rows for the first list, built in the Handler in the same order as financingList so
	 * that the two share an index.
	 */
	private List<Chanpin> chanpinList;
	private List<Pics> pics;
	/**
	 * Parsed records from the first load, written on a worker thread and read on the UI thread
	 * only after message 17 arrives.
	 */
	private List<financing> financingList;
	private  List<financing> financingNonList;
	private List<Chanpin> chanpinNonList;
	/**
	 * Raw server replies; result1 is compared with "error" before it is parsed.
	 */
	String result1 ="";
	String result2 ="";
	private GifView myGifView = null;
	// 页面统计友盟
		private final String mPageName = "理财产品";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chanpin, null);

		// The GIF view must be looked up before initurl1(), which configures it right away.
		myGifView = (GifView) rootView.findViewById(R.id.webView1);
		intent = new Intent(getActivity(), Activity_Cpb.class);
		chanpin_item = (ListView) rootView.findViewById(R.id.chanpin_item);
		selden = (ListView) rootView.findViewById(R.id.selden);
		// Both loads start at once and may finish in either order; each completion calls method()
		// on its own.
		initurl1();
		initurl2();	
		this.inflater = LayoutInflater.from(getActivity());
		fragmentIndex = new Fragment_Index();
		// These lists are created after the threads start, yet in time: the Handler runs its
		// messages on the thread that built this fragment, which is still inside onCreateView
		// here.
		chanpinList = new ArrayList<>();
		chanpinNonList= new ArrayList<>();		
		
		return rootView;
	}
	
	/**
	 * 产品展示
	 */
	public void method() {
		// Called once per finished load, so both adapters and listeners are rebuilt each time;
		// whichever list has not loaded yet just shows zero rows.
		chanpin_item.setAdapter(new Myadpter());
		selden.setAdapter(new Myadpter_1());
		setListViewHeightBasedOnChildren(chanpin_item);
		setListViewHeightBasedOnChildren(selden);
		/**发起中产品点击事件**/
		chanpin_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			    // The event name appends the row index, e.g. position 2 gives "licaichanping12".
			    StaticMobclick.MobclickEvent(Activity_Main.context, "licaichanping1"+position);
				// Copies every field of the clicked record into the shared Chanpin that
				// Activity_Cpb is expected to read; that object outlives this fragment.
				Fragment_Index.getChanpin().setId(financingList.get(position).getId());
				Fragment_Index.getChanpin().setMc(financingList.get(position).getName());
				Fragment_Index.getChanpin().setBj(financingList.get(position).getType());
				Fragment_Index.getChanpin().setLilv(financingList.get(position).getAnnualizedRates());
				Fragment_Index.getChanpin().setCollectAmount(financingList.get(position).getCollectAmount());
				Fragment_Index.getChanpin().setFinishAmount(financingList.get(position).getFinishAmount());
				Fragment_Index.getChanpin().setTime(financingList.get(position).getPeriod());
				Fragment_Index.getChanpin().setLimitAmount(financingList.get(position).getLimitAmount());
				Fragment_Index.getChanpin().setBeginDate(financingList.get(position).getBeginDate());
				Fragment_Index.getChanpin().setEndDate(financingList.get(position).getEndDate());
				Fragment_Index.getChanpin().setStatus(financingList.get(position).getStatus());
				Fragment_Index.getChanpin().setPics(financingList.get(position).getPics());
				Fragment_Index.getChanpin().setMinAmount(financingList.get(position).getMinAmount());
				Fragment_Index.getChanpin().setDescription(financingList.get(position).getDescription());
				Fragment_Index.getChanpin().setCashMark(financingList.get(position).getCashMark());
				Fragment_Index.getChanpin().setPicsDescription(financingList.get(position).getPicsDescription());
				Fragment_Index.getChanpin().setInterestWay(financingList.get(position).getInterestWay());
				//保存路径
				SharedPreferences sharedPreferences = Activity_Main.context
						.getSharedPreferences("token", Context.MODE_PRIVATE);
				// Writes "lujing" into the "token" preferences with commit(), which is
				// synchronous, so the value is stored before the next activity starts.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("lujing", "Fragment_Chanpin");
				editor.commit();
				// The hosting activity finishes right after the new one starts, so it leaves the
				// back stack.
				startActivity(intent);
				getActivity().finish();
			}
			
		});
		/**散标中产品点击事件**/ 
		selden.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Same flow as the first list, with the event prefix "licaichanping0".
				StaticMobclick.MobclickEvent(Activity_Main.context, "licaichanping0"+position);
				// Copies fewer fields than the first listener: status, begin date and end date are
				// not set here, so the shared object keeps its earlier values for them.
				Fragment_Index.getChanpin().setId(financingNonList.get(position).getId());
				Fragment_Index.getChanpin().setMc(financingNonList.get(position).getName());
				Fragment_Index.getChanpin().setBj(financingNonList.get(position).getType());
				Fragment_Index.getChanpin().setLilv(financingNonList.get(position).getAnnualizedRates());
				Fragment_Index.getChanpin().setCollectAmount(financingNonList.get(position).getCollectAmount());
				Fragment_Index.getChanpin().setFinishAmount(financingNonList.get(position).getFinishAmount());
				Fragment_Index.getChanpin().setTime(financingNonList.get(position).getPeriod());
				Fragment_Index.getChanpin().setLimitAmount(financingNonList.get(position).getLimitAmount());
				Fragment_Index.getChanpin().setPics(financingNonList.get(position).getPics());
				Fragment_Index.getChanpin().setMinAmount(financingNonList.get(position).getMinAmount());
				Fragment_Index.getChanpin().setDescription(financingNonList.get(position).getDescription());
				Fragment_Index.getChanpin().setCashMark(financingNonList.get(position).getCashMark());
				Fragment_Index.getChanpin().setPicsDescription(financingNonList.get(position).getPicsDescription());
				Fragment_Index.getChanpin().setInterestWay(financingNonList.get(position).getInterestWay());
				//保存路径
				SharedPreferences sharedPreferences = Activity_Main.context
						.getSharedPreferences("token", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("lujing", "Fragment_Chanpin");
				editor.commit();
				startActivity(intent);
				getActivity().finish();
			}

		});
	}

	public void getchanpin() {
		
	}
	/**
	 * Shows the looping pig GIF at 300 by 300 as a loading indicator; only message 17 hides it.
	 */
	private void initurl1() {
		myGifView.setGifImage(R.drawable.pig);
		// 显示的大小
		myGifView.setShowDimension(300, 300);
		// 设置加载方式：先加载后显示、边加载边显示、只显示第一帧再显示
		myGifView.setGifImageType(GifView.GifImageType.COVER);
		new Thread() {

			public void run() {
				// The result is the string "error" on failure, which leads to message 19, as does
				// a reply that can't be parsed. The loading animation stays visible.
				result1 = HttpUtil.save_financing("APP_ZONE_CPB","50",getActivity());
				System.out.println("Fragment_Chanpin====result==" + result1);
				try {
					if (!result1.equals("error")) {
						// The parse can throw, and that path also ends in message 19.
						financingList = GetStudentInfo.getJsondata_shouye(result1);
						handler.sendEmptyMessage(17);
					} else {
						handler.sendEmptyMessage(19);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(19);
				}
			};
		}.start();
	}

	/**
	 * Loads the second list the same way with "APP_ZONE_SCB" and "1". Its success message, 18,
	 * leaves the GIF as it is.
	 */
	private void initurl2() {
		new Thread() {

			public void run() {
				result2 = HttpUtil.save_financing("APP_ZONE_SCB","1",getActivity());
				System.out.println("Fragment_Chanpin====result==" + result2);
				try {
					if (!result2.equals("error")) {
						financingNonList = GetStudentInfo.getJsondata_shouye(result2);
						handler.sendEmptyMessage(18);
						} else {
		handler.sendEmptyMessage(19);
	}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(19);
		}
	};
	}.start();
	}
	/**
	 * Adapter for the first list. Its row count comes from chanpinList, but the fully-funded test
	 * reads financingList at the same position.
	 */
	class Myadpter extends BaseAdapter {

		@Override
		public int getCount() {
			return chanpinList.size();
		}

		@Override
		public Object getItem(int position) {
			return chanpinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				// A recycled row is reused as is, so both panels are set to VISIBLE or GONE below
				// on every call.
				convertView = inflater.inflate(R.layout.item_chanpin, null);
			}
			TextView n = (TextView) convertView.findViewById(R.id.n);
			ImageView m = (ImageView) convertView.findViewById(R.id.m);
			n.setText(chanpinList.get(position).getMc());
			// A record whose finished amount equals its collected amount shows the cp3 panel with
			// rate and term only. Any other record shows cp2 with a progress bar.
			if (financingList.get(position).getFinishAmount() == financingList
					.get(position).getCollectAmount()) {
				LinearLayout cp2 = (LinearLayout) convertView
						.findViewById(R.id.cp2);
				LinearLayout cp3 = (LinearLayout) convertView
						.findViewById(R.id.cp3);
				TextView l2 = (TextView) convertView.findViewById(R.id.l2);
				TextView t2 = (TextView) convertView.findViewById(R.id.t2);

				cp2.setVisibility(View.GONE);
				cp3.setVisibility(View.VISIBLE);
				l2.setText(chanpinList.get(position).getLilv() + "");
				t2.setText(chanpinList.get(position).getTime() + "");

			} else {
				LinearLayout cp2 = (LinearLayout) convertView
						.findViewById(R.id.cp2);
				LinearLayout cp3 = (LinearLayout) convertView
						.findViewById(R.id.cp3);
				TextView l = (TextView) convertView.findViewById(R.id.l);
				TextView t = (TextView) convertView.findViewById(R.id.t);
				cp2.setVisibility(View.VISIBLE);
				cp3.setVisibility(View.GONE);
				final MyProgressBar MyProgressBar1 = (MyProgressBar) convertView
						.findViewById(R.id.MyProgressBar1);

				l.setText(chanpinList.get(position).getLilv() + "");
				t.setText(chanpinList.get(position).getTime() + "");

				// The bar's scale is 0 to 100.
				MyProgressBar1.setMax(100);
				// Each bind starts a thread that fills the bar one step every 20 ms up to
				// getBalance(), e.g. a balance of 50 takes 51 steps, about one second.
				// setListViewHeightBasedOnChildren also calls getView, so each measure pass starts
				// such a thread on a row that is only measured.
				new Thread(new Runnable() {

					@Override
					public void run() {
						int i = 0;
						while (i <= chanpinList.get(position).getBalance()) {

							MyProgressBar1.setProgress(i);
							i++;
							try {
								Thread.sleep(20);
							} catch (InterruptedException e) {
								e.printStackTrace();

							}

						}
					}
				}).start();
			}
			// The image resource is the one passed into the Chanpin constructor, R.drawable.kong
			// for every row built in the Handler.
			m.setImageResource(chanpinList.get(position).getPic());
			return convertView;

		}

	}

	/**
	 * Adapter for the second list. It shows the same fully-funded split, with cp4 as the funded
	 * panel and no image.
	 */
	class Myadpter_1 extends BaseAdapter {

		@Override
		public int getCount() {
			return chanpinNonList.size();
		}

		@Override
		public Object getItem(int position) {
			return chanpinNonList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_chanpin_none,
						null);
			}
			if (financingNonList.get(position).getFinishAmount() == financingNonList
					.get(position).getCollectAmount()) {
				LinearLayout cp2 = (LinearLayout) convertView
						.findViewById(R.id.cp2);
				LinearLayout cp4 = (LinearLayout) convertView
						.findViewById(R.id.cp4);
				TextView l3 = (TextView) convertView.findViewById(R.id.l3);
				TextView t3 = (TextView) convertView.findViewById(R.id.t3);

				cp2.setVisibility(View.GONE);
				cp4.setVisibility(View.VISIBLE);
				l3.setText(chanpinNonList.get(position).getLilv() + "");
				t3.setText(chanpinNonList.get(position).getTime() + "");

			} else {
				LinearLayout cp2 = (LinearLayout) convertView
						.findViewById(R.id.cp2);
				LinearLayout cp4 = (LinearLayout) convertView
						.findViewById(R.id.cp4);
				TextView l1 = (TextView) convertView.findViewById(R.id.l1);
				TextView t1 = (TextView) convertView.findViewById(R.id.t1);
				cp2.setVisibility(View.VISIBLE);
				cp4.setVisibility(View.GONE);
				final MyProgressBar MyProgressBar2 = (MyProgressBar) convertView
						.findViewById(R.id.MyProgressBar2);

				l1.setText(chanpinNonList.get(position).getLilv() + "");
				t1.setText(chanpinNonList.get(position).getTime() + "");

				MyProgressBar2.setMax(100);
				// Steps every 30 ms here, so a balance of 50 takes about 1.5 seconds.
				new Thread(new Runnable() {

					@Override
					public void run() {
						int i = 0;
						while (i <= chanpinNonList.get(position).getBalance()) {

							MyProgressBar2.setProgress(i);
							i++;
							try {
								Thread.sleep(30);
							} catch (InterruptedException e) {
								e.printStackTrace();

							}

						}
					}
				}).start();
			}
			return convertView;

		}

	}

	/**
	 * Gives a ListView a fixed height equal to all its rows plus dividers. Each row is measured
	 * unconstrained through measure(0, 0). A view without an adapter is left unchanged.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count minus one, e.g. 3 rows of 100 px with a 2 px
		// divider give 300 + 2 × 2 = 304.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment. All list and view updates happen here, never on the worker threads.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				// Only the first list's success hides the loading GIF; a failure or a lone message
				// 18 leaves it showing.
				myGifView.setVisibility(View.GONE);					
				for (int i = 0; i < financingList.size(); i++) {
					// The sixth argument is the funded share as a whole percentage: the quotient
					// is scaled by 100 and cut by the int cast, e.g. 0.605 gives 60.
					currentChanpin = new Chanpin(financingList.get(i).getName(),
							financingList.get(i).getAnnualizedRates(), financingList.get(i)
									.getType(), financingList.get(i)
									.getFinishAmount(), R.drawable.kong, (int)(financingList.get(i)
									.getFinishAmount()/financingList.get(i).getCollectAmount() * 100.0), financingList
									.get(i).getPeriod(), financingList.get(i).getCollectAmount(), financingList
									.get(i).getLimitAmount(), financingList
									.get(i).getDescription(), financingList
									.get(i).getMinAmount(), financingList
									.get(i).getCashMark(), financingList
									.get(i).getPicsDescription(), financingList
									.get(i).getInterestWay()
									);
					// Rows are appended, so the list grows if this message is ever handled more
					// than once.
					chanpinList.add(currentChanpin);					
				}
				method();
			} else if (msg.what == 18) {

				// Uses the longer Chanpin constructor, which also takes status, dates and pics.
				for (int i = 0; i < financingNonList.size(); i++) {
					currentChanpin = new Chanpin(financingNonList.get(i)
									.getName(), financingNonList.get(i)
									.getAnnualizedRates(), financingNonList.get(
									i).getType(), financingNonList.get(i)
									.getFinishAmount(), R.drawable.kong, (int)(financingNonList.get(i)
									.getFinishAmount()
									/financingNonList.get(i).getCollectAmount() * 100.0), financingNonList.get(i)
											.getPeriod(), financingNonList.get(i).getCollectAmount(), financingNonList
											.get(i).getLimitAmount(), financingNonList
											.get(i).getStatus(), financingNonList
											.get(i).getBeginDate(), financingNonList
											.get(i).getEndDate(), financingNonList
											.get(i).getDescription(), financingNonList
											.get(i).getPics(), financingNonList
											.get(i).getMinAmount(), financingNonList
											.get(i).getCashMark(), financingNonList
											.get(i).getPicsDescription(), financingNonList
											.get(i).getInterestWay()
											);
					chanpinNonList.add(currentChanpin);
				}
				method();
			} else if (msg.what == 19) {
				// Shown for a failure of either load.
				Toast.makeText(Activity_Main.context, "网络错误！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	 /**
	  * onPageStart here is paired with onPageEnd in onPause under the same page name, so each
	  * visible period is counted as one page view.
	  */
	 @Override
		public void onResume() {
		    super.onResume();
		    MobclickAgent.onResume(Activity_Main.context);
		    //友盟
		    MobclickAgent.onPageStart(mPageName);
	 }
	 @Override
	 public void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(Activity_Main.context);
		 //友盟
		 MobclickAgent.onPageEnd(mPageName); 
	 }

}
