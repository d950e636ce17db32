/*
 * Shows the categories under one catId as a pull-to-refresh list and opens the next screen when a
 * row is tapped. setData stores catId and the two labels. loadIfNeeded, a pull refresh and the
 * loading view's reload all go through loadData, which calls GovAffairApi.getCategories and lets
 * dataCallback replace the rows. The categories list and its adapter are created in initView, and
 * rows change only by clearing or refilling categories and then notifying the adapter. A tap logs
 * a content_view action, then opens the content screen for a last-level category or another
 * category screen otherwise.
 */
package com.jalrirex.government.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.jalrirex.app.R;
import com.jalrirex.government.AffairCategoryActivity;
import com.jalrirex.government.AffairContentActivity;
import com.jalrirex.government.adapter.GovAffairCategoryAdapter;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairCategoryBean;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GovAffairCategoryListView extends FrameLayout
        implements AdapterView.OnItemClickListener, LoadingView.OnClickReloadListener{
    /**
     * pageName and tab only feed the analytics label built on a tap; for example, "gov", "guide"
     * and category "Tax" give "gov_guide_Tax".
     */
    private String pageName = "";
    private String tab = "";

    private Context context;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private GovAffairCategoryAdapter adapter;

    private List<GovAffairCategoryBean> categories;
    private LoadingView loadingView;
    private String catId = "";
    /**
     * Cleared by the first loadIfNeeded call; pull refresh, reload and scrollToTopAndRefresh do
     * not read it.
     */
    private boolean needLoad = true;

    public GovAffairCategoryListView(@NonNull Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public GovAffairCategoryListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public GovAffairCategoryListView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    /**
     * Inflates the list layout into this view itself; load more is switched off and no load-more
     * listener is set, since categories come from a single unpaged request.
     */
    private void initView() {

        View mainView = LayoutInflater.from(context).inflate(R.layout.view_gov_affair_list_view, this);
        refreshLayout = (PtrClassicFrameLayout)mainView.findViewById(R.id.pull_to_refresh);
        listView = (ListView)mainView.findViewById(R.id.affair_list_view);
        loadingView = (LoadingView) mainView.findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Cleared first so the old rows go while the request is pending.
                categories.clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // Runs after the refresh handler is set; the handler uses categories and adapter only once
        // a refresh begins, by which time both exist.
        initAdapter();
    }

    private void initAdapter(){
        // The adapter is built over this list; rows change by editing categories and then calling
        // notifyDataSetChanged.
        categories = new ArrayList<>();
        adapter = new GovAffairCategoryAdapter(context, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * Only stores the values and sends nothing; call it before loadIfNeeded so the first load uses
     * this catId.
     */
    public void setData(String catID, String pageName, String tab){
        catId = catID;
        this.pageName = pageName;
        this.tab = tab;
    }

    /**
     * needLoad is cleared even when loadData sends nothing because ObjTool.isNotNull(catId)
     * failed, so a later call will not try again.
     */
    public void loadIfNeeded(){
        if(needLoad){
            loadingView.start();
            loadData();
            needLoad = false;
        }
    }

    /**
     * Jumps to the first row, then asks the refresh layout for an automatic refresh 200 ms later.
     */
    public void scrollToTopAndRefresh(){
        listView.setSelection(0);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 200);
    }

    /**
     * On success, shows just the returned categories. A non-zero code or null data leaves the list as
     * it was, with the loading view stopped. On error the loading view shows its error state, and
     * its reload clears the list and fetches again.
     */
    JsonObjectCallback<ListResult<GovAffairCategoryBean>> dataCallback =
            new JsonObjectCallback<ListResult<GovAffairCategoryBean>>() {
                @Override
                public void onResponse(ListResult<GovAffairCategoryBean> govAffairCategoryBeanListResult) {
                    // Both calls run first, so the pull header and the loader close even when the
                    // data is rejected below.
                    refreshLayout.refreshComplete();
                    loadingView.stop();
                    if(ObjTool.isNotNull(govAffairCategoryBeanListResult)
                            && govAffairCategoryBeanListResult.getCode() == 0
                            && ObjTool.isNotNull(govAffairCategoryBeanListResult.getData())){
                        LogUtils.e(govAffairCategoryBeanListResult.getData().toString());
                        // Replaces the list, so a reload sent while an earlier load was pending
                        // shows each category once.
                        categories.clear();
                        categories.addAll(govAffairCategoryBeanListResult.getData());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    refreshLayout.refreshComplete();
                    loadingView.error();
                }
            };


    /**
     * Every load path reaches this method, and it is the only place a request goes out; it sends
     * nothing unless ObjTool.isNotNull(catId) holds.
     */
    private void loadData(){
        if(ObjTool.isNotNull(catId)) {
            GovAffairApi.getInstance().getCategories(catId, dataCallback);
        }
    }

    @Override
    public void onClickReload() {
        loadingView.start();
        categories.clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item at position i is read through the clicked view's adapter.
        GovAffairCategoryBean categoryBean = (GovAffairCategoryBean) adapterView.getAdapter().getItem(i);

        ContentView contentView = new ContentView();
        contentView.setCat_id(categoryBean.getCatid());
        contentView.setContent_title(categoryBean.getCatname());
        contentView.setIs_push("0");
        // view_time is the server-time value in seconds from ServerTimeCache.
        contentView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        contentView.setPpage(pageName + "_" + tab + "_" + categoryBean.getCatname());
        contentView.setFromlocal("list-\u5217\u8868");
        contentView.setFrom_relation(0);
        LogUtils.e("normal contentview str: " + JSONHelper.toJSON(contentView));
        // The action name repeats the ppage label; the event type is content_view, and the payload
        // is the same JSON that was logged above.
        MATool.getInstance().sendActionLog(context, pageName + "_" + tab + "_" + categoryBean.getCatname(),
                "content_view", JSONHelper.toJSON(contentView));


        final Bundle bundle = new Bundle();
        bundle.putString("catId", categoryBean.getCatid());
        bundle.putString("title", categoryBean.getCatname());

        // A last-level category opens AffairContentActivity with isAffair set to true; any other
        // opens AffairCategoryActivity, and both receive the same catId and title.
        if(categoryBean.is_last_level()){
            bundle.putBoolean("isAffair", true);
            TranTool.toAct(context, AffairContentActivity.class, bundle);
        }else {
            TranTool.toAct(context, AffairCategoryActivity.class, bundle);
        }
    }
}
