package com.cylenia.mill.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylenia.R;
import com.cylenia.mill.bean.ADInfo;

import java.util.ArrayList;

/**
 * 首页轮播广告：ViewPager 显示每张图，底部圆点标出当前页，显示期间每隔几秒自动翻到下一张。
 */
public class ImageCycleView extends FrameLayout {

	private static final long CYCLE_DELAY = 3000;
	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ArrayList<ADInfo> mInfos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mListener;
	private boolean mCycling;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			if (mInfos.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size(), true);
			}
			mHandler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.bottomMargin = dp(6);
		addView(mDots, lp);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < mDots.getChildCount(); i++) {
					((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.dot : R.drawable.dot_grey);
				}
			}
		});
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 装入广告列表，图片由 listener.displayImage 加载 */
	public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener listener) {
		mInfos = infoList;
		mListener = listener;
		mDots.removeAllViews();
		for (int i = 0; i < infoList.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == 0 ? R.drawable.dot : R.drawable.dot_grey);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		mPager.setAdapter(new CycleAdapter());
		if (mCycling) {
			startImageCycle();
		}
	}

	/** 开始自动轮播 */
	public void startImageCycle() {
		mCycling = true;
		mHandler.removeCallbacks(mCycleTask);
		mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
	}

	/** 暂停自动轮播 */
	public void pushImageCycle() {
		mCycling = false;
		mHandler.removeCallbacks(mCycleTask);
	}

	private class CycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final ADInfo info = mInfos.get(position);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(info, position, v);
				}
			});
			container.addView(imageView);
			mListener.displayImage(info.getPic_url(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}
}
