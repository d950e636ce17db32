/*
 * Runs a shake-to-win round inside a full-screen popup over a Cdtv5HomeActivity, switching between
 * a not-started pane, an idle shake image, a loading overlay, and award or no-award panes. The
 * usual path starts at sheak(), which shows loading and starts the frame animation and shake
 * sound. When the sound finishes, its completion listener stops the animation, sends a shake log
 * and calls getShakeStatus. The reply goes through shakeCallBack into showShakeResult, which picks
 * the pane from the result's right code. showNoStart separately requests the interactions list,
 * and interactionsCallBack fills the list view from it. isPlay and the two lazily created log
 * objects are shared across rounds.
 */
package com.jalrirex.view.popupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrirex.api.ShakeApi;
import com.jalrirex.activity.Cdtv5HomeActivity;
import com.jalrirex.activity.TxtImgRefreshCopyActivity;
import com.jalrirex.activity.user.UserAwardActivity;
import com.jalrirex.adapter.Cdtv5HomePopListViewAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5ShakeCheckrights;
import com.jalrirex.model.log.Cdtv5Shake;
import com.jalrirex.model.log.Cdtv5ShakeResult;
import com.jalrirex.model.response.Cdtv5Interactions;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.List;

import okhttp3.Call;

/**
 * CDTV5首页-弹窗
 */
public class PopupWindowCdtv5Home extends PopupWindow implements View.OnClickListener {

    /**
     * Several paths cast this to Cdtv5HomeActivity: showNoStart, showShakeResult,
     * shakeCallBack.onError, onClick and dismiss. The Activity passed in must therefore be one, or
     * those paths throw ClassCastException.
     */
    private Activity mContext;
    private View mPaneView;
    /**
     * Sent as the page name with every action log; it stays null when the one-argument constructor
     * is used.
     */
    private String pageName;
    LinearLayout shakeTop;
    ImageView shakeImage;
    //中奖
    ImageView awardImage,close;
    TextView title;
    //没中奖
    TextView notice;

    //没中奖和没开始
    Button receive, again,goOn;
    //有奖
    RelativeLayout hasAward;
    //没有奖
    RelativeLayout noAward;
    //加载中
    LinearLayout loading;
    LinearLayout noStart;
    ImageView noStartIcon;
    TextView noStartTitle,noStartTitleClick;
    ListView listView;


    //摇奖资格列表
    private Cdtv5HomePopListViewAdapter cdtv5HomePopListViewAdapter;



    //摇一摇的动画
    private AnimationDrawable anim;


    //摇一摇的音乐
    private MediaPlayer mediaPlayer;
    private Cdtv5Shake cdtv5Shake;//摇一摇日志
    private Cdtv5ShakeResult cdtv5ShakeResult;//摇奖结果日志
    /**
     * Set once playback starts and cleared on completion or a failed start; while it is true,
     * playMusic ignores calls, so repeated sheak() calls neither stack players nor send extra
     * status requests.
     */
    private boolean isPlay;
    private ProgressDialog progressDialog;
    private float x,y;

    public PopupWindowCdtv5Home(Activity context) {
        super(context);
        mContext = context;
        init();
    }


    public PopupWindowCdtv5Home(Activity context, String pageName) {
        super(context);
        mContext = context;
        this.pageName = pageName;
        init();
    }

