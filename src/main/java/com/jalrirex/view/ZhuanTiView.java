/*
 * Shows a topic page inside a pull-to-refresh container. The page has a banner image, a
 * description, a row of sub-category tabs and an optional row of column menus, and each
 * sub-category gets a title bar followed by a list or a two-column grid of content items. loadData
 * first parses the JSON cached on disk for catId and fills the views from it, then requests fresh
 * data. btmListCallBack stores the reply in zhuanTi, passes it to the LoadOverListener and refills
 * the same views. The pull handler, reFreshData and the reload button all lead back to that
 * request and callback, and the six-argument loadData also fetches the menu row through
 * menuListCallBack when menu_id is set.
 */
package com.jalrirex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.api.ContentListApi;
import com.jalrirex.api.LocalDataParser;
import com.jalrirex.api.VoteStatusApi;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.adapter.ConListAdapter;
import com.jalrirex.adapter.VideoListAdapter;
import com.jalrirex.adapter.CategoryTabAdapter;
import com.jalrirex.adapter.ColumnMenuAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ItvOther;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.prefs.KeyValueCache;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.SwitchTypeChecker;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowMenuLists;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.util.List;

import okhttp3.Call;

/**
 * The onClick override has an empty body; OnClickReloadListener is implemented so that the loading
 * view's retry button calls onClickReload.
 */
public class ZhuanTiView extends BaseFrameLayout implements View.OnClickListener,LoadingView.OnClickReloadListener{

    /**
     * Grid of sub-category tabs; tapping one scrolls zhuanti_scrollView to that sub-category's
     * section.
     */
    private NoScrollGridView  catName;
    private View mContentLayout;
    private LoadingView mLoadingView;
    private PtrClassicFrameLayout mPullRefreshScrollView = null;
    /**
     * Latest topic data, first parsed from the disk cache and then replaced by each network reply
     * with code 0.
     */
    private ZhuanTiInfo zhuanTi=null;
    /**
     * False until a pull starts or a reply with code 0 arrives; while it is false, loadData always
     * triggers an auto refresh.
     */
    boolean isPullFresh = false;
    private String catId ="";
    /**
     * Raw JSON read from the cache file named after catId.
     */
    private String jsonStr="";
    /**
     * Age of the cached data, derived in loadData and compared against 1800000.
     */
    public long hisTime =0;
    private TextView description=null;
    private ImageView top_image = null;
    /**
     * Timestamp string stored in KeyValueCache under catId, falling back to the current server
     * time when none is stored.
     */
    private String strTime;
    private LinearLayout linearLayout_description=null;
    /**
     * Holds a title bar followed by its list or grid for each shown sub-category, in that order;
     * the tab click handler depends on this two-children-per-section layout.
     */
    private LinearLayout zhuanti_linearlayout;
    private ScrollView zhuanti_scrollView;
    private NoScrollGridView childrenMenu;
    private PopupWindowMenuLists popupWindowMenuLists;
    private TextView line;
    private LoadOverListener mLoadOverListener;
    /**
     * Item count sent with the request, and also the list size from which a section's title bar
     * gets a 更多 link, so 4 or more items.
     */
    private int max=4;
    /**
     * When true, fillBtmConListData skips setting up the catName tabs.
     */
    private boolean isZhengWu;
    /**
     * Chooses JumpRouter.onPushContentClick instead of onContentClick when an item is tapped.
     */
    private boolean isPush;
    /**
     * 栏目id
     */
    private String menu_id;

