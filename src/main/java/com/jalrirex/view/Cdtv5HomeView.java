/*
 * Renders a home-page section from a HomePageGather into a non-scrolling list and routes item taps
 * to content pages. loadData picks the adapter by the section's class code. Code "50" uses
 * ActivityLiveAdapter over the item list with a tap handler that only navigates. Any other code
 * uses Cdtv5HomeAdapter over the whole gather together with this view's onItemClick, which also
 * raises the tapped item's hit count.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalrirex.adapter.ActivityLiveAdapter;
import com.jalrirex.adapter.Cdtv5HomeAdapter;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class Cdtv5HomeView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;

    /**
     * Fixed page name sent with every content navigation from this view.
     */
    private String pageName = "CDTV5首页";

    private NoScrollListView mListView;

    /**
     * Last gather passed to loadData, kept even when it makes the view hide.
     */
    private HomePageGather data;

    public Cdtv5HomeView(Context context) {
        super(context);
        init(context);
    }

    public Cdtv5HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Cdtv5HomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_cdtv5_home_page_gather, this);
        mListView = (NoScrollListView) view.findViewById(R.id.list_view);
    }

    /**
     * Missing data or list hides the whole view. Valid data on a later call shows it again.
     */
    public void loadData(HomePageGather data) {
        this.data = data;
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists())) {
            setVisibility(View.VISIBLE);
            // The constant is compared first, so a null class code takes the else branch instead
            // of throwing.
            if ("50".equals(data.getApp_cdtv5_class())) {
                // In this branch, tapping an item never changes its hit count.
                ActivityLiveAdapter mAdapter = new ActivityLiveAdapter(mContext, data.getLists());
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps that ClickUtil.isFastClick flags are dropped without navigating.
                        if (!ClickUtil.isFastClick()) {
                            ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
                            if (ObjTool.isNotNull(bean)) {
                                JumpRouter.onContentClick(mContext, bean, pageName, "列表");
                            }
                        }
                    }
                });
            }else {
                // This adapter receives the whole gather, not only its list.
                Cdtv5HomeAdapter mAdapter = new Cdtv5HomeAdapter(mContext, data);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(this);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same fast-click guard; the item is read from the adapter, so the position follows the
        // adapter's own item order.
        if (!ClickUtil.isFastClick()) {
            final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
            if (ObjTool.isNotNull(bean)) {
                JumpRouter.onContentClick(mContext, bean, pageName, "列表");
                //点击一次热度加1
                if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                    bean.setHits(bean.getHits() + 1);
                } else {
                    // onError is empty, so a failed check only leaves the count unchanged.
                    VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(SingleResult<String> stringSingleResult) {
                            handleHitsResponse(stringSingleResult);
                        }

                        public void handleHitsResponse(SingleResult<String> response) {
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                            } else if (response.getCode() == 0) {
                                bean.setHits(bean.getHits() + 1);
                            }
                        }

                    }, bean.getCatid(), bean.getId(),UserSession.getAuthToken());
                }
            }
        }
    }
}
