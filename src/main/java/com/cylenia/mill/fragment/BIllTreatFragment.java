/*
 * Shows bills of type 2 in a pull-to-refresh list, fetched ten at a time through
 * ApplicationController with a network helper that reports back to this fragment. Loading starts
 * once the fragment is visible; pull-down reloads from row 0, and pull-up asks for the next page.
 * onDataChanged broadcasts the raw response, parses detail then list into BillListBean objects,
 * and either rebuilds the list and adapter for row 0 or appends to them. start_row is shared by
 * the request callbacks and the response handler. A month label per bill group is kept in the
 * static ConstantUtils.mapBill. onCreateView must run before any loading, because it creates the
 * list view, ac and networkHelper.
 */
package com.cylenia.mill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cylenia.R;
import com.cylenia.mill.bean.BillListBean;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.core.NetworkHelper;
import com.cylenia.mill.core.ReverseRegisterNetworkHelper;
import com.cylenia.mill.core.interfaces.UIDataListener;
import com.cylenia.mill.logic.ApplicationController;
import com.cylenia.mill.ui.BillDetailActivity;
import com.cylenia.mill.ui.adapters.BillListAdapter;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.TimeUtils;
import com.cylenia.mill.utils.UIUtils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.cylenia.mill.logic.URLs;

public class BIllTreatFragment extends Fragment implements UIDataListener<ResponseBean> {

    private PullToRefreshListView mPullRefreshListView;
    private NetworkHelper<ResponseBean> networkHelper;
    private ApplicationController ac;
    /**
     * Offset of the first row requested. onDataChanged treats 0 as a fresh list and any other
     * value as a further page.
     */
    private int start_row = 0;
    private int page_size = 10;
    private int bill_type = 2;
    /**
     * The adapter holds this list, so when it is replaced a new adapter is set in onDataChanged.
     */
    private LinkedList<BillListBean> billList = new LinkedList<BillListBean>();
    private BillListAdapter mAdapter;

    public BIllTreatFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view exists, so the list field is read only after
        // onCreateView has set it.
        if (isVisibleToUser && isVisible() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // onActivityCreated follows onCreateView, so the list exists here; the first load runs if
        // the page is already shown to the user.
        if (getUserVisibleHint() && mPullRefreshListView.getVisibility() == View.VISIBLE) {
            initData();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bill_treat, null);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.bill_treat_refresh_list);
        initView();

