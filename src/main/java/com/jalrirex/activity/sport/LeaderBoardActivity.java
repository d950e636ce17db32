/*
 * Shows the current user's leaderboard entries. On creation it sets up the header and views, then
 * requests the user's ranks and swaps a loading view for the list once the callback delivers data.
 * Each request goes through loadData, whose callback either fills the list through
 * LeaderboardAdapter or puts the loading view into its error state. The loading view's reload
 * click calls loadData again. Tapping a row passes that row's LeaderboardModel, serialized under
 * the key "data", to RankingDetailActivity.
 */
package com.jalrirex.activity.sport;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.adapter.sport.LeaderboardAdapter;
import com.jalrirex.api.WeijianApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.sport.LeaderboardModel;
import com.jalrirex.model.sport.MyLeaderboardBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

/**
 * 我的排行榜
 *
 */
public class LeaderBoardActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    private ListView leaderboardListView; //我的排行榜列表
    private LeaderboardAdapter adapter;
    private String title; //名称
    /**
     * Holds the list from the last response whose data and list were both non-null; a later
     * response without a list leaves it unchanged, and both the empty-image check and row clicks
     * read it.
     */
    private List<LeaderboardModel> leaderboardList;
    private View contentLayout;
    private LoadingView loadingView;
    private ImageView noDataImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_leaderboard);
        StatusBarUtil.setColor(this,R.color.color_default_blue);
        init();
    }

    /**
     * Order matters: initView must find the views before initData, which sets header text and
     * starts the request whose callback touches them.
     */
    public void init(){
        initHeader();
        initView();
        initData();
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        contentLayout = findViewById(R.id.content_layout);
        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this); // 点击错误和网络异常点重新加载
        leaderboardListView = (ListView) findViewById(R.id.leadboard_listview);
        noDataImageView = (ImageView) findViewById(R.id.no_data_image_view);
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        // Falls back to the default title when the launching intent carries no "title" extra.
        header.headTitleTv.setText((null == title) ? "我的排行榜" : title);
        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headLeftTv.setText("返回");
        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.back_white);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        loadData();
    }

    public void loadData(){
        showLoading();
        // Hides the content first, so a reload started from the error view shows the spinner
        // again; the result arrives through myRankCallback.
        WeijianApi.getInstance().getMyRank(UserSession.getUserId(),1,15,myRankCallback);
    }

    JsonObjectCallback<SingleResult<MyLeaderboardBean>> myRankCallback = new JsonObjectCallback<SingleResult<MyLeaderboardBean>>() {
        @Override
        public void onResponse(SingleResult<MyLeaderboardBean> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Only the loading view switches to its error state here; the content stays hidden
            // from showLoading.
            loadingView.error();//网络错误
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<MyLeaderboardBean> response) {
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0){
                if(null!=response.getData() && null!=response.getData().getList()){
                    leaderboardList = response.getData().getList();
                    adapter = new LeaderboardAdapter(mContext,leaderboardList);
                    leaderboardListView.setAdapter(adapter);
                    leaderboardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // isFastClick filters rapid repeat taps, so one tap opens a single
                            // detail screen.
                            if(!ClickUtil.isFastClick()){
                                Bundle b = new Bundle();
                                // The row's model is sent under "data", the key
                                // RankingDetailActivity reads back; without it that screen
                                // finishes at once.
                                b.putSerializable("data", (Serializable) leaderboardList.get(i));
                                TranTool.toAct(mContext, RankingDetailActivity.class, b);
                            }
                        }
                    });
                }
                // The empty-state image shows when no list has been stored or it has no entries; a
                // successful response with an empty list still reveals the content area, with the
                // image visible.
                if (ObjTool.isNotNull(leaderboardList) && leaderboardList.size() > 0){
                    noDataImageView.setVisibility(View.GONE);
                }else{
                    noDataImageView.setVisibility(View.VISIBLE);
                }
                showContent();
            }else{
                loadingView.error();
            }
        }
    };

    @Override
    public void onClick(View view) {

    }

    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickReload() {
        loadData();
    }
}
