/*
 * A school-roll verification form with three tap-to-choose fields: degree, school area and school
 * name. Degree choices come from a string array resource. Area and school come back through
 * onActivityResult, and a text watcher on the area field reacts to area changes. The submit
 * listener calls validateInput and then submitSchoolRoll, which shows a loading indicator and
 * sends the request. SchoolRollAuthCallback handles the reply.
 */
package com.daldetec.loan.v2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.maf.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class SchoolRollAuthActivity extends BaseActivity {
    /**
     * 学历
     */
    TextView degreeView;

    /**
     * 院校所在地区
     */
    TextView areaView;

    /**
     * 院校名称
     */
    TextView schoolView;
    /**
     * 确认提交
     */
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_school_roll_authenticate);
        initTitleBar();
        // Order matters here. initSchoolView adds a watcher to areaView, so initAreaView must
        // assign areaView first or that call would hit null.
        initServices();
    }

    @Override
    protected String getPageTitle() {
        return "学籍认证";
    }


    private void initServices() {
        initDegreeView();
        initAreaView();
        initSchoolView();
        initSubmitButton();
    }

    private void initDegreeView() {
        degreeView = (TextView) findViewById(R.id.tv_school_roll_degree);
        // The whole degree list is this local resource, with nothing fetched from the server. It
        // is handed to the click listener as is.
        String[] degreeArray = this.getResources().getStringArray(R.array.ppd_degree_array);
        degreeView.setOnClickListener(new SchoolRollClickListener(SchoolRollAuthActivity.this,
                degreeArray));

    }

    private void initAreaView() {
        areaView = (TextView) findViewById(R.id.tv_school_roll_area);
        areaView.setOnClickListener(new AreaChoiceClickListener(this));

    }

    private void initSchoolView() {
        schoolView = (TextView) findViewById(R.id.tv_school_roll_school);
        schoolView.setOnClickListener(new SchoolChoiceClickListener(this));
        // Any change to the area text reaches AreaChangeWatcher, including the one that
        // onActivityResult makes after an area is chosen.
        areaView.addTextChangedListener(new AreaChangeWatcher(this));
    }

    private void initSubmitButton() {
        submitButton = (Button) findViewById(R.id.btn_school_roll_auth);
        submitButton.setOnClickListener(new SchoolRollSubmitListener(this));
    }

    /**
     * Checks the fields in screen order and toasts only the first empty one. Whitespace-only text
     * counts as filled, because TextUtils.isEmpty does not trim. The method is package-visible and
     * final so SchoolRollSubmitListener can call it.
     */
    final boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(degreeView.getText().toString())) {
            Toast.makeText(SchoolRollAuthActivity.this, "请选择您的学历！",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(areaView.getText().toString())) {
            Toast.makeText(SchoolRollAuthActivity.this, "请选择您的院校所在地区！",
                    Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(schoolView.getText().toString())) {
            Toast.makeText(SchoolRollAuthActivity.this, "请选择您所在的院校！",
                    Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * The request carries the stored user id, the degree and the school name. The area is shown on
     * screen but is not part of the parameters.
     */
    final void submitSchoolRoll(String degree, String school) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("UserId", PreferenceUtils.getString(SchoolRollAuthActivity.this,
                "userid"));
        params.put("EducationDegree", degree);
        params.put("SchoolName", school);
        // SchoolRollAuthCallback dismisses this indicator when the response comes back.
        commonInfo.showLoading(this);
        esbManager.requestWithErrorListener(this, ApiConfig.getInstance().schoolRollAuthUrl, params,
                new SchoolRollAuthCallback(this), null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 returns the chosen area in extra school_area, and code 2 returns the
        // school in school_name. Cancelled results leave both fields unchanged.
        if (1 == requestCode && RESULT_OK == resultCode) {
            String selectedArea = data.getStringExtra("school_area");
            areaView.setText(selectedArea);
        }

        if (2 == requestCode && RESULT_OK == resultCode) {
            String selectedSchool = data.getStringExtra("school_name");
            schoolView.setText(selectedSchool);

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
