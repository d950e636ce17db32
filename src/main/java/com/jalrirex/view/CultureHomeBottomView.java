/*
 * Shows one category as a titled block, with its content items in a NoScrollListView and a "more"
 * link that opens ZhuanTiSmallActivity for that category. loadData refills mBottomList in place
 * for the adapter built in init, or hides the whole view when there is nothing to show. Tapping an
 * item navigates through JumpRouter and then raises its hit count, either at once for known switch
 * types or after a vote-status check.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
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

public class CultureHomeBottomView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener{

    private Context mContext;
    private View mView;

    private TextView mCatName;
    private TextView mMore;
    private NoScrollListView mListView;

    private ConListAdapter mAdapter;

    private List<ContentStruct> mBottomList = new ArrayList<>();
    private CategoryStruct mCategoryStruct;
    private String mPageName;

    public CultureHomeBottomView(Context context) {
        super(context);
        init(context);
    }

    public CultureHomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CultureHomeBottomView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors call this, so the adapter and listeners exist before loadData runs.
     */
    private void init(Context context){
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_culture_bottom, this);

        mCatName = (TextView) mView.findViewById(R.id.cat_name);
        mMore = (TextView) mView.findViewById(R.id.more);
        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);

        mAdapter = new ConListAdapter(mBottomList, mContext, true);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(this);
        mMore.setOnClickListener(this);
    }

    /**
     * max only controls the more link, which shows when the item count is greater than max, e.g. 5
     * items with max 3; this method still adds every item.
     */
    public void loadData(String pageName, CategoryStruct categoryStruct, int max){
        mPageName = pageName;
        // A null category or list hides the whole view instead of clearing it.
        if(ObjTool.isNotNull(categoryStruct) && ObjTool.isNotNull(categoryStruct.getLists())){
            setVisibility(VISIBLE);
            mCategoryStruct = categoryStruct;
            mCatName.setText(categoryStruct.getCatname());
            mBottomList.clear();
            mBottomList.addAll(categoryStruct.getLists());
            mAdapter.notifyDataSetChanged();
            if(mBottomList.size() > max){
                mMore.setVisibility(VISIBLE);
            } else {
                mMore.setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.more:

                if(ObjTool.isNotNull(mCategoryStruct)){
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", mCategoryStruct.getCatid());
                    bundle.putString("title", mCategoryStruct.getCatname());
                    // The page name passed on is the current one plus the category name, e.g. home
                    // and News give home_News.
                    bundle.putString("pageName", mPageName + "_" + mCategoryStruct.getCatname());
                    TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Navigation happens before the hit count changes, and a fast second tap is ignored.
        if (!ClickUtil.isFastDoubleClick()) {//防双击

            // Declared final so the vote callback below can update this same item.
            final ContentStruct bean = (ContentStruct)parent.getAdapter().getItem(position);
            JumpRouter.onContentClick(mContext, bean, mPageName, "列表");

            // Known switch types get their hits raised locally at once; all others wait for the
            // server's answer.
            if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
                bean.setHits(bean.getHits()+1);
            } else {
                VoteStatusApi.getInstance().checkVote(new JsonObjectCallback<SingleResult<String>>() {
                    @Override
                    public void onResponse(SingleResult<String> response) {
                        handleHitsResult(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    public void handleHitsResult(SingleResult<String> response){
                        if(response == null){
                            LogUtils.e("--------->response==null");
                        } else {
                            // Only results 1 and 6 count a hit; a null response is only logged and
                            // errors are ignored, so in those cases hits stay unchanged.
                            if(response.getResult() == 1 || response.getResult() == 6){
                                bean.setHits(bean.getHits()+1);
                            }
                        }
                    }
                }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
            }
        }

    }
}
