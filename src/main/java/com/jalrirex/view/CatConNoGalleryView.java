/*
 * Loads a topic category by ID and fills a vertical container with views for its child categories.
 * initCatID stores the ID and page name, clears the container and starts the request. The callback
 * dismisses loading, caches the whole response as JSON in a file named after the ID, then passes
 * the children to JumpRouter.addCategoryViews. An ID that fails the null check skips the request
 * and only shows a toast.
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
import com.jalrirex.model.ZhuanTiInfo;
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
 * Container whose content comes from one catID; initCatID loads it and loads it again when called
 * later.
 */
public class CatConNoGalleryView extends BaseFrameLayout {
    private LinearLayout mainContainer;


    private String catID;
    private Context mContext;
    private String tag = "CatConNoGalleryView";

    /**
     * Children from the last successful response; each load replaces the list instead of merging
     * into it.
     */
    private List<CategoryStruct> catConList = null;

    public CatConNoGalleryView(Context context) {
        super(context);
        init(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.l_widget_catcon_no_gallery_view, this);
        mainContainer = (LinearLayout) view.findViewById(R.id.m_container);
        loadingView = view.findViewById(R.id.loading_view);
    }

    /**
     * Clears the container before loading, so a new ID never shows the previous ID's views;
     * pageName is the inherited field.
     */
    public void initCatID(String catID, String pageName) {
        this.catID = catID;
        this.pageName = pageName;
        mainContainer.removeAllViews();
        loadCatConData();
    }

    private void loadCatConData() {
        // A request is made only when ObjTool.isNotNull accepts the ID; otherwise the loading
        // indicator is never shown, so nothing needs dismissing.
        if (ObjTool.isNotNull(catID)) {
            LogUtils.d("loadCatConData  not null  catID=" + catID);
            showLoading(loadingView);
            // Requests the topic for catID; the strings after the ID are fixed field lists and a
            // "5", all passed through as given.
            ContentListApi.getInstance().
                    getZhuanTiInfo(catConListCallBack, catID,
                            "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path",
                            "live_status,catid,catname,child,description,image,itv_setting,itv_other,full_path", "5",
                            "is_bigthumb,app_index_class,age,isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,copyfrom,audiourl,videourl");
        } else {
            LogUtils.d("loadCatConData is null  catID=" + catID);
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    JsonObjectCallback<SingleResult<ZhuanTiInfo>> catConListCallBack = new JsonObjectCallback<SingleResult<ZhuanTiInfo>>() {
        @Override
        public void onError(Call call, Exception e) {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, "获取数据失败");
        }

        @Override
        public void onResponse(SingleResult<ZhuanTiInfo> response) {
            handleCatConResponse(response);
        }

        public void handleCatConResponse(SingleResult<ZhuanTiInfo> response) {
            // Loading is dismissed before any branch, so it clears on null, on success and on
            // error codes alike.
            disLoading(loadingView);
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                // A failed cache write is only printed, so the views are still built when the file
                // cannot be written; the path is LIST_CONTENT_DIR followed directly by the ID.
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR
                            + catID, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                    catConList = response.getData().getChildren();
                    JumpRouter.addCategoryViews(mContext, mainContainer, catConList);

                }
            } else {
                // Non-zero codes show the server's message; the "" + turns a null message into the
                // text "null" instead of throwing.
                AppTool.tsMsg(mContext, "" + response.getMessage());
            }
        }
    };
}
