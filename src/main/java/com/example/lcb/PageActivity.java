/*
 * Runs a swipeable introduction of four full-screen images with a row of four indicator dots, and
 * moves on to Activity_Main when the user swipes past the last image. The pager holds six views: a
 * blank page, the four images, and another blank page, and it starts at index 1. The adapter also
 * listens for page changes. It marks the dot for the current image, bounces back from the blank
 * first page, and on reaching the blank last page steps back one page and starts Activity_Main.
 * JPush is told of each pause and resume.
 */
package com.example.lcb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

public class PageActivity extends Activity{

	private ViewPager mViewPager;
	private PagerTabStrip pagerTabStrip;
	private ImageView dh_image1,dh_image2,dh_image3,dh_image4;
	private ImageView[] imagev;
	/**
	 * Background drawables for the image pages, in order. Their count must match imagev, since
	 * page p lights dot p-1.
	 */
	private int [] image=new int[]{R.drawable.dh_2,R.drawable.dh_3,R.drawable.dh_4,R.drawable.dh_5};
	
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dh_pager);
		
		mViewPager=(ViewPager) findViewById(R.id.viewfille1);
		dh_image1=(ImageView) findViewById(R.id.dh_image1);
		dh_image2=(ImageView) findViewById(R.id.dh_image2);
		dh_image3=(ImageView) findViewById(R.id.dh_image3);
		dh_image4=(ImageView) findViewById(R.id.dh_image4);
		imagev=new ImageView[]{dh_image1,dh_image2,dh_image3,dh_image4};
		
		initwithpagerGuide();
		
	}
	
	
	private void initwithpagerGuide() {
		List<View> mList=new ArrayList<View>();
	
		LayoutInflater inflater=LayoutInflater.from(this);
		// Blank page at index 0; onPageSelected sends the pager back to index 1 from it.
		View item = inflater.inflate(R.layout.pagerguide,null);	
		mList.add(item);
		
		for(int index : image){
			item = inflater.inflate(R.layout.pagerguide,null);		
			item.setBackgroundResource(index);
			mList.add(item);
		}
	
		// After the loop, item is the last image page (index 4), so only that page shows
		// guide_btn.
		Button btn=(Button) item.findViewById(R.id.guide_btn);
		btn.setVisibility(View.VISIBLE);
	
		// Blank page at index 5; selecting it opens Activity_Main.
		item=inflater.inflate(R.layout.pagerguide, null);	
		mList.add(item);
		
		mviewpagerAdapter adapter=new mviewpagerAdapter(mList);
		mViewPager.setAdapter(adapter);
		// The adapter doubles as the page-change listener because it holds the list whose size
		// marks the last page.
		mViewPager.addOnPageChangeListener(adapter);
		mViewPager.setCurrentItem(1);
		
	}
	
	class mviewpagerAdapter extends PagerAdapter implements android.support.v4.view.ViewPager.OnPageChangeListener{

			
		private List<View> mviewList;
		
		public mviewpagerAdapter(List<View> viewlist) {
			mviewList=viewlist;
		}
		
		@Override
		public int getCount() {
			return mviewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position always maps to the same prebuilt View, so isViewFromObject can match
			// by identity; destroyItem detaches the view without discarding it.
			container.addView(mviewList.get(position),0);
			return mviewList.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mviewList.get(position));
			
		}

			
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			
			// Example with six pages: position 0 jumps to 1 and lights dot 0; positions 1 to 4
			// light dot position-1; position 5 jumps back to 4 and starts Activity_Main.
			if(position==0){
				mViewPager.setCurrentItem(1);
				for(int i=0;i<imagev.length;i++){
				
					imagev[position].setImageResource(R.drawable.hongdian);
					if(position !=i){
						imagev[i].setImageResource(R.drawable.baidian);
						
					}
				
				}
				
			
			}else if(position>0&&position<mviewList.size()-1){
				for(int i=0;i<imagev.length;i++){
					
					imagev[position-1].setImageResource(R.drawable.hongdian);
					if(position-1 !=i){
						imagev[i].setImageResource(R.drawable.baidian);
						
					}
				
				}
			}
			else if(position==mviewList.size()-1){
				
				// The pager steps back before the new activity starts, and this activity is not
				// finished, so returning here shows the last image rather than the blank page.
				mViewPager.setCurrentItem(position-1);
				Intent intent=new Intent(PageActivity.this,Activity_Main.class);
			
			
				startActivity(intent);
				
			}
		}	
	}
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
}
