package com.cylenia.mill.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cylenia.R;
import com.cylenia.mill.wheel.WheelView;
import com.cylenia.wheel.adapter.ArrayWheelAdapter;
import com.library.yy.base.BaseDialog;

import java.util.ArrayList;

/**
 * 选项滚轮选择框：先调 WheelData 放入选项再 show；确定时把所选项的描述和值交给 OnCityCarClickListener。
 * 子类说明一个选项的描述和值从哪里取。
 */
public abstract class OptionWheelDialog<T> extends BaseDialog {

	private WheelView mWheel;
	private OnCityCarClickListener mOnComfirmClickListener;
	private ArrayList<T> mOptions = new ArrayList<T>();

	public OptionWheelDialog(Context context) {
		super(context, R.style.dim_dialog);
	}

	protected abstract String desc(T option);

	protected abstract String value(T option);

	public void WheelData(ArrayList<T> options) {
		this.mOptions = options;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wheel_create_iou_limit;
	}

	@Override
	protected void findViews() {
		mWheel = (WheelView) findViewById(R.id.wv_city);
		mWheel.setShadowColor(0xffffff, 0xffffff, 0xffffff);
		mWheel.setWheelBackground(R.color.text_white);
		mWheel.setWheelForeground(R.drawable.wheel_val);
		mWheel.setVisibleItems(3);
		findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnComfirmClickListener != null && mOptions.size() > 0) {
					T option = mOptions.get(mWheel.getCurrentItem());
					mOnComfirmClickListener.onCityCarBtnClick(desc(option), value(option));
				}
				dismiss();
			}
		});
	}

	@Override
	protected void setWindowParam() {
		setWindowParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		// 每次显示都按当前选项重建滚轮，从第一项开始
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				String[] items = new String[mOptions.size()];
				for (int i = 0; i < items.length; i++) {
					items[i] = desc(mOptions.get(i));
				}
				mWheel.setViewAdapter(new ArrayWheelAdapter<String>(mContext, items));
				mWheel.setCurrentItem(0);
			}
		});
	}

	public void setOnCarClickListener(OnCityCarClickListener listener) {
		mOnComfirmClickListener = listener;
	}

	public interface OnCityCarClickListener {
		void onCityCarBtnClick(String desc, String value);
	}
}
