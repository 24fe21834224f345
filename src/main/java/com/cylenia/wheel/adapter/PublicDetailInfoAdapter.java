/*
 * List adapter that renders one row per InforDetail entry in mCredit and sends row taps to other
 * screens. A row shows a theme header when c_index is "1", hides its arrow when c_click is "0",
 * and always shows the name and the value. A tap does something only when c_click is "1". Rows of
 * type "28", or any row once curHasCollected is true, open a screen chosen by c_type. Every other
 * tappable row opens a confirm dialog that asks the user to spend credit points, and confirming it
 * sends a collect request through the ApplicationController.
 */
package com.cylenia.wheel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cylenia.R;
import com.cylenia.mill.http.response.model.MyInforCreditResponse;
import com.cylenia.mill.http.response.model.PublicDetailResponse;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.CreditImageAc;
import com.cylenia.mill.ui.NewBaseActivity;
import com.cylenia.mill.ui.Reason_1_0_0_Activity;
import com.cylenia.mill.ui.WebActivity;
import com.cylenia.mill.ui.ZhiMaImageCredit;
import com.cylenia.mill.utils.ToastUtils;

import java.util.ArrayList;
import com.cylenia.mill.logic.URLs;

public class PublicDetailInfoAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Supplies userId, id and the curHasCollected and verifiedZhiMa flags that decide where a tap
     * leads.
     */
    private PublicDetailResponse publicDetailResponse;
    private ArrayList<MyInforCreditResponse.InforDetail> mCredit;
    private Activity targetActivity;
    private ApplicationController ac;
    private SweetAlertDialog mDialog;

    /**
     * mCredit is stored by reference. The caller can change that list and then call setData to
     * redraw, with the same response and the same activity in use.
     */
    public PublicDetailInfoAdapter(Context mContext, Activity targetActivity, ApplicationController ac, ArrayList<MyInforCreditResponse.InforDetail> mCredit, PublicDetailResponse publicDetailResponse, SweetAlertDialog mDialog) {
        context = mContext;
        inflater = LayoutInflater.from(context);
        this.targetActivity = targetActivity;
        this.ac = ac;
        this.mCredit = mCredit;
        this.publicDetailResponse = publicDetailResponse;
        this.mDialog = mDialog;
    }

    /**
     * Only asks the list to redraw from the current contents of the shared mCredit list.
     */
    public void setData() {
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mCredit.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the InforDetail entry; callers read entries from
        // mCredit directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public LinearLayout mLLtheme;
        public LinearLayout mLLitem;
        public TextView tvThemeContent;
        public TextView tvItem;
        public TextView tvContent;
        public ImageView mSkip;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Recycled rows get their
        // holder back from the tag set below, so the findViewById lookups happen once per row
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_infor_credit_item, null);
            if (mCredit.size() != 0) {
                holder.mLLtheme = (LinearLayout) convertView.findViewById(R.id.ll_theme);
                holder.mLLitem = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tvThemeContent = (TextView) convertView.findViewById(R.id.tv_theme_content);
                holder.tvItem = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
                holder.mSkip = (ImageView) convertView.findViewById(R.id.iv_skip);


                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only rows flagged with c_index "1" show a section header holding c_title. Other rows
        // hide it with GONE so it takes no space.
        if (mCredit.get(position).getC_index().equals("1")) {
            holder.mLLtheme.setVisibility(View.VISIBLE);
            holder.tvThemeContent.setText(mCredit.get(position).getC_title());
        } else {
            holder.mLLtheme.setVisibility(View.GONE);
        }
        if (mCredit.get(position).c_click.equals("0")) {
            holder.mSkip.setVisibility(View.INVISIBLE);
        } else {
            holder.mSkip.setVisibility(View.VISIBLE);
        }
        holder.tvItem.setText(mCredit.get(position).getC_name());
        holder.tvContent.setText(mCredit.get(position).getC_value());
        // A new listener is set on every bind, so a recycled row always acts on its current
        // position and not on the one it was first created for.
        holder.mLLitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("1".equals(mCredit.get(position).getC_click())) {
                    // Type "28" passes this check even before the data has been collected. For
                    // example, a row of type "7" with c_click "1" while curHasCollected is false
                    // goes to checkDs instead of showing the city toast.
                    if ("28".equals(mCredit.get(position).getC_type()) || publicDetailResponse.curHasCollected) {
                        if ("24".equals(mCredit.get(position).getC_type())) {
                            if ("1".equals(mCredit.get(position).getC_click())) {
                                // When verifiedZhiMa is true, a web page opens with CHECKZHIMA
                                // plus the userID query. When it is false, ZhiMaImageCredit opens
                                // with state "2" and the row's edit flag.
                                if (publicDetailResponse.verifiedZhiMa) {
                                    Intent intent = new Intent(targetActivity, WebActivity.class);
                                    intent.putExtra("url", URLs.CHECKZHIMA + "?userID=" + publicDetailResponse.userId);
                                    targetActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(targetActivity, ZhiMaImageCredit.class);
                                    intent.putExtra("userId", publicDetailResponse.userId);
                                    intent.putExtra("state", "2");
                                    intent.putExtra("c_edit", mCredit.get(position).isC_edit());
                                    targetActivity.startActivity(intent);
                                }
                            }
                        } else if ("7".equals(mCredit.get(position).getC_type())) {
                            if ("1".equals(mCredit.get(position).getC_click())) {
                                {
                                    // Type "7" only shows the row's value as the creator's city
                                    // and opens no screen.
                                    ToastUtils.showToast(targetActivity, "当前借条创建人所在城市为:" + mCredit.get(position).getC_value(), false, 0);
                                }
                            }
                        } else if ("28".equals(mCredit.get(position).getC_type())) {

                            if ("1".equals(mCredit.get(position).getC_click())) {
                                // Sends the row's value as the "from" extra to
                                // Reason_1_0_0_Activity.
                                Intent intent = new Intent(targetActivity, Reason_1_0_0_Activity.class);
                                intent.putExtra("from", mCredit.get(position).getC_value());
                                targetActivity.startActivity(intent);
                            }

                        } else {
                            if (mCredit.get(position).getC_click().equals("1")) {
                                // Any other type opens CreditImageAc, which gets the userId, the
                                // row name as theme, the type and the edit flag.
                                Intent intent = new Intent(targetActivity, CreditImageAc.class);
                                intent.putExtra("userId", publicDetailResponse.userId);
                                intent.putExtra("theme", mCredit.get(position).getC_name());
                                intent.putExtra("type", mCredit.get(position).getC_type());
                                intent.putExtra("c_edit", mCredit.get(position).isC_edit());
                                targetActivity.startActivity(intent);
                            }
                        }
                    } else {
                        // The user has not collected this data yet, so access has to be paid for
                        // first.
                        checkDs();
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * 支付点数查看他的联系方式
     */
    private void checkDs() {

        // A new warning dialog replaces whatever mDialog held, so the dismiss calls below close
        // this dialog.
        mDialog = new SweetAlertDialog(targetActivity, SweetAlertDialog.WARNING_TYPE);
        mDialog.setTitleText("获取Ta的联系方式需要扣除您的信贷点数哦！")
                .setConfirmText("立即获取")
                .showCancelButton(true)
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // targetActivity must be a NewBaseActivity, because the cast gets the
                        // network helper from it. The request sends the response id converted to a
                        // string.
                        ac.sendGetManageCollectRequest(((NewBaseActivity) targetActivity).getNetworkHelper(), targetActivity, publicDetailResponse.id + "");
                        mDialog.dismiss();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        mDialog.dismiss();
                    }
                })
                .show();
        // Set after show, so the user can close this dialog only with one of its two buttons, not
        // with back or an outside tap.
        mDialog.setCancelable(false);
    }

}
