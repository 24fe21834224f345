/*
 * Shows a list of cities read from a local database, tags each with the uppercase first letter of
 * its pinyin spelling (or "#"), sorts them, and gives each letter group a header row. The side bar
 * jumps the list to the first city of the touched letter. The "selectCityType" extra sets
 * sourceType, and that decides what a tap does. In mode 1 the chosen name goes into a request
 * call, and the screen closes once a response for URLs.SENDCREDITIMAGE arrives. In mode 2 the name
 * goes back to the caller under "filterAddress" with result code 9, and the screen finishes. The
 * listeners read citylist and mCityAdapter only when they fire, so initData must have run setData
 * before any touch.
 */
package com.cylenia.mill.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelin.mill.annotation.ContentView;
import com.ixdelin.mill.annotation.ContentWidget;
import com.cylenia.R;
import com.cylenia.mill.bean.ResponseBean;
import com.cylenia.mill.db.DBManager;
import com.cylenia.mill.entity.City;
import com.cylenia.mill.entity.Province;
import com.cylenia.mill.utils.ConstantUtils;
import com.cylenia.mill.utils.PinyinCityComparator;
import com.cylenia.mill.utils.ToastUtils;
import com.cylenia.mill.utils.Utility;
import com.jalnetro.mill.ui.listivew.sortlistview.CharacterParser;
import com.jalnetro.mill.ui.listivew.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.cylenia.mill.logic.URLs;

@ContentView(R.layout.activity_select_city)
public class SelectCityAc extends NewBaseActivity {
    /**
     * Result code passed to setResult on every mode 2 pick, including the location and nationwide
     * rows, so the caller must compare against this value and not RESULT_OK.
     */
    public static final int SQUARE_ADDRESS_RESULT = 9;
    @ContentWidget(R.id.city_sidrbar)
    private SideBar mCitySlide;
    @ContentWidget(R.id.city_list)
    private ListView mCity;
    @ContentWidget(R.id.city_dialog)
    private TextView mCityDialog;
    @ContentWidget(R.id.ll_whole_country)
    private LinearLayout mWholeCountry;
    @ContentWidget(R.id.ll_location)
    private LinearLayout mLlocation;
    @ContentWidget(R.id.tv_location)
    private TextView mLocationCity;
    /**
     * Set in initTop and later used to build the DBManager and the adapter, so initTop must run
     * before initData.
     */
    private Context mContext;
    private DBManager mgr;

    private ArrayList<Province> provincelist;
    private CityAdapter mCityAdapter;

    private ArrayList<Camera.Area> zoneList;
    private CharacterParser characterParser;
    private PinyinCityComparator pinyinComparator;
    /**
     * setData sorts this list in place, so the position in a click, in getView and in the side bar
     * jump indexes the sorted order.
     */
    private List<City> citylist;