    public ZhuanTiView(Context context){
        super(context);
        init(context);
    }
    public ZhuanTiView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    public ZhuanTiView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs,defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so the inflated child views exist before any loadData call.
     */
    private void init(Context context) {
        mContext=context;
        pageName = "专题";
        View view=LayoutInflater.from(context).inflate(R.layout.zhuanti_view, this);
        catName=(NoScrollGridView) view.findViewById(R.id.catName);
        mPullRefreshScrollView = (PtrClassicFrameLayout) view.findViewById(R.id.scroll_v);
        // A pull marks isPullFresh, requests fresh data through btmListCallBack and turns off
        // load-more; that callback calls refreshComplete.
        mPullRefreshScrollView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isPullFresh = true;
                loadOrFreshDataFromNet(btmListCallBack);
                mPullRefreshScrollView.setLoadMoreEnable(false);
            }
        });
        zhuanti_linearlayout=(LinearLayout) view.findViewById(R.id.zhuanti_linearlayout);
        zhuanti_scrollView=(ScrollView) view.findViewById(R.id.zhuanti_scrollView);
        description=(TextView) view.findViewById(R.id.description);
        top_image=(ImageView)view.findViewById(R.id.top_image);
        linearLayout_description=(LinearLayout) view.findViewById(R.id.linearLayout_description);
        childrenMenu=(NoScrollGridView)view.findViewById(R.id.childrenMenu);
        line=(TextView)view.findViewById(R.id.line);
        mContentLayout = view.findViewById(R.id.content_layout);
        mLoadingView = (LoadingView)view.findViewById(R.id.loading_view);
        mLoadingView.setOnClickReloadListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 初始化话数据
     * @param catId 专题，电视栏目id
     * @param pageName 页面名称
     */
    public void loadData(String catId,String menu_id ,String cat,String pageName,boolean isZhengWu,boolean isPush) {
        // The flags are stored before delegating because fillBtmConListData, run inside loadData,
        // reads isZhengWu, and the item click handlers read isPush.
        this.menu_id=menu_id;
        this.isZhengWu=isZhengWu;
        this.isPush=isPush;
         loadData(catId,cat,pageName);
        // The menu row is requested only when a menu id was given; otherwise childrenMenu and line
        // are left as inflated.
        if(ObjTool.isNotNull(menu_id)){
        loadMenuData(menuListCallBack);
        }
    }

    /**
     * 初始化话数据
     * @param catId 专题，电视栏目id
     * @param pageName 页面名称
     */
    public void loadData(String catId, String cat, String pageName) {
    	this.catId = catId;
        this.wCat=cat;
    	this.pageName = pageName;
    	// The cached JSON is read first so the page can show stored data before the network
    	// replies.
    	jsonStr = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
        strTime = ObjTool.isNotNull(KeyValueCache.getValue(catId))? KeyValueCache.getValue(catId) : ServerTimeCache.currentServerTime()+"";
        // hisTime is the current time, shifted by the server time difference converted from
        // seconds, minus the stored time; e.g. with no difference and a stored time 2,000,000
        // below now, hisTime is 2,000,000, which is above 1800000.
        hisTime = System.currentTimeMillis()+(ServerTimeCache.getTimeDiff() *1000L)- StringTool.strIntoLong(strTime);
        // The parser is keyed by categoryIndexPath, and its result is cast to a SingleResult
        // holding a ZhuanTiInfo.
        zhuanTi = (ZhuanTiInfo) ((SingleResult) LocalDataParser.parseLocalData(ApiConfig.categoryIndexPath, jsonStr)).getData();
        // 未刷新过或缓存超过30分钟时自动刷新
        if(!isPullFresh || 1800000 < hisTime){
            mPullRefreshScrollView.autoRefresh(true);
        }
        // The cached data is drawn here (fillBtmConListData ends with stopLoading), and
        // startLoading then hides it again until btmListCallBack refills the views or reports an
        // error.
        fillBtmConListData(zhuanTi);
        startLoading();
        loadOrFreshDataFromNet(btmListCallBack);
    }

    /**
     * 刷新页面
     */
    public void reFreshData(){
        // Scrolls the inner scroll view to the top, then starts the pull refresh 100 ms later,
        // which runs onRefreshBegin and so the network request.
        if(mPullRefreshScrollView != null){
            zhuanti_scrollView.smoothScrollTo(0,0);
            mPullRefreshScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshScrollView.autoRefresh(true);
                }
            },100);
        }
    }

    /**
     * 拿菜单
     */
    private void loadMenuData(JsonObjectCallback<SingleResult<ChildrenMenuList>> netCallBack) {
        // Sends the request only when catId is set, while the menu itself is requested by menu_id;
        // with an empty catId a toast is shown instead.
        if(ObjTool.isNotNull(catId)){
            ContentListApi.getInstance().getChildrenMenu(netCallBack, menu_id);
        }else {
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }
    /**
     * 网络加载或者刷新
     */
    public void loadOrFreshDataFromNet(JsonObjectCallback<SingleResult<ZhuanTiInfo>> netCallBack) {
        // Single entry point for the content request; it only forwards to loadBtmConData.
        loadBtmConData(netCallBack);
    }

    /**
     * 加载或者下拉刷新重新请求数据   展示内容
     */
    private void loadBtmConData(JsonObjectCallback<SingleResult<ZhuanTiInfo>> netCallBack) {
    	// Requires a non-empty catId; the two identical comma-separated name lists, max as a
    	// string and the longer name list are passed unchanged to getZhuanTiInfo.
    	if(ObjTool.isNotNull(catId)){
    		ContentListApi.getInstance().getZhuanTiInfo(netCallBack, catId,"live_status,catid,catname,child,description,image,itv_setting," +
    				"itv_other,full_path","live_status,catid,catname,child,description,image,itv_setting," +
    				"itv_other,full_path",max+"","is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");
    	}else {
    		AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
    	}
    }

    /**
     * 填充列表数据
     * @param zhuanTi   专题数据
     */
    public void fillBtmConListData(final ZhuanTiInfo zhuanTi){
        // Draws nothing unless the data, its children and nowCat are all present; in every case
        // the loading view is hidden at the end.
        if (ObjTool.isNotNull(zhuanTi)
                && ObjTool.isNotNull(zhuanTi.getChildren())
                && ObjTool.isNotNull(zhuanTi.getNowCat())) {
        	// Clears earlier sections so that a refill after a refresh replaces them rather than
        	// appending to them.
        	zhuanti_linearlayout.removeAllViews();
            if(ObjTool.isNotNull(zhuanTi.getNowCat())){
                if(ObjTool.isNotNull(zhuanTi.getNowCat().getDescription())){
                    linearLayout_description.setVisibility(View.VISIBLE);
                    description.setText(zhuanTi.getNowCat().getDescription());
                }else{
                    linearLayout_description.setVisibility(View.GONE);
                }
				String imgUrl = "";
				// Takes the icon of the first itv_other entry typed det_img_new; the loop stops at
				// that entry even when its icon is empty, and the category image is then used
				// instead.
				if(ObjTool.isNotNull(zhuanTi.getNowCat().getItv_other())){
					for (ItvOther io : zhuanTi.getNowCat().getItv_other()) {
						if("det_img_new".equals(io.getType())){
							if(ObjTool.isNotNull(io.getIcon())){
								imgUrl = io.getIcon();
							}
							break;
						}
					}
				}
				if(!ObjTool.isNotNull(imgUrl)
						&& ObjTool.isNotNull(zhuanTi.getNowCat().getImage())){
					imgUrl = zhuanTi.getNowCat().getImage();
				}
				if (ObjTool.isNotNull(imgUrl)) {
					top_image.setVisibility(View.VISIBLE);
					// The banner spans the screen width at a 750:200 ratio, e.g. a width of 1080
					// px gives 1080*200/750 = 288 px of height.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),ScreenUtil2.getScreenWidth(mContext)*200/750);
					top_image.setLayoutParams(lp);
					ImageLoader2.getInstance().displayImage(mContext, top_image,imgUrl, R.drawable.default_img_gallery);
				}else{
                    top_image.setVisibility(View.GONE);
                }
            }
            /** 栏目标签加载*/
            if(!isZhengWu){
            catName.setVisibility(View.VISIBLE);
            final CategoryTabAdapter zhuanTiLanMuAdapter=new CategoryTabAdapter(zhuanTi.getChildren(), mContext);
            catName.setAdapter(zhuanTiLanMuAdapter);
            catName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    // Fast repeated taps are ignored; the tapped tab is marked selected before the
                    // scroll target is worked out.
                    if (!ClickUtil.isFastClick()) {
                        view.setSelected(true);
                        int y = 0;
                        // Each shown sub-category adds two children, a title bar and a list or
                        // grid. So two children per shown earlier sub-category lie above the
                        // tapped one's title bar.
                        int shown = 0;
                        for (int k = 0; k < position; k++) {
                            if(ObjTool.isNotNull(zhuanTi.getChildren().get(k))&& ObjTool.isNotNull(zhuanTi.getChildren().get(k).getLists())){
                                shown++;
                            }
                        }
                        // Sums the heights of those children plus a converted dp10 margin each,
                        // and the bound check skips indexes past the current child count. For
                        // example, tapping position 3 when only sub-categories 0 and 2 have lists
                        // gives shown = 2, so children 0 to 3 are summed.
                        for (int i = 0; i < shown * 2; i++) {
                            if(i<zhuanti_linearlayout.getChildCount()){
                                y+=zhuanti_linearlayout.getChildAt(i).getHeight()+PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp10));
                            }
                        }
                        // Adds the header parts above the sections (description box, banner and
                        // tab row) plus one more margin, then scrolls to the total.
                        y += linearLayout_description.getHeight() + top_image.getHeight() + catName.getHeight() + PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp10));
                        zhuanti_scrollView.smoothScrollTo(0, y);
                    }
                }
            });
            }
            /** 内容加载*/
            for (int i = 0; i < zhuanTi.getChildren().size(); i++) {
                // Sub-categories without a list add no views, which is why the tab handler counts
                // only those that have lists.
                if(ObjTool.isNotNull(zhuanTi.getChildren().get(i))&& ObjTool.isNotNull(zhuanTi.getChildren().get(i).getLists())){
                   final List<ContentStruct> list= zhuanTi.getChildren().get(i).getLists();
                    final CategoryStruct data=zhuanTi.getChildren().get(i);
                    RelativeLayout categoryLayout=new RelativeLayout(mContext);
                    // The title bar is the full screen width and dp25 high; only the first bar
                    // gets a bottom margin.
                    RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(mContext),getResources().getDimensionPixelOffset(R.dimen.dp25));
                    if(i==0){
                        lp.setMargins(0,0,0,PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp10)));
                    }
                    categoryLayout.setLayoutParams(lp);
                    categoryLayout.setBackgroundResource(R.color.cwzx_zhuanti);

                    // Dividers of dp0_5 height are pinned to the top and bottom edges of the title
                    // bar.
                    View lineTop=new View(mContext);
                    lineTop.setBackgroundColor(getResources().getColor(R.color.line_color));
                    RelativeLayout.LayoutParams lt4=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dp0_5));
                    lt4.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    View lineBottom=new View(mContext);
                    lineBottom.setBackgroundColor(getResources().getColor(R.color.line_color));
                    RelativeLayout.LayoutParams lt5=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) getResources().getDimension(R.dimen.dp0_5));
                    lt5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                    categoryLayout.addView(lineTop,lt4);
                    categoryLayout.addView(lineBottom,lt5);

                    TextView title=new TextView(mContext);
                    title.setText(data.getCatname());
                    // setTextSize(float) takes scaled pixels, so the dp12 pixel size is converted
                    // back with px2dip.
                    title.setTextSize(PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp12)));
                    title.setTextColor(Color.parseColor("#4C4C4C"));
                    RelativeLayout.LayoutParams lt1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                    lt1.addRule(RelativeLayout.CENTER_VERTICAL);
                    lt1.setMargins(getResources().getDimensionPixelOffset(R.dimen.dp10),0,0,0);
                    categoryLayout.addView(title, lt1);

                    // The 更多 link appears only when the section holds at least max items; tapping
                    // anywhere on the bar then opens ZhuanTiSmallActivity for that sub-category,
                    // with pageName extended by its name.
                    if(ObjTool.isNotNull(data.getLists())&&data.getLists().size()>=max){
                    TextView more=new TextView(mContext);
                    more.setText("更多");
                    more.setTextColor(Color.parseColor("#4C4C4C"));
                    more.setTextSize(PhoneUtil.px2dip(mContext,getResources().getDimensionPixelOffset(R.dimen.dp12)));
                    RelativeLayout.LayoutParams lt2=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                    lt2.addRule(RelativeLayout.CENTER_VERTICAL);
                    lt2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lt2.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp10), 0);
                    categoryLayout.addView(more,lt2);
                    categoryLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle=new Bundle();
                            bundle.putString("catId", data.getCatid());
                            bundle.putString("title", data.getCatname());
                            bundle.putString("pageName", pageName+"_"+data.getCatname());
                            TranTool.toAct(mContext, ZhuanTiSmallActivity.class, bundle);
                        }
                    });
                    }

                    zhuanti_linearlayout.addView(categoryLayout);
                    // A section is shown as a video grid when any itv_other entry has type
                    // list_style and value 1; otherwise it uses a list.
                    boolean isVideo = false;
                    if(ObjTool.isNotNull(data)){
                		if(ObjTool.isNotNull(data.getItv_other())){
                			for (ItvOther io : data.getItv_other()) {
								if("list_style".equals(io.getType())
										&& "1".equals(io.getValue())){
									isVideo = true;
									break;
								}
							}
                		}
                	}
                    if (isVideo) {
                    	NoScrollGridView gridView=new NoScrollGridView(mContext);
                    	// Two columns with a white background, a transparent cache hint and a
                    	// transparent selector.
                    	gridView.setNumColumns(2);
                    	gridView.setBackgroundResource(R.color.white);
                    	gridView.setCacheColorHint(ContextCompat.getColor(mContext, R.color.transparent));
                    	gridView.setGravity(Gravity.CENTER);
                    	gridView.setSelector(R.drawable.transparent_drawable);

                    	VideoListAdapter gridVideoAdpter = new VideoListAdapter(mContext, list);
                    	gridView.setAdapter(gridVideoAdpter);
                    	gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								// Fast repeated taps are ignored; the item comes from the captured
								// list and is routed as a push or a normal content click depending
								// on isPush.
								if(!ClickUtil.isFastClick()){
									ContentStruct bean = list.get(arg2);
									if(isPush){
		    							JumpRouter.onPushContentClick(mContext, bean,pageName,"列表");
		    						}else{
		    							JumpRouter.onContentClick(mContext, bean,pageName,"列表");
		    						}
								}
							}
                    	});

                    	zhuanti_linearlayout.addView(gridView);
					}else {
					 /** ListView加载 **/
	                    NoScrollListView conListView=new NoScrollListView(mContext);
	                    // Divider height 0 leaves the spacing between rows to the adapter's rows.
	                    conListView.setDividerHeight(0);
	                    ConListAdapter btmListAdapter = new ConListAdapter(list, mContext);
	                    conListView.setAdapter(btmListAdapter);
	                    conListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pos, long arg3) {
								if(!ClickUtil.isFastClick()){
									final ContentStruct bean = list.get(pos);
									if(isPush){
		    							JumpRouter.onPushContentClick(mContext, bean,pageName,"列表");
		    						}else{
		    							JumpRouter.onContentClick(mContext, bean,pageName,"列表");
		    						}
									// After routing, a known switch type raises the local hit
									// count at once; for other types the count is raised only when
									// checkVote replies with result 1 or 6, and errors are
									// ignored.
									if(SwitchTypeChecker.isKnownSwitchType(bean.getSwitch_type())){
							            bean.setHits(bean.getHits()+1);
							        }else {
							            VoteStatusApi.getInstance().checkVote(new JsonObjectCallback(){

											@Override
											public void onResponse(Object obj) {
												handleHitsResponse((SingleResult<String>) obj);
											}

							                public void handleHitsResponse(SingleResult<String> response) {
							                    if (response == null) {
							                        LogUtils.e("--------->response==null");
							                    } else {
							                        if(response.getResult() == 1 || response.getResult() == 6){
							                            bean.setHits(bean.getHits()+1);
							                        }
							                    }
							                }

											@Override
											public void onError(Call arg0, Exception arg1) {
											}
							            }, bean.getCatid(), bean.getId(), UserSession.getAuthToken());
							        }
								}
							}
						});
	                   zhuanti_linearlayout.addView(conListView);
	                   }
                  }
              }
            stopLoading();
         }else{
            stopLoading();
        }

    }

    /**
     * Swaps the animated loading view in for the content; stopLoading swaps them back.
     */
    public void startLoading() {
        mLoadingView.start();
        mContentLayout.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 加载失败重新点击加载
     */
    @Override
    public void onClickReload() {
        // Retry repeats the whole load (cache read, redraw and request), plus the menu request
        // when menu_id is set.
        startLoading();
        loadData(catId,wCat,pageName);
        if (ObjTool.isNotNull(menu_id)) {
            loadMenuData(menuListCallBack);
        }
    }

    public void setLoadOverListener(LoadOverListener listent)
    {
        this.mLoadOverListener = listent;
    }

    /**
     * Receives the fresh ZhuanTiInfo from each reply with code 0, before the views are refilled.
     */
    public interface LoadOverListener
    {
        void loadOver(ZhuanTiInfo zhuanTi);
    }

    /**
     * Builds the column menu row from a reply with code 0 and a non-null children list; null
     * replies are logged and network errors are ignored.
     */
    JsonObjectCallback<SingleResult<ChildrenMenuList>> menuListCallBack = new JsonObjectCallback() {
        @Override
        public void onResponse(Object obj) {
            handleMenuResponse((SingleResult<ChildrenMenuList>) obj);
        }

        @Override
        public void onError(Call arg0, Exception arg1) {
        }

        public void handleMenuResponse(final SingleResult<ChildrenMenuList> response) {
            if(response == null){
                LogUtils.e("--------->response==null");
            }else if(response.getCode() == 0){
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                    line.setVisibility(View.VISIBLE);
                    childrenMenu.setVisibility(View.VISIBLE);
                    // One column per menu entry, so all entries share a single row.
                    childrenMenu.setNumColumns(response.getData().getChildren().size());
                    ColumnMenuAdapter childrenMenuAdpter = new ColumnMenuAdapter(mContext, response.getData().getChildren());
                   childrenMenu.setAdapter(childrenMenuAdpter);
                    childrenMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, final int position2, long arg3) {
                            if (!ClickUtil.isFastClick()) {
                                // An entry with its own children opens a popup listing them, and
                                // choosing one routes it and closes the popup; an entry without
                                // children is routed directly.
                                if (ObjTool.isNotNull(response.getData().getChildren().get(position2).getChildren())) {
                                    popupWindowMenuLists = new PopupWindowMenuLists((Activity) mContext, response.getData().getChildren().get(position2).getChildren(), new PopupWindowMenuLists.PopupMenuListLintener() {

                                        @Override
                                        public void selectItem(Block.MenusEntity childrenMenu) {
                                            JumpRouter.onMenuClick(mContext, childrenMenu, pageName, null);
                                            popupWindowMenuLists.dismiss();
                                        }
                                    });
                                    // i is minus half the entry count using integer division, plus
                                    // 0.5 when the count is even, so i = -(n-1)/2. The x offset,
                                    // width*(position2+i)/n, moves the popup from the screen
                                    // centre to the tapped column's centre; e.g. n = 4 and
                                    // position2 = 0 give i = -1.5 and an offset of -0.375 of the
                                    // width.
                                    float i = -  response.getData().getChildren().size() / 2;
                                    if (response.getData().getChildren().size() % 2 == 0) {
                                        i += 0.5;
                                    }
                                    // 气泡效果
                                    popupWindowMenuLists.showAtLocation(arg1, Gravity.BOTTOM, (int) (PhoneUtil.getDMWidth(mContext) * (position2 + i) / response.getData().getChildren().size()), PhoneUtil.px2dip(mContext, getResources().getDimensionPixelOffset(R.dimen.dp48)));
                                } else {
                                    JumpRouter.onMenuClick(mContext, response.getData().getChildren().get(position2), pageName, null);
                                }
                            }
                        }
                    });
                }
            }
        }
    };

    /**
     * Handles the content request: every outcome ends the pull indicator, code 0 stores the data
     * and redraws, and a null reply, a non-zero code or a network error shows the loading view's
     * error state.
     */
    JsonObjectCallback<SingleResult<ZhuanTiInfo>> btmListCallBack = new JsonObjectCallback() {
        @Override
        public void onResponse(Object obj) {
            handleBtmListResponse((SingleResult<ZhuanTiInfo>) obj);
        }
        @Override
        public void onError(Call arg0, Exception arg1) {
            mLoadingView.error();
            mPullRefreshScrollView.refreshComplete();
        }

        public void handleBtmListResponse(final SingleResult<ZhuanTiInfo> response) {
            mPullRefreshScrollView.refreshComplete();
            if(response == null){
                mLoadingView.error();
                LogUtils.e("--------->response==null");
            }else if(response.getCode() == 0){
                // After this, later loadData calls auto refresh only when hisTime exceeds 1800000.
                isPullFresh=true;
                zhuanTi = response.getData();
                // The listener gets the new data before fillBtmConListData redraws the sections
                // from it.
                if(mLoadOverListener != null){
                    mLoadOverListener.loadOver(zhuanTi);
                }
                fillBtmConListData(zhuanTi);
            }else{
                mLoadingView.error();
            }
        }
    };
}
