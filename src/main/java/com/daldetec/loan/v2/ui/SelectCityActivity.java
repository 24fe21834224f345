/*
 * Lets the user pick a province and city from a local database and saves the pair to the server.
 * On create it loads provinces and tries to read a cached device location. If it finds one, it
 * sends a reverse-geocoding GET through Volley, answered by LocationResponseListener or
 * LocationErrorListener. The spinner listeners keep selectedProvinceId and selectedCityId current,
 * and onBtnClick saves them once both are set. onDestroy releases the database opened in onCreate
 * and the location listener that locateDevice registers.
 */
package com.daldetec.loan.v2.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.adapter.CityAdapter;
import com.daldetec.loan.adapter.ProvinceAdapter;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends BaseActivity {
    TextView locationView;
    Spinner provinceSpinner;
    Spinner citySpinner;
    /**
     * Opened in onCreate through the helper singleton and closed in onDestroy. loadProvinces and
     * loadCities read from it.
     */
    SQLiteDatabase database;
    List<Province> provinces;
    ProgressDialog progressDialog;
    /**
     * -1 means nothing is chosen yet, and initServices refuses to save while either id is -1.
     * loadProvinces sets this to the first province's id.
     */
    int selectedProvinceId = -1;
    /**
     * Set by CitySelectedListener, or by loadCities when it picks a default city.
     */
    int selectedCityId = -1;

    /**
     * Overwritten by each provider probe in locateDevice and then by that method's return value.
     */
    private Location lastLocation;
    /**
     * Registered for network updates in locateDevice and removed in onDestroy.
     */
    LocationListener locationListener = new LocationChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ppd_v2_activity_select_city);
        // Must be opened before startLocationLookup, whose loadProvinces call queries it.
        this.database = DaldeTecDBHelper.getInstance().openDatabase();

        // The spinners must be found before startLocationLookup sets the province adapter.
        findViews();
        startLocationLookup();
        initTitleBar();

        // Attached after the province adapter is set. When the spinner reports its initial
        // selection, ProvinceSelectedListener loads that province's cities.
        provinceSpinner.setOnItemSelectedListener(new ProvinceSelectedListener(this));
        citySpinner.setOnItemSelectedListener(new CitySelectedListener(SelectCityActivity.this));
        setTitleText("选择城市");


    }

    @Override
    protected String getPageTitle() {
        return "示例金融";
    }


    /**
     * Takes a View so it can act as a click callback. The view is not used.
     */
    public void onBtnClick(View v) {

        initServices();


    }

    private void initServices() {
        Map<String, String> params = new HashMap<String, String>();

        // Both checks are needed. loadProvinces sets only the province id, so an empty or failed
        // city load leaves selectedCityId at -1.
        if (selectedProvinceId == -1) {
            commonManager.showLongToast("请选择省份");
            return;
        }

        if (selectedCityId == -1) {
            commonManager.showLongToast("请选择城市");
            return;
        }

        // The ids are sent as decimal strings, and SelectCityResultListener handles the reply.
        params.put("provinceId", selectedProvinceId + "");
        params.put("cityId", selectedCityId + "");

        commonInfo.showLoading(this);
        esbManager.request(this, ApiConfig.getInstance().saveCityUrl,
                params, new SelectCityResultListener(this));
    }

    private void findViews() {
        locationView = (TextView) findViewById(R.id.select_city_location);
        provinceSpinner = (Spinner) findViewById(R.id.select_city_sp_provice);
        citySpinner = (Spinner) findViewById(R.id.select_city_sp_city);
    }

    /**
     * Returns a cached fix without waiting. With GPS enabled it tries GPS's last known location
     * first, then registers for network updates and tries the network's last known location. With
     * GPS off it goes straight to the network path. It returns null when no cached fix exists or
     * when any exception is thrown, such as a SecurityException; the empty catch swallows it.
     */
    private Location locateDevice() {
        Location retLoc = null;

        try {

            LocationManager locationManager = (LocationManager) AppContext.getInstance().getSystemService(
                    Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (lastLocation != null) {
                    retLoc = lastLocation;
                    return retLoc;
                }
                // Updates every 1000 ms, with no minimum distance, go to locationListener. They do
                // not affect this method's return value, which is decided immediately.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                        locationListener);

                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastLocation != null) {
                    retLoc = lastLocation;
                    return retLoc;
                }

            } else {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
                        locationListener);

                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (lastLocation != null) {
                    retLoc = lastLocation;
                    return retLoc;
                }
            }

        } catch (Exception e) {
        }

        return retLoc;
    }

    /**
     * Provinces load first, so the spinners work even when location or the network is unavailable.
     * In those cases a toast is shown and no request is made.
     */
    private void startLocationLookup() {
        loadProvinces();

        lastLocation = locateDevice();
        if (lastLocation == null) {
            commonManager.showLongToast("定位失败");

            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)) {
            commonManager.showLongToast("当前网络不可用，请检查网络！");
            return;
        }

        // A new dialog is created only when none is showing, so repeated calls do not stack
        // dialogs. Back can cancel it, but a touch outside cannot.
        if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(this, R.style.ppd_loading_dialog);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();

        }
        // A new Volley queue is created for each lookup.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // Latitude comes before longitude. For example, a fix at 31.2, 121.5 gives
        // location=31.2,121.5, along with coordinate type gcj02 and JSON output. A system property
        // can override the base URL.
        String locationUrl = System.getProperty("baidu.api", "http://api.map.baidu.com/") + "geocoder?location=" + lastLocation.getLatitude() + "," + lastLocation.getLongitude() + "&coord_type=gcj02&output=json&src=" + Uri.encode("示例金融理财");
        TimeoutStringRequest stringRequest = new TimeoutStringRequest(this, Method.GET,
                locationUrl, new LocationResponseListener(this), new LocationErrorListener(this));
        requestQueue.add(stringRequest);

    }

    /**
     * With an empty or null province list, get(0) throws, and the catch only logs it.
     * selectedProvinceId then stays at -1.
     */
    private void loadProvinces() {
        try {

            provinces = DaldeTecDao.getProvinceList(this.database);
            provinceSpinner.setAdapter(new ProvinceAdapter(SelectCityActivity.this, provinces));
            selectedProvinceId = provinces.get(0).getProvinceId();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the city spinner's adapter with the given province's cities and returns the list,
     * or null on a database error. An empty result leaves the previous adapter and selectedCityId
     * as they were. The method is package-visible and final so the listeners can call it.
     */
    final List<City> loadCities(int id, boolean isDefault) {
        List<City> cities = null;
        try {
            cities = DaldeTecDao.getCityListByProvinceId(database, id + "");
            if (cities != null && cities.size() > 0) {
                citySpinner.setAdapter(new CityAdapter(SelectCityActivity.this, cities));
                if (isDefault) {
                    // The id is stored directly instead of waiting for CitySelectedListener, so it
                    // is correct as soon as this returns.
                    citySpinner.setSelection(0, true);
                    selectedCityId = cities.get(0).getCityID();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            cities = null;
        }

        return cities;
    }

    /**
     * Stops updates to locationListener before the activity goes away, then closes the database
     * through the helper.
     */
    @Override
    protected void onDestroy() {
        LocationManager locationManager = (LocationManager) AppContext.getInstance().getSystemService(
                Context.LOCATION_SERVICE);
        locationManager.removeUpdates(locationListener);
        DaldeTecDBHelper.closeDatabase(this.database);
        super.onDestroy();

    }
}