    /**
     * Either 1 or 2, taken from the intent; with any other value the three tap handlers below
     * match no branch and do nothing.
     */
    private int sourceType;
    /**
     * The same list object is handed to every request call made from this screen.
     */
    public List<String> url = new ArrayList<>();

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDataChanged(ResponseBean response, String urls) {
        // Only the response for URLs.SENDCREDITIMAGE is handled here; responses for any other URL
        // leave the screen open.
        if (urls.equals(URLs.SENDCREDITIMAGE)) {

            Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    @Override
    public void initTop() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("地区");
        mContext = this;
        // Defaults to 1 when the caller passes no "selectCityType" extra.
        sourceType = getIntent().getIntExtra("selectCityType", 1);
    }

    @Override
    public void initView() {
        pinyinComparator = new PinyinCityComparator();
        characterParser = CharacterParser.getInstance();

        // While a letter is touched, the side bar shows it in mCityDialog; bringToFront raises the
        // bar above its siblings so it keeps getting the touches.
        mCitySlide.setTextView(mCityDialog);
        mCitySlide.bringToFront();

        // The nationwide row is made visible only in mode 2, the one mode that returns a filter to
        // the caller.
        if (2 == sourceType) {
            mWholeCountry.setVisibility(View.VISIBLE);
        }

        setListener();
    }

    public void setListener() {
        mCitySlide
                .setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // 该字母首次出现的位置
                        int position = mCityAdapter.getPositionForSection(s
                                .charAt(0));
                        if (position != -1) {
                            mCity.setSelection(position);
                        }
                    }
                });

        mCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (1 == sourceType) {
                    ac.sendCreditImageRequest(
                            SelectCityAc.this, getNetworkHelper(),
                            "7", citylist.get(position)
                                    .getCityname().toString(), url);
                } else if (2 == sourceType) {
                    // The action string only carries the extra; the intent goes back through
                    // setResult, not through startActivity.
                    Intent mIntent = new Intent("android.intent.action.ANSWER");
                    // When the name is empty, the extra is left out, so the caller gets a result
                    // with no "filterAddress".
                    if (!TextUtils.isEmpty(citylist.get(position)
                            .getCityname().toString())) {
                        mIntent.putExtra(
                                "filterAddress",
                                citylist.get(position)
                                        .getCityname().toString());
                    }
                    Log.d("城市选择",
                            "城市筛选 目前是SelectCityAc，此时选择地址为:"
                                    + citylist.get(position)
                                    .getCityname().toString());
                    SelectCityAc.this.setResult(SQUARE_ADDRESS_RESULT,
                            mIntent);
                    SelectCityAc.this.finish();
                }
            }
        });

        mLlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both modes an empty location string shows a toast and keeps the screen open,
                // so nothing is sent or returned without a known location.
                if (sourceType == 1) {

                    if (TextUtils.isEmpty(Utility.getLoc())) {
                        ToastUtils
                                .showToast(SelectCityAc.this, "无法获取位置信息，请检查是否已开启位置服务", false, Toast.LENGTH_SHORT);
                    } else {
                        // The location row sends ConstantUtils.address.city, the same field that
                        // initData copied into the label.
                        ac.sendCreditImageRequest(
                                SelectCityAc.this, getNetworkHelper(),
                                "7",
                                ConstantUtils.address.city, url);
                    }
                } else if (sourceType == 2) {

                    if (TextUtils.isEmpty(Utility.getLoc())) {
                        ToastUtils
                                .showToast(SelectCityAc.this, "无法获取位置信息，请检查是否已开启位置服务", false, Toast.LENGTH_SHORT);
                    } else {
                        Intent mIntent = new Intent("android.intent.action.ANSWER");
                        if (!TextUtils.isEmpty(ConstantUtils.address.city)) {
                            mIntent.putExtra("filterAddress",
                                    ConstantUtils.address.city);
                        }
                        Log.d("城市选择",
                                "城市筛选 目前是SelectCityAc，此时选择地址为:"
                                        + ConstantUtils.address.city);
                        SelectCityAc.this.setResult(
                                SQUARE_ADDRESS_RESULT, mIntent);
                        SelectCityAc.this.finish();
                    }
                }
            }
        });
        mWholeCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sourceType == 1) {
                    ac.sendCreditImageRequest(
                            SelectCityAc.this, getNetworkHelper(),
                            "7",
                            ConstantUtils.address.city, url);
                } else if (sourceType == 2) {
                    Intent mIntent = new Intent("android.intent.action.ANSWER");

                    // Instead of a city name, the filter value returned here is the fixed "全国"
                    // (whole country).
                    mIntent.putExtra("filterAddress",
                            "全国");

                    Log.d("城市选择",
                            "城市筛选 目前是SelectCityAc，此时选择地址为:" + "全国");
                    SelectCityAc.this.setResult(
                            SQUARE_ADDRESS_RESULT, mIntent);
                    SelectCityAc.this.finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // 获取定位信息
        String address = Utility.getLoc();
        // The label is filled only when a location string exists. Its text comes from
        // ConstantUtils.address.city, not from the returned string.
        if (TextUtils.isEmpty(address)) {
            ToastUtils
                    .showToast(this, "无法获取位置信息，请检查是否已开启位置服务", false, Toast.LENGTH_SHORT);
        } else {
            mLocationCity.setText(ConstantUtils.address.city);
        }

        mgr = new DBManager(mContext);
        // Replaces citylist with the database rows. setData then calls size() on it, so the query
        // must return a list, even an empty one.
        citylist = mgr.queryCity();

        setData();
    }

    public void setData() {
        int citySum = citylist.size();
        for (int i = 0; i < citySum; i++) {
            String pinyin = citylist.get(i).getCityname();
            // substring(0, 1) needs a non-empty spelling from getSelling, or it throws. Only the
            // first character becomes the group key.
            String sortString = characterParser.getSelling(pinyin)
                    .substring(0, 1).toUpperCase();

            // A spelling that starts with "b" becomes "B" and is kept. One that starts with a
            // digit or other symbol fails the [A-Z] test and is grouped under "#".
            if (sortString.matches("[A-Z]")) {
                citylist.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                citylist.get(i).setSortLetters("#");
            }
        }

        // Sorting must come before the adapter is set, because the header logic needs all cities
        // with the same letter to sit next to each other.
        Collections.sort(citylist, pinyinComparator);
        // The adapter keeps no data of its own; each call reads the outer citylist directly.
        mCityAdapter = new CityAdapter(this.mContext);
        mCity.setAdapter(mCityAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resault;
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                resault = true;
                break;
            default:
                resault = super.onOptionsItemSelected(item);
                break;
        }
        return resault;
    }

    /**
     * getView uses the two section methods together to show a letter header only on the first row
     * of each letter group, and the side bar uses getPositionForSection to jump.
     */
    public class CityAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public CityAdapter(Context mcontext) {
            inflater = LayoutInflater.from(mcontext);
        }

        @Override
        public int getCount() {
            return citylist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows get back the holder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_city_item, null);
                holder.mCity = (TextView) convertView.findViewById(R.id.tv_city);
                holder.catalog = (TextView) convertView
                        .findViewById(R.id.catalog);

                convertView.setTag(holder);
            }

            // A row starts its group when the first index holding its letter is the row's own
            // index. For example, with sorted letters A, A, B, rows 0 and 2 show a header and row
            // 1 hides it.
            if (citylist.size() != 0) {
                City mCity = citylist.get(position);

                int section = getSectionForPosition(position);
                int mPos = getPositionForSection(section);
                if (position == mPos) {
                    holder.catalog.setVisibility(View.VISIBLE);
                    holder.catalog.setText(mCity.getSortLetters());
                } else {
                    holder.catalog.setVisibility(View.GONE);
                }
            }

            holder.mCity.setText(citylist.get(position).cityname);

            return convertView;
        }

        public int getSectionForPosition(int position) {
            // Returns the first sort letter as a char code, such as 66 for "B", which matches the
            // char the side bar passes in.
            return citylist.get(position).getSortLetters().charAt(0);
        }

        /**
         * A linear scan from the top, run for each row drawn and each side bar touch. It returns
         * the first match or -1. The stored letter is uppercased before the comparison.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < citylist.size(); i++) {
                String sortStr = citylist.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        public final class ViewHolder {
            private TextView catalog;
            private TextView mCity;
        }
    }
}
