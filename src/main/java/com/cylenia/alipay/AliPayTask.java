package com.cylenia.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cylenia.mill.ui.AlipayResultAc;

/**
 * Runs an Alipay payment off the main thread and reports the result on the main thread.
 */
public class AliPayTask {
	/**
	 * 日志tag.
	 */
	public static final String TAG = "alipay-sdk";
	/**
	 * 支付宝支付请求码
	 */
	private static final int RQF_PAY = 1;
	/**
	 * 支付宝登录请求码
	 */
	private static final int RQF_LOGIN = 2;
	private String orderid;
	private Activity mContext;
	private String info;
	private String payTxId;

	public AliPayTask(Activity mContext, String info, String payTxId) {
		this.mContext = mContext;
		this.info = info;
		this.payTxId = payTxId;
	}

	/**
	 * PayTask.pay blocks, so it runs on a new thread; the catch only covers creating and starting
	 * that thread.
	 */
	public void Execute() {
		try {
			// 新建任务
			Thread task = new Thread() {
				@Override
				public void run() {
					PayTask alipay = new PayTask(mContext);
					String result = alipay.pay(info);
					Log.i(TAG, "result = " + result);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					// The result is posted to mHandler because toasts and starting activities need
					// the main thread.
					mHandler.sendMessage(msg);

				}
			};

			// 执行任务
			task.start();
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("exception", "alipay");
			Toast.makeText(mContext, "Failure calling remote service",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The Handler is created with no Looper argument, so it binds to the thread that constructs
	 * this object, which must be a looper thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Result is built before the switch, so it exists even for the RQF_PAY case, which
			// never reads it.
			Result result = new Result((String) msg.obj);
			switch (msg.what) {
			case RQF_PAY:
				Log.e("pay---result", "ok");
				String resultStr = (String) msg.obj;
				if (resultStr != null) {
					// Codes are matched with contains and checked in this order, so the first code
					// found anywhere in the result wins.
					if (resultStr.contains("9000")) {
						Toast.makeText(mContext, "支付成功!", Toast.LENGTH_SHORT)
								.show();
						Intent intent = new Intent(mContext,
								AlipayResultAc.class);
						// The payment id is passed on so the result screen knows which payment to
						// show.
						intent.putExtra("payTxId", payTxId);
						mContext.startActivity(intent);
					} else if (resultStr.contains("4000")) {
						Toast.makeText(mContext, "系统异常", Toast.LENGTH_SHORT)
								.show();
					} else if (resultStr.contains("4001")) {
						Toast.makeText(mContext, "数据格式不正确",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4003")) {
						Toast.makeText(mContext, "该用户绑定的支付宝账户被冻结或不允许支付",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4004")) {
						Toast.makeText(mContext, "该用户已解除绑定",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4005")) {
						Toast.makeText(mContext, "绑定失败或没有绑定",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4006")) {
						Toast.makeText(mContext, "订单支付失败",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("4010")) {
						Toast.makeText(mContext, "重新绑定账户",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("6000")) {
						Toast.makeText(mContext, "支付服务正在进行升级操作",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("6001")) {
						Toast.makeText(mContext, "用户中途取消支付操作",
								Toast.LENGTH_SHORT).show();
					} else if (resultStr.contains("7001")) {
						Toast.makeText(mContext, "网页支付失败",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, "未知错误", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			case RQF_LOGIN:
				Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT)
						.show();

				break;

			default:
				break;
			}
		};
	};
}
