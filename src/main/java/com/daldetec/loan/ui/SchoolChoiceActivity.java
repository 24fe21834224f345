package com.daldetec.loan.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldetec.loan.R;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;

import java.util.List;

/**
 * Lists the schools of the area passed as "school_area" and returns the tapped one as
 * "school_name" with RESULT_OK.
 */
public class SchoolChoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
    private List<String> schools;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_school_choice);
        initTitleBar();

        SQLiteDatabase db = DaldeTecDBHelper.getInstance().openDatabase();
        try
        {
            schools = DaldeTecDao.getSchoolListByArea(db, getIntent().getStringExtra("school_area"));
        }
        finally
        {
            DaldeTecDBHelper.closeDatabase(db);
        }

        ListView listView = (ListView)findViewById(R.id.school_list);
        listView.setAdapter(new ArrayAdapter<String>(this,
            R.layout.ppd_layout_expandable_list_view_item_child_single_text, R.id.tv_expandable_list_view_item_child, schools));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected String getPageTitle()
    {
        return "选择院校";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = new Intent();
        intent.putExtra("school_name", schools.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }
}