        return view;
    }

    private void initView() {

        // ac and networkHelper are set here, and initData uses both, so the view has to be created
        // before any load.
        ac = (ApplicationController) getActivity().getApplication();
        networkHelper = new ReverseRegisterNetworkHelper(getActivity());
        networkHelper.setUiDataListener(this);

        init();
    }

    private void init() {
        ILoadingLayout startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");//下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载数据中...");// 刷新时
        endLabels.setReleaseLabel("放开加载");// 上来达到一定距离时，显示的提示
    }

    private void initData() {

        // Resetting the offset makes the response take the fresh-list branch in onDataChanged.
        start_row = 0;
        ac.sendFindBillsPagerequest(getActivity(), networkHelper, bill_type, start_row,
                page_size, true);
        //发起刷新消息
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {// 延迟0.5秒

                    @Override
                    public void run() {
                        // Do work to refresh the list here.
                        billList = new LinkedList<BillListBean>();
                        // Pull-down drops the collected bills and starts again from row 0.
                        start_row = 0;
                        ac.sendFindBillsPagerequest(getActivity(), networkHelper,
                                bill_type, start_row, page_size, false);
                    }

                }, 500);

            }

            @Override
            public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
                refreshView.postDelayed(new Runnable() {// 延迟0.5秒

                    @Override
                    public void run() {
                        // Do work to refresh the list here.
                        start_row = start_row + page_size;
                        // Each pull-up moves the offset on by one page: 0, then 10, then 20.
                        ac.sendFindBillsPagerequest(getActivity(), networkHelper,
                                bill_type, start_row, page_size, false);
                    }

                }, 500);

            }
        });


        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (billList == null || billList.size() == 0) return;
                // List positions run one ahead of billList indexes, so the first bill is at
                // position 1.
                BillListBean billListBean = billList.get(position - 1);
                // Only bills whose is_lender is "0" open the detail screen; taps on others do
                // nothing.
                if ("0".equals(billListBean.getIs_lender())) {
                    Intent intent = new Intent(getActivity(), BillDetailActivity.class);
                    intent.putExtra("bill", billListBean);//点击账单进行跳转到账单详情界面
                    startActivity(intent);
                }
            }
        });
    }

    // 设置数据到Linked里
    private void setLinkedList(final List<BillListBean> billsList) {
        // New bills go to the tail, then month labels are rebuilt over the whole list.
        int listSize = billsList.size();
        for (int i = 0; i < listSize; i++) {
            billList.addLast(billsList.get(i));
        }
        //设置月份
        addData();
    }


    //实现改变月份的功能
    /*
        首先根据pay_date 这个字段获得yyyy年MM月
     */
    private void addData() {
        // mapBill is rebuilt from scratch and maps the index of the first bill of each month to
        // that month's label. For bills paid in Jan, Jan, Feb it holds {0: Jan, 2: Feb}.
        ConstantUtils.mapBill.clear();
        int size = billList.size();
        for (int i = 0; i < size; i++) {
            //如果集合个数为0
            if (ConstantUtils.mapBill.size() == 0) {
                ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
            } else {
                // 判断此月份是否已存在
                if (!isExit(i)) {
                    ConstantUtils.mapBill.put(i, TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月"));
                }
            }
        }
    }

    /**
     * 判断mapBill是否已存在第i条账单的月份
     *
     * @param i
     * @return
     */
    private boolean isExit(int i) {
        // Scans keys 0 up to the list size and compares each stored label with the label of bill
        // i, which costs one pass per bill.
        if (ConstantUtils.mapBill != null) {
            for (int j = 0; j < billList.size(); j++) {
                if (ConstantUtils.mapBill.get(j) != null &&
                        TimeUtils.getData(billList.get(i).getPay_date(), "yyyy年MM月").equals(ConstantUtils.mapBill.get(j))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setShowModel(final List<BillListBean> billsList) {

        // A first page of five or fewer bills allows only pull-down; a longer one also allows
        // pull-up to load more.
        if (billsList.size() <= 5) {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public void onDataChanged(ResponseBean body, String urls) {
        try {
            if (urls.equals(URLs.FIND_BILLS)) {
                // The raw data is broadcast before parsing, so listeners get it even if parsing
                // later fails.
                getActivity().sendBroadcast(new Intent(ConstantUtils.BILL_SUCCESS).putExtra("bill", body.getData()));// 标签页上的笔数
                // The data is JSON whose detail value is parsed again as its own object holding
                // the list.
                JSONObject jsonObject = new JSONObject(body.getData());
                String detail = jsonObject.getString("detail");

                JSONObject object = new JSONObject(detail);
                String jsonList = object.getString("list");// 账单列表

                List<BillListBean> billsList = JSON.parseArray(jsonList,
                        BillListBean.class);

                // A first page builds a new list and adapter; a later page is appended only when
                // it has bills, so an empty page leaves the list as it was.
                if (start_row == 0) {
                    billList = new LinkedList<BillListBean>();
                    setLinkedList(billsList);
                    mAdapter = new BillListAdapter(getActivity(), billList);
                    mPullRefreshListView.setAdapter(mAdapter);

                    setShowModel(billsList);
                } else if (billsList.size() != 0) {
                    setLinkedList(billsList);
                    mAdapter.notifyDataSetChanged();
                }
                // Ends the refresh animation on both the first-page and later-page paths.
                mPullRefreshListView.onRefreshComplete();
            }
        } catch (JSONException e) {
            // Stepping back one page lets the next pull-up ask again for the page that failed, for
            // example 20 back to 10.
            if (start_row > 0) {
                start_row = start_row - page_size;
            }
            mPullRefreshListView.onRefreshComplete();
            UIUtils.alertDialog(getActivity(), 1, getString(R.string.error));
        }

        // The progress dialog is dismissed for every response, including those for other URLs and
        // those that failed to parse.
        ac.dismissProgess();

    }

}
