/*
 * Launch screen that fades in an image over two seconds and then routes to the next screen based
 * on the stored account. onCreate records an analytics event, hooks the loan module into launch,
 * sets the version text, starts the animation and, when external storage is mounted, copies a
 * bundled database if none exists yet. Navigation happens in the animation's end callback, which
 * also closes the splash.
 */
package com.cylenia.mill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.R;
import com.cylenia.mill.model.Account;
import com.cylenia.mill.utils.DataBaseUtil;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.cylenia.mill.utils.Utility;
import com.daldetec.loan.PPDLoanAgent;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.IOException;

public class SplashActivity extends BaseActivity {

	private View mPepple;
	private TextView mTvTishi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 腾讯灯塔信息采集
		StatConfig.setDebugEnable(false);
		StatService.trackCustomEvent(this, "onCreate", "");
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		// 页面布局
		View view = View.inflate(this, R.layout.activity_splash, null);
		// 动画图片
		mPepple = view.findViewById(R.id.iv_ren);

		// 挂载Loan模块到Splash类
		PPDLoanAgent.getInstance().onLaunchCreate(this);

		// 版本号
		mTvTishi = (TextView) view.findViewById(R.id.splash_tv_tishi);
		String t = "©2016 示例科技有限公司 (V1.10.1)";
		mTvTishi.setText(t);
		// 吧布局设置给当前页面
		setContentView(view);

		// 添加透明度渐变动画
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		// 持续两秒
		aa.setDuration(2000);
		// 给pepple设置动画效果
		mPepple.startAnimation(aa);

		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// A stored account whose version needs updating is cleared and sent to
				// WelcomeActivity, and any other stored account goes to FrameActivity. With no
				// account, the guide screen is shown (after logging the "ydy" point) unless it was
				// already closed, in which case FrameActivity opens.
				Account account = Utility.getAccount(SplashActivity.this);
				// 是否已经安装过，或者是登录过
				if (account != null) {
					// 判断是否版本更新
					if (Utility.UpdateAccount(account.getVersion())) {
						Utility.clearAccount(SplashActivity.this);
						startActivity(WelcomeActivity.class);
					} else {
						startActivity(FrameActivity.class);
					}
				} else {
					boolean isCloseGuid = Utility
							.isCloseGuid(SplashActivity.this);
					if (!isCloseGuid) {
						UmengBuriedPointUtils.setBuriedPoint(
								SplashActivity.this, "ydy", "ydy");
						Utility.clearAccount(SplashActivity.this);
						startActivity(WelcomeActivity.class);
					} else {
						Intent intent = new Intent(SplashActivity.this,
								FrameActivity.class);
						startActivity(intent);
					}
				}
				// Finishing keeps back navigation from returning to the splash.
				finish();
			}
		});

		// 判读是否有SDCard
		boolean hasSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (hasSDCard) {
			copyDataBaseToPhone();

		} else {
			// Without mounted external storage the database copy is skipped and only a toast is
			// shown.
			Toast.makeText(this, "未检测到SDCard", Toast.LENGTH_LONG).show();
		}

	}

	// 调用Loan生命周期方法
	@Override
	public void onResume() {
		super.onResume();
		// Passes the resume lifecycle on to the loan module.
		PPDLoanAgent.getInstance().onLaunchResume(this);
	}

	private void copyDataBaseToPhone() {
		// 导入数据库
		DataBaseUtil myDbHelper = new DataBaseUtil(this);
		boolean dbExistsecond = myDbHelper.checkDataBase();
		// 第一次就创建
		if (!dbExistsecond) {
			try {
				myDbHelper.copyDataBase();
			} catch (IOException e) {
				// A failed copy is rethrown as an Error, stopping launch instead of continuing
				// without the database.
				throw new Error("Error copying database");

			}

		}
	}
}
