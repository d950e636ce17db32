/*
 * Loads a cover-image carousel and a set of sub-category sections for one category through two
 * chained requests, and renders both after the second succeeds. loadData stores the ids and starts
 * the gallery request. A successful gallery response keeps its items and starts the category
 * request, whose children are then passed with the gallery items to updateConListData. If either
 * request fails, returns a non-zero code or lacks its list, the chain stops and nothing is
 * rendered.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jalrirex.api.ContentListApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.AppTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/**
 * 二级频道模版---栏目 轮播
 */
public class CCatConGalleryView extends BaseFrameLayout {

    //N个二级频道 模版
    private LinearLayout mainContainer;//所有 二级频道 存在的容器
    /**
     * catID keys both the cache file and the category request; galleryID is only used for the
     * gallery request.
     */
    private String catID;
    private String galleryID;


    //自动轮播 封面图
    private AutoNoSwitchGallery gallery;

    private List<ContentStruct> topGalleryList;

    /**
     * This field shadows the inherited mContext; init sets both to the same context.
     */
    private Context mContext;

    private List<CategoryStruct> catConList = null;


    public CCatConGalleryView(Context context) {
        super(context);
        init(context);
    }

    public CCatConGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CCatConGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View childView = LayoutInflater.from(mContext).inflate(R.layout.l_widget_catcon_gallery_view, this);
        gallery = (AutoNoSwitchGallery) childView.findViewById(R.id.auto_gallery);
        mainContainer = (LinearLayout) childView.findViewById(R.id.m_container);
        loadingView = childView.findViewById(R.id.loading_view);
    }


    public void loadData(String catID, String galleryID, String pageName) {
        this.catID = catID;
        this.galleryID = galleryID;
        this.pageName = pageName;
        loadGalleryData();
    }


    /**
     * 加载大图
     */
    private void loadGalleryData() {
        showLoading(loadingView);
        ContentListApi.getInstance().getConList(conListCallBack, galleryID, 15, 1, AppConstants.CHANNEL_PREFIXES[0],
                "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");
    }

    /**
     * Called only after a successful gallery response, so the category request never runs on its
     * own.
     */
    private void loadMenusData() {
        ContentListApi.getInstance().getZhuanTiInfo(catConListCallBack, catID,
                "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path",
                "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path", "5",
                "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");
    }

    /**
     * Runs only from the category callback, so topGalleryList is already set by then.
     */
    void updateConListData() {
        disLoading(loadingView);
        //轮播
        gallery.setData(topGalleryList, pageName, pageName + "_大图推荐");
        //所有的二级频道
        JumpRouter.addCategoryViews(mContext, mainContainer, catConList);

    }


    //===============================================================================================================================
    JsonObjectCallback<SingleResult<ConListData>> conListCallBack = new JsonObjectCallback<SingleResult<ConListData>>() {
        void handleConListResponse(SingleResult<ConListData> response) {
            // Loading is dismissed before the result is checked, so it disappears whether or not
            // the chain continues.
            disLoading(loadingView);
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                try {
                    // An IOException here is only printed, and the response is still used.
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catID, JSON.toJSONString(response)); //缓存栏目数据
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Only a response with data and a list starts the category request; otherwise the
                // view stays empty.
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())) {
                    topGalleryList = response.getData().getLists();
                    loadMenusData();
                }
            } else {
                // Concatenating with "" turns a null message into the text "null" rather than
                // throwing.
                AppTool.tsMsg(mContext, response.getMessage() + "");
            }
        }

        @Override
        public void onResponse(SingleResult<ConListData> response) {
            handleConListResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, "获取数据失败");
        }
    };


    JsonObjectCallback<SingleResult<ZhuanTiInfo>> catConListCallBack = new JsonObjectCallback<SingleResult<ZhuanTiInfo>>() {
        void handleCatConListResponse(SingleResult<ZhuanTiInfo> response) {
            disLoading(loadingView);
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getCode() == 0) {
                try {
                    // This writes to the same path as the gallery response, so after both succeed
                    // the file holds the category response.
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catID, JSON.toJSONString(response)); //缓存栏目数据
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Without children, the gallery items fetched earlier are never shown.
                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                    catConList = response.getData().getChildren();
                    updateConListData();
                }
            } else {
                AppTool.tsMsg(mContext, response.getMessage() + "");
            }
        }

        @Override
        public void onResponse(SingleResult<ZhuanTiInfo> response) {
            handleCatConListResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // A network error shows the same toast for both requests.
            disLoading(loadingView);
            AppTool.tsMsg(mContext, "获取数据失败");
        }
    };


}
