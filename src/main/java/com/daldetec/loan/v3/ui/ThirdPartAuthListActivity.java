/*
 * Base list screen for third-party authorizations. onContentChanged requires a ListView with the
 * id android.R.id.list and hooks up an optional empty view. It lets subclasses adjust the list
 * through setupListView, then installs the adapter. The list is reloaded on every onStart, from
 * initServices, and after an OK result for request code 288. The success and error listener
 * classes report back through onListLoaded, onLoadError and showEmptyViewOf. Tapping an item
 * either reports that it is already bound or launches the matching authorization flow.
 */
package com.daldetec.loan.v3.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daldetec.loan.ESB.ApiConfig;
import com.daldetec.loan.ESB.EsbClient;
import com.daldetec.loan.adapter.ThirdPartAuthAdapter;
import com.daldetec.loan.model.ThirdPartAuth;
import com.daldetec.loan.model.ThirdPartBindListResponse;
import com.daldetec.loan.ui.BaseActivity;
import com.daldetec.loan.utils.AuthLauncher;
import com.daldetec.maf.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ThirdPartAuthListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    ListView listView;

    View emptyView;

    ThirdPartAuthAdapter adapter;

    /**
     * Gives the listener classes access to the private showEmptyView.
     */
    static void showEmptyViewOf(ThirdPartAuthListActivity activity) {
        activity.showEmptyView();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        listView = (ListView) findViewById(android.R.id.list);
        if (listView == null) {
            // Fails at setContentView time if the layout has no list with that id.
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'android.R.id.list'");
        }

        emptyView = findViewById(android.R.id.empty);
        if (emptyView != null) {
            listView.setEmptyView(emptyView);
            emptyView.setOnClickListener(new EmptyViewClickListener(this));
        }
        // Runs before setAdapter, so subclasses add their header and footer views before the
        // adapter is installed.
        setupListView(listView);

        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter = createAdapter());

        if (emptyView != null) {
            // The empty view starts hidden and becomes visible only through showEmptyView.
            emptyView.setVisibility(View.GONE);
        }
    }

    ThirdPartAuthAdapter createAdapter() {
        return new ThirdPartAuthAdapter(this);
    }

    protected void setupListView(ListView listView) {}

    protected void initServices() {
        loadThirdPartList();
    }

    public ListView getListView() {
        return listView;
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadThirdPartList();
    }

    void loadThirdPartList() {
        commonInfo.show(this);
        EsbClient.getInstance().request(this, ApiConfig.getInstance().thirdPartListUrl, new HashMap<String, String>(0),
                new ThirdPartListSuccessListener(this), new ThirdPartListErrorListener(this));
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    void onListLoaded(ThirdPartBindListResponse response) {
        commonInfo.hide();
        setListData(response.data);
    }

    void onLoadError(String message) {
        showToast(message);
    }

    void showToast(String message) {
        commonInfo.hide();
        ToastUtils2.getInstance(this).showToast(message);
    }

    void setListData(ArrayList<ThirdPartAuth> list) {
        adapter.setItems(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header and footer rows report an id of -1 and are ignored; for other rows, the id is
        // used as the index passed to adapter.getItem.
        if (id != -1) {
            position = (int) id;
            onAuthItemClick(position, adapter.getItem(position));
        }
    }

    /**
     * A bound item only shows a toast, except QQ (compared ignoring case), which is launched again
     * even when bound.
     */
    public void onAuthItemClick(int position, ThirdPartAuth auth) {
        // 如果已绑定
        if (auth.isBind() && !AuthLauncher.AuthType.QQ.code.equalsIgnoreCase(auth.id)) {
            ToastUtils2.getInstance(this).showToast("已绑定");
        } else {
            try {
                AuthLauncher.launch(this, AuthLauncher.AuthType.fromCode(auth.id));
            } catch (Exception e) {
                // Any exception from resolving the type or from launching shows a message with the
                // item's title and id.
                ToastUtils2.getInstance(this).showToast(String.format("%s 功能正在升级中", auth.title + "  " + auth.id));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 288 with RESULT_OK; every result still reaches super.
        if (requestCode == 288 && resultCode == RESULT_OK) {
            loadThirdPartList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
