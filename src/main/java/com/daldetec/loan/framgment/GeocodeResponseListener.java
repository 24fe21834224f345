/*
 * Handles the reverse-geocoding reply. It records the located province and city on the fragment,
 * moves the city picker to their positions, and reloads that province's cities. The names are
 * normalized first so they can be matched by equality against the picker data. Any failure along
 * the way silently abandons the rest.
 */
package com.daldetec.loan.framgment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.daldetec.loan.model.db.City;
import com.daldetec.loan.model.db.Province;

import java.util.List;

class GeocodeResponseListener
  implements Response.Listener
{
  final PersonalInfoOtherFragment fragment;

  GeocodeResponseListener(PersonalInfoOtherFragment paramPersonalInfoOtherFragment)
  {
    this.fragment = paramPersonalInfoOtherFragment;
  }

  @Override
  public void onResponse(Object paramObject)
  {
    // Volley delivers the body of the StringRequest built in locateUser, so the cast to String
    // holds.
    applyAddress((String) paramObject);
  }

  public void applyAddress(String paramString)
  {
    // The dialog is dismissed before parsing, so it closes even when parsing fails below.
    if ((this.fragment.progressDialog != null) && (this.fragment.progressDialog.isShowing()))
      this.fragment.progressDialog.dismiss();
    try
    {
      JSONObject localJSONObject1 = JSON.parseObject(paramString);
      if (localJSONObject1 != null)
      {
        JSONObject localJSONObject2 = localJSONObject1.getJSONObject("result").getJSONObject("addressComponent");
        this.fragment.locatedProvince = localJSONObject2.getString("province");
        this.fragment.locatedCity = localJSONObject2.getString("city");
        // Every occurrence of these characters is removed, so the names can equal the names loaded
        // from the database.
        if (this.fragment.locatedProvince.contains("省"))
          this.fragment.locatedProvince = this.fragment.locatedProvince.replace("省", "");
        if (this.fragment.locatedProvince.contains("市"))
          this.fragment.locatedProvince = this.fragment.locatedProvince.replace("市", "");
        if (this.fragment.locatedCity.contains("市"))
          this.fragment.locatedCity = this.fragment.locatedCity.replace("市", "");
        // indexes fall back to 0 when the located names are not in the picker data
        int province = 0;
        if (this.fragment.cityPicker != null)
        {
          // The province search runs only once the picker exists, because provinces is filled in
          // the same loadCityPicker pass.
          for (int m = 0; m < this.fragment.provinces.size(); m++)
          {
            String str1 = ((Province)this.fragment.provinces.get(m)).getProvinceName();
            if (str1.equals(this.fragment.locatedProvince))
            {
              province = m;
              break;
            }
          }
        }
        int city = 0;
        if (this.fragment.cityLists != null)
        {
          // Searches the city list of the matched province, or of the first province when no
          // province matched.
          List localList = (List)this.fragment.cityLists.get(province);
          for (int n = 0; n < localList.size(); n++)
          {
            String str2 = ((City)localList.get(n)).getCityName();
            if (str2.equals(this.fragment.locatedCity))
            {
              city = n;
              break;
            }
          }
        }
        if (this.fragment.cityPicker != null)
        {
          try
          {
            // This call has its own try block, so a picker error still lets the city reload below
            // run.
            this.fragment.cityPicker.setSelectOptions(province, city);
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
        }
        // findProvinceId returns -1 when no province name is contained in the text, and loadCities
        // then queries with that id.
        this.fragment.loadCities(this.fragment.findProvinceId(this.fragment.locatedProvince));
      }
    }
    catch (Exception localException1)
    {
    }
  }
}
