/*
 * Turns JSON text cached on the device back into typed result objects, choosing the target type by
 * which ApiConfig path the data was saved under. parseLocalData covers every cached screen and
 * returns an empty placeholder when nothing matches or parsing fails; parseLocalMenus handles only
 * the menu icons and falls back to an empty ListResult. Both share one Gson instance and log the
 * raw text on a parse error instead of throwing.
 */
package com.jalrirex.api;

import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.Block;
import com.jalrirex.model.SystemInfo;
import com.jalrirex.model.ZhuanTiInfo;
import com.jalrirex.model.response.Cdtv5PageGatherResponse;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.response.HomePageGatherResponse;
import com.jalrirex.model.response.VideoPageListResponse;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

/**
 * 本地JSON数据解析
 */

public class LocalDataParser {
    /**
     * Shared by both static methods; Gson keeps no per-call state, so one instance serves every
     * parse.
     */
    private static Gson gson = new Gson();

    /**
     * 解析本地存储的JSON字符串
     *
     * @param reqUrl  请求的url(用此来区分获取的数据,根据不同的URL 解析的JSON结果不同)
     * @param jsonStr JSON字符串
     * @return
     */
    @SuppressWarnings("unchecked")
    public static <T> T parseLocalData(String reqUrl, String jsonStr) {
        // Default result: an empty SingleResult, returned when reqUrl or jsonStr fails
        // ObjTool.isNotNull, when reqUrl matches none of the paths below, or when parsing throws.
        Object noData = new SingleResult<>();
        if (ObjTool.isNotNull(reqUrl) && ObjTool.isNotNull(jsonStr)) {
            try {
                // reqUrl is compared with equals against each path, so it must be exactly the key
                // the data was stored under; for example reqUrl equal to ApiConfig.configPath
                // yields a SingleResult<SystemInfo>. categoryPath and interestPath both decode to
                // SingleResult<ConListData>.
                if (reqUrl.equals(ApiConfig.categoryPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<ConListData>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.homepageUrl)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<HomePageGatherResponse>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.homepageChoiceUrl)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<VideoPageListResponse>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.indexIconPath)) {
                    // 菜单解析失败时返回空的ListResult
                    noData = new ListResult<>();
                    // Because noData was switched just above, a parse error on menu JSON lands in
                    // the catch and the method returns an empty ListResult rather than a
                    // SingleResult.
                    return gson.fromJson(jsonStr, new TypeToken<ListResult<Block.MenusEntity>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.interestPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<ConListData>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.columnListPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<ColumnListData>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.configPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<SystemInfo>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.categoryIndexPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<ZhuanTiInfo>>() {
                    }.getType());
                } else if (reqUrl.equals(ApiConfig.cdtv5IndexPath)) {
                    return gson.fromJson(jsonStr, new TypeToken<SingleResult<Cdtv5PageGatherResponse>>() {
                    }.getType());
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("获取本地数据异常jsonStr：" + jsonStr);

            }
        }
        // The unchecked cast checks nothing here; assigning the result to a type that does not
        // match the branch taken fails with ClassCastException at the caller.
        return (T) noData;
    }


    /**
     * 解析本地JSON字符串 菜单
     *
     * @param reqUrl
     * @param jsonStr
     * @return
     */
    public static Object parseLocalMenus(String reqUrl, String jsonStr) {
        Object noData = new ListResult<>();
        if (ObjTool.isNotNull(reqUrl) && ObjTool.isNotNull(jsonStr)) {
            try {
                if (reqUrl.equals(ApiConfig.indexIconPath)) {
                    // Any reqUrl other than indexIconPath leaves the empty ListResult in place; a
                    // parse failure does too, because the assignment never completes.
                    noData = gson.fromJson(jsonStr, new TypeToken<ListResult<Block.MenusEntity>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("获取本地数据异常jsonStr：" + jsonStr);

            }
        }
        return noData;
    }
}
