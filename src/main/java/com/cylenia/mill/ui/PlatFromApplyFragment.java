/*
 * Lists the user's loan applications in a pull-to-refresh list that supports pulling down to
 * reload and pulling up to load more. onCreateView finds the views and calls initView, which
 * builds the adapter and registers this fragment as the network helper's listener; it then sets
 * the pull labels and wires up the listeners. Both directions call sendPlanFromApplyRequest. A
 * reload passes "" and sets IsRefresh, while paging passes the id of the last loaded item.
 * onDataChanged clears mApplyListData when IsRefresh is set, appends the parsed page and switches
 * between the list and the empty placeholder. The inner adapter reads mApplyListData directly, and
 * onResume reloads the first page each time the fragment comes back.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.http.response.model.PlatFromApplyRequest;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.UmengBuriedPointUtils;
import com.library.yy.utils.TimeUitlYY;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

/**
 * 网贷申请
 *
 * */
public class PlatFromApplyFragment extends Fragment implements
        UIDataListener<ResponseBean> {

    private Context mContext;

    private ApplicationController ac;
    private TextView mTvRemind;
    private NetworkHelper<ResponseBean> networkHelper;
    private RelativeLayout mRlNoData;
    /**
     * The single list backing the adapter. Only onDataChanged adds to it or clears it, and the
     * adapter and click handlers read it by position.
     */
    private ArrayList<PlatFromApplyRequest> mApplyListData = new ArrayList<PlatFromApplyRequest>();

    private PullToRefreshListView mPullRefreshListView;
    private PlatFromAdapter mAdapter;
    /**
     * Set true before a first-page request so the next reply replaces the list instead of
     * appending to it; cleared once that reply is used or when paging up.
     */
    private boolean IsRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.platfrom_apply_activity, null);

        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.platfrom_refresh_list);
        mRlNoData = (RelativeLayout) view.findViewById(R.id.rl_no_data);
        mTvRemind = (TextView) view.findViewById(R.id.tv_remind);
        mTvRemind.setText("还未申请，去看看借款产品吧>>");
        // BOTH turns on pull-down (reload) and pull-up (next page) together.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        mContext = getActivity();

        initView();

        return view;
    }

    private void initView() {
        mAdapter = new PlatFromAdapter(mContext);
        mPullRefreshListView.setAdapter(mAdapter);
        ac = (ApplicationController) getActivity().getApplication();
        // Replies come back to onDataChanged through this listener. initView runs from
        // onCreateView, which comes before onResume, so the listener is in place before onResume's
        // request.
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        networkHelper.setUiDataListener(this);
        init();
        initData();

    }

    private void init() {
        // (true, false) picks the top loading labels; (false, true) below picks the bottom ones.
        ILoadingLayout startLabels = mPullRefreshListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载更多");
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");

    }

    private void initData() {
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // The reload request is sent 500 ms after the pull is released.
                        refreshView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Passes "" where pull-up passes an id, with IsRefresh set so the
                                // reply replaces the list.
                                IsRefresh = true;
                                ac.sendPlanFromApplyRequest(ac, networkHelper,
                                        "");

                            }
                        }, 500);

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        refreshView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                IsRefresh = false;
                                // With nothing loaded there is no last id, so the spinner is
                                // stopped and no request is sent.
                                if (mApplyListData.isEmpty()) {
                                    mPullRefreshListView.onRefreshComplete();
                                    return;
                                }
                                // The last loaded item's id is sent as the paging point, and the
                                // reply is appended. For example, with 10 items loaded, the id at
                                // index 9 is sent.
                                String id = mApplyListData.get(
                                        mApplyListData.size() - 1).getId();
                                ac.sendPlanFromApplyRequest(getActivity(),
                                        networkHelper, id);

                            }
                        }, 500);

                    }
                });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long itemId) {
                // position is offset by one for the pull-to-refresh header
                Intent intent = new Intent(mContext, PlatApplyDetail.class);
                // PlatApplyDetail reads this "id" extra in initTop to fetch that application.
                intent.putExtra("id", mApplyListData.get(position - 1).getId());
                startActivity(intent);

            }
        });

        mTvRemind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs a tracking event, then opens the loan recommendation list from the
                // empty-state prompt.
                UmengBuriedPointUtils.setBuriedPoint(ac,"sq_wd","到借款推荐");
                Intent intent = new Intent(getActivity(),
                        IouRecommandListAc.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Only PLATFROM_DATA replies are handled; replies for any other URL are ignored.
        if (urls
                .equals(URLs.PLATFROM_DATA)) {
            try {
                String data = new JSONObject(response.getData())
                        .getString("list");

                // A reload clears the old rows before the new ones are appended and resets the
                // flag, so later pages append.
                if (IsRefresh) {
                    mApplyListData.clear();
                    IsRefresh = false;
                }
                ArrayList<PlatFromApplyRequest> ListData = (ArrayList<PlatFromApplyRequest>) JSON
                        .parseArray(data, PlatFromApplyRequest.class);
                mApplyListData.addAll(ListData);
                // A non-empty list is shown and the adapter is notified; an empty one hides the
                // list and shows the placeholder. Both branches call onRefreshComplete to stop the
                // pull indicator.
                if (mApplyListData.size() > 0) {
                    mRlNoData.setVisibility(View.INVISIBLE);
                    mPullRefreshListView.setVisibility(View.VISIBLE);
                    mAdapter.setDataChanged();
                    mPullRefreshListView.onRefreshComplete();
                } else {
                    mRlNoData.setVisibility(View.VISIBLE);
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                // On a parse failure, such as a missing "list" key, the spinner is stopped and an
                // error toast is shown; the list keeps its old rows.
                e.printStackTrace();
                mPullRefreshListView.onRefreshComplete();
                ToastUtils.showToast(getActivity(), getString(R.string.error), false, 0);
            }
        }
    }

    /**
     * Holds no data of its own; every call reads the outer mApplyListData, so setDataChanged must
     * follow any change to that list.
     */
    public class PlatFromAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context context;

        /**
         * Instantiates a new adapter for the apply records.
         *
         * @param context the context
         */
        public PlatFromAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each
            // time.
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }

        public void setDataChanged() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mApplyListData.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a new row inflates the layout and caches its child views in
            // its tag, and a recycled row takes them back from the tag without calling
            // findViewById again.
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater
                        .inflate(R.layout.platfrom_apply_item, null);
                holder.mPlatName = (TextView) convertView
                        .findViewById(R.id.name);
                holder.Time = (TextView) convertView.findViewById(R.id.time);
                holder.mStatus = (TextView) convertView
                        .findViewById(R.id.tv_status);
                holder.platLogo = (ImageView) convertView
                        .findViewById(R.id.plat_logo);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance()
                    .displayImage(
                            mApplyListData.get(position).getLogo_url(),
                            holder.platLogo);
            // create_time arrives as a string, is parsed to a long in milliseconds and is
            // formatted by TimeUitlYY.
            holder.Time.setText(TimeUitlYY.millisecondsToString(14, Long
                    .valueOf(mApplyListData.get(position).getCreate_time())));
            // Status codes 1, 2 and 3 map to the three labels, the same codes PlatApplyDetail uses
            // for its images.
            int status = Integer.valueOf(mApplyListData.get(position)
                    .getApply_status());
            if (status == 1) {
                holder.mStatus.setText("申请中");
            } else if (status == 2) {
                holder.mStatus.setText("已到账");
            } else if (status == 3) {
                holder.mStatus.setText("未通过");
            }
            holder.mPlatName.setText(mApplyListData.get(position).getName());

            return convertView;
        }

        class ViewHolder {
            ImageView platLogo;
            TextView mPlatName;
            TextView Time;
            TextView mStatus;
        }

    }

    @Override
    public void onResume() {

        // Reloads the first page on every resume, including the return from PlatApplyDetail, so
        // status changes made there show in the list; IsRefresh makes that reply replace the list.
        ac.sendPlanFromApplyRequest(ac, networkHelper, "");
        IsRefresh = true;
        super.onResume();
    }
}
