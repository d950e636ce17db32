/*
 * Fills a non-scrolling list with a home page group's items, choosing the adapter type by the
 * group's numeric class string. bindData creates a fresh adapter on each bind and installs this
 * holder as the item click listener. onItemClick opens the tapped item through JumpRouter and then
 * raises its hit count, either at once or after the vote API answers with code 0. The adapter
 * fields only hold the latest adapter of each kind; taps read items back through the list's
 * current adapter.
 */
package com.jalrirex.view.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.adapter.home.ContentListAdapter;
import com.jalrirex.adapter.home.FollowListAdapter;
import com.jalrirex.adapter.home.UserContentAdapter;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.NoScrollListView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

public class HomeAggregationViewGroupChild extends BaseViewHolder<HomePageGather> implements AdapterView.OnItemClickListener {
    private NoScrollListView mListView;

    /**
     * Classes 1 and 3 share mAdapter1, and classes 4, 5 and 31+ share mAdapter4, so each field
     * holds whichever of its classes was bound last.
     */
    private ConListAdapter mAdapter1;
    private ContentListAdapter mAdapter2;
    private ContentListAdapter mAdapter4;
    private UserContentAdapter mAdapter9;
    private FollowListAdapter mAdapter10;

    public HomeAggregationViewGroupChild(Context context, ViewGroup root) {
        super(context, R.layout.home_page_recycler_view_group_child, root);
    }

    @Override
    public void findView() {
        mListView = (NoScrollListView) itemView.findViewById(R.id.list_view);
    }

    @Override
    public void bindData(int position, HomePageGather data) {
        // A null group or class leaves the previous adapter and its items in place.
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getApp_index_class())) {
            String type = data.getApp_index_class();
            // Integer.parseInt throws for a non-numeric class, so the class must be a decimal
            // integer string.
            switch (Integer.parseInt(type)) {
                case 1:
                    mAdapter1 = new ConListAdapter(data.getLists(), context);
                    mListView.setAdapter(mAdapter1);
                    break;
                case 2:
                    // The third argument is true only for class 2 and false for 4, 5 and 31+; its
                    // effect lies inside ContentListAdapter.
                    mAdapter2 = new ContentListAdapter(context, data.getLists(), true);
                    mListView.setAdapter(mAdapter2);
                    break;
                case 3: //今日话题
                    mAdapter1 = new ConListAdapter(data.getLists(), context);
                    mListView.setAdapter(mAdapter1);
                    break;
                case 4://看度活动
                    mAdapter4 = new ContentListAdapter(context, data.getLists(), false);
                    mListView.setAdapter(mAdapter4);
                    break;
                case 5://看你美
                    mAdapter4 = new ContentListAdapter(context, data.getLists(), false);
                    mListView.setAdapter(mAdapter4);
                    break;
                case 9:
                    mAdapter9 = new UserContentAdapter(context, data.getLists());
                    mListView.setAdapter(mAdapter9);
                    break;
                case 30:
                    mAdapter10 = new FollowListAdapter(context, data.getLists());
                    mListView.setAdapter(mAdapter10);
                    break;
                default:
                    // Unlisted values below 31 set no adapter, so the list keeps the adapter from
                    // its previous bind; class 30 has its own case above.
                    if (ObjTool.isNotNull(data.getApp_index_class()) && Integer.parseInt(data.getApp_index_class()) >= 31) {
                        mAdapter4 = new ContentListAdapter(context, data.getLists(), false);
                        mListView.setAdapter(mAdapter4);
                    }
                    break;
            }
            // The listener is set on every bind with a class, even one that set no new adapter.
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeated taps are dropped before any navigation or hit counting.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        // The item is the object held by the list's current adapter, and the hit changes below are
        // made on that same object.
        final ContentStruct bean = (ContentStruct) parent.getAdapter().getItem(position);
        if (ObjTool.isNotNull(bean)) {
            JumpRouter.onContentClick(context, bean, "首页推荐", "列表");
            // 已知跳转类型直接在本地累加点击数
            if (SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())) {
                // For example, an item with 5 hits shows 6 right after navigation.
                bean.setHits(bean.getHits() + 1);
            } else {
                // 其他类型经接口提交成功后再累加点击数
                VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                    public void handleHitsResponse(SingleResult<String> response) {
                        if (response == null) {
                            LogUtils.e("--------->response==null");
                        } else {
                            // Only code 0 counts; any other code, a null response, or an error
                            // leaves the hit count unchanged.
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
