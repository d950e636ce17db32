/*
 * Shows a full-screen list of content items fetched from ContentApi. The constructor binds the
 * views and then calls initData, which attaches TimeLineAdapter to mList and starts the first
 * request. mCallBack replaces mList's contents on a code-0 response and swaps the loading view for
 * the content. Failures put the loading view into its error state, and its reload hook calls
 * loadData again. Tapping an item opens it through JumpRouter and raises its hit count, either at
 * once or only after VoteStatusApi answers with code 0.
 */
package com.jalrirex.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.adapter.TimeLineAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 今日成都 详情列表 弹窗
 */
public class PopupWindowTodayCd extends PopupWindow implements View.OnClickListener,AdapterView.OnItemClickListener,LoadingView.OnClickReloadListener {
	
	private Context mContext;
	private LayoutInflater inflater;
	private View mMenuView;
    /**
     * 内容布局
     */
    private View mContentLayout;
    /**
     * 加载视图
     */
    private LoadingView mLoadingView;
    
    /**
     * 描述
     */
    private TextView mDescription;
    
    /**
     * 关闭按钮
     */
    private ImageView mCloseBtn;
	
	/**
	 * 今日成都 列表
	 */
	private ListView mListView;

	private TimeLineAdapter mAdapter;
	
	/**
	 * This list is shared with mAdapter and mutated in place, so the adapter sees the new rows
	 * once notifyDataSetChanged is called.
	 */
	private List<ContentStruct> mList = new ArrayList<ContentStruct>();
	/**
	 * 是否是第一次加载
	 */
	private boolean isFirst = true;
	public PopupWindowTodayCd(Context context) {
		super(context);
		this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_windows_today_cd,null);
        mContentLayout = mMenuView.findViewById(R.id.content_layout);
        
        mLoadingView = (LoadingView) mMenuView.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
        
        mDescription = (TextView) mMenuView.findViewById(R.id.description);
        
        mCloseBtn = (ImageView) mMenuView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        
        mListView = (ListView) mMenuView.findViewById(R.id.list_view);
        
        setContentView(mMenuView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
         // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // initData must come after the views are found, because loadData touches mContentLayout
        // and mLoadingView. mCallBack is a field initializer, so it is already set before the
        // constructor body runs.
        initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mAdapter = new TimeLineAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		loadData();
	}
	
	public void loadData() {
		// The spinner is shown only until the first code-0 response. A reload after that keeps the
		// current list visible, while a reload after a failed first load shows the spinner again.
		if(isFirst)
			startLoading();
		// Page 1 is always requested, so each successful load replaces the list rather than
		// appending to it.
		ContentApi.getInstance().loadPageList(1,
				"10",mCallBack);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
            dismiss();
			break;
			
		default:
			break;
		}
	}
	
	public void startLoading(){
        mContentLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.start();
    }
	
	public void stopLoading(){
        // This acts only while the content is hidden, so repeated calls after a success change
        // nothing.
        if(mContentLayout.getVisibility() != View.VISIBLE){
            mContentLayout.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }
	
	 /**
	  * The callback is a raw JsonObjectCallback, so the response arrives as Object and is cast to
	  * the expected result type.
	  */
	 JsonObjectCallback<SingleResult<ConListData>> mCallBack = new JsonObjectCallback() {
			@Override
			public void onResponse(Object response) {
				handleCatalogResponse((SingleResult<ConListData>) response);
			}
			@Override
			public void onError(Call call, Exception error) {
				mLoadingView.error();
			}
			public void handleCatalogResponse(SingleResult<ConListData> response) {
				if (response == null) {
					mLoadingView.error();
					LogUtils.e("--------->response==null");
				} else {
					// Code 0 counts as success even when the data or lists are null. In that case
					// the previous rows are kept, but the content layout is still shown.
					if (response.getCode() == 0) {
						isFirst = false;
						if (ObjTool.isNotNull(response.getData())
								&&ObjTool.isNotNull(response.getData().getLists())
								) {
							// Clearing before addAll replaces the old rows; without it every
							// reload would append duplicates.
							mList.clear();
							mList.addAll(response.getData().getLists());
							mAdapter.notifyDataSetChanged();
						}
						stopLoading();
					} else {
						mLoadingView.error();
					}
				}
			}
	}; 
	
	/**
	 * 重新加载
	 */
    @Override
	public void onClickReload() {
		loadData();
	}

	/**
	 * item点击跳转相应详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		final ContentStruct bean = (ContentStruct)parent.getAdapter().getItem(position);
		JumpRouter.onContentClick(mContext, bean, "今日成都", "列表"); 
		
		// For known switch types the hit is counted locally at once. For any other type, checkVote
		// is sent with the item's catid, id and auth token, and the hit is counted only on a
		// code-0 reply; errors and null responses leave the count unchanged.
		if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
			// 直接累加访问量
			bean.setHits(bean.getHits() + 1);
		}else{
			// 请求成功后再累加访问量
			VoteStatusApi.getInstance().checkVote(new JsonObjectCallback() {

                @Override
			    public void onResponse(Object response) {
                    handleHitsResponse((SingleResult<String>) response);
                }
                @Override
                public void onError(Call call, Exception error) {
                }
                public void handleHitsResponse(SingleResult<String> response) {
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else {
                    	 int code = response.getCode();
                        if (code==0) {
                        	// 算点击
                        	bean.setHits(bean.getHits() + 1);
                        }
                    }
                }

            },bean.getCatid(), bean.getId(), UserSession.getAuthToken());
		}
	}


}
