package com.cylenia.mill.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cylenia.Backend;
import com.cylenia.R;
import com.cylenia.Screens;
import com.cylenia.mill.bean.BillListBean;
import com.cylenia.mill.fragment.BIllTreatFragment;
import com.cylenia.mill.logic.URLs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** The bills: the three tabs with their counts, a bill's detail, repaying it, and repaying by an offline transfer. */
@RunWith(RobolectricTestRunner.class)
public class BillJobsTest {
	private static final String A = "13800138001", B = "13800138002";

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Backend.stop();
	}

	@Test
	public void theBillsShowTheirCountsAndABillIsRepaidFromItsDetail() {
		Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		Ious.lent(B, Ious.iou(A, B, "1000", "0", "0"));
		People.logIn(A);
		Activity bills = Screens.launch(new Intent(app(), BillActivity.class));
		assertTrue(Screens.await(() -> "1笔".equals(text(bills, R.id.bill_tv_chuli))));
		assertEquals("0笔", text(bills, R.id.bill_tv_yifu));
		assertEquals("0笔", text(bills, R.id.bill_tv_yishou));
		ListView pending = pending(bills);
		assertTrue(Ious.rows(pending).containsAll(Arrays.asList("熟人借条", "待付款")));
		Ious.tapRow(pending, 1);
		Activity bill = Screens.next(bills);
		assertTrue(Screens.await(() -> "待付款".equals(text(bill, R.id.bill_detail_tv_status))));
		assertEquals("1000.00", text(bill, R.id.bill_detail_money));
		assertEquals("熟人借条", text(bill, R.id.bill_detail_tv_type));
		bill.findViewById(R.id.tv_serial_num).performClick();
		ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(text(bill, R.id.tv_serial_num).replace("编号：", ""), clip.getText().toString());
		assertEquals("编号已复制到您到剪贴板上", ShadowToast.getTextOfLatestToast());

		bill.findViewById(R.id.bill_detail_btn).performClick();
		Activity pay = Screens.next(bill);
		Ious.payWith("余额支付");
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(pay::isFinishing));
		Ious.resume(bill);
		assertTrue(Screens.await(() -> "已付款".equals(text(bill, R.id.bill_detail_tv_status))));
		Activity after = Screens.launch(new Intent(app(), BillActivity.class));
		assertTrue(Screens.await(() -> "1笔".equals(text(after, R.id.bill_tv_yifu))));
		assertEquals("0笔", text(after, R.id.bill_tv_chuli));
	}

	@Test
	public void anAlipayTransferUploadsTheVoucherAndTheBillWaits() {
		Ious.payer(A, "张三");
		Ious.payer(B, "李四");
		Ious.lent(B, Ious.iou(A, B, "1000", "10", "0"));
		JSONObject row = People.post(A, URLs.FIND_BILLS, "bill_type", "2", "start_row", "0", "page_size", "10")
				.getJSONObject("detail").getJSONArray("list").getJSONObject(0);
		People.logIn(A);
		Activity pay = Screens.launch(new Intent(app(), PayWayActivity.class).putExtra("p_iou_id", row.getString("iou_id"))
				.putExtra("c_iou_id", "").putExtra("bill_id", row.getString("id")).putExtra("operate_type", "13"));
		assertTrue(Screens.await(() -> Screens.texts(pay).contains("支付1010.00元")));
		Ious.payWith("支付宝转账");
		Activity voucher = Screens.next(pay);
		assertTrue(Screens.await(() -> B.equals(text(voucher, R.id.tv_alipay_account))));
		assertTrue(text(voucher, R.id.tv_serial_number_id).endsWith("付款人张三"));
		voucher.findViewById(R.id.tv_commit).performClick();
		assertEquals("请选择凭证", ShadowToast.getTextOfLatestToast());
		voucher.findViewById(R.id.iv_certificate).performClick();
		Uri photo = Uri.parse("content://media/external/images/media/7");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(app().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(voucher).receiveResult(shadowOf(voucher).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(photo));
		voucher.findViewById(R.id.tv_commit).performClick();
		Ious.password(Ious.PAY);
		assertTrue(Screens.await(voucher::isFinishing));
		assertEquals("还款成功，正在上传凭证", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());

		Activity bill = Screens.launch(new Intent(app(), BillDetailActivity.class)
				.putExtra("bill", JSON.parseObject(row.toJSONString(), BillListBean.class)));
		assertTrue(Screens.await(() -> "支付中".equals(text(bill, R.id.bill_detail_tv_status))));
	}

	private static ListView pending(Activity bills) {
		for (Fragment f : ((FragmentActivity) bills).getSupportFragmentManager().getFragments()) {
			if (f instanceof BIllTreatFragment) {
				return Ious.list(f.getView(), R.id.bill_treat_refresh_list);
			}
		}
		throw new AssertionError("no pending page");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
