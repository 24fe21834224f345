package com.daldetec.loan.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.listenter.OnProcessListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 通讯录认证：读取手机通讯录（姓名和号码），用户确认后提交，成功返回 RESULT_OK
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener, OnProcessListener
{
    private JSONArray contacts = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_contact_auth);
        initTitleBar();
        readContacts();
        ((TextView)findViewById(R.id.contact_auth_count)).setText(String.format("共读取到%d条联系人号码", contacts.length()));
        findViewById(R.id.contact_auth_submit).setOnClickListener(this);
    }

    @Override
    protected String getPageTitle()
    {
        return "通讯录认证";
    }

    /**
     * Without the contacts permission or provider the list stays empty.
     */
    private void readContacts()
    {
        Cursor cursor = null;
        try
        {
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
            while (cursor != null && cursor.moveToNext())
            {
                JSONObject contact = new JSONObject();
                contact.put("Name", cursor.getString(0));
                contact.put("Phone", cursor.getString(1));
                contacts.put(contact);
            }
        }
        catch (SecurityException | JSONException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if (contacts.length() == 0)
        {
            commonManager.showLongToast("未读取到联系人，请允许访问通讯录");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("Contacts", contacts.toString());
        commonInfo.showLoading(this);
        esbManager.request(this, ApiConfig.baseUrl + "contactAuth", params, this);
    }

    @Override
    public void divisionSystemProcess(int code, String response)
    {
        commonInfo.dismissLoading();
        try
        {
            commonManager.showLongToast(new JSONObject(response).getString("ResultMessage"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (code == 0)
        {
            setResult(RESULT_OK);
            finish();
        }
    }
}
