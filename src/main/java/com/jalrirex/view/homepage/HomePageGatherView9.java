/*
 * Renders the user-content gather block: an icon, a title, a camera shortcut and a non-scrolling
 * list built by UserContentAdapter. loadData fills the views and stores the gather in mData, which
 * the header tap reads to route by switch type. The camera text opens CameraActivity without
 * needing any loaded data. List taps route to the content and then raise its hit count, either
 * locally or after a vote-status reply with code 0.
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

import com.jalrirex.adapter.home.UserContentAdapter;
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

import okhttp3.Call;

/**
 * 首页类型gather
 * 用户内容
 */

public class HomePageGatherView9 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set by loadData; until then the header tap has no target and does nothing.
     */
    private HomePageGather mData;
    private Context mContext;

    private ImageView mLeftImage;
    private TextView mLeftTitle;
    /**
     * Header area around the icon and title; tapping it routes by the gather's switch type.
     */
    private View mTopLeftView;
    private TextView mToTakePic;

    private NoScrollListView mListView;
    private UserContentAdapter mAdapter;
    private String pageName = "首页推荐";

    public HomePageGatherView9(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView9(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView9(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // With this as the root the layout's children are attached to this LinearLayout, and the
        // returned view is this, so findViewById searches them.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_9, this);
        mLeftImage = (ImageView) mView.findViewById(R.id.left_image);
        mLeftTitle = (TextView) mView.findViewById(R.id.left_title);
        mTopLeftView = mView.findViewById(R.id.top_left_layout);
        mToTakePic = (TextView) mView.findViewById(R.id.to_take_pic);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
        // Both click targets are wired once here, before any data arrives; the camera shortcut
        // works even before loadData runs.
        mTopLeftView.setOnClickListener(this);
        mToTakePic.setOnClickListener(this);
    }

    public void loadData(HomePageGather data){
        // A gather or list rejected by ObjTool.isNotNull hides the block and keeps mData and the
        // adapter from any earlier load.
        if(!ObjTool.isNotNull(data) || !ObjTool.isNotNull(data.getLists())) {
            this.setVisibility(GONE);
            return;
        }
        mData = data;
        this.setVisibility(VISIBLE);
        ImageLoader2.getInstance().displayImage(mContext, mLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
        mLeftTitle.setText(data.getTitle() == null?"":data.getTitle());
        // A new adapter is built on each load, so the list shows only the latest gather's items.
        mAdapter = new UserContentAdapter(mContext, data.getLists());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.to_take_pic: {
                // Needs no gather data and opens the camera screen directly.
                TranTool.toAct(mContext, CameraActivity.class);
                break;
            }

            case R.id.top_left_layout: {
                if(ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type())){
                    // Only the switch type is checked here; no switch value is read, so null goes
                    // in as the argument array, unlike the ;; split done in the more-link handlers
                    // of the other gather views.
                    JumpRouter.jumpBySwitchType(mContext, mData.getSwitch_type(),null,pageName,"",false,null);
                }
                break;
            }
            default:
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps for which ClickUtil.isFastClick returns true are ignored, jump and hit update
        // alike.
        if(!ClickUtil.isFastClick()){
            // The row is taken from the adapter set in loadData and cast to ContentStruct.
            ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                JumpRouter.onContentClick(mContext, bean, "首页推荐","列表");
                // some switch types count the hit locally; the others report it to the server first
                if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
                    bean.setHits(bean.getHits() + 1);
                }else{
                    // The call is asynchronous and runs after the jump has started; the empty
                    // onError leaves the count unchanged when the request fails.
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
                                    // Only code 0 increments the count, so 12 hits become 13,
                                    // while any other code or a null reply keeps 12.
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
