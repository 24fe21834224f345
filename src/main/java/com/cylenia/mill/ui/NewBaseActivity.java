package com.cylenia.mill.ui;

import android.os.Bundle;

import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;

import java.lang.reflect.Field;

/**
 * 页面基类：按 @ContentView 设置布局，按 @ContentWidget 注入控件，
 * 然后依次调用 initTop()、initView()、initData()。请求的应答回到 onDataChanged。
 */
public abstract class NewBaseActivity extends BaseActivity implements UIDataListener<ResponseBean> {

	private NetworkHelper<ResponseBean> networkHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		networkHelper = new ReverseRegisterNetworkHelper(this);
		networkHelper.setUiDataListener(this);

		ContentView contentView = getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			setContentView(contentView.value());
		}
		injectWidgets();

		initTop();
		initView();
		initData();
	}

	private void injectWidgets() {
		for (Class<?> cls = getClass(); cls != NewBaseActivity.class; cls = cls.getSuperclass()) {
			for (Field field : cls.getDeclaredFields()) {
				ContentWidget widget = field.getAnnotation(ContentWidget.class);
				if (widget == null) {
					continue;
				}
				field.setAccessible(true);
				try {
					field.set(this, findViewById(widget.value()));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}

	public NetworkHelper<ResponseBean> getNetworkHelper() {
		return networkHelper;
	}

	public abstract void initTop();

	public abstract void initView();

	public abstract void initData();
}
