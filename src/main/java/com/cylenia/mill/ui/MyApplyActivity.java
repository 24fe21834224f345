/*
 * Hosts a two-page pager whose two title views act as tabs. Clicking a title marks it selected and
 * moves the pager. Swiping the pager calls performClick on the matching title, so selection state
 * and the visible page stay in step. Each run of the left tab's click handler also logs an
 * analytics event.
 */
package com.cylenia.mill.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.utils.UmengBuriedPointUtils;

/**
 * <我的申请>
 */
public class MyApplyActivity extends FragmentActivity {

	private ViewPager mViewPager;
	private TextView mTitleLeft, mTitleRight;
	private TabAdapter mTabAdapter;

	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.my_apply_activity);
		findView();
		setOnListener();
		initViews();
		super.onCreate(savedInstanceState);
	}

	protected void findView() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle("我的申请");
		mTitleLeft = (TextView) findViewById(R.id.tv_title_left);
		mTitleRight = (TextView) findViewById(R.id.tv_title_right);
		mViewPager = (ViewPager) findViewById(R.id.viewPager_tab);
	}

	protected void setOnListener() {
		mTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mTitleLeft.setSelected(true);
				mTitleRight.setSelected(false);
				mViewPager.setCurrentItem(0);
				UmengBuriedPointUtils.setBuriedPoint(getApplication(), "sq_jl", "已申请");
			}
		});

		mTitleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTitleLeft.setSelected(false);
				mTitleRight.setSelected(true);
				mViewPager.setCurrentItem(1);
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0 :
						// The guard keeps the left tab's analytics event from firing again when
						// that tab is already selected.
						if (!mTitleLeft.isSelected()) {
							mTitleLeft.performClick();
						}
						break;
					case 1 :
						// Unlike page 0, the right tab is clicked on every selection of page 1;
						// its handler only toggles selection and sets the page already shown.
						mTitleRight.performClick();
						break;
				}
				super.onPageSelected(position);
			}
		});
	}

	public void initViews() {
		// Starts with the left tab selected to match the pager's first page, 0.
		mTitleLeft.setSelected(true);
		mTabAdapter = new TabAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mTabAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Creates a new fragment for each position the pager asks for: position 0 gives
	 * PlatFromApplyFragment and position 1 gives LoanSquareFragment.
	 */
	private class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Stays null for any other position, but getCount returns 2, so only positions 0 and 1
			// are requested.
			Fragment fragment = null;
			switch (position) {
				case 0 : // 申请
					fragment = new PlatFromApplyFragment();
					break;
				case 1 : // 广场
					fragment = new LoanSquareFragment();
					break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * 事件监听
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button finishes the activity and reports the item as handled; other items go to
		// the superclass.
		boolean result = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
