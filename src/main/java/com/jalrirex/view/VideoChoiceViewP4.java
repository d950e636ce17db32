/*
 * Shows a category header and up to four video items, and opens the matching screen when the
 * header's "more" button or an item is tapped. init inflates the layout and wires the click
 * targets. loadData stores the page name and category, styles the header and copies the category's
 * items into mList. fillBottomData then fills the four fixed slots from mList. onClick maps each
 * slot to the mList entry with the same index, and onItemClick navigates and may count a hit on
 * that item.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.DemandHomeActivity;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.app.R;
import com.jalrirex.model.Category;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Function: 视频精选
 */

public class VideoChoiceViewP4 extends LinearLayout implements View.OnClickListener{

    /**
     * Root returned by inflate(layout, this), which attaches the layout to this view and returns
     * this view itself, so lookups through it search this view's own children.
     */
    private View mView;

    private Category data;
    /**
     * Holds loadData's copy of the category items; index 0 to 3 feeds slot item_0 to item_3 in
     * both filling and click handling.
     */
    private List<ContentStruct> mList = new ArrayList<>();

    private Context mContext;

    private ImageView mTopLeftImage;
    private TextView mTitle;
    /**
     * Each numbered group of fields below holds the same part of one slot, so field suffix N
     * always belongs to item_N and mList.get(N).
     */
    private View mView0,mView1,mView2,mView3;
    private LinearLayout mMore;
    private View mLine2;
    private TextView mTitleTv0,mTitleTv1,mTitleTv2,mTitleTv3;
    private ImageView mImageView0,mImageView1,mImageView2,mImageView3;
    private View mBottomView0,mBottomView1,mBottomView2,mBottomView3;
    private TextView mVideoLong0,mVideoLong1,mVideoLong2,mVideoLong3;
    private TextView mCount0,mCount1,mCount2,mCount3;
    /**
     * Set on every loadData call and passed on as the page name for navigation and action logs.
     */
    private String mPageName;
    /**
     * Header divider, visible only in the fifth style.
     */
    private TextView line;

    // 是否使用第五样式
    private boolean isCDTV5;

    /**
     * Shown in place of mTopLeftImage when the fifth style is on.
     */
    private ImageView top_left_line;

    /**
     * Leaves isCDTV5 false, so the view uses the default header style.
     */
    public VideoChoiceViewP4(Context context) {
        super(context);
        init(context);
    }

    public VideoChoiceViewP4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoChoiceViewP4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The only constructor that can switch on the fifth style; loadData and onClick read the flag
     * later, and init does not.
     */
    public VideoChoiceViewP4(Context context , boolean isCDTV5) {
        super(context);
        this.isCDTV5 = isCDTV5;
        init(context);
    }

    /**
     * Must run before loadData or onClick, because every view field used there is looked up here;
     * the "more" button and the four item slots all send clicks to this view's onClick.
     */
    private void init(Context context){
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_video_choice_p4,this);

        mLine2 = mView.findViewById(R.id.line_2);

