/*
 * Shows a home page group's items in a non-scrolling list with no header, and hides itself when
 * there is nothing to show. Each load builds a new ConListAdapter over the group's list and
 * registers this view for item taps. A tap opens the item through JumpRouter and then raises its
 * hit count, either locally for known switch types or after the vote API reports code 0.
 */
package com.jalrirex.view.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.jalrirex.adapter.ConListAdapter;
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
import com.jalrirex.view.NoScrollListView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class HomePageGatherView1 extends LinearLayout implements AdapterView.OnItemClickListener {
    private Context mContext;
    private NoScrollListView mListView;
    private ConListAdapter mAdapter;

    public HomePageGatherView1(Context context) {
        super(context);
        init(context);
    }

    public HomePageGatherView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomePageGatherView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // The inflated views attach under this view, and only the list is kept in a field.
        View mView = LayoutInflater.from(context).inflate(R.layout.view_home_page_gather_1, this);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
    }

    public void loadData(HomePageGather data) {
        // A missing list hides the whole view. A later valid load makes it visible again.
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists())) {
            setVisibility(View.VISIBLE);
            // Each valid load installs a new adapter, so the previous adapter and its items are
            // dropped.
            mAdapter = new ConListAdapter(data.getLists(), mContext);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(this);
        } else {
            setVisibility(View.GONE);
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
                // Known switch types are counted at once, so 0 hits become 1 right after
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
