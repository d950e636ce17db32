/*
 * Shows the details of one claimed prize, identified by a record id passed in the launching
 * intent. onCreate checks the id, then initPage sets up the title bar and bottom bar before
 * initData registers listeners and calls loadAward. loadAward shows a loading state and fetches
 * the award through ShakeApi. On success it stores the result in the award field and fills the
 * views in bindAward. onClick later reads the stored award to open the prize detail screen, and a
 * reload from the loading view repeats the request.
 */
package com.jalrirex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.ShakeApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import okhttp3.Call;

/**
 * <p>Title:领取成功信息</p>
 */
public class Cdtv5GetAwardToLocaleActivity extends BaseActivity implements View.OnClickListener, LoadingView.OnClickReloadListener{
    //领奖记录id
    private String recordId;

    // 动态布局显示参数
    private View titleLayout;
    private TextView titleTxt;
    private View lineView;
    private OnClickInfo clickInfo = new OnClickInfo();
    private MyScrollView scrollView;

    /**
     * This is set only by a successful response with non-null data and stays null until then,
     * which onClick checks.
     */
    private Cdtv5MyAwardStruct award;

    private DetailBottomView bottomView;

    @Bind(R.id.thumb) ImageView thumb;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.source) TextView source;
    @Bind(R.id.t1) LinearLayout t1;
    @Bind(R.id.time) TextView time;
    @Bind(R.id.t4) LinearLayout t4;
    @Bind(R.id.info) LinearLayout info;
    @Bind(R.id.way_text) TextView wayText;
    @Bind(R.id.code) TextView code;
    @Bind(R.id.notice) TextView notice;
    @Bind(R.id.getSuccess) ImageView getSuccess;
    @Bind(R.id.loading_view) LoadingView loadingView;
    @Bind(R.id.actTitle) TextView actTitle;
    @Bind(R.id.channel) TextView channel;
    @Bind(R.id.program) TextView program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cdtv5_get_award);
        ButterKnife.bind(this);
        // The extra key must be record_id. Without a non-null value the activity closes
        // immediately and shows a short message instead of loading.
        recordId = getIntent().getStringExtra("record_id");
        if(ObjTool.isNotNull(recordId)){
            initPage();
        }else{
            finish();
            AppTool.tlMsg(mContext, "ID为空");
        }
    }

    /**
     * @Title: initPage
     * @Description: 初始化页面信息
     */
    private void initPage() {
        this.mContext = this;
        // pageName must be set before initView, which writes it into the title bar as a
        // placeholder until bindAward replaces it with the award title.
        this.pageName = "领取奖品";
        initView();
        initData();
    }

    @Override
    public void initView() {
        // 标题栏
        titleLayout = findViewById(R.id.title_layout);
        titleTxt = (TextView)findViewById(R.id.title_txt);
        titleTxt.setText(pageName);
        lineView = findViewById(R.id.line_view);
        bottomView = (DetailBottomView)findViewById(R.id.bottom_view);
        // Comment, collect and share are turned off, so of the bottom bar callbacks only back does
        // anything, and it closes the screen.
        bottomView.setCommentEnable(false);
        bottomView.setCollectEnable(false);
        bottomView.setShareEnable(false);
        bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
            @Override
            public void jumpComment() { }
            @Override
            public void doShear() { }
            @Override
            public void doPraise(boolean isPrais) { }
            @Override
            public void doComment() {	}
            @Override
            public void doLike(boolean flag) { }
            @Override
            public void back() {
                finish();
            }
        });
    }

    private String alphaToHex(int alpha) {
        String hexStr = Integer.toHexString(alpha < 0 ? 0 : alpha);
        if (hexStr.length() < 2) {
            return "#0"+hexStr+"000000";
        }else {
            return "#"+hexStr+"000000";
        }
    }

    @Override
    public void initData() {
        // Listeners are attached before the first request, so a failed load can already be retried
        // through onClickReload.
        info.setOnClickListener(this);
        loadingView.setOnClickReloadListener(this);
        loadAward();
    }

    private void loadAward() {
        loadingView.start();
        ShakeApi.getInstance().getMyAward(recordId, new JsonObjectCallback() {

            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                handleResponse((SingleResult<Cdtv5MyAwardStruct>)response);
            }

            @Override
            public void onError(Call call, Exception e) {
                loadingView.error();
            }

            // A code of 0 with data binds the award, and a non-zero code shows the error state. A
            // null result, or code 0 with null data, only stops the loading view and leaves the
            // page unfilled.
            public void handleResponse(SingleResult<Cdtv5MyAwardStruct> entity) {
                loadingView.stop();
                if(ObjTool.isNotNull(entity)) {
                    if(entity.getCode() == 0) {
                        if(ObjTool.isNotNull(entity.getData())) {
                            award = entity.getData();
                            bindAward();
                        }
                    }else {
                        loadingView.error();
                    }
                }
            }
        });
    }

    private void bindAward() {
        if(ObjTool.isNotNull(award)) {
            titleTxt.setText(award.getTitle());
            title.setText(award.getTitle());
            source.setText(award.getGot_time());
            time.setText(award.getEnd_info());
            wayText.setText(award.getWay_text());
            // Without an exchange code, the code line is hidden rather than shown with an empty
            // value.
            if(ObjTool.isNotNull(award.getExchange_code())){
                code.setText("奖品兑换码："+award.getExchange_code());
            }else{
                code.setVisibility(View.GONE);
            }
            actTitle.setText(award.getCms_title());
            channel.setText("频道:"+award.getChannel_name());
            program.setText("节目:"+award.getProgram());
            ImageLoader2.getInstance().display(mContext, thumb, award.getPic_small(),R.drawable.default_img_goods);

            // Status is checked first, so when it is "1" the success image shows even if end_mark
            // is also "1". Only an award that is not successful but has ended shows the miss image
            // and hides the notice text; otherwise no badge is shown.
            if("1".equals(award.getStatus())){
                getSuccess.setVisibility(View.VISIBLE);
                getSuccess.setImageResource(R.drawable.cf_pic_successful);
            }else if("1".equals(award.getEnd_mark())){//失败
                getSuccess.setVisibility(View.VISIBLE);
                notice.setVisibility(View.GONE);
                getSuccess.setImageResource(R.drawable.cf_pic_miss);
            }else{
                getSuccess.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Bundle b = null;
        switch (v.getId()) {
            case R.id.info:
                // Clicks before the award has loaded are ignored, since the detail screen needs
                // its item id.
                if(award == null) break;
                b = new Bundle();
                b.putString("id", award.getItem_id());
                TranTool.toAct(mContext, XAwardCdtv5DetailActivity.class, b);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClickReload() {
        loadAward();
    }
}
