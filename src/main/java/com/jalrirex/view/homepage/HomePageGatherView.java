/*
 * Shows a home page group as a header above a non-scrolling item list. All three constructors go
 * through init, which inflates the layout into this view, finds the children and sets one adapter
 * over mList that every load reuses. loadData stores the group, sets up the header according to
 * the class string and copies the items into mList. onClick and onItemClick then use the stored
 * group and the tapped item to navigate and count hits.
 */
package com.jalrirex.view.homepage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.BigImageListActivity;
import com.jalrirex.adapter.GatherListAdapter;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.NoScrollListView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomePageGatherView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private View mView;
    private HomePageGather mData;
    private GatherListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; loadData replaces its contents in place and keeps the
     * same adapter.
     */
    private List<ContentStruct> mList = new ArrayList<>();

    private View mTopLayout;
    private View mTopLeftLayout;
    private ImageView mTopLeftImage;
    private TextView mTopLeftTitle;
    private TextView mTopRightTitle;
    private NoScrollListView mListView;
    private TextView mToTakePic;

    private String pageName = "首页推荐";

    public HomePageGatherView(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Passing this as the root attaches the layout's views directly under this LinearLayout,
        // and inflate then returns this view, so mView is this.
        mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather, this);
        mTopLayout = mView.findViewById(R.id.top_layout);
        mTopLeftLayout = mView.findViewById(R.id.top_left_layout);
        mTopLeftImage = (ImageView) mView.findViewById(R.id.top_left_image);
        mTopLeftTitle = (TextView) mView.findViewById(R.id.top_left_title);
        mTopRightTitle = (TextView) mView.findViewById(R.id.top_right_title);
        mToTakePic = (TextView) mView.findViewById(R.id.to_take_pic);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);

        // The adapter is created once here; later loads only mutate mList and notify it.
        mAdapter = new GatherListAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mTopRightTitle.setOnClickListener(this);
        mTopLeftLayout.setOnClickListener(this);

        mToTakePic.setOnClickListener(this);
    }

    /**
     * Expects a non-null group, since its class is read before any check.
     */
    public void loadData(HomePageGather data) {
        this.mData = data;
        // A null class skips all view updates, but mData has already been replaced, so later
        // clicks act on the new group.
        if (ObjTool.isNotNull(data.getApp_index_class())) {
            // The right-hand link's visibility is set before the class checks, and class 9
            // overrides it to hidden.
            if (ObjTool.isNotNull(data.getMore_text())) {
                mTopRightTitle.setVisibility(View.VISIBLE);
                mTopRightTitle.setText(data.getMore_text());
            } else {
                mTopRightTitle.setVisibility(View.GONE);
            }
            // The header is shown first, and class 1 then hides it.
            mTopLayout.setVisibility(View.VISIBLE);
            // Classes are compared as strings, so "01" matches none of these branches. It falls to
            // the numeric test, parses to 1, fails >= 30, and leaves the header showing the
            // previous load's icon and title.
            if (data.getApp_index_class().equals("1")) {
                mTopLayout.setVisibility(View.GONE);
            } else if (data.getApp_index_class().equals("2")) {
                // Each class passes its own drawable resource to the image loader along with the
                // group's icon.
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
                mTopLeftTitle.setText(data.getTitle());
            } else if (data.getApp_index_class().equals("3")) {
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_jrht_normal);
                mTopLeftTitle.setText(data.getTitle());
            } else if (data.getApp_index_class().equals("4")) {
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_ycl_normal);
                mTopLeftTitle.setText(data.getTitle());
            } else if (data.getApp_index_class().equals("5")) {
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_kannimei_normal);
                mTopLeftTitle.setText(data.getTitle());
            } else if (data.getApp_index_class().equals("9")) {
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_ssp_normal);
                mTopLeftTitle.setText(data.getTitle());
                // Class 9 replaces the right-hand link with the take-picture button.
                mTopRightTitle.setVisibility(View.GONE);
                mToTakePic.setVisibility(View.VISIBLE);
            } else if (ObjTool.isNotNull(data.getApp_index_class()) && Integer.parseInt(data.getApp_index_class()) >= 30) {
                ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getIcon(), R.drawable.index_icon_kannimei_normal);
                mTopLeftTitle.setText(data.getTitle());
            }
            // Items are replaced only when the group has a list; otherwise the previously shown
            // items stay.
            if (ObjTool.isNotNull(mData.getLists())) {
                mList.clear();
                mList.addAll(mData.getLists());
                // The refresh is needed because mList was changed in place behind the adapter.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Bundle is built only on the branch that needs extras.
        Bundle b = null;
        switch (v.getId()) {
            case R.id.top_left_layout:
                // Class 4 opens the image list with an empty category id and a fixed title. Other
                // classes follow the group's switch type and its ";;"-joined values.
                if (ObjTool.isNotNull(mData) && "4".equals(mData.getApp_index_class())) {
                    b = new Bundle();
                    b.putSerializable("catId", "");
                    b.putSerializable("title", "看度活动");
                    b.putString("pageName", pageName + "_看度活动");

                    TranTool.toAct(mContext, BigImageListActivity.class, b);
                } else {
                    if (ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())) {
                        JumpRouter.jumpBySwitchType(mContext, mData.getSwitch_type(), mData.getSwitch_value().split(";;"), pageName, "", false, null);
                    }
                }
                break;
            case R.id.to_take_pic:
                TranTool.toAct(mContext, CameraActivity.class);
                break;
            case R.id.top_right_title:
                // Uses the same routing as the top-left area for classes other than 4, so a switch
                // value of "5;;abc" is passed as {"5", "abc"}.
                if (ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())) {
                    JumpRouter.jumpBySwitchType(mContext, mData.getSwitch_type(), mData.getSwitch_value().split(";;"), pageName, "", false, null);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeated taps are dropped before any navigation or hit counting.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The hit changes below are made on the object the adapter returns for this position.
        final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
        JumpRouter.onContentClick(mContext, bean, "首页推荐", "列表");

        // 已知跳转类型直接在本地累加点击数
        if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
            // Known switch types are counted at once, so 5 hits become 6 right after navigation.
            bean.setHits(bean.getHits() + 1);
        } else {
            // 其他类型经接口提交成功后再累加点击数
            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                public void handleHitsResponse(SingleResult<String> response) {
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else {
                        // Only code 0 counts; any other code or a null response leaves the hit
                        // count unchanged.
                        switch (response.getCode()) {
                            case 0:
                                bean.setHits(bean.getHits() + 1);
                                break;
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onResponse(Object response) {
                    // onResponse receives a plain Object, so it is cast to SingleResult<String>,
                    // relying on the API to deliver that type.
                    handleHitsResponse((SingleResult<String>) response);
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
        }
    }
}
