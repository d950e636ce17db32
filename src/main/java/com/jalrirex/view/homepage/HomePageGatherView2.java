/*
 * Shows a home page group as a header (icon, title and an optional "more" link) above a
 * non-scrolling item list, and hides itself when the group or its list is missing. loadData stores
 * the group for onClick, which uses the group's switch type and ";;"-joined values to navigate
 * from the "more" link. Item taps open the content through JumpRouter. They then raise its hit
 * count locally for known switch types, or after the vote API answers with code 0.
 */
package com.jalrirex.view.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.adapter.home.ContentListAdapter;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.NoScrollListView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class HomePageGatherView2 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private HomePageGather mData;
    private ContentListAdapter mAdapter;

    private TextView mRightText;
    private ImageView mLeftImage;
    private TextView mLeftTitle;
    private NoScrollListView mListView;
    /**
     * Page label passed to JumpRouter when the "more" link is tapped.
     */
    private String pageName = "首页推荐";

    public HomePageGatherView2(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_2, this);
        mLeftImage = (ImageView) mView.findViewById(R.id.left_image);
        mRightText = (TextView) mView.findViewById(R.id.right_title);
        mLeftTitle = (TextView) mView.findViewById(R.id.left_title);
        // Only the right-hand link listens for clicks; the image and title do not.
        mRightText.setOnClickListener(this);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
    }

    public void loadData(HomePageGather data) {
        // A missing list hides the whole view, and a later successful load shows it again.
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists())) {
            setVisibility(View.VISIBLE);
            // mData is replaced only on a valid load, so after the view hides itself it still
            // holds the last group that was shown.
            this.mData = data;
            ImageLoader2.getInstance().displayImage(mContext, mLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
            // A null title is shown as an empty string.
            mLeftTitle.setText(data.getTitle() == null ? "" : data.getTitle());
            // The "more" link is shown only when the group has more text; otherwise GONE removes
            // it from the layout.
            if (ObjTool.isNotNull(data.getMore_text())) {
                mRightText.setText(data.getMore_text());
                mRightText.setVisibility(View.VISIBLE);
            } else {
                mRightText.setVisibility(View.GONE);
            }
            // Each load installs a new adapter, always with true as the third argument; its effect
            // lies inside ContentListAdapter.
            mAdapter = new ContentListAdapter(mContext, data.getLists(), true);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:
                // Requires a stored group with both a switch type and switch values; "12;;abc" is
                // split and passed as {"12", "abc"}.
                if (ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())) {
                    JumpRouter.jumpBySwitchType(mContext, mData.getSwitch_type(), mData.getSwitch_value().split(";;"), pageName, "", false,null);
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
        final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
        // A null item is skipped, with no navigation and no change to the hit count.
        if (ObjTool.isNotNull(bean)) {
            JumpRouter.onContentClick(mContext, bean, "首页推荐", "列表");
            // 已知跳转类型直接在本地累加点击数
            if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                // Known switch types are counted at once, so 5 hits become 6 right after
                // navigation.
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
                        // onResponse receives a plain Object, so it is cast to
                        // SingleResult<String>, relying on the API to deliver that type.
                        handleHitsResponse((SingleResult<String>) response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
            }
        }
    }
}