        mTopLeftImage = (ImageView) mView.findViewById(R.id.top_left_image);
        top_left_line = (ImageView) mView.findViewById(R.id.top_left_line);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mMore = (LinearLayout) mView.findViewById(R.id.more);
        mMore.setOnClickListener(this);
        mView0 = mView.findViewById(R.id.item_0);
        mView1 = mView.findViewById(R.id.item_1);
        mView2 = mView.findViewById(R.id.item_2);
        mView3 = mView.findViewById(R.id.item_3);
        mView0.setOnClickListener(this);
        mView1.setOnClickListener(this);
        mView2.setOnClickListener(this);
        mView3.setOnClickListener(this);
        mImageView0 = (ImageView) mView.findViewById(R.id.image_view_0);
        mImageView1 = (ImageView) mView.findViewById(R.id.image_view_1);
        mImageView2 = (ImageView) mView.findViewById(R.id.image_view_2);
        mImageView3 = (ImageView) mView.findViewById(R.id.image_view_3);
        mTitleTv0 = (TextView) mView.findViewById(R.id.content_0);
        mTitleTv1 = (TextView) mView.findViewById(R.id.content_1);
        mTitleTv2 = (TextView) mView.findViewById(R.id.content_2);
        mTitleTv3 = (TextView) mView.findViewById(R.id.content_3);
        mBottomView0 = mView.findViewById(R.id.bottom_layout_0);
        mBottomView1 = mView.findViewById(R.id.bottom_layout_1);
        mBottomView2 = mView.findViewById(R.id.bottom_layout_2);
        mBottomView3 = mView.findViewById(R.id.bottom_layout_3);
        mVideoLong0 = (TextView) mView.findViewById(R.id.video_long_0);
        mVideoLong1 = (TextView) mView.findViewById(R.id.video_long_1);
        mVideoLong2 = (TextView) mView.findViewById(R.id.video_long_2);
        mVideoLong3 = (TextView) mView.findViewById(R.id.video_long_3);
        mCount0 = (TextView) mView.findViewById(R.id.count_0);
        mCount1 = (TextView) mView.findViewById(R.id.count_1);
        mCount2 = (TextView) mView.findViewById(R.id.count_2);
        mCount3 = (TextView) mView.findViewById(R.id.count_3);
        line = (TextView)mView.findViewById(R.id.line);
    }

    /**
     * Hides the whole view when the category or its list is missing; otherwise it replaces mList
     * with the category's items and refills the slots.
     */
    public void loadData(String pageName , Category data){
        this.mPageName = pageName;
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists())){
            this.data = data;
            // Fifth style shows a line marker, a blue title and a divider; the default style loads
            // the category icon into the header image instead, with a transparent placeholder.
            if (isCDTV5){
                top_left_line.setVisibility(VISIBLE);
                mTopLeftImage.setVisibility(GONE);

                mTitle.setTextColor(getResources().getColor(R.color.b_blue));
                mTitle.setText(data.getCatname());
                line.setVisibility(VISIBLE);
            }else{
                top_left_line.setVisibility(GONE);
                mTopLeftImage.setVisibility(VISIBLE);
                ImageLoader2.getInstance().displayImage(mContext , mTopLeftImage , data.getApp_icon() , R.drawable.transparent);
                mTitle.setText(data.getCatname());
                line.setVisibility(GONE);
            }

            // Clearing before adding replaces the items from an earlier call instead of appending
            // to them.
            mList.clear();
            mList.addAll(data.getLists());

            fillBottomData();

            // Set before nothing else can hide it, but fillBottomData has already run, so an empty
            // list still ends up hidden because loadData re-shows it here only if the switch did
            // not.
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }

    }

    /**
     * Picks which slots are visible from the item count, then fills slot N only when the list has
     * more than N items.
     */
    private void fillBottomData() {
        if (ObjTool.isNotNull(mList)){
            // Resets the parts the switch may hide, so a view reused with more items than last
            // time shows them again.
            mView1.setVisibility(VISIBLE);
            mView3.setVisibility(VISIBLE);
            mLine2.setVisibility(VISIBLE);
            // With 1 item, item_1 and line_2 are hidden; with 2, only line_2; with 3, only item_3;
            // with 4 or more, every slot stays visible and entries past index 3 are not shown.
            switch (mList.size()){
                case 0:
                    setVisibility(GONE);
                    break;
                case 1:
                    mView1.setVisibility(GONE);
                    mLine2.setVisibility(GONE);
                    break;
                case 2:
                    mLine2.setVisibility(GONE);
                    break;
                case 3:
                    mView3.setVisibility(GONE);
                    break;
            }

            // Fills slot 0 with the thumbnail, using a default image as placeholder, and the
            // title.
            if(mList.size() > 0){
                ContentStruct data = mList.get(0);
                ImageLoader2.getInstance().displayImage(mContext,mImageView0,data.getThumb(),R.drawable.default_img_conlist);
                mTitleTv0.setText(data.getTitle());
                // The bottom row is hidden only when both duration text and view count are
                // missing; otherwise each of the two is shown or hidden on its own.
                if (!ObjTool.isNotNull(data.getVideo_length_txt()) && !ObjTool.isNotNull(data.getViews())){
                    mBottomView0.setVisibility(GONE);
                }else{
                    mBottomView0.setVisibility(VISIBLE);
                    if (ObjTool.isNotNull(data.getVideo_length_txt())){
                        mVideoLong0.setVisibility(VISIBLE);
                        mVideoLong0.setText(data.getVideo_length_txt());
                    }else{
                        mVideoLong0.setVisibility(GONE);
                    }
                    if (ObjTool.isNotNull(data.getViews())){
                        mCount0.setVisibility(VISIBLE);
                        // A count of 120 is shown as "120次播放".
                        mCount0.setText(data.getViews() + "次播放");
                    }else{
                        mCount0.setVisibility(GONE);
                    }
                }
            }

            if(mList.size() > 1){
                ContentStruct data = mList.get(1);
                ImageLoader2.getInstance().displayImage(mContext,mImageView1,data.getThumb(),R.drawable.default_img_conlist);
                mTitleTv1.setText(data.getTitle());
                if (!ObjTool.isNotNull(data.getVideo_length_txt()) && !ObjTool.isNotNull(data.getViews())){
                    mBottomView1.setVisibility(GONE);
                }else{
                    mBottomView1.setVisibility(VISIBLE);
                    if (ObjTool.isNotNull(data.getVideo_length_txt())){
                        mVideoLong1.setVisibility(VISIBLE);
                        mVideoLong1.setText(data.getVideo_length_txt());
                    }else{
                        mVideoLong1.setVisibility(GONE);
                    }
                    if (ObjTool.isNotNull(data.getViews())){
                        mCount1.setVisibility(VISIBLE);
                        mCount1.setText(data.getViews() + "次播放");
                    }else{
                        mCount1.setVisibility(GONE);
                    }
                }
            }

            if(mList.size() > 2){
                ContentStruct data = mList.get(2);
                ImageLoader2.getInstance().displayImage(mContext,mImageView2,data.getThumb(),R.drawable.default_img_conlist);
                mTitleTv2.setText(data.getTitle());
                if (!ObjTool.isNotNull(data.getVideo_length_txt()) && !ObjTool.isNotNull(data.getViews())){
                    mBottomView2.setVisibility(GONE);
                }else{
                    mBottomView2.setVisibility(VISIBLE);
                    if (ObjTool.isNotNull(data.getVideo_length_txt())){
                        mVideoLong2.setVisibility(VISIBLE);
                        mVideoLong2.setText(data.getVideo_length_txt());
                    }else{
                        mVideoLong2.setVisibility(GONE);
                    }
                    if (ObjTool.isNotNull(data.getViews())){
                        mCount2.setVisibility(VISIBLE);
                        mCount2.setText(data.getViews() + "次播放");
                    }else{
                        mCount2.setVisibility(GONE);
                    }
                }
            }

            if(mList.size() > 3){
                ContentStruct data = mList.get(3);
                ImageLoader2.getInstance().displayImage(mContext,mImageView3,data.getThumb(),R.drawable.default_img_conlist);
                mTitleTv3.setText(data.getTitle());
                if (!ObjTool.isNotNull(data.getVideo_length_txt()) && !ObjTool.isNotNull(data.getViews())){
                    mBottomView3.setVisibility(GONE);
                }else{
                    mBottomView3.setVisibility(VISIBLE);
                    if (ObjTool.isNotNull(data.getVideo_length_txt())){
                        mVideoLong3.setVisibility(VISIBLE);
                        mVideoLong3.setText(data.getVideo_length_txt());
                    }else{
                        mVideoLong3.setVisibility(GONE);
                    }
                    if (ObjTool.isNotNull(data.getViews())){
                        mCount3.setVisibility(VISIBLE);
                        mCount3.setText(data.getViews() + "次播放");
                    }else{
                        mCount3.setVisibility(GONE);
                    }
                }
            }

        }
    }

    /**
     * The "more" button opens a category screen and logs a click; item taps open the content for
     * the matching list index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:
                Bundle bundle = new Bundle();
                // SELECT_CATID is added only when a category has been loaded.
                if (ObjTool.isNotNull(data)) {
                    bundle.putString("SELECT_CATID", data.getCatid());
                }
                // In the fifth style, the screen gets the category id as both catId and menu_id,
                // the category name as title and a page name such as "home_News" for page "home"
                // and category "News".
                if (isCDTV5) {
                    OnClickInfo onClickInfo = new OnClickInfo();
                    bundle.putString("catId", data.getCatid());
                    bundle.putString("menu_id", data.getCatid());
                    bundle.putString("title", data.getCatname());
                    bundle.putString("pageName", mPageName + "_" + data.getCatname());
                    TranTool.toAct(mContext, ZhuantiSmallNew.class, bundle);
                    onClickInfo.setLabel("第五视频_推荐_" + data.getCatname());
                    // Logs a "btn_click" action under the current page name, with the
                    // style-specific label plus the category name as JSON.
                    MATool.getInstance().sendActionLog(mContext, mPageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                } else {
                    TranTool.toAct(mContext, DemandHomeActivity.class, bundle);
                    OnClickInfo onClickInfo = new OnClickInfo();
                    onClickInfo.setLabel("视频_精选_" + data.getCatname());
                    MATool.getInstance().sendActionLog(mContext, mPageName, "btn_click", JSONHelper.toJSON(onClickInfo));
                }
                break;
            // Slot index matches list index, so item_N opens mList.get(N).
            case R.id.item_0:
                onItemClick(mList.get(0));
                break;
            case R.id.item_1:
                onItemClick(mList.get(1));
                break;
            case R.id.item_2:
                onItemClick(mList.get(2));
                break;
            case R.id.item_3:
                onItemClick(mList.get(3));
                break;
        }
    }

    /**
     * Opens the content first and then raises the item's hit count on the same object held in
     * mList.
     */
    public void onItemClick(final ContentStruct data){
        if (ObjTool.isNotNull(data)){
            JumpRouter.onContentClick(mContext, data, mPageName, "列表");
            // For a switch type the checker knows, the hit is counted locally without a network
            // call.
            if (SwitchTypeChecker.isKnownSwitchType(data.getSwitch_type())) {
                data.setHits(data.getHits() + 1);
            } else {
                // For other types, it sends the item's category id, item id and the session token
                // to the vote-status call and counts the hit only when that call answers.
                VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                    @Override
                    public void onResponse(Object o) {
                        handleResponse((SingleResult<String>)o);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    public void handleResponse(SingleResult<String> response) {

                        if (response == null) {
                            LogUtils.e("--------->response==null");
                        } else {
                            // Only a response code of 0 counts the hit; a null response is logged
                            // and changes nothing.
                            if (response.getCode() == 0) {
                                data.setHits(data.getHits() + 1);
                            }
                        }
                    }
                } , data.getCatid(), data.getId(), UserSession.getAuthToken());
            }
        }
    }
}
