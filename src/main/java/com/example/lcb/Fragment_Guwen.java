/*
 * Shows the list of financial advisors. onCreateView starts a background thread that fetches data
 * through HttpUtil.save_advisor and parses it with GetStudentInfo.getJsondata into guwenList. The
 * thread then posts message 17 (show the list) or 19 (network error) to a main-thread Handler,
 * which attaches the adapter or shows a toast. Each row loads its photo through AsyncBitmapLoader,
 * whose shared cache can return the image at once. Resume and pause report the page to Umeng using
 * Activity_Main.context.
 */
package com.example.lcb;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.lcb.bitmapLoader.AsyncBitmapLoader;
import com.umeng.analytics.MobclickAgent;

import entry.guwen;

import java.util.ArrayList;
import java.util.List;

import util.GetStudentInfo;
import util.HttpUtil;

/**
 * 理财顾问
 */
public class Fragment_Guwen extends Fragment {
	/**
	 * Built from the activity in onCreateView and used by the adapter to inflate each row.
	 */
	private LayoutInflater inflater;
	private ListView listView;
	/**
	 * The background thread replaces this list as a whole before it sends message 17, so the
	 * adapter created on 17 sees the parsed data.
	 */
	private List<guwen> guwenList = new ArrayList<guwen>();
	private AsyncBitmapLoader asyncBitmapLoader = new AsyncBitmapLoader();
	String result = "";
	// 页面统计友盟
	private final String mPageName = "理财顾问";

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.guwen, null);
		this.inflater = LayoutInflater.from(getActivity());
		listView = (ListView) rootView.findViewById(R.id.listView1);
		initurl();
		return rootView;
	}

	private void initurl() {
		new Thread() {

			public void run() {
				result = HttpUtil.save_advisor(getActivity());
				System.out.println("Fragment_Guwen====result==" + result);
				try {
					// The string "error" is the failure marker; any other result is handed to the
					// JSON parser.
					if (!result.equals("error")) {
						guwenList = GetStudentInfo.getJsondata(result);
						// 17 顾问列表已解析, 显示列表
						handler.sendEmptyMessage(17);
					} else {
						handler.sendEmptyMessage(19);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	class Myadpter extends BaseAdapter {

		@Override
		public int getCount() {
			return guwenList.size();
		}

		@Override
		public Object getItem(int position) {
			return guwenList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused: a recycled view keeps its old contents until the fields below
			// overwrite them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_gw, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView zhiwei = (TextView) convertView.findViewById(R.id.zhiwei);
			TextView jinyan = (TextView) convertView.findViewById(R.id.jinyan);
			ImageView zp = (ImageView) convertView.findViewById(R.id.zp);
			name.setText(guwenList.get(position).getName());
			zhiwei.setText(guwenList.get(position).getCompanyName());
			jinyan.setText(guwenList.get(position).getExperience());
			// 头像: 缓存中有就直接显示, 否则下载完后回调显示; 行被复用时只显示本行的头像
			final String headPic = guwenList.get(position).getHeadPic();
			// The tag ties the ImageView to the URL it should show. Clearing the bitmap stops a
			// reused row from showing the previous row's photo while it waits.
			zp.setTag(headPic);
			zp.setImageBitmap(null);
			Bitmap bitmap = asyncBitmapLoader.loadBitmap(zp, headPic,
					new AsyncBitmapLoader.ImageCallBack() {
						@Override
						public void imageLoad(ImageView imageView, Bitmap bitmap) {
							// If the row was reused for another advisor before the download
							// finished, the tag no longer matches and the late image is dropped.
							if (headPic.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			// A non-null return means a cache hit. On a miss, the callback above sets the image
			// later.
			if (bitmap != null) {
				zp.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}

	/**
	 * 在主线程处理后台线程的结果
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 17) {
				// A new adapter is created each time the list arrives.
				listView.setAdapter(new Myadpter());
			} else if (msg.what == 19) {
				Toast.makeText(Activity_Main.context, "网络错误！", Toast.LENGTH_SHORT).show();
			}
		}
	};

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
