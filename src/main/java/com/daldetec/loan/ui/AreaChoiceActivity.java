/*
 * Lets the user pick an area from a list read from the local database, either by typing a keyword
 * into a suggestion list or by browsing groups keyed by the first letter of each name's pinyin.
 * onCreate wires the views with search disabled and the letter side bar hidden, then starts
 * AreaLoadTask, which queries the database and builds the flat name list, the letter groups and
 * the index letters off the main thread. Progress publishing hands the letters to the side bar,
 * and onPostExecute fills both adapters and enables searching. Both lists report picks through one
 * shared callback.
 */
package com.daldetec.loan.ui;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.ExpandableGroupAdapter;
import com.daldetec.loan.adapter.SuggestionAdapter;
import com.daldetec.loan.custom.view.SideBar;
import com.daldetec.loan.db.DaldeTecDBHelper;
import com.daldetec.loan.db.DaldeTecDao;
import com.daldetec.loan.model.db.SchoolArea;
import com.daldetec.loan.utils.PinyinConverter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AreaChoiceActivity extends BaseActivity
{
    EditText searchEdit;

    ImageView clearButton;

    ListView matchListView;

    ExpandableListView groupListView;

    ExpandableGroupAdapter groupAdapter;

    SuggestionAdapter matchAdapter;

    private SideBar sideBar;

    /**
     * Flat list of every area name, filled by the load task and handed to the suggestion adapter
     * once loading ends; null when the query failed.
     */
    private List<String> matchNames;

    // 回调，匹配列表和分组列表共用
    private SuggestionAdapter.OnItemSelectedListener adapterCallback = new AreaSelectedCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initServices look views up in it;
        // loadAreaData comes last so every adapter and the side bar exist before the task's
        // callbacks touch them.
        setContentView(R.layout.ppd_activity_area_choice);
        initTitleBar();

        initServices();

        loadAreaData();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected String getPageTitle()
    {
        return "选择地区";
    }

    /**
     * Private, so it does not override BaseActivity's initServices; the base one already ran
     * inside super.onCreate.
     */
    private void initServices()
    {
        initSearchBox();

        initClearButton();

        initMatchList();

        initGroupList();

        initIndexBar();
    }

    private void initSearchBox()
    {
        searchEdit = (EditText)findViewById(R.id.et_area_choise_key_words);
        // Stays disabled until onAreasLoaded, so no keyword is typed before the suggestion list
        // has items.
        searchEdit.setEnabled(false);
        searchEdit.addTextChangedListener(new AreaKeywordWatcher(this));
    }

    private void initClearButton()
    {
        clearButton = (ImageView)findViewById(R.id.iv_area_choice_key_words_clean);
        clearButton.setOnClickListener(new AreaKeywordCleanClickListener(this));
    }

    private void initMatchList()
    {
        matchListView = (ListView)findViewById(R.id.lv_area_choise_match);

        matchAdapter = new SuggestionAdapter(this, adapterCallback);
        matchListView.setAdapter(matchAdapter);
    }

    private void initGroupList()
    {
        groupListView = (ExpandableListView)findViewById(R.id.elv_area_choise_group);
        groupListView.setOnGroupClickListener(new AreaGroupClickListener(this));

        groupAdapter = new ExpandableGroupAdapter(this, groupListView, adapterCallback);
        groupListView.setAdapter(groupAdapter);
    }

    private void initIndexBar()
    {
        sideBar = (SideBar)findViewById(R.id.sb_area_choise_index);
        sideBar.setVisibility(View.GONE);

        sideBar.setOnTouchingLetterChangedListener(new AreaIndexLetterListener(this));

        TextView centerPopup = (TextView)findViewById(R.id.tv_area_choise_index);
        sideBar.setTextView(centerPopup);
    }

    private void loadAreaData()
    {
        AreaLoadTask task = new AreaLoadTask();

        // From Honeycomb on, plain execute() runs tasks one at a time on a single thread, so the
        // thread pool is requested explicitly; older versions already run execute() on a pool.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            task.execute();
        }
    }

    public class AreaLoadTask extends AsyncTask<Void, String[], List<ExpandableGroupAdapter.GroupItem>>
    {
        @Override
        protected void onProgressUpdate(String[]... names)
        {
            updateSideBar(names);
        }

        @Override
        protected void onPostExecute(List<ExpandableGroupAdapter.GroupItem> groups)
        {
            onAreasLoaded(groups);
        }

        @Override
        protected List<ExpandableGroupAdapter.GroupItem> doInBackground(Void... params)
        {
            return doLoad(params);
        }

        /**
         * Runs on the background thread. A failed query gives null areas, which yields null names,
         * groups and index array in turn, so the side bar is left unchanged and null groups reach
         * the adapter.
         */
        protected List<ExpandableGroupAdapter.GroupItem> doLoad(Void... params)
        {
            List<SchoolArea> areas = querySchoolAreas();
            matchNames = extractAreaNames(areas);

            HashMap<String, List<String>> indexNames = groupByInitial(areas);
            List<ExpandableGroupAdapter.GroupItem> groups = buildGroups(indexNames);

            // publishProgress takes String[] varargs, so the single index array is wrapped in an
            // outer array and updateSideBar reads element 0.
            String[][] chars = {toIndexArray(groups)};
            publishProgress(chars);

            return groups;
        }

        protected void updateSideBar(String[]... indexes)
        {
            String[] finalIndexes = indexes[0];
            if (sideBar != null && finalIndexes != null)
            {
                // letters is a static field, so this sets the letters for every SideBar;
                // postInvalidate asks for a redraw from any thread.
                SideBar.letters = finalIndexes;
                sideBar.postInvalidate();
            }
        }

        protected void onAreasLoaded(List<ExpandableGroupAdapter.GroupItem> groups)
        {
            groupAdapter.setGroups(groups);

            sideBar.setVisibility(View.VISIBLE);
            searchEdit.setEnabled(true);

            matchAdapter.setItems(matchNames);
        }
    }

    /**
     * Opens the shared database, reads every school area and closes it in finally even if the read
     * throws; any exception is printed and turns the result into null instead of propagating.
     */
    private List<SchoolArea> querySchoolAreas()
    {
        List<SchoolArea> areas = null;

        try
        {
            SQLiteDatabase db = DaldeTecDBHelper.getInstance().openDatabase();
            try
            {
                areas = DaldeTecDao.getSchoolAreaList(db);
            }
            finally
            {
                DaldeTecDBHelper.closeDatabase(db);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            areas = null;
        }

        return areas;
    }

    private List<String> extractAreaNames(List<SchoolArea> areas)
    {
        List<String> names = null;

        if (areas != null)
        {
            names = new ArrayList<String>();

            for (int i = 0; i < areas.size(); i++)
            {
                names.add(areas.get(i).getArea());
            }
        }

        return names;
    }

    /**
     * Buckets area names by the upper-cased first letter of their pinyin, keeping input order
     * inside each bucket; names whose pinyin are "beijingshi" and "baodingshi" both land under key
     * "B".
     */
    private HashMap<String, List<String>> groupByInitial(List<SchoolArea> areas)
    {
        HashMap<String, List<String>> indexNames = null;

        if (areas != null)
        {
            indexNames = new HashMap<String, List<String>>();

            for (SchoolArea area : areas)
            {
                String pinyin = toPinyin(area.getArea());

                // The converter's reading "zhongqingshi" is rewritten so this area is filed under
                // C instead of Z.
                if ("zhongqingshi".equals(pinyin))
                {
                    pinyin = "chongqingshi";
                }

                String firstChar = String.valueOf(pinyin.toUpperCase().charAt(0));
                if (indexNames.containsKey(firstChar))
                {
                    indexNames.get(firstChar).add(area.getArea());
                }
                else
                {
                    List<String> cities = new ArrayList<String>();
                    cities.add(area.getArea());

                    indexNames.put(firstChar, cities);
                }
            }
        }

        return indexNames;
    }

    private List<ExpandableGroupAdapter.GroupItem> buildGroups
        (HashMap<String, List<String>> indexNames)
    {
        List<ExpandableGroupAdapter.GroupItem> groups = null;

        if (indexNames != null)
        {
            groups = new ArrayList<ExpandableGroupAdapter.GroupItem>();

            // Keys sort in natural String order, so groups run A to Z; each group's names are then
            // sorted in place with a Chinese-locale collator, which also reorders the lists held
            // in indexNames.
            Object[] indexes = indexNames.keySet().toArray();
            Arrays.sort(indexes);

            for (int i = 0; i < indexes.length; i++)
            {
                ExpandableGroupAdapter.GroupItem group = new ExpandableGroupAdapter.GroupItem();

                group.name = String.valueOf(indexes[i]);

                List<String> cities = indexNames.get(indexes[i]);
                Collections.sort(cities, Collator.getInstance(Locale.CHINA));
                group.children = cities;

                groups.add(group);
            }
        }

        return groups;
    }

    /**
     * Letters come out in the same order as groups, so side bar entry i matches group i.
     */
    private String[] toIndexArray(List<ExpandableGroupAdapter.GroupItem> groups)
    {
        String[] indexes = null;
        if (groups != null)
        {
            indexes = new String[groups.size()];

            for (int i = 0; i < groups.size(); i++)
            {
                indexes[i] = groups.get(i).name;
            }
        }

        return indexes;
    }

    /**
     * Tokens of type 2 contribute their target text and every other token its source text as
     * written; the joined result is lower-cased, and a null or empty token list yields an empty
     * string.
     */
    private String toPinyin(String name)
    {
        List<PinyinConverter.Token> rawPinyins = PinyinConverter.getInstance().convert(name);
        StringBuilder builder = new StringBuilder();

        if (rawPinyins != null && rawPinyins.size() > 0)
        {
            for (PinyinConverter.Token pinyin : rawPinyins)
            {
                if (2 == pinyin.type)
                {
                    builder.append(pinyin.target);
                }
                else
                {
                    builder.append(pinyin.source);
                }
            }
        }

        return builder.toString().toLowerCase();
    }
}
