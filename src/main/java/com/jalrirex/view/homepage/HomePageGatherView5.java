/*
 * Renders a home-page gather block made of an icon, a title, an optional more-link and a
 * non-scrolling list filled by ContentListAdapter. loadData fills the views and saves the gather
 * in mData, and the more-link handler later reads its switch type and value to route through
 * JumpRouter. Item taps route to the tapped content and then raise its hit count, directly for
 * switch types that SwitchTypeChecker recognises, or only after the vote-status request returns
 * code 0.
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

/**
 * 首页类型gather
 */

public class HomePageGatherView5 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Saved by loadData for the more-link handler; it stays null until a gather is accepted.
     */
    private HomePageGather mData;
    private Context mContext;

    private ImageView mLeftImage;
    private TextView mLeftTitle;
    private TextView mRightText;

    private NoScrollListView mListView;
    private ContentListAdapter mAdapter;
    /**
     * Page name handed to JumpRouter when the more-link routes.
     */
    private String pageName = "首页推荐";

    public HomePageGatherView5(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView5(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating into this as the root merges the layout's children into this LinearLayout and
        // returns this, so the lookups below find them.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_5, this);
        mLeftImage = (ImageView) mView.findViewById(R.id.left_image);
        mRightText = (TextView) mView.findViewById(R.id.right_title);
        mLeftTitle = (TextView) mView.findViewById(R.id.left_title);
        mRightText.setOnClickListener(this);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
    }

    public void loadData(HomePageGather data){
        // A gather or list rejected by ObjTool.isNotNull hides the block; mData keeps any gather
        // from an earlier successful load.
        if(!ObjTool.isNotNull(data) || !ObjTool.isNotNull(data.getLists())) {
            this.setVisibility(GONE);
            return;
        }
        mData = data;
        this.setVisibility(VISIBLE);
        ImageLoader2.getInstance().displayImage(mContext, mLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
        mLeftTitle.setText(data.getTitle() == null?"":data.getTitle());
        // The more-link appears only when more_text is present; otherwise it is GONE and its click
        // handler cannot fire.
        if(ObjTool.isNotNull(data.getMore_text())){
            mRightText.setText(data.getMore_text());
            mRightText.setVisibility(VISIBLE);
        }else
            mRightText.setVisibility(GONE);

        // Each load creates a fresh adapter, replacing the previous rows instead of adding to
        // them.
        mAdapter = new ContentListAdapter(mContext, data.getLists(), false);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:{
                // All three values must pass ObjTool.isNotNull, otherwise the tap is ignored; the
                // value is split on ;; so "7;;Sport" becomes {"7", "Sport"}.
                if(ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())){
                    JumpRouter.jumpBySwitchType(mContext, mData.getSwitch_type(),mData.getSwitch_value().split(";;"),pageName,"",false,null);
                }
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps for which ClickUtil.isFastClick returns true are dropped before any jump or hit
        // change.
        if(!ClickUtil.isFastClick()){
            // The row is read from the adapter set in loadData and cast to ContentStruct.
            ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                JumpRouter.onContentClick(mContext, bean, "首页推荐","列表");
                // some switch types count the hit locally; the others report it to the server first
                if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
                    bean.setHits(bean.getHits() + 1);
                }else{
                    // Asynchronous: the jump has already started, and the empty onError means a
                    // failed request leaves the hit count untouched.
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            // Unchecked cast of the plain response Object to SingleResult<String>.
                            handleResponse((SingleResult<String>)response);
                        }

                        public void handleResponse(SingleResult<String> response){
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                                return;
                            } else {
                                if (response.getCode() == 0) {
                                    // Only a reply with code 0 counts the tap, so 3 hits become 4,
                                    // while any other code or a null reply keeps 3.
                                    bean.setHits(bean.getHits() + 1);
                                }
                            }
                        }
                    },bean.getCatid(),bean.getId(), UserSession.getAuthToken());

                }
            }
        }

    }

}
