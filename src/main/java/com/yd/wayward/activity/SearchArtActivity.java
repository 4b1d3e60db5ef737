/*
 * Article search screen. The search history is stored in SharedPreferences under "SearchHistory"
 * as one string separated by newlines; it is loaded into caches at startup and written back after
 * every change. A search moves its keyword to the front of the history, hides the keyboard and
 * sends the query with the stored token. Results arrive through SearchListener, replace datas and
 * swap the history panel for the result list. Tapping a result opens ArtDetailActivity with that
 * article's ID.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.wayward.R;
import com.yd.wayward.adapter.ACachAdapter;
import com.yd.wayward.adapter.SearchResultAdapter;
import com.yd.wayward.listener.SearchListener;
import com.yd.wayward.model.ACacheBean;
import com.yd.wayward.model.SearchBean;
import com.yd.wayward.request.SearchArtRequest;
import com.yd.wayward.toolutil.SPTool;
import com.yd.wayward.toolutil.ToastUtil;
import com.yd.wayward.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索文章：关键词搜索，搜索历史
 */
public class SearchArtActivity extends BaseActivity implements View.OnClickListener, SearchListener {
    LinearLayout onback, lnHistory;
    EditText editSearch;
    TextView tvSearch, tvNoResult;
    ListView historyList, resultList;
    List<ACacheBean> caches;
    ACachAdapter cachAdapter;
    List<SearchBean.DataBean> datas;
    SearchResultAdapter resultAdapter;
    SearchArtRequest searchRequest;
    int UserID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searchartview);
        UserID = (int) SPTool.get(this, "USERID", 0);
        ToastUtil.refreshToken(this, UserID);
        initViews();
    }

    public void initViews() {
        onback = (LinearLayout) findViewById(R.id.onbacksearch);
        onback.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tvsearch);
        tvSearch.setOnClickListener(this);
        editSearch = (EditText) findViewById(R.id.editsearch);
        lnHistory = (LinearLayout) findViewById(R.id.lnhistory);
        historyList = (ListView) findViewById(R.id.listhistory);
        resultList = (ListView) findViewById(R.id.listsearch);
        tvNoResult = (TextView) findViewById(R.id.tvnoresult);

        //搜索历史
        caches = new ArrayList<>();
        // Blank pieces from the split are skipped, so an empty stored value gives an empty
        // history.
        String history = (String) SPTool.get(this, "SearchHistory", "");
        for (String key : history.split("\n")) {
            if (!TextUtils.isEmpty(key)) {
                caches.add(new ACacheBean(key));
            }
        }
        cachAdapter = new ACachAdapter(this, caches);
        // The entry is removed by its list position and then saved, so the stored string and the
        // list stay in step.
        cachAdapter.deleteHistory(new ACachAdapter.DeleteListener() {
            @Override
            public void deletemsg(int position) {
                caches.remove(position);
                saveHistory();
                cachAdapter.notifyDataSetChanged();
            }
        });
        // Tapping a history entry puts it back in the search box and runs the search again, which
        // also moves it to the front.
        cachAdapter.onItemClick(new ACachAdapter.onItemClick() {
            @Override
            public void onItemLCickListener(int position) {
                String key = caches.get(position).getKey();
                editSearch.setText(key);
                search(key);
            }
        });
        historyList.setAdapter(cachAdapter);

        //搜索结果
        datas = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(datas, this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchArtActivity.this, ArtDetailActivity.class);
                intent.putExtra("ID", datas.get(position).getID());
                startActivity(intent);
            }
        });
        searchRequest = new SearchArtRequest();
    }

    public void search(String key) {
        // Any earlier copy of the keyword is removed before it is inserted at index 0, so the
        // newest keyword comes first. For example, history [b, a, c] with a search for a becomes
        // [a, b, c].
        for (int i = 0; i < caches.size(); i++) {
            if (caches.get(i).getKey().equals(key)) {
                caches.remove(i);
                break;
            }
        }
        caches.add(0, new ACacheBean(key));
        saveHistory();
        cachAdapter.notifyDataSetChanged();
        UIUtils.hide(this, editSearch);
        String Token = (String) SPTool.get(this, "TOKEN", "");
        searchRequest.startSearchArt(Token, 1, key, UserID, this);
    }

    public void saveHistory() {
        // Every key is followed by a newline, the same separator that initViews splits on.
        StringBuilder sb = new StringBuilder();
        for (ACacheBean bean : caches) {
            sb.append(bean.getKey()).append("\n");
        }
        SPTool.put(this, "SearchHistory", sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.onbacksearch:
                onBackPressed();
                break;
            case R.id.tvsearch:
                // The text is trimmed, so input made only of spaces counts as empty and gets the
                // prompt instead of a search.
                String key = editSearch.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showToast(this, "请输入搜索内容");
                } else {
                    search(key);
                }
                break;
        }
    }

    @Override
    public void getSearchSuccess(SearchBean bean) {
        // The list is cleared first, so a result other than 1 shows as "no results" instead of
        // leaving the previous results on screen.
        datas.clear();
        if (bean.getResult() == 1) {
            datas.addAll(bean.getData());
        }
        resultAdapter.notifyDataSetChanged();
        // The history panel is hidden as soon as any successful response arrives. tvNoResult
        // appears only when the list ends up empty.
        lnHistory.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
        tvNoResult.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getSearFailed(String errormsg) {
        // A failure leaves the panel that is showing, and any earlier results, unchanged.
        ToastUtil.showToast(this, "网络请求失败，请重试");
    }
}
