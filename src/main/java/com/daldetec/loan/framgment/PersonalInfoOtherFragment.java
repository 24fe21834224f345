/*
 * Collects email, education, marital status and province/city on one page, showing later sections
 * as the earlier fields are filled, and submits them in two server steps. The database opened in
 * onAttach supplies the province and city picker. A device location, reverse-geocoded by
 * GeocodeResponseListener, prefills the province and city text. The complete button triggers
 * checkBeforeSubmit; SubmitResultCallback then turns the fields into codes and ids and calls
 * submitInfo, and SaveResultCallback handles that reply. The helper classes in this package read
 * and write the package-private fields directly, so those fields are state shared with them.
 */
package com.daldetec.loan.framgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldetec.loan.AppContext;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;
import com.daldetec.loan.polling.PollingScheduler;
import com.daldetec.loan.v3.utils.LegacyToastUtils;
import com.daldetec.maf.utils.NetworkUtils;
import com.daldetec.maf.utils.PreferenceUtils;
import com.daldetec.maf.widget.pickerview.OptionsPicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PersonalInfoOtherFragment extends BaseFragment
{
  private static String emailRegex = "\\w+([-+.]\\w+)*(@|＠)\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
  EditText emailEditText;
  ImageView clearEmailButton;
  private LinearLayout degreeChooseLayout;
  TextView degreeText;
  private LinearLayout maritalStatusChooseLayout;
  TextView maritalStatusText;
  private LinearLayout provinceAndCityLayout;
  private LinearLayout provinceChooseLayout;
  TextView provinceText;
  private LinearLayout moreInfoOutsideLayout;
  private LinearLayout moreInfoInsideLayout;
  private View mobileAuthLayout;
  private TextView mobileAuthStatusText;
  private View optionalInfoContainer;
  private Button completeButton;
  /**
   * Opened in onAttach and closed in onDetach; loadCityPicker and loadCities work only between the
   * two.
   */
  SQLiteDatabase database = null;
  /**
   * Set by GeocodeResponseListener to normalized names. It is null until then, and
   * updateProvinceCityVisibility turns null into empty text.
   */
  String locatedProvince;
  String locatedCity;
  /**
   * Null until loadCityPicker runs; that null check is what keeps the picker from being built
   * twice.
   */
  ArrayList<Province> provinces;
  /**
   * Flat list of every province's cities in province order, searched by findCityId.
   */
  private ArrayList<City> allCities;
  CharSequence[] cityItems = null;
  private CharSequence[] cityNames = null;
  /**
   * Parallel to provinces: entry i holds the cities of provinces.get(i), and both the picker and
   * CityPickerListener index by that position.
   */
  ArrayList<ArrayList<City>> cityLists;
  OptionsPicker<City> cityPicker;
  ProgressDialog progressDialog;
  // registered for network location updates when no last known fix is available
  private LocationListener locationListener = new EsbRequestHelper(this);

  @Override
  public void onAttach(Activity paramActivity)
  {
    super.onAttach(paramActivity);
    LegacyToastUtils.showToast(paramActivity, "page_start_profile");
    // onAttach runs before onActivityCreated, so the database is already open when locateUser
    // builds the picker.
    this.database = DaldeTecDBHelper.getInstance().openDatabase();
  }

  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.ppd_fragment_personal_info_other, paramViewGroup, false);
    this.emailEditText = (EditText) localView.findViewById(R.id.et_personal_info_other_email);
    this.clearEmailButton = (ImageView) localView.findViewById(R.id.iv_personal_info_other_clear_email);
    this.degreeChooseLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_degree_choose);
    this.degreeText = (TextView) localView.findViewById(R.id.tv_personal_info_other_degree);
    this.maritalStatusChooseLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_marital_status_choose);
    this.maritalStatusText = (TextView) localView.findViewById(R.id.tv_personal_info_other_marital_status);
    this.provinceAndCityLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_province_and_city);
    this.provinceChooseLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_province_choose);
    this.provinceText = (TextView) localView.findViewById(R.id.tv_personal_info_other_province);
    this.moreInfoOutsideLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_complete_more_info_outside);
    this.moreInfoInsideLayout = (LinearLayout) localView.findViewById(R.id.ll_personal_info_other_complete_more_info_inside);
    this.mobileAuthLayout = localView.findViewById(R.id.ll_personal_info_other_complete_more_info_mobile_auth);
    this.mobileAuthStatusText = (TextView) localView.findViewById(R.id.tv_personal_info_mobile_auth_status);
    this.optionalInfoContainer = localView.findViewById(R.id.optional_info_container);
    this.completeButton = (Button) localView.findViewById(R.id.btn_personal_info_other_complete);
    return localView;
  }

  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // Listeners are bound first. locateUser then builds the picker and may start an asynchronous
    // geocode, and the two visibility updates set the initial layout from the current field text.
    initListeners();
    locateUser();
    updateProvinceCityVisibility();
    updateMoreInfoVisibility();
  }

  @Override
  public void onDetach()
  {
    super.onDetach();
    // Releases the database opened in onAttach and stops the network location updates that
    // getLastKnownLocation may have registered.
    DaldeTecDBHelper.closeDatabase(this.database);
    LocationManager localLocationManager = (LocationManager)AppContext.getInstance().getSystemService("location");
    if (localLocationManager != null)
      localLocationManager.removeUpdates(this.locationListener);
  }

  private void initListeners()
  {
    bindEmailListeners();
    bindDegreeListeners();
    bindMaritalStatusListeners();
    bindProvinceListeners();
    bindMoreInfoListeners();
    bindCompleteButton();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Runs on every start, so returning from MobileActivity refreshes the authentication row.
    loadMobileAuthStatus();
  }

  private void bindEmailListeners()
  {
    this.emailEditText.addTextChangedListener(new EmailTextWatcher(this));
    this.clearEmailButton.setOnClickListener(new ClearEmailClickListener(this));
  }

  private void bindDegreeListeners()
  {
    this.degreeChooseLayout.setOnClickListener(new DegreeChooseClickListener(this));
    this.degreeText.addTextChangedListener(new DegreeTextWatcher(this));
  }

  private void bindMaritalStatusListeners()
  {
    this.maritalStatusChooseLayout.setOnClickListener(new MaritalStatusClickListener(this));
    this.maritalStatusText.addTextChangedListener(new MaritalStatusTextWatcher(this));
  }

  private void bindProvinceListeners()
  {
    this.provinceChooseLayout.setOnClickListener(new CityChooseClickListener(this));
    this.provinceText.addTextChangedListener(new ProvinceTextWatcher(this));
  }

  private void bindMoreInfoListeners()
  {
    this.moreInfoInsideLayout.setOnClickListener(new OpenMoreInfoListener(this));
  }

  private void loadMobileAuthStatus()
  {
    // The row stays hidden until BindStatusCallback reports that the feature is used. The listener
    // is set again here because updateMobileAuthStatus clears it once the status is bound.
    this.mobileAuthLayout.setVisibility(View.GONE);
    this.mobileAuthLayout.setOnClickListener(new OpenMobileAuthListener(this));
    checkThirdBind();
  }

  private void checkThirdBind()
  {
    Map localMap = new HashMap(1);
    // Sent as the ThirdBindsSource parameter. The request is asynchronous and answers through
    // BindStatusCallback.
    localMap.put("ThirdBindsSource", "106");
    EsbRequestHelper.request(getActivity(), ApiConfig.getInstance().thirdBindsUrl, localMap, new BindStatusCallback(this));
  }

  /**
   * The first flag controls whether the row shows, and the second whether it reads as completed;
   * once completed, tapping no longer opens MobileActivity. The method ends by recomputing the
   * container, which depends on this row's visibility.
   */
  final void updateMobileAuthStatus(boolean paramBoolean1, boolean paramBoolean2)
  {
    this.mobileAuthLayout.setVisibility(paramBoolean1 ? View.VISIBLE : View.GONE);
    TextView localTextView = this.mobileAuthStatusText;
    localTextView.setText(paramBoolean2 ? getString(R.string.ppd_string_personal_info_other_text_complete) : null);
    if (paramBoolean2)
      this.mobileAuthLayout.setOnClickListener(null);
    updateOptionalInfoVisibility();
  }

  /**
   * The container is visible whenever either optional row is visible and gone otherwise. Callers
   * must change a row's visibility before calling this.
   */
  private synchronized void updateOptionalInfoVisibility()
  {
    if ((this.moreInfoOutsideLayout.getVisibility() == View.VISIBLE) || (this.mobileAuthLayout.getVisibility() == View.VISIBLE))
    {
      this.optionalInfoContainer.setVisibility(View.VISIBLE);
      return;
    }
    this.optionalInfoContainer.setVisibility(View.GONE);
  }

  private void bindCompleteButton()
  {
    this.completeButton.setOnClickListener(new NextStepClickListener(this));
  }

  /**
   * Codes from degreeToCode and maritalStatusToCode and ids from findProvinceId and findCityId
   * arrive here as ints and are sent as strings, so an unmatched value goes out as "-1".
   * SaveResultCallback dismisses the loading indicator shown here.
   */
  final void submitInfo(String paramString1, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("UserId", PreferenceUtils.getString(getActivity(), "userid"));
    localHashMap.put("Email", paramString1);
    localHashMap.put("Education", String.valueOf(paramInt1));
    localHashMap.put("Marriage", String.valueOf(paramInt2));
    localHashMap.put("ProvinceId", String.valueOf(paramInt3));
    localHashMap.put("CityId", String.valueOf(paramInt4));
    this.loadingHelper.show(getActivity());
    EsbRequestHelper.request(getActivity(), ApiConfig.getInstance().saveProfileUrl, localHashMap, new SaveResultCallback(this));
  }

  final void checkBeforeSubmit()
  {
    HashMap localHashMap = new HashMap();
    // Sends an empty parameter map; SubmitResultCallback decides from the reply whether to go on
    // to submitInfo.
    EsbRequestHelper.request(getActivity(), ApiConfig.getInstance().evaluationCheckUrl, localHashMap, new SubmitResultCallback(this));
  }

  final void startPolling()
  {
    PollingScheduler.getInstance().start(getActivity());
  }

  /**
   * Empty or non-matching text shows a long error toast and returns false, so callers add no
   * message of their own.
   */
  boolean isValidEmail(String paramString)
  {
    if (TextUtils.isEmpty(paramString) || !paramString.matches(emailRegex))
    {
      Toast.makeText(getActivity(), "请输入正确格式的邮箱地址！", Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  final void updateProvinceCityVisibility()
  {
    // The province and city row stays hidden until email, degree and marital status all have text.
    if ((TextUtils.isEmpty(this.emailEditText.getText().toString())) || (TextUtils.isEmpty(this.degreeText.getText())) || (TextUtils.isEmpty(this.maritalStatusText.getText())))
    {
      this.provinceAndCityLayout.setVisibility(View.GONE);
      return;
    }
    // The located province and city are written in only when the row goes from hidden to visible,
    // so a call while the row is already visible keeps a choice made in the picker. With no
    // location, the text becomes just the four-space separator, which TextUtils.isEmpty counts as
    // not empty.
    if (this.provinceAndCityLayout.getVisibility() != View.VISIBLE)
    {
      this.provinceAndCityLayout.setVisibility(View.VISIBLE);
      TextView localTextView = this.provinceText;
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = this.locatedProvince == null ? "" : this.locatedProvince;
      arrayOfObject[1] = this.locatedCity == null ? "" : this.locatedCity;
      localTextView.setText(String.format("%s    %s", arrayOfObject));
      return;
    }
    this.provinceAndCityLayout.setVisibility(View.VISIBLE);
  }

  final void updateMoreInfoVisibility()
  {
    // The more-info row depends only on provinceText having any text; the container is recomputed
    // on both branches.
    if (TextUtils.isEmpty(this.provinceText.getText()))
    {
      this.moreInfoOutsideLayout.setVisibility(View.GONE);
      updateOptionalInfoVisibility();
      return;
    }
    this.moreInfoOutsideLayout.setVisibility(View.VISIBLE);
    updateOptionalInfoVisibility();
  }

  final void updateCompleteButtonState()
  {
    // The button is enabled only when all four fields have text. Only presence is checked here;
    // the email format is checked when the button is tapped.
    if ((TextUtils.isEmpty(this.emailEditText.getText().toString())) || (TextUtils.isEmpty(this.degreeText.getText())) || (TextUtils.isEmpty(this.maritalStatusText.getText())) || (TextUtils.isEmpty(this.provinceText.getText())))
    {
      this.completeButton.setEnabled(false);
      return;
    }
    this.completeButton.setEnabled(true);
  }

  private void locateUser()
  {
    // The picker is built before the geocode request, so GeocodeResponseListener can look up the
    // located names in provinces and cityLists.
    loadCityPicker();
    Location localLocation = getLastKnownLocation();
    // With no fix or no network connection, no request is made and locatedProvince and locatedCity
    // stay null.
    if ((localLocation != null) && (NetworkUtils.isNetworkConnected(getActivity())))
    {
      RequestQueue localRequestQueue = Volley.newRequestQueue(getActivity());
      // Builds the reverse-geocoding URL for the Baidu Map API from the fix's latitude and
      // longitude. The baidu.api system property can replace the base address.
      String str = System.getProperty("baidu.api", "https://api.map.baidu.com/") + "geocoder?location=" + localLocation.getLatitude() + "," + localLocation.getLongitude() + "&coord_type=gcj02" + "&output=json&src=" + Uri.encode("示例应用");
      // Method 0 is Volley's GET; a new request queue is created on every call.
      StringRequest localStringRequest = new StringRequest(0, str, new GeocodeResponseListener(this), new GeocodeErrorListener(this));
      localRequestQueue.add(localStringRequest);
    }
  }

  private Location getLastKnownLocation()
  {
    Location localLocation;
    try
    {
      LocationManager localLocationManager = (LocationManager)AppContext.getInstance().getSystemService("location");
      // The GPS last fix is preferred. If GPS is off or has no fix, network updates every 1000 ms
      // with no minimum distance are registered, and the network last fix, which may be null, is
      // returned.
      if (localLocationManager.isProviderEnabled("gps"))
      {
        localLocation = localLocationManager.getLastKnownLocation("gps");
        if (localLocation == null)
        {
          localLocationManager.requestLocationUpdates("network", 1000L, 0.0F, this.locationListener);
          localLocation = localLocationManager.getLastKnownLocation("network");
        }
      }
      else
      {
        localLocationManager.requestLocationUpdates("network", 1000L, 0.0F, this.locationListener);
        localLocation = localLocationManager.getLastKnownLocation("network");
      }
    }
    catch (Exception localException)
    {
      // Any exception, including one from a null location manager, yields null, which locateUser
      // treats as no fix.
      localLocation = null;
    }
    return localLocation;
  }

  final void loadCityPicker()
  {
    try
    {
      if (this.provinces == null)
      {
        this.provinces = new ArrayList(DaldeTecDao.getProvinceList(this.database));
        this.allCities = new ArrayList();
        this.cityPicker = new OptionsPicker<City>(getActivity());
        ArrayList localArrayList = new ArrayList();
        this.cityLists = new ArrayList();
        Iterator localIterator1 = this.provinces.iterator();
        while (localIterator1.hasNext())
        {
          Province localProvince = (Province)localIterator1.next();
          // Each province is wrapped as a City carrying the province name and id, so it can serve
          // as a first-column picker item.
          City localCity1 = new City();
          localCity1.setCityName(localProvince.getProvinceName());
          localCity1.setProvinceID(localProvince.getProvinceId());
          localArrayList.add(localCity1);
          // Adding to cityLists and allCities in the same loop keeps cityLists aligned by index
          // with provinces.
          ArrayList<City> localArrayList4 = loadCities(localProvince.getProvinceId());
          this.cityLists.add(localArrayList4);
          this.allCities.addAll(localArrayList4);
        }
        this.cityPicker.setPicker(localArrayList, this.cityLists, true);
        this.cityPicker.setTitle("选择城市");
        this.cityPicker.setCyclic(false, false, false);
        // The picker starts at the first province and its first city; GeocodeResponseListener may
        // move it after locating.
        this.cityPicker.setSelectOptions(0, 0);
        this.cityPicker.setOnOptionsSelectListener(new CityPickerListener(this, localArrayList));
      }
    }
    catch (Exception ep)
    {
      ep.printStackTrace();
    }
  }

  /**
   * Substring match: returns the id of the first province, in database order, whose name occurs in
   * the text. It returns -1 when no name occurs or provinces is not loaded. For example, "X    Y"
   * returns the id of province X when X is a loaded name.
   */
  final int findProvinceId(String paramString)
  {
    if (this.provinces != null)
      for (int m = 0; m < this.provinces.size(); m++)
      {
        Province localProvince = (Province)this.provinces.get(m);
        if (paramString.contains(localProvince.getProvinceName()))
          return localProvince.getProvinceId();
      }
    return -1;
  }

  /**
   * Returns the province's cities from the database, or null if the query throws. cityNames is
   * overwritten on every call, so after loadCityPicker it holds the last province's names.
   */
  ArrayList<City> loadCities(int paramInt)
  {
    try
    {
      ArrayList localArrayList = new ArrayList(DaldeTecDao.getCityListByProvinceId(this.database, "" + paramInt));
      if (localArrayList != null)
      {
        this.cityNames = new CharSequence[localArrayList.size()];
        for (int m = 0; m < localArrayList.size(); m++)
          this.cityNames[m] = ((City)localArrayList.get(m)).getCityName();
      }
      return localArrayList;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  /**
   * Uses the same substring rule as findProvinceId but over allCities, so the first match across
   * all provinces wins, not only a match within the chosen province. Returns -1 when nothing
   * matches or allCities is unset.
   */
  final int findCityId(String paramString)
  {
    if (this.allCities != null)
      for (int m = 0; m < this.allCities.size(); m++)
      {
        City localCity = (City)this.allCities.get(m);
        if (paramString.contains(localCity.getCityName()))
          return localCity.getCityID();
      }
    return -1;
  }

  /**
   * Maps six fixed degree labels to 1 through 6 by exact equality; any other text, including empty
   * text, gives -1.
   */
  final int degreeToCode(String paramString)
  {
    if (paramString.equals("研究生及以上"))
      return 1;
    if (paramString.equals("本科"))
      return 2;
    if (paramString.equals("大专"))
      return 3;
    if (paramString.equals("高中"))
      return 4;
    if (paramString.equals("中专"))
      return 5;
    if (paramString.equals("初中及以下"))
      return 6;
    return -1;
  }

  /**
   * Maps three fixed marital status labels to 1, 2 and 5 by exact equality; other text gives -1.
   */
  final int maritalStatusToCode(String paramString)
  {
    if (paramString.equals("未婚"))
      return 1;
    if (paramString.equals("已婚"))
      return 2;
    if (paramString.equals("其他"))
      return 5;
    return -1;
  }
}
