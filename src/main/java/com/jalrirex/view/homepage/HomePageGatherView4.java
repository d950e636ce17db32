/*
 * Renders a home-page gather block with an icon, a title, an optional more-link and a
 * non-scrolling content list built by ContentListAdapter. It keeps no copy of the gather: the
 * more-link always opens BigImageListActivity with fixed extras, so loadData's argument only fills
 * the views and the adapter. Item taps jump to the content through JumpRouter and then bump that
 * item's hit count, either locally or after a vote-status reply with code 0.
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
import com.evnoto.util.TranTool;

import okhttp3.Call;

/**
 * 首页类型gather
 * 看度活动
 */

public class HomePageGatherView4 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{


    /**
     * Context given at construction, used for image loading, building the adapter and starting
     * activities.
     */
    private Context mContext;

    private ImageView mLeftImage;
    private TextView mLeftTitle;
    private TextView mRightText;

    private NoScrollListView mListView;
    private ContentListAdapter mAdapter;
    /**
     * Base page name; the more-link appends a suffix to it, while item taps pass the same text as
     * a literal.
     */
    private String pageName = "首页推荐";

    public HomePageGatherView4(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // With this as the root, the inflated children join this LinearLayout and the returned
        // view is this itself, so findViewById searches them.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_4, this);
        mLeftImage = (ImageView) mView.findViewById(R.id.left_image);
        mRightText = (TextView) mView.findViewById(R.id.right_title);
        mLeftTitle = (TextView) mView.findViewById(R.id.left_title);
        // The more-link listener is set once here; whether the link can be tapped depends on
        // loadData making it visible.
        mRightText.setOnClickListener(this);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
    }

    public void loadData(HomePageGather data){
        // A gather or list rejected by ObjTool.isNotNull hides the block, and the earlier texts
        // and adapter stay underneath.
        if(!ObjTool.isNotNull(data) || !ObjTool.isNotNull(data.getLists())) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        ImageLoader2.getInstance().displayImage(mContext, mLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
        mLeftTitle.setText(data.getTitle() == null?"":data.getTitle());
        // The more-link is shown only when the gather supplies more_text; otherwise it is GONE and
        // cannot be tapped.
        if(ObjTool.isNotNull(data.getMore_text())){
            mRightText.setText(data.getMore_text());
            mRightText.setVisibility(VISIBLE);
        }else
            mRightText.setVisibility(GONE);

        // Each load builds a fresh adapter over the gather's list, discarding the previous rows.
        mAdapter = new ContentListAdapter(mContext, data.getLists(), false);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Extras stay null for any other id, but only the right title has this view as its click
        // listener.
        Bundle data = null;
        switch (v.getId()) {
            case R.id.right_title:{
                data = new Bundle();
                data.putSerializable("catId", "");
                data.putSerializable("title", "看度活动");
                // The field plus the suffix gives the page name "首页推荐_看度活动".
                data.putString("pageName", pageName+"_看度活动");
                TranTool.toAct(mContext, BigImageListActivity.class, data);
                break;
            }

            default:
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps for which ClickUtil.isFastClick returns true are ignored entirely, jump included.
        if(!ClickUtil.isFastClick()){
            // The row object comes from the adapter set in loadData and is cast to ContentStruct.
            ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                JumpRouter.onContentClick(mContext, bean,"首页推荐","列表");
                // some switch types count the hit locally; the others report it to the server first
                if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
                    bean.setHits(bean.getHits() + 1);
                }else{
                    // The request runs asynchronously after the jump has already started; onError
                    // is empty, so a failed request leaves the count as it was.
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            // Unchecked cast of the callback's plain Object to
                            // SingleResult<String>.
                            handleResponse((SingleResult<String>)response);
                        }

                        public void handleResponse(SingleResult<String> response){
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                                return;
                            } else {
                                if (response.getCode() == 0) {
                                    // Only code 0 increments, so 9 hits become 10, while any other
                                    // code or a null reply keeps 9.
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
