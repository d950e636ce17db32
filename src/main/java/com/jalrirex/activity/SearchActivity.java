/*
 * Search screen that switches between a history panel and a paged result list. A keyword comes
 * from the edit box's search action, falling back to the hint from the intent extras, or from
 * tapping a history row. doSearch records the keyword in the persistent cache and at the top of
 * the in-memory history, then requestSearch fetches the first page through searchCallback. The
 * shared page field drives paging: a successful response sets it to the next page, pull-to-refresh
 * resets it to 1, and load-more reuses it with loadMoreCallback, which appends rather than
 * replaces. Clearing the text or pressing back returns from results to history.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.adapter.SearchHistoryAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentListResult;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.Search;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.prefs.SearchHistoryCache;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.NoScrollListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseActivity implements SearchHistoryAdapter.OnDeleteListener {
    private Button cancelBtn,clearBtn;
    private EditText searchEdit;
    private ListView listView;
    private PtrClassicFrameLayout refreshLayout;
    private ConListAdapter conListAdapter;
    /**
     * Backing list shared with conListAdapter; searchCallback replaces its contents, while
     * loadMoreCallback appends to them.
     */
    private ArrayList<ContentStruct> contentList = new ArrayList<>();
    /**
     * Next page to request. A new search or a refresh resets it to 1, and a successful response
     * sets it to nowpage + 1 when more pages remain.
     */
    private int page = 1;

    /**
     * keyword is the term of the current search and is reused by refresh and load-more; hint comes
     * from the "hint" extra and stands in for an empty entry.
     */
    private String keyword,hint;

    /**
     * In-memory history, most recent first, shared with historyAdapter and filled from
     * SearchHistoryCache in initData.
     */
    private List<String> historyList = new ArrayList<>();
    private NoScrollListView historyListView;
    private SearchHistoryAdapter historyAdapter;
    private View historyLayout,resultLayout;
    private View contentLayout;
    private LinearLayout noDataLayout;
    private LoadingView loadingView;

    /**
     * 页面创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        StatusBarUtil.setColor(this,R.color.color_default_gray);
        mContext=this;
        // With no extras, hint stays null, so no hint is shown and a blank search is rejected by
        // doSearch.
        if(getIntent().getExtras()!=null)
            hint = getIntent().getExtras().getString("hint");
        // pageName is sent with the search action log and passed to JumpRouter when a result is
        // opened.
        pageName = "搜索";
        initViewAndData();
    }

    private void initViewAndData() {
        initView();
        initData();
    }

    @Override
    public void initView() {
        resultLayout=findViewById(R.id.search_result_layout);
        historyLayout=findViewById(R.id.search_history_layout);
        cancelBtn=(Button)findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(this);
        clearBtn=(Button)findViewById(R.id.clearn_btn);
        clearBtn.setOnClickListener(this);
        searchEdit=(EditText)findViewById(R.id.seach_edit_text);
        historyListView=(NoScrollListView)findViewById(R.id.sousuolishi);

        contentLayout=findViewById(R.id.content_layout);
        loadingView=(LoadingView)findViewById(R.id.loading_view);
        refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.pulltorefresh);
        listView=(ListView)findViewById(R.id.listview);
        // Load more starts enabled; the callbacks pass false to loadMoreComplete once the last
        // page has arrived.
        refreshLayout.setLoadMoreEnable(true);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from the first page and reuses the current keyword instead of
                // reading the edit box.
                page = 1;
                requestSearch(searchCallback);
                // Turns load more back on if it was switched off, so paging works again after the
                // refreshed first page.
                if (!refreshLayout.isLoadMoreEnable()) {
                    refreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Requests whatever page the previous response left in page, and the results are
                // appended.
                requestSearch(loadMoreCallback);
            }
        });
        noDataLayout=(LinearLayout)findViewById(R.id.no_data_layout);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if(ObjTool.isNotNull(hint))
            searchEdit.setHint(hint);
        historyAdapter=new SearchHistoryAdapter(historyList,mContext);
        historyAdapter.setOnDeleteListener(this);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager closeinput=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                closeinput.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                // History rows hold the keyword strings themselves, so the tapped item is the term
                // to search.
                keyword=(String)parent.getItemAtPosition(position);
                searchEdit.setText(keyword);
                doSearch();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean bool = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                    keyword = searchEdit.getText().toString().trim();
                    // A blank entry searches for the hint instead. If there is no hint, keyword
                    // stays empty and doSearch shows the empty-keyword message.
                    if(!ObjTool.isNotNull(keyword))
                        keyword=hint;
                    doSearch();
                    // The action is consumed only for IME_ACTION_SEARCH; other editor actions get
                    // the default handling.
                    bool = true;
                }
                return bool;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                // Only clearing the text switches back to history; typing alone never shows
                // results, since only a search does.
                if(!ObjTool.isNotNull(searchEdit.getText().toString().trim())){
                    resultLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        conListAdapter=new ConListAdapter(contentList, mContext);
        listView.setAdapter(conListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isFastClick filters repeated taps so a burst opens the content once; the current
                // keyword is passed along with the item.
                if(!ClickUtil.isFastClick())
                    JumpRouter.onContentClick(mContext,(ContentStruct)parent.getItemAtPosition(position),pageName,keyword);
            }
        });

        // The loading view stays up until updateHistoryVisibility, at the end of this method,
        // calls showContent.
        showLoading();
        // Only a non-null saved list is copied in, so history starts empty when nothing was
        // stored.
        if(ObjTool.isNotNull(SearchHistoryCache.loadSearchList()))
            historyList.addAll(SearchHistoryCache.loadSearchList());
        updateHistoryVisibility();
        showSoftKeyboard();
    }

    /**
     * 打开软键盘
     */
    private void showSoftKeyboard() {
        // The 100 ms delay posts focus and the forced keyboard to run after onCreate has returned,
        // rather than during setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                searchEdit.requestFocus();
                InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                if(ObjTool.isNotNull(imm)){
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel://取消
                // The keyboard is hidden before finish so it does not stay open over the previous
                // screen.
                InputMethodManager closeinput=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                closeinput.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
                break;
            case R.id.clearn_btn://清空
                // Clears both the persistent cache and the in-memory list; updateHistoryVisibility
                // then hides the now empty panel.
                SearchHistoryCache.clearSearch();
                historyList.clear();
                updateHistoryVisibility();
                break;
        }
    }

    private void updateHistoryVisibility() {
        // The panel shows only when there is at least one entry. Either way, showContent runs last
        // and replaces the loading view.
        if(null != historyList && historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.GONE);
        }
        showContent();
    }

    /**
     * 事件处理，添加到历史记录
     */
    private void doSearch() {
        if(!ObjTool.isNotNull(keyword)){
            AppTool.tsMsg(mContext,"关键字不能为空");
            return;
        }
        // The cache is written before the in-memory list is updated, so the term is saved even if
        // the request later fails.
        SearchHistoryCache.addSearch(keyword);
        // Moves the keyword to the front without duplicates: a new term is inserted at index 0,
        // and an existing one is removed and reinserted. For example, history [b, a] becomes [a,
        // b] after searching a.
        if(!historyList.contains(keyword)) {
            historyList.add(0,keyword);
            historyAdapter.notifyDataSetChanged();
        }
        else{
            historyList.remove(keyword);
            historyList.add(0,keyword);
            historyAdapter.notifyDataSetChanged();
        }
        // searchCallback dismisses this dialog in both onResponse and onError.
        showProgressDialog();
        historyLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        // Every new search starts at page 1, whatever paging an earlier search reached.
        page = 1;
        requestSearch(searchCallback);
        // Logs a "search" action under pageName with the keyword serialized as JSON. This runs
        // right after the request is issued, not after its result.
        Search search=new Search();
        search.setKeyword(keyword);
        MATool.getInstance().sendActionLog(mContext,pageName,"search", JSONHelper.toJSON(search));
    }

    /**
     * 网络请求-搜索
     */
    public void requestSearch(JsonObjectCallback<SingleResult<ContentListResult>> callBack) {
        // The guard is repeated here because refresh and load-more call this method directly,
        // without going through doSearch.
        if(!ObjTool.isNotNull(keyword)){
            AppTool.tsMsg(mContext,"关键字不能为空");
            return;
        }
        // Asks for the current page with 15 items per page, the literal "id" argument and a fixed
        // comma-separated list of fields; the result goes to the callback passed in.
        ContentApi.getInstance().searchContent(keyword,"id",page,15,
                "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl",
                callBack);
    }

    JsonObjectCallback<SingleResult<ContentListResult>> searchCallback=new JsonObjectCallback<SingleResult<ContentListResult>>() {

        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            // The refresh spinner and progress dialog are ended first, so they stop even when the
            // response is null or an error.
            refreshLayout.refreshComplete();
            dismissProgressDialog();
            if(response==null){
                loadingView.error();
                LogUtils.e("--------->response==null");
                return;
            }
            // Code 0 means success. The list is replaced, not appended, because this callback
            // serves the first page of a search or refresh.
            if (response.getCode() == 0) {
                contentList.clear();
                if(ObjTool.isNotNull(response.getData())&&ObjTool.isNotNull(response.getData().getLists())){
                    contentList.addAll(response.getData().getLists());
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    AppTool.tsMsg(mContext,"无数据");
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                conListAdapter.notifyDataSetChanged();
                // Jumps back to the top so new results start at their first item.
                listView.setSelection(0);
                // Missing data or pagebar throws here and is only printed, which leaves paging
                // unchanged. For example, nowpage 2 of pages 2 ends load more, while nowpage 1 of
                // pages 3 sets page to 2.
                try {
                    if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        page = response.getData().getPagebar().getNowpage() + 1;
                        refreshLayout.setLoadMoreEnable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A non-zero code shows the error view and the server's message, and keeps the old
                // list.
                loadingView.error();
                AppTool.tsMsg(mContext,response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // On a network failure, the list and page are left as they were.
            dismissProgressDialog();
            refreshLayout.refreshComplete();
            AppTool.tsMsg(mContext,"网络连接异常");
        }
    };

    JsonObjectCallback<SingleResult<ContentListResult>> loadMoreCallback=new JsonObjectCallback<SingleResult<ContentListResult>>() {

        @Override
        public void onResponse(SingleResult<ContentListResult> response) {
            // Load more is marked finished with more available before the response is checked; the
            // pagebar check below switches it to false on the last page.
            refreshLayout.loadMoreComplete(true);
            if(response==null){
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                // Items are appended without clearing, and the no-data panel is not touched even
                // when this page is empty.
                if(ObjTool.isNotNull(response.getData())&&ObjTool.isNotNull(response.getData().getLists()))
                    contentList.addAll(response.getData().getLists());
                conListAdapter.notifyDataSetChanged();
                try {
                    if (response.getData().getPagebar().getNowpage() >= response.getData().getPagebar().getPages()) {
                        refreshLayout.loadMoreComplete(false);
                    } else {
                        page = response.getData().getPagebar().getNowpage() + 1;
                        refreshLayout.setLoadMoreEnable(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppTool.tsMsg(mContext,response.getMessage());
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            // page is not advanced on failure, so a retry asks for the same page again.
            refreshLayout.setLoadMoreFail();
            AppTool.tsMsg(mContext,"网络连接异常");
        }
    };

    public void showLoading(){
        // Hides the content behind the loading view; only showContent, through
        // updateHistoryVisibility, reverses this.
        loadingView.start();
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent(){
        // Switches only when content is hidden, so repeated calls change nothing.
        if(contentLayout.getVisibility() != View.VISIBLE){
            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDelete(String keyword) {
        // Removes the entry from the in-memory list and hides the panel once it is empty.
        historyList.remove(keyword);
        if (historyList.size() <= 0)
            historyLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ACTION_DOWN of back is handled. From results, it clears the text and shows
        // history instead of leaving; from history, it finishes. It returns true so the default
        // back handling does not also run.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultLayout.getVisibility() == View.VISIBLE) {
                searchEdit.setText("");
                resultLayout.setVisibility(View.GONE);
                historyLayout.setVisibility(View.VISIBLE);
                return true;
            }
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
