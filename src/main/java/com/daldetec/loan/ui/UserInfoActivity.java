package com.daldetec.loan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.R;
import com.daldetec.loan.adapter.DictionaryAdapter;
import com.daldetec.loan.model.Contact;
import com.daldetec.loan.model.Dictionary;
import com.daldetec.maf.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 人工审核资料：身份、QQ、学历、婚姻、工作状况和两位联系人。联系人可从通讯录选取
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener
{
    private static final String NAME_PATTERN = "[\\u4e00-\\u9fa5\\u00b7\\u2022]+";

    private static final String ID_PATTERN = "(^\\d{15}$)|(^\\d{17}([0-9]|[xX])$)";

    private static final String PHONE_PATTERN = "^1[0-9]{10}$";

    EditText realNameInput;

    EditText idNumberInput;

    EditText qqInput;

    EditText immediateContactNameInput;

    EditText immediateContactPhoneInput;

    EditText otherContactNameInput;

    EditText otherContactPhoneInput;

    String immediateContactId = "";

    String otherContactId = "";

    Spinner educationSelector;

    Spinner marriageSelector;

    Spinner employmentSelector;

    Spinner immediateContactTypeSelector;

    Spinner otherContactTypeSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_user_info);
        initTitleBar();

        realNameInput = (EditText)findViewById(R.id.user_info_real_name);
        idNumberInput = (EditText)findViewById(R.id.user_info_id_number);
        qqInput = (EditText)findViewById(R.id.user_info_qq);
        immediateContactNameInput = (EditText)findViewById(R.id.user_info_immediate_contact_name);
        immediateContactPhoneInput = (EditText)findViewById(R.id.user_info_immediate_contact_phone);
        otherContactNameInput = (EditText)findViewById(R.id.user_info_other_contact_name);
        otherContactPhoneInput = (EditText)findViewById(R.id.user_info_other_contact_phone);

        educationSelector = (Spinner)findViewById(R.id.user_info_education);
        educationSelector.setAdapter(new DictionaryAdapter(this, DictionaryAdapter.KIND_EDUCATION));
        marriageSelector = (Spinner)findViewById(R.id.user_info_marriage);
        marriageSelector.setAdapter(createSelector(new Dictionary(-1, "请选择婚姻状况"),
            new Dictionary(1, "未婚"), new Dictionary(2, "已婚"), new Dictionary(5, "其他")));
        employmentSelector = (Spinner)findViewById(R.id.user_info_employment);
        employmentSelector.setAdapter(createSelector(new Dictionary(-1, "请选择工作状况"),
            new Dictionary(1, "上班族"), new Dictionary(2, "个体经营"), new Dictionary(3, "学生"), new Dictionary(4, "自由职业")));
        immediateContactTypeSelector = (Spinner)findViewById(R.id.user_info_immediate_contact_type);
        immediateContactTypeSelector.setAdapter(createContactTypeSelector());
        otherContactTypeSelector = (Spinner)findViewById(R.id.user_info_other_contact_type);
        otherContactTypeSelector.setAdapter(createContactTypeSelector());

        findViewById(R.id.user_info_immediate_contact_pick).setOnClickListener(this);
        findViewById(R.id.user_info_other_contact_pick).setOnClickListener(this);
        findViewById(R.id.user_info_save).setOnClickListener(this);

        initServices();
    }

    @Override
    protected String getPageTitle()
    {
        return "人工审核资料";
    }

    private ArrayAdapter<Dictionary> createSelector(Dictionary... items)
    {
        ArrayAdapter<Dictionary> adapter = new ArrayAdapter<Dictionary>(this, R.layout.ppd_spinner_item, android.R.id.text1, items);
        adapter.setDropDownViewResource(R.layout.ppd_spinner_item);
        return adapter;
    }

    private ArrayAdapter<Dictionary> createContactTypeSelector()
    {
        return createSelector(new Dictionary(-1, "请选择关系"), new Dictionary(1, "父母"), new Dictionary(2, "配偶"),
            new Dictionary(3, "兄弟姐妹"), new Dictionary(4, "朋友"), new Dictionary(5, "同事"));
    }

    /**
     * Selects the row whose value the server gave; an unknown value leaves the selection as it is.
     */
    final void selectValue(int value, Spinner selector)
    {
        for (int i = 0; i < selector.getCount(); i++)
        {
            if (((Dictionary)selector.getItemAtPosition(i)).getValue() == value)
            {
                selector.setSelection(i);
                return;
            }
        }
    }

    private int selectedValue(Spinner selector)
    {
        return ((Dictionary)selector.getSelectedItem()).getValue();
    }

    /**
     * Loads the saved form; also run after a successful save.
     */
    final void initServices()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", PreferenceUtils.getString(this, "userid"));
        esbManager.request(this, ApiConfig.baseUrl + "userDetail", params, new UserInfoLoadListener(this));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.user_info_immediate_contact_pick)
        {
            startActivityForResult(new Intent(this, ContactPickerActivity.class), 1);
        }
        else if (id == R.id.user_info_other_contact_pick)
        {
            startActivityForResult(new Intent(this, ContactPickerActivity.class), 2);
        }
        else if (id == R.id.user_info_save)
        {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null)
        {
            return;
        }
        Contact contact = (Contact)data.getSerializableExtra("contact");
        String phone = contact.getNumber() == null ? "" : contact.getNumber().replaceAll("[^0-9]", "");
        if (requestCode == 1)
        {
            immediateContactNameInput.setText(contact.getName());
            immediateContactPhoneInput.setText(phone);
        }
        else if (requestCode == 2)
        {
            otherContactNameInput.setText(contact.getName());
            otherContactPhoneInput.setText(phone);
        }
    }

    /**
     * Checks the fields in screen order and shows only the first problem.
     */
    private void submit()
    {
        String name = realNameInput.getText().toString().trim();
        String idNumber = idNumberInput.getText().toString().trim();
        String qq = qqInput.getText().toString().trim();
        String immediateName = immediateContactNameInput.getText().toString().trim();
        String immediatePhone = immediateContactPhoneInput.getText().toString().trim();
        String otherName = otherContactNameInput.getText().toString().trim();
        String otherPhone = otherContactPhoneInput.getText().toString().trim();

        String error = null;
        if (!name.matches(NAME_PATTERN))
        {
            error = "请输入正确格式的中文姓名";
        }
        else if (!idNumber.matches(ID_PATTERN))
        {
            error = "请输入正确格式的身份证号码";
        }
        else if (qq.length() < 5)
        {
            error = "请输入正确的QQ号码";
        }
        else if (selectedValue(educationSelector) == -1 || selectedValue(marriageSelector) == -1
            || selectedValue(employmentSelector) == -1)
        {
            error = "请选择学历、婚姻和工作状况";
        }
        else if (TextUtils.isEmpty(immediateName) || !immediatePhone.matches(PHONE_PATTERN)
            || selectedValue(immediateContactTypeSelector) == -1)
        {
            error = "请完整填写紧急联系人";
        }
        else if (TextUtils.isEmpty(otherName) || !otherPhone.matches(PHONE_PATTERN)
            || selectedValue(otherContactTypeSelector) == -1)
        {
            error = "请完整填写其他联系人";
        }
        if (error != null)
        {
            commonManager.showLongToast(error);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", PreferenceUtils.getString(this, "userid"));
        params.put("realname", name);
        params.put("idnumber", idNumber);
        params.put("qq", qq);
        params.put("education", String.valueOf(selectedValue(educationSelector)));
        params.put("marriage", String.valueOf(selectedValue(marriageSelector)));
        params.put("employmentstatus", String.valueOf(selectedValue(employmentSelector)));
        params.put("immediatecontentid", immediateContactId);
        params.put("immediatecontentname", immediateName);
        params.put("immediatecontentphone", immediatePhone);
        params.put("immediatecontenttype", String.valueOf(selectedValue(immediateContactTypeSelector)));
        params.put("othercontentid", otherContactId);
        params.put("othercontentname", otherName);
        params.put("othercontentphone", otherPhone);
        params.put("othercontenttype", String.valueOf(selectedValue(otherContactTypeSelector)));
        commonInfo.showLoading(this);
        esbManager.request(this, ApiConfig.baseUrl + "saveUserDetail", params, new UserInfoSaveListener(this));
    }
}
