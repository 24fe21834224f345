/*
 * Binds public loan cards: avatar, name, amount and term, creation time, viewer count, a cancelled
 * marker, a credit-verification icon and up to three optional info lines. Cards the user has
 * already viewed (curHasScan) are drawn with grey text instead of the default dark and purple
 * colours. Every optional view is set to visible on one branch and gone on the other, so a
 * recycled card never keeps a previous card's state. For each info line the text, its row
 * container and its divider are shown or hidden together. The time shows only hours and minutes
 * for cards created since the start of today, and the full date otherwise.
 */
package com.cylenia.mill.ui.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.PublicIouResponse;
import com.cylenia.mill.utils.UIUtils;
import com.cylenia.mill.utils.Utility;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 广场信息适配器
 */
public class PublicAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount and getView, so it must be non-null.
	 */
	private List<PublicIouResponse> data;
	private LayoutInflater mInflater;
	/**
	 * Shared holder field, assigned on both branches of the recycle check before any use.
	 */
	private ViewHolder holder;
	private Context context;

	public PublicAdapter(Context context, List<PublicIouResponse> data) {
		this.data = data;
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh card: it is inflated and its views are looked up once,
		// then cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_square_card, null);

			holder.mAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar); // 头像
			holder.mName = (TextView) convertView.findViewById(R.id.tv_name); // 姓名
			holder.mMoney = (TextView) convertView.findViewById(R.id.tv_money); // 借钱金额
			holder.mTime = (TextView) convertView.findViewById(R.id.tv_time);// 创建时间
			holder.mFirstLineHas = (TextView) convertView.findViewById(R.id.tv_first_line_has);// 参数信息第1行
			holder.mSecondLineHas = (TextView) convertView.findViewById(R.id.tv_second_line_has);// 参数信息第2行
			holder.mThirdLineHas = (TextView) convertView.findViewById(R.id.tv_third_line_has);// 参数信息第3行
			holder.mPeople = (TextView) convertView.findViewById(R.id.tv_people);// 查看人数
			holder.mZx = (View) convertView.findViewById(R.id.iv_del);// 已注销视图
			holder.mListZhimaToken = (ImageView) convertView
					.findViewById(R.id.tv_list_zhimaToken); // 芝麻信用图标
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			
		}
		PublicIouResponse publicIouResponse = data.get(position);
		String colorStr = "#333333"; // 广场列表文字颜色
		String zsColor = "#8481ff"; // 广场列表人数颜色
		// 当用户看过之后文字颜色变浅
		if (publicIouResponse.curHasScan) {// true表示已经查看过
			colorStr = "#999999";
			zsColor = "#999999";
		} 
		//如果借条已注销就会显示已注销的标题
		if(publicIouResponse.loanStatus==2){
			holder.mZx.setVisibility(View.VISIBLE);
		}else{
			// The else branch matters because a recycled card may have shown the marker for a
			// cancelled loan.
			holder.mZx.setVisibility(View.GONE);
		}
		// The avatar is loaded through the shared ImageLoader using the round display options from
		// UIUtils.
		ImageLoader.getInstance().displayImage(publicIouResponse.userLogoUrl, holder.mAvatar, UIUtils.option_round); //头像
		// With an empty userDesc the name is left blank.
		holder.mName.setText("");
		if (!TextUtils.isEmpty(publicIouResponse.userDesc)) {
			// colorStr is grey here for viewed cards, so the name fades along with the amount
			// line.
			holder.mName.setText(Html.fromHtml("<font color=\"" + colorStr + "\">" + publicIouResponse.userDesc + "</font>")); //姓名
		}		
		// For loan_amount "5000" the card reads "金额：5000元 期限：" followed by Utility.dayToMonth of
		// cycleTime, with both values in colorStr.
		holder.mMoney.setText(Html.fromHtml("金额：" + "<font color=\"" + colorStr + "\">" + publicIouResponse.loan_amount + "元</font>" + " 期限：" + "<font color=\"" + colorStr + "\">" + Utility.dayToMonth(publicIouResponse.cycleTime) + "</font>"));

		// today is built by formatting the current date with a fixed 00:00:00 time and parsing
		// that text back with the Date(String) constructor.
		String todayString = new SimpleDateFormat("yyyy/MM/dd 00:00:00").format(new Date());
		Date today = new Date(todayString);
		// createTime is an epoch-millisecond string and parseLong throws on null or non-numeric
		// text; a card created at 09:05 today shows "09:05", while one from an earlier day shows
		// "yyyy/MM/dd HH:mm".
		if (Long.parseLong(publicIouResponse.createTime) >= today.getTime()) {
			holder.mTime.setText(new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(publicIouResponse.createTime))));

		} else {
			holder.mTime.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(publicIouResponse.createTime))));
		}

		// For howManyPeopleHasScan 3 this reads "3名信贷经理查看", with the number in zsColor.
		holder.mPeople.setText(Html.fromHtml("<font color=\"" + zsColor + "\">" + publicIouResponse.howManyPeopleHasScan + "</font>名信贷经理查看"));
		//芝麻标识
		if (publicIouResponse.verifiedZhiMa) {
			Log.d("借条广场列表", "用户已认证芝麻信用分 加载图标");
			holder.mListZhimaToken.setVisibility(View.VISIBLE);
			// The icon image comes from zhiMaUrl and is loaded only when the user is verified;
			// otherwise the view is hidden.
			ImageLoader.getInstance().displayImage(publicIouResponse.zhiMaUrl, holder.mListZhimaToken);
		} else {
			Log.d("借条广场列表", "用户未认证芝麻信用分 隐藏图标");
			holder.mListZhimaToken.setVisibility(View.GONE);
		}

		// 依次判断三行，如果哪一行为空隐藏每行

		if (!TextUtils.isEmpty(publicIouResponse.locationInfo)) {
			Log.d("借条广场列表", "广场列表信息不为空，firstLine:" + publicIouResponse.locationInfo + "要显示第一行");
			// The text, its card_first_line container and the divider must change together; hiding
			// only the text would leave an empty row and a stray line.
			holder.mFirstLineHas.setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_first_line)).setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_first_line_wire)).setVisibility(View.VISIBLE);
			holder.mFirstLineHas.setText(publicIouResponse.locationInfo);

		} else {
			holder.mFirstLineHas.setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.card_first_line)).setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.card_first_line_wire)).setVisibility(View.GONE);
		}

		// Same three-view toggle for the second line, driven by incomeInfo.
		if (!TextUtils.isEmpty(publicIouResponse.incomeInfo)) {
			Log.d("借条广场列表", "广场列表信息不为空，secondLine:" + publicIouResponse.incomeInfo + "要显示第二行");
			holder.mSecondLineHas.setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_second_line)).setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_second_line_wire)).setVisibility(View.VISIBLE);

			holder.mSecondLineHas.setText(publicIouResponse.incomeInfo);

		} else {
			holder.mSecondLineHas.setVisibility(View.GONE);

			((View) convertView.findViewById(R.id.card_second_line)).setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.card_second_line_wire)).setVisibility(View.GONE);
		}

		// Same three-view toggle for the third line, driven by assetsInfo.
		if (!TextUtils.isEmpty(publicIouResponse.assetsInfo)) {
			Log.d("借条广场列表", "广场列表信息不为空，thirdLine:" + publicIouResponse.assetsInfo + "要显示第三行");
			holder.mThirdLineHas.setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_third_line)).setVisibility(View.VISIBLE);
			((View) convertView.findViewById(R.id.card_third_line_wire)).setVisibility(View.VISIBLE);

			holder.mThirdLineHas.setText(publicIouResponse.assetsInfo);
		} else {

			holder.mThirdLineHas.setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.card_third_line)).setVisibility(View.GONE);
			((View) convertView.findViewById(R.id.card_third_line_wire)).setVisibility(View.GONE);

		}
		return convertView;
	}

	class ViewHolder {
		public ImageView mAvatar;//用户头像
		public TextView mName;//用户名
		public TextView mMoney;//借款金额
		public TextView mTime;//时间
		public TextView mFirstLineHas;//第一条附加信息
		public TextView mSecondLineHas;//第二条附加信息
		public TextView mThirdLineHas;//第三条附加信息
		public TextView mPeople;//有几个名信贷贷款经理查看
		public View mZx;//是否已注销的图片
		public ImageView mListZhimaToken;//芝麻信用图标
	}
}