    /**
     * Called once from each constructor: it inflates the layout, binds the views, registers this
     * class as the click listener for the four buttons, rewinds the animation and sets up the
     * popup window.
     */
    private void init() {
        //获取LayoutInflater实例
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //调用布局
        mPaneView = inflater.inflate(R.layout.popup_cdtv5_home, null);
        setContentView(mPaneView);

        shakeImage = (ImageView) mPaneView.findViewById(R.id.shakeImage);
        awardImage = (ImageView) mPaneView.findViewById(R.id.awardImage);
        close = (ImageView) mPaneView.findViewById(R.id.close);

        title = (TextView) mPaneView.findViewById(R.id.title);
        notice = (TextView) mPaneView.findViewById(R.id.notice);

        close = (ImageView) mPaneView.findViewById(R.id.close);
        goOn = (Button) mPaneView.findViewById(R.id.goOn);

        receive = (Button) mPaneView.findViewById(R.id.receive);
        again = (Button) mPaneView.findViewById(R.id.again);
        hasAward = (RelativeLayout) mPaneView.findViewById(R.id.hasAward);
        noAward = (RelativeLayout) mPaneView.findViewById(R.id.noAward);
        noStart = (LinearLayout) mPaneView.findViewById(R.id.noStart);
        listView = (ListView) mPaneView.findViewById(R.id.list);
        loading = (LinearLayout) mPaneView.findViewById(R.id.loading);

        noStartIcon = (ImageView) mPaneView.findViewById(R.id.noStartIcon);
        noStartTitle = (TextView) mPaneView.findViewById(R.id.noStartTitle);
        shakeTop = (LinearLayout) mPaneView.findViewById(R.id.shakeTop);
        noStartTitleClick = (TextView) mPaneView.findViewById(R.id.noStartTitleClick);

        //配置按钮点击事件
        goOn.setOnClickListener(this);
        receive.setOnClickListener(this);
        close.setOnClickListener(this);
        again.setOnClickListener(this);



        // The layout's shakeImage drawable must be an AnimationDrawable or this cast fails;
        // stopping and selecting frame 0 makes the popup open on a still first frame.
        anim =  (AnimationDrawable) shakeImage.getDrawable();
        anim.stop();
        anim.selectDrawable(0);


        //设置宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置高度
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体不获取焦点
        this.setFocusable(false);


        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Records the raw screen coordinates of each touch-down into x and y; returning false lets
        // the event carry on to normal dispatch.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.e( event.getRawX()+":"+ event.getRawY());
                        x = event.getRawX();
                        y = event.getRawY();
                        break;
                }
                return false;
            }
        });
    }
    /**
     * 没开始，
     * @param isShake true摇奖，false显示摇奖资格列表
     */
    public void showNoStart(boolean isShake){
        // Hides the shake, award, no-award and loading panes and keeps close visible. With isShake
        // true it shows the off-air notice header; otherwise it shows the list caption. Either way
        // it releases the shake sensor and asks for the interactions list, which arrives later
        // through interactionsCallBack.
        noStart.setVisibility(View.VISIBLE);
        shakeImage.setVisibility(View.GONE);
        hasAward.setVisibility(View.GONE);
        noAward.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        if (isShake){
            shakeTop.setVisibility(View.VISIBLE);
            noStartTitleClick.setVisibility(View.GONE);
            noStartTitle.setText("现在不是活动时间，请关注CDTV5节目");
        }else{
            shakeTop.setVisibility(View.GONE);
            noStartTitleClick.setVisibility(View.VISIBLE);
            noStartTitleClick.setText("CDTV5摇奖资格列表");
        }
        ((Cdtv5HomeActivity)mContext).releaseShakeSensor();
        ShakeApi.getInstance().getInteractions("5",interactionsCallBack);
    }
    /**
     * 摇起来
     */
    public void showShake(){
        // Returns to the idle shake image and rewinds the animation to frame 0; it does not touch
        // any sound that is still playing.
        noStart.setVisibility(View.GONE);
        shakeImage.setVisibility(View.VISIBLE);
        hasAward.setVisibility(View.GONE);
        noAward.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        close.setVisibility(View.VISIBLE);
        stopAnimation();
    }
    /**
     * 摇奖中
     */
    public void sheak(){
        // Leaves the current panes in place, overlays loading and hides close so the round can't
        // be dismissed midway. The result is requested only when the sound ends, in playMusic's
        // completion listener.
        loading.setVisibility(View.VISIBLE);
        close.setVisibility(View.GONE);
        startAnimation();
    }
    /**
     * 摇奖结果
     */
    public void showShakeResult(Cdtv5ShakeCheckrights data){
        // A null result changes nothing, so the loading overlay stays. The result log object is
        // created once per popup and reused; each result overwrites its result field before the
        // log is sent.
        if (ObjTool.isNotNull(data)) {
            if (!ObjTool.isNotNull(cdtv5ShakeResult)) {
                cdtv5ShakeResult = new Cdtv5ShakeResult();
                cdtv5ShakeResult.setUserid(UserSession.getUserId());
            }
            cdtv5ShakeResult.setResult(JSONHelper.toJSON(data));
            MATool.getInstance().sendActionLog(mContext, pageName, "cdtv5_shake_result", JSONHelper.toJSON(cdtv5ShakeResult));
            noStart.setVisibility(View.GONE);
            shakeImage.setVisibility(View.GONE);
            loading.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            // A right value of 1 shows the award image and short title, and 0 shows the no-award
            // pane. A value of -3 that carries interaction_info returns to the shake pane and
            // passes its catid and id to the activity. Any other value, or -3 with null
            // interaction_info, shows the server message as a toast.
            if (data.getRight() == 1) {
                hasAward.setVisibility(View.VISIBLE);
                noAward.setVisibility(View.GONE);
                // For right == 1, item_info must be non-null; the default image is shown both
                // while loading and on load error.
                Glide.with(mContext)
                        .load(data.getItem_info().getFa_pic_small()).asBitmap()
                        .placeholder(R.drawable.default_img_conlist)
                        .error(R.drawable.default_img_conlist).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)// 缓存Source
                        .into(awardImage);
                title.setText(data.getItem_info().getFa_title_short());
            } else if (data.getRight() == 0) {
                hasAward.setVisibility(View.GONE);
                noAward.setVisibility(View.VISIBLE);
            } else if (data.getRight() == -2) {//-2:尚未开始
                showNoStart(true);
            }else if (data.getRight() == -3 && ObjTool.isNotNull(data.getInteraction_info())) {
                showShake();
                ((Cdtv5HomeActivity)mContext).showParticipateDialog(data.getInteraction_info().getCatid(), data.getInteraction_info().getId());
            }else{
                AppTool.tlMsg(mContext, data.getMessage());
            }
        }
    }

    /**
     * 显示摇奖资格列表
     * @param list 摇奖资格列表
     */
    private void showInteractionsList(final List<Cdtv5Interactions.ListsEntity> list){
        // The adapter is built on the first call only; later calls just replace its items.
        if(ObjTool.isNotNull(cdtv5HomePopListViewAdapter)){
            cdtv5HomePopListViewAdapter.setItems(list);
        }else{
            cdtv5HomePopListViewAdapter = new Cdtv5HomePopListViewAdapter(mContext,list);
            listView.setAdapter(cdtv5HomePopListViewAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fast repeat taps are ignored. A tap opens the tapped row's catid and id,
                    // then dismisses the popup, which also stops the shake sensor.
                    if (!ClickUtil.isFastClick()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("catID", list.get(position).getCatid());
                        bundle.putString("conID", list.get(position).getId());
                        TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, bundle);
                        PopupWindowCdtv5Home.this.dismiss();
                    }
                }
            });
        }
    }
    /**
     * 摇奖资格列表请求结果
     */
    JsonObjectCallback<SingleResult<Cdtv5Interactions>> interactionsCallBack = new JsonObjectCallback<SingleResult<Cdtv5Interactions>>() {
        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(SingleResult<Cdtv5Interactions> response) {
            handleInteractionsResponse(response);
        }

        // A null response is ignored. A response with code 0 and non-null data fills the list, and
        // any other code shows the server message.
        public void handleInteractionsResponse(SingleResult<Cdtv5Interactions>  response) {
            if (ObjTool.isNotNull(response)) {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        showInteractionsList(response.getData().getLists());
                    }
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        }
    };

    /**
     * 摇一摇请求结果
     */
    JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>> shakeCallBack = new JsonObjectCallback<SingleResult<Cdtv5ShakeCheckrights>>() {
        @Override
        public void onError(Call call, Exception e) {
            // On a network error the round ends by returning to the shake pane and stopping the
            // shake sensor.
            shakeImage.setVisibility(View.GONE);
            showShake();
            ((Cdtv5HomeActivity) mContext).stopShakeSensor();
        }

        @Override
        public void onResponse(SingleResult<Cdtv5ShakeCheckrights> response) {
            handleShakeResponse(response);
        }

        // With code 0, non-null data goes to showShakeResult and null data returns to the shake
        // pane. Any other code shows the message as a toast and also returns to the shake pane. A
        // null response does nothing, so the loading overlay stays visible.
        public void handleShakeResponse(SingleResult<Cdtv5ShakeCheckrights> response) {
            if (ObjTool.isNotNull(response)) {
                if (response.getCode() == 0) {
                    if (ObjTool.isNotNull(response.getData())) {
                        showShakeResult(response.getData());
                    } else {
                        showShake();
                    }
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                    showShake();
                }
            }
        }
    };




    /**
     * 控制摇一摇的动画和音乐
     */
    public void startAnimation(){
        // The frames keep looping until the sound's completion listener calls stopAnimation.
        anim.start();
        playMusic(R.raw.shake);
    }
    public void stopAnimation(){
        anim.stop();
        anim.selectDrawable(0);
    }
    /**
     * Each round creates a fresh player. When it completes, the listener releases it, stops the
     * animation, sends the shake log (created once per popup) and only then requests the shake
     * status. If start throws IllegalStateException, the player is released and isPlay cleared; no
     * status request follows, so loading stays shown.
     */
    private void playMusic(int rId) {
        if (!isPlay) {
            mediaPlayer = MediaPlayer.create(mContext, rId);//重新设置要播放的音频
            //播放结束监听事件
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    mp.release();
                    stopAnimation();
                    //发送日志
                    if (!ObjTool.isNotNull(cdtv5Shake)) {
                        cdtv5Shake = new Cdtv5Shake();
                        cdtv5Shake.setUserid(UserSession.getUserId());
                    }
                    MATool.getInstance().sendActionLog(mContext, pageName, "cdtv5_shake", JSONHelper.toJSON(cdtv5Shake));
                    ShakeApi.getInstance().getShakeStatus("5",shakeCallBack);
                }
            });
            try {
                mediaPlayer.start();
                isPlay = true;
            } catch (IllegalStateException e) {
                isPlay = false;
                mediaPlayer.release();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every button first stops the shake sensor. close and receive then dismiss the popup,
        // while goOn and again reset to the shake pane for another round.
        switch (v.getId()) {
            case R.id.close:
                ((Cdtv5HomeActivity)mContext).stopShakeSensor();
                dismiss();
                break;
            case R.id.goOn:
            case R.id.again:
                ((Cdtv5HomeActivity)mContext).stopShakeSensor();
                showShake();
                break;
            case R.id.receive://查看我的中奖信息
                ((Cdtv5HomeActivity)mContext).stopShakeSensor();
                dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("selectItem", 2);// the page index of 第五视频 (third of three)
                TranTool.toAct(mContext, UserAwardActivity.class,bundle);
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ((Cdtv5HomeActivity) mContext).stopShakeSensor();
    }



}
