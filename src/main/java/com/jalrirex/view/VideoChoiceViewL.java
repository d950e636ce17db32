/*
 * Shows one category as a header and a list: an icon and name, then its contents in a
 * NoScrollListView. loadData copies the category's contents into mList, which the adapter shares,
 * and hides the whole view when the category or its list is missing. Tapping "more" opens
 * DemandHomeActivity, with the category id when one is loaded. Tapping an item routes it through
 * JumpRouter and then raises its local hit count. The count goes up at once for known switch
 * types, and for others only after a vote check returns code 0.
 */
package com.jalrirex.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.DemandHomeActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.app.R;
import com.jalrirex.model.Category;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ImageLoader2;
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

/**
 * 编辑推荐专辑
 */

public class VideoChoiceViewL extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private View mView;

    private Context mContext;

    private TextView mTitle, mMore;

    private ImageView mTopLeftImage;

    private NoScrollListView mListView;

    private ConListAdapter mAdapter;

    // 传递参数
    private Category data;

    /**
     * Same list object the adapter reads; loadData clears and refills it rather than replacing it,
     * so notifyDataSetChanged is enough.
     */
    private List<ContentStruct> mList = new ArrayList<ContentStruct>();

    private String mPageName;

    public VideoChoiceViewL(Context context)
    {
        super(context);
        init(context);
    }

    public VideoChoiceViewL(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public VideoChoiceViewL(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.view_video_choice_l, this);

        mListView = (NoScrollListView) mView.findViewById(R.id.list_view);
        mTopLeftImage = (ImageView) mView.findViewById(R.id.top_left_image);
        mTitle = (TextView) mView.findViewById(R.id.title);
        mMore = (TextView) mView.findViewById(R.id.more);
        mMore.setOnClickListener(this);

        mListView.setOnItemClickListener(this);
    }

    /**
     * Needs a category with a list of contents to show anything; otherwise the view is set to
     * GONE, and the earlier data and rows stay in place.
     */
    public void loadData(String pageName, Category data)
    {
        mPageName = pageName;
        if (ObjTool.isNotNull(data) && ObjTool.isNotNull(data.getLists()))
        {
            ImageLoader2.getInstance().displayImage(mContext, mTopLeftImage, data.getApp_icon(), R.drawable.transparent);
            this.data = data;
            mTitle.setText(data.getCatname());
            mList.clear();
            mList.addAll(data.getLists());
            fillBottomData();
            setVisibility(View.VISIBLE);
        }
        else
        {
            setVisibility(View.GONE);
        }

    }

    /**
     * Creates the adapter on the first call and afterwards only tells it that the shared list
     * changed.
     */
    private void fillBottomData()
    {
        if (ObjTool.isNotNull(mList))
        {
            if (mAdapter == null)
            {
                mAdapter = new ConListAdapter(mList, mContext);
                mListView.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // Stays null when no category was loaded, so the activity is opened without a selected
        // category.
        Bundle bundle = null;
        switch (v.getId())
        {
            case R.id.more:
                if (ObjTool.isNotNull(data))
                {
                    bundle = new Bundle();
                    bundle.putString("SELECT_CATID", data.getCatid());
                }
                TranTool.toAct(mContext, DemandHomeActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Repeated taps in quick succession are dropped before any routing or counting.
        if (ClickUtil.isFastClick())
        {
            return;
        }
        final ContentStruct data = (ContentStruct) parent.getAdapter().getItem(position);
        if (!ObjTool.isNotNull(data))
        {
            return;
        }
        JumpRouter.onContentClick(mContext, data, mPageName, "列表");
        // Hits are only raised in the in-memory item, so the adapter shows the new count on its
        // next redraw.
        if (SwitchTypeChecker.isKnownSwitchType(data.getSwitch_type()))
        {
            data.setHits(data.getHits() + 1);
        }
        else
        {
            // 发送一次checkvote
            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {
                @Override
                public void onResponse(Object data1) {
                    SingleResult<String> response = (SingleResult<String>)data1;
                    if (response == null)
                    {
                        LogUtils.e("--------->response==null");
                        return;
                    }

                    // Only code 0 counts the view; a null response is logged and errors are
                    // ignored.
                    if (response.getCode() == 0)
                    {
                        data.setHits(data.getHits() + 1);
                    }
                }

                @Override
                public void onError(Call call, Exception exception) {

                }
            }, data.getCatid(), data.getId(), UserSession.getAuthToken());
        }
    }

}
