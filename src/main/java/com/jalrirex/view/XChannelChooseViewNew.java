/*
 * Shows TV and radio channels in two lists and hands the channel a logged-in user taps to a
 * registered listener. It also has a notice text that opens a web page about setting the phone's
 * microphone permission. The data comes from the shared CommonCache.TV_FM_STRUCT. When that cache
 * is empty, the view parses a copy saved in a file and then requests fresh data from ProgramApi. A
 * good reply is saved to that file, parsed back into the cache, and shown again through fillPane.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.adapter.TvChannelAdapter;
import com.jalrirex.api.ProgramApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.CommonCache;
import com.jalrirex.model.TvFmStruct;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.IOException;

import okhttp3.Call;

/*****************************************************************
 * 
 * 频道选择页
 *
 ******************************************************************/
public class XChannelChooseViewNew extends BaseFrameLayout{
	
	//频道选择监听器
	public interface OnChannelPaneClickListener{
		/**
		 * Gets the entry from the cached tv or radio list at the tapped position; it is only
		 * reached for a logged-in user.
		 */
		public void onChannelClick(TvInfo tv);
	}
	
	private String tag="XChannelChooseView";
	
	/**
	 * Assigned by setPaneClickListener and used by both list click handlers with no null check, so
	 * it must be set before a channel can be tapped.
	 */
	OnChannelPaneClickListener paneClickListener;
	
	private RelativeLayout tvPane;
	
	/**
	 * These are public and looked up in init, so callers can show, hide or change the notice views
	 * directly.
	 */
	public LinearLayout tv_shake;
	public TextView tv_notice1,tv_notice2;
	
	private RelativeLayout fmPane;
	
	private NoScrollListView tvGv;
	
	private NoScrollListView fmGv;
	
	private TvChannelAdapter tvAdapter;
	
	private TvChannelAdapter fmAdapter;
	
	/**
	 * Created by a field initializer, which runs before the constructor calls init, so loadTvFm
	 * can pass it to the request.
	 */
	JsonObjectCallback<SingleResult<TvFmStruct>> pdCallBack=new JsonObjectCallback<SingleResult<TvFmStruct>>(){

		@Override
		public void onResponse(SingleResult<TvFmStruct> response) {
			handlePdResponse(response);
		}

		@Override
		public void onError(Call call, Exception e) {
			LogUtils.e(tag+"-------------pdCallBack------onError");
		}
		
		public void handlePdResponse(SingleResult<TvFmStruct> response){
			if(response==null){
				LogUtils.e("--------->response==null");
			}else{
				
				// A null response or any result other than 1 only logs; the cache and the lists
				// keep what the file copy or an earlier reply gave them.
				if (response.getResult()==1) {
					LogUtils.e(tag+"-------------pdCallBack------onSuccess");
					// The full response wrapper is serialized, so the saved file has the same form
					// that loadTvFm feeds to parseTvFmStruct.
					String replyStr = JSON.toJSONString(response);
					try {
						// A failed write is only printed, and the update below still goes ahead.
						FileTool.writeFileSdcardFile(AppConstants.TV_FM_FILE, replyStr);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// The cache is parsed from the same text that is written to the file, so memory
					// and file hold the same form.
					if (response.getData()!=null&&response.getData().isNotNull()) {
						String columnStr = replyStr;
						if(ObjTool.isNotNull(columnStr)){
							CommonCache.TV_FM_STRUCT = ProgramApi.getInstance().parseTvFmStruct(columnStr);
							if (ObjTool.isNotNull(CommonCache.TV_FM_STRUCT)) {
								fillPane();
							}
						}
					}
					
				}else{
					LogUtils.e(tag+"-------------pdCallBack------onError");
				}				
			}
		}
	};
	
	public XChannelChooseViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public XChannelChooseViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XChannelChooseViewNew(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * All views are found and all listeners attached before initChooseView, since fillPane uses
	 * tvPane, fmPane and both lists and may run inside that call.
	 */
	private void init(Context ocontext){
		
		mContext=ocontext;
		View view=LayoutInflater.from(mContext).inflate(R.layout.view_channel_choose_view_new, this);
		
		tvPane=(RelativeLayout)view.findViewById(R.id.tv_pane);
		fmPane=(RelativeLayout)view.findViewById(R.id.fm_pane);
		tvGv=(NoScrollListView)view.findViewById(R.id.channel_gv);
		fmGv=(NoScrollListView)view.findViewById(R.id.fm_gv);

		tv_shake=(LinearLayout)view.findViewById(R.id.tv_shake);
		tv_notice1=(TextView) view.findViewById(R.id.tv_notice1);
		tv_notice2=(TextView) view.findViewById(R.id.tv_notice2);

		// Opens an in-app web page titled with a request to set the microphone permission.
		tv_notice2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://www.tvportal.example/list-1492-1.html";
				JumpRouter.openWeb(mContext, url, "设置手机麦克风权限");
			}
		});

		tvGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				//判断是否是快速点击
                if (!ClickUtil.isFastClick())
                {
                    if (UserSession.isLoggedIn()){
                        // pos maps straight into the cached list because fillPane built the
                        // adapter from that same list; for example, the first row passes
                        // tv.get(0).
                        paneClickListener.onChannelClick(CommonCache.TV_FM_STRUCT.tv.get(pos));
                    }else{
                        TranTool.toAct(mContext, LoginActivity.class);
                    }
                }
			}
		});
		
		fmGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				//判断是否是快速点击
                if (!ClickUtil.isFastClick())
                {
                    if (UserSession.isLoggedIn())
                    {
                        paneClickListener.onChannelClick(CommonCache.TV_FM_STRUCT.radio.get(pos));
                    } else
                    {
                        TranTool.toAct(mContext, LoginActivity.class);
                    }
                }
			}
		});
				
		initChooseView();
	}
	
	/**
	 * Fills at once from a cache that is already set; only an empty cache leads to file reading
	 * and a network request.
	 */
	public void initChooseView(){
		
		if(ObjTool.isNotNull(CommonCache.TV_FM_STRUCT)){
			fillPane();
		}else{
			loadTvFm();
		}
	}
	
	/**
	 * The tv and radio panes are decided separately: a list passing isNotNull gets a new adapter
	 * and a visible pane, otherwise its pane is set to GONE.
	 */
	private void fillPane(){
		
		if(ObjTool.isNotNull(CommonCache.TV_FM_STRUCT.tv)){
			tvPane.setVisibility(View.VISIBLE);
			tvAdapter=new TvChannelAdapter(CommonCache.TV_FM_STRUCT.tv,mContext);
			tvGv.setAdapter(tvAdapter);
		}else{
			tvPane.setVisibility(View.GONE);
		}
		
		if(ObjTool.isNotNull(CommonCache.TV_FM_STRUCT.radio)){
			fmPane.setVisibility(View.VISIBLE);
			fmAdapter=new TvChannelAdapter(CommonCache.TV_FM_STRUCT.radio,mContext);
			fmGv.setAdapter(fmAdapter);
		}else{
			fmPane.setVisibility(View.GONE);
		}	
	}
	
	/**
	 * 请求电台电视台列表
	 */
	public void loadTvFm(){
		
		// The file copy is parsed and shown first, so the lists have content before the reply
		// arrives.
		String columnStr = FileTool.readFile(AppConstants.TV_FM_FILE);
		if(ObjTool.isNotNull(columnStr)){
			CommonCache.TV_FM_STRUCT = ProgramApi.getInstance().parseTvFmStruct(columnStr);
			if(ObjTool.isNotNull(CommonCache.TV_FM_STRUCT)){
				fillPane();
			}
		}
		
		// This always runs, even after a good file read, so the lists can be rebuilt a second time
		// when the reply comes.
		ProgramApi.getInstance().getTvFmStruct(pdCallBack, new Object[0]);
	}
	
	public void setPaneClickListener(OnChannelPaneClickListener paneClickListener) {
		this.paneClickListener = paneClickListener;
	}
}
