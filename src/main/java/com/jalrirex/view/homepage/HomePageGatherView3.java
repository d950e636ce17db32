/*
 * Renders one home-page gather block as an icon, a title and a non-scrolling list of content
 * items, with a right-hand title that opens the gather's own target. loadData stores the gather in
 * mData, which onClick later reads for the jump target, and it installs the adapter whose items
 * onItemClick reads back, so taps only lead anywhere after a successful load. An item tap routes
 * to that item through JumpRouter and then raises the item's hit count, either at once or only
 * after the vote-status request answers with code 0.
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

import com.jalrirex.adapter.ConListAdapter;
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
 * 普通列表
 */

public class HomePageGatherView3 extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Last gather accepted by loadData; it stays null until then, so a right-title tap before
     * loading does nothing.
     */
    private HomePageGather mData;
    private Context mContext;

    private ImageView mLeftImage;
    private TextView mLeftTitle;
    private TextView mRightText;
    private NoScrollListView mListView;
    private ConListAdapter mAdapter;
    private String pageName = "首页推荐";

    public HomePageGatherView3(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this LinearLayout and
        // returns this itself, so the lookups below search the merged children.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_3, this);
        mLeftImage = (ImageView) mView.findViewById(R.id.left_image);
        mLeftTitle = (TextView) mView.findViewById(R.id.left_title);
        mRightText = (TextView) mView.findViewById(R.id.right_title);
        // Only the right title is wired here; the list listener is set in loadData, once an
        // adapter exists.
        mRightText.setOnClickListener(this);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
    }

    public void loadData(HomePageGather data){
        // A gather or list rejected by ObjTool.isNotNull hides the whole block and leaves mData
        // and any earlier adapter as they were.
        if(!ObjTool.isNotNull(data) || !ObjTool.isNotNull(data.getLists())) {
            this.setVisibility(GONE);
            return;
        }
        mData = data;
        this.setVisibility(VISIBLE);
        ImageLoader2.getInstance().displayImage(mContext, mLeftImage, data.getIcon(), R.drawable.index_icon_spjx_normal);
        mLeftTitle.setText(data.getTitle() == null?"":data.getTitle());
        // A new adapter is built on every call, so reloading replaces the rows rather than adding
        // to them.
        mAdapter = new ConListAdapter(data.getLists(), mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_title:{
                if(ObjTool.isNotNull(mData) && ObjTool.isNotNull(mData.getSwitch_type()) && ObjTool.isNotNull(mData.getSwitch_value())){
                    // The switch value carries several arguments joined by ;; so a value such as
                    // "12;;News" is split into {"12", "News"} before routing.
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
        // Taps for which ClickUtil.isFastClick returns true are dropped, so neither the jump nor
        // the hit update runs.
        if(!ClickUtil.isFastClick()){
            // The row comes from the adapter installed by loadData, and the cast requires it to be
            // a ContentStruct.
            ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                JumpRouter.onContentClick(mContext, bean, "首页推荐", "列表");
                // some switch types count the hit locally; the others report it to the server first
                if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
                    bean.setHits(bean.getHits() + 1);
                }else{
                    // The request runs asynchronously after the jump has already started; a
                    // failure ends in the empty onError and leaves the hit count unchanged.
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Object response) {
                            // Unchecked cast: the callback hands back a plain Object that is taken
                            // to be a SingleResult<String>.
                            handleResponse((SingleResult<String>)response);
                        }

                        public void handleResponse(SingleResult<String> response){
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                                return;
                            } else {
                                if (response.getCode() == 0) {
                                    // Code 0 is the only reply that counts the tap, so 5 hits
                                    // become 6, while any other code or a null reply keeps 5.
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
