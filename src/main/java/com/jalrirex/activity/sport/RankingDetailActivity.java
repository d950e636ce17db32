/*
 * Shows the details of one leaderboard entry passed in the intent, with the full score ranking of
 * its game below them. The entry fills a list header view once. A delayed auto-refresh then
 * triggers the pull-to-refresh handler, which calls loadRanking, and rankCallback replaces the
 * list adapter and hides the loading view. A scroll listener fades in a title bar as the list
 * moves away from the top. Without an entry in the intent the screen closes before any view is set
 * up.
 */
package com.jalrirex.activity.sport;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.adapter.sport.ScoreRankingAdapter;
import com.jalrirex.api.WeijianApi;
import com.jalrirex.app.R;
import com.jalrirex.model.sport.LeaderboardModel;
import com.jalrirex.model.sport.ScoreRankingBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.StatusBarUtil;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * 排行榜详情页面
 *
 */
public class RankingDetailActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    private View titleLayout;
    private TextView titleTv;
    private LeaderboardModel leaderboardModel;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView; //排行榜列表
    private ScoreRankingAdapter adapter;
    private SimpleDateFormat dateFormat;
    private ImageView detailImageView;
    private TextView nameTv;
    private TextView typeTv;
    private TextView timeTv;
    private TextView scoreLabelTv;
    private TextView scoreTv;
    private TextView scoreUnitTv;
    private TextView speedTv;
    private TextView rankTv;
    private Button backBtn;
    /**
     * Last computed title alpha, from 0 near the top of the list up to 1 once the scroll offset
     * reaches the title bar's height.
     */
    private float titleAlpha = 0;
    private View headerView;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ranking_detail);
        StatusBarUtil.setColor(this,R.color.color_default_blue);
        // Month-day pattern used for both ends of the match period in bindData.
        dateFormat = new SimpleDateFormat("MM月dd日");
        initialize();
    }

    private void initialize() {
        // A missing extras bundle or a missing "data" entry closes the screen; returning early
        // keeps initView and initData, which dereference leaderboardModel, from running.
        if (ObjTool.isNotNull(getIntent().getExtras())) {
            leaderboardModel = (LeaderboardModel) getIntent().getExtras().getSerializable("data");
            if(null==leaderboardModel){
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        initView();
        initData();
    }

    @Override
    public void initView() {
        loadingView = (LoadingView)findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull to refresh turns load-more back on, then reloads from page 0 with a page
                // size of 20.
                if(!refreshLayout.isLoadMoreEnable()){
                    refreshLayout.setLoadMoreEnable(true);
                }
                loadRanking(0,20);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more sends no request; after 2000 ms it only reports completion with true,
                // while a successful ranking response calls loadMoreComplete with false.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.loadMoreComplete(true);
                    }
                }, 2000);
            }
        });

        listView = (ListView) findViewById(R.id.list_view);
        titleLayout = findViewById(R.id.sport_title_layout);
        titleTv = (TextView) findViewById(R.id.title);
        backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        headerView = View.inflate(mContext, R.layout.ranking_detail_top, null);
        detailImageView = (ImageView)headerView.findViewById(R.id.detail_imageview);
        nameTv = (TextView)headerView.findViewById(R.id.text_view_1);
        typeTv = (TextView)headerView.findViewById(R.id.text_view_2);
        timeTv = (TextView)headerView.findViewById(R.id.text_view_3);
        scoreLabelTv = (TextView)headerView.findViewById(R.id.text_view_4);
        scoreTv = (TextView)headerView.findViewById(R.id.text_view_5);
        scoreUnitTv = (TextView)headerView.findViewById(R.id.text_view_6);
        speedTv = (TextView)headerView.findViewById(R.id.text_view_7);
        rankTv = (TextView)headerView.findViewById(R.id.text_view_8);

        // Added before rankCallback sets any adapter, so the entry details scroll as the first row
        // of the ranking list.
        listView.addHeaderView(headerView);
    }

    @Override
    public void initData() {

        refreshLayout.setOnScrollListenner(new com.chanven.lib.cptr.loadmore.ListViewHandler.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                   int visibleItemCount, int totalItemCount) {
                if (ObjTool.isNotNull(view) && view.getChildCount() > 0) {
                    int top = getScrollOffset(view);

                    // At offset 0 the title bar is hidden altogether rather than drawn fully
                    // transparent.
                    if (top == 0) {
                        titleLayout.setVisibility(View.GONE);
                    } else {
                        float totalHeight = titleLayout.getHeight();

                        if (top < totalHeight) {
                            // Float division: with a 120-pixel title bar and an offset of 60 the
                            // alpha is 0.5; from 120 onward it stays 1.
                            titleAlpha = top / totalHeight;
                        } else {
                            titleAlpha = 1;
                        }
                        titleLayout.setAlpha(titleAlpha);
                        backBtn.setAlpha(titleAlpha);
                        titleTv.setAlpha(titleAlpha);
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Header text is bound from the intent's entry first and the spinner shown; 200 ms later
        // autoRefresh starts the refresh that reaches onRefreshBegin and so loadRanking.
        bindData();
        showLoading();
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * 加载排行榜列表
     */
    private void loadRanking(int page, int pageSize) {
        // The page and size go to the API as strings; the request is keyed by the user and the
        // entry's game id.
        if(ObjTool.isNotNull(leaderboardModel)){
            WeijianApi.getInstance().getRank(UserSession.getUserId(), leaderboardModel.getGame().getGameid(), page+"", pageSize+"", rankCallback);
        }else{
            loadingView.error();
        }

    }

    JsonObjectCallback<SingleResult<ScoreRankingBean>> rankCallback = new JsonObjectCallback<SingleResult<ScoreRankingBean>>() {
        @Override
        public void onResponse(SingleResult<ScoreRankingBean> response) {
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Stops the refresh indicator on failure, as handleResponse does for every response.
            loadingView.error();
            refreshLayout.refreshComplete();
        }

        public void handleResponse(SingleResult<ScoreRankingBean> response) {
            // Called before any branch, so the indicator stops whatever the outcome.
            refreshLayout.refreshComplete();
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0){
                if(null!=response.getData() && null!=response.getData().getList()){
                    // Each successful load builds a new adapter from the whole response and the
                    // game type, replacing the previous rows rather than appending to them.
                    adapter = new ScoreRankingAdapter(mContext,leaderboardModel.getGame().getGtype(),response.getData());
                    listView.setAdapter(adapter);
                    refreshLayout.loadMoreComplete(false);
                }
                // Content shows for code 0 even when the data or list is null; in that case any
                // adapter set earlier stays in place.
                showContent();
            }else{
                loadingView.error();
            }
        }
    };

    private void bindData() {
        nameTv.setText(leaderboardModel.getGame().getName());
        // Open and close dates are multiplied by 1000 because Date takes milliseconds.
        timeTv.setText("比赛时间："+dateFormat.format(new Date(leaderboardModel.getGame().getOpendate()*1000))+"-"+dateFormat.format(new Date(leaderboardModel.getGame().getClosedate()*1000)));

        // Types 1 and 2 are the only handled types; for any other type only the name, time and
        // rank are set, and the icon, type, score and speed views keep their layout defaults.
        if(leaderboardModel.getGame().getGtype()==1){ //时间赛
            detailImageView.setBackgroundResource(R.drawable.rankinglist_icon_shijian_normal);
            typeTv.setText("赛事类型：时间赛");
            scoreLabelTv.setText("运动距离：");
            scoreTv.setText(""+leaderboardModel.getScore());
            scoreUnitTv.setVisibility(View.VISIBLE);
            // Here the score is passed as the distance and the game tag as the duration; type 2
            // swaps them, with the tag as distance and the score as duration.
            speedTv.setText(formatSpeed(leaderboardModel.getScore(),leaderboardModel.getGame().getTag()));
        }else if(leaderboardModel.getGame().getGtype()==2) {//距离赛
            detailImageView.setBackgroundResource(R.drawable.rankinglist_icon_juli_normal);
            typeTv.setText("赛事类型：里程赛");
            scoreLabelTv.setText("运动用时：");
            scoreTv.setText(TimeUtil.formatDuration(leaderboardModel.getScore()));
            scoreUnitTv.setVisibility(View.GONE);
            speedTv.setText(formatSpeed(leaderboardModel.getGame().getTag(),leaderboardModel.getScore()));
        }
        rankTv.setText(""+leaderboardModel.getRank());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    public void showLoading() {
        listView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
    }

    public void showContent() {
        listView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickReload() {
        // Shows the spinner itself because it calls loadRanking directly instead of going through
        // the refresh layout.
        showLoading();
        loadRanking(0,20);
    }

    /**
     * 格式化配速
     */
    private String formatSpeed(int distance,int duration){
        DecimalFormat df = new DecimalFormat("0.00");
        // Computes distance / duration × 3.6 in float and rounds to two decimals, e.g. 1000 and
        // 300 give 12.00; a zero duration does not throw, because the division is in float.
        String speed = df.format((float) distance / duration * 3.6);
        return speed;
    }

    /**
     * 按首个可见子项的高度估算列表的滚动距离
     */
    public int getScrollOffset(AbsListView view) {
        int offset = 0;
        View child = view.getChildAt(0);
        if (child != null) {
            int firstVisiblePosition = view.getFirstVisiblePosition();
            int top = child.getTop();
            // The first visible child's top turns negative as it scrolls up: position 2, height
            // 100 and top -30 give 30 + 200 = 230.
            offset = -top + firstVisiblePosition * child.getHeight();
        }
        return offset;
    }

}
