/*
 * Shows one message that the caller passes as a serializable MsgBean extra. onCreate sets the
 * layout, binds the views, reads the bean and sets the page name, then fills the header and the
 * message fields. The message type picks an icon and a label, and the send time, text and an
 * optional content card come from the bean. Tapping the card routes through JumpRouter with the
 * message's jump data. In the bottom bar, only back does anything, and it closes the screen.
 */
package com.jalrirex.msgCenter.msgdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.JumpModel;
import com.jalrirex.msgCenter.msgs.model.bean.MsgBean;
import com.jalrirex.msgCenter.widget.ContentView;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.DetailBottomView3;
import com.evnoto.util.ObjTool;

/**
 * 消息详情
 */

public class MsgDetailActivity extends BaseActivity implements MsgDetailContract.BottomBarView, MsgDetailContract.HeadView{
    /**
     * Intent extra key under which the caller must put the MsgBean.
     */
    public static final String MSG_BEAN_KEY = "msg_bean";
    @Bind(R.id.headTitle)
    TextView mTitleTxt;
    @Bind(R.id.headRight)
    TextView mRightTxt;
    @Bind(R.id.bottom_view)
    DetailBottomView3 mBottomView;
    @Bind(R.id.msg_type_img)
    ImageView mMsgTypeImg;
    @Bind(R.id.msg_type_txt)
    TextView mMsgTypeTxt;
    @Bind(R.id.msg_publish_time_txt)
    TextView mMsgPublishTimeTxt;
    @Bind(R.id.msg_content_txt)
    TextView mMsgContentTxt;
    @Bind(R.id.content_view)
    ContentView mContentView;


    private MsgBean msgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_msg_detail);
        // Binding must come before initView and initData, since both use the bound view fields.
        ButterKnife.bind(this);

        msgBean = (MsgBean) getIntent().getSerializableExtra(MSG_BEAN_KEY);
        // Set before initView because initTitle copies pageName into the title.
        pageName = "消息详情";
        initView();
        initData();
    }

    /**
     * @desc 初始化视图
     */
    @Override
    public void initView() {
        initTitle();
        initRightText();
        initBottomView();

        // Only the content view is routed to onClick; its switch handles that id alone.
        mContentView.setOnClickListener(this);
    }

    /**
     * @desc 初始化数据
     */
    @Override
    public void initData() {
        // A missing extra leaves every view as the layout defines it.
        if (ObjTool.isNotNull(msgBean)) {
            // systype 0, 1 and 2 select the system, interaction and activity icon and label; any
            // other value falls to "other".
            switch (msgBean.getSystype()) {
                case 0:
                    ImageLoader2.getInstance().displayImage(mContext, mMsgTypeImg, R.drawable.icon_msg_type_sys, R.drawable.defaut_img_320_320);
                    mMsgTypeTxt.setText("系统消息");
                    break;
                case 1:
                    ImageLoader2.getInstance().displayImage(mContext, mMsgTypeImg, R.drawable.icon_msg_type_interaction, R.drawable.defaut_img_320_320);
                    mMsgTypeTxt.setText("互动消息");
                    break;
                case 2:
                    ImageLoader2.getInstance().displayImage(mContext, mMsgTypeImg, R.drawable.icon_msg_type_action, R.drawable.defaut_img_320_320);
                    mMsgTypeTxt.setText("活动消息");
                    break;
                default:
                    ImageLoader2.getInstance().displayImage(mContext, mMsgTypeImg, R.drawable.icon_msg_type_other, R.drawable.defaut_img_320_320);
                    mMsgTypeTxt.setText("其他消息");
                    break;
            }

            // send_time must match "yyyy-MM-dd HH:mm:ss"; it is converted to milliseconds and then
            // shown as a friendly relative time.
            mMsgPublishTimeTxt.setText(TimeUtil.formatFriendlyTime(Long.valueOf(TimeUtil.parseToMillis(msgBean.getSend_time(), "yyyy-MM-dd HH:mm:ss"))));
            mMsgContentTxt.setText(msgBean.getBody().getMessage());

            String imgUrl = "";
            if(ObjTool.isNotNull(msgBean.getBody().getImg())){
                // Only the first image in the list is used.
                imgUrl = msgBean.getBody().getImg().get(0);
            }

            // The card is shown when there is an image URL or tips text, and hidden when both are
            // absent.
            if(ObjTool.isNotNull(imgUrl) || ObjTool.isNotNull(msgBean.getBody().getTips())){
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setData(imgUrl, msgBean.getBody().getTips());
            }else{
                mContentView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.content_view:
                // Navigation happens only when the body and its jump model are both present.
                if(ObjTool.isNotNull(msgBean.getBody()) && ObjTool.isNotNull(msgBean.getBody().getJump())){
                    JumpModel jumpModel = msgBean.getBody().getJump();
                    if(ObjTool.isNotNull(jumpModel.getSwitch_value_android())){
                        // The Android value is split on ";;" into the route arguments, so "a;;b"
                        // becomes ["a", "b"]; without a value an empty array is passed.
                        JumpRouter.jumpBySwitchType(mContext, jumpModel.getSwitch_type(), jumpModel.getSwitch_value_android().split(";;"), "", "", false, null);
                    }else{
                        JumpRouter.jumpBySwitchType(mContext, jumpModel.getSwitch_type(), new String[]{}, "", "", false, null);
                    }
                }
                break;
        }
    }

    @Override
    public void initTitle() {
        mTitleTxt.setText(pageName);
    }

    @Override
    public void initRightText() {
        // The right-hand header text starts empty.
        mRightTxt.setText("");
    }

    /**
     * @desc 设置右侧按钮是否可见
     * @Param isShow true表示显示 false表示不显示
     */
    @Override
    public void setRightVisible(boolean isShow) {
        if (isShow)
            mRightTxt.setVisibility(View.VISIBLE);
        else
            mRightTxt.setVisibility(View.GONE);
    }

    /**
     * @desc 初始化底部按钮
     */
    @Override
    public void initBottomView() {
        // Share and refresh are turned off, and their callbacks below are empty; only back reacts,
        // by finishing the activity.
        mBottomView.setShareEnable(false);
        mBottomView.setRefreshEnable(false);
        mBottomView.setClickListener(new DetailBottomView3.DetailBottomClike() {
            @Override
            public void back() {
                finish();
            }

            @Override
            public void doShear() {

            }

            @Override
            public void doRefresh() {

            }

            @Override
            public void doClose() {

            }
        });
    }
}
