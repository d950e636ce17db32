/*
 * Routes taps from menus, content lists, slides and push messages to the app's screens, keyed by a
 * switch-type string and values packed with ";;" separators. The content click handlers log a
 * content_view or slide_click event and set the static titles, then call jumpToContent. That
 * method picks jump for a JumpModel, jumpBySwitchType for a bare type and value array, or a
 * fallback on content type. Both dispatchers fill a Bundle and start the target, mostly through
 * TranTool, and use its push launcher when isPush is set. Static titles and fromTopicLink carry
 * state between calls; further helpers open web pages, download apps, parse comment markup and
 * encrypted links, and do byte and checksum arithmetic.
 */
package com.jalrirex.util.jump;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dralezo.activity.car.MyCarActivity;
import com.dralezo.activity.filling.FillingStationActivity;
import com.dralezo.activity.filling.FillingStationDetialsActivity;
import com.dralezo.activity.filling.NotifyFillingActivity;
import com.dralezo.activity.home.MyHomeActivity;
import com.dralezo.activity.login.LoginForCarLifeActivity;
import com.dralezo.activity.mainmenu.MainMenuActivity;
import com.dralezo.activity.stop.StopPlaceActivity;
import com.dralezo.activity.stop.StopPlaceDetialActivity;
import com.dralezo.activity.traveltips.TravelTipsActivity;
import com.jalrirex.activity.ActivityLiveListActivity;
import com.jalrirex.activity.AudioActivity;
import com.jalrirex.activity.AudioPlayService;
import com.jalrirex.activity.BigImageListActivity;
import com.jalrirex.activity.CatConListActivity;
import com.jalrirex.activity.Cdtv5HomeActivity;
import com.jalrirex.activity.Cdtv5VideoListActivity;
import com.jalrirex.activity.CommentListActivity;
import com.jalrirex.activity.ContentListActivity;
import com.jalrirex.activity.GraphicVideoLiveCopyActivity;
import com.jalrirex.activity.LiveHomeNewActivity;
import com.jalrirex.activity.LivePlayBillListActivity;
import com.jalrirex.activity.NXLPXQActivity;
import com.jalrirex.activity.OneServiceActivity;
import com.jalrirex.activity.PicsWatchGalleryActivity;
import com.jalrirex.activity.TxtImgRefreshCopyActivity;
import com.jalrirex.activity.VRActivity;
import com.jalrirex.activity.Video5CommentActivity;
import com.jalrirex.activity.VideoDBActivityCopy;
import com.jalrirex.activity.VideoZBCopyActivity;
import com.jalrirex.activity.WebInnerOpenActivity;
import com.jalrirex.activity.ZhuanTiActivity;
import com.jalrirex.activity.ZhuanTiSmallActivity;
import com.jalrirex.activity.ZhuantiSmallNew;
import com.jalrirex.activity.audio.AudioBroadcastActivity;
import com.jalrirex.activity.game.HuoDongShakeActivity;
import com.jalrirex.activity.home.GameActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.activity.sport.SportActivity;
import com.jalrirex.activity.sport.SportMessageActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.culture.CultureActionDetailsActivity;
import com.jalrirex.culture.CultureCalendarActvity;
import com.jalrirex.culture.CultureHomeActivity;
import com.jalrirex.culture.CultureInfoActivity;
import com.jalrirex.culture.CultureMapActivity;
import com.jalrirex.culture.CultureOraganizationDetailsActivity;
import com.jalrirex.culture.CultureUnitActivity;
import com.jalrirex.government.AffairCategoryActivity;
import com.jalrirex.government.AffairContentActivity;
import com.jalrirex.government.AffairQueryActivity;
import com.jalrirex.government.GovAreaActivity;
import com.jalrirex.government.GovAreaSelectedActivity;
import com.jalrirex.model.ActionMenuStruct;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.GrphicLiveCommentStuct;
import com.jalrirex.model.JumpModel;
import com.jalrirex.model.TvInfo;
import com.jalrirex.model.YueStruct;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.msgCenter.msgs.MsgsActivity;
import com.jalrirex.official.OfficialMainActivity;
import com.jalrirex.point.MyPointActivity;
import com.jalrirex.point.NewUserBenefitsActivity;
import com.jalrirex.point.WeekWinActivity;
import com.jalrirex.protollib.model.ContentView;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.model.SlideClick;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.ReadilyshootCategoryListAct;
import com.jalrirex.readilyshoot.ReadilyshootConListAct;
import com.jalrirex.readilyshoot.ReadilyshootHomeAct;
import com.jalrirex.readilyshoot.detail.AticleDetailAct;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.upgrade.service.DownloadService;
import com.jalrirex.upgrade.service.IDownloadService;
import com.jalrirex.util.AesUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.prefs.ServerTimeCache;
import com.jalrirex.util.prefs.YuePrefs;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.CatImgModeView;
import com.jalrirex.view.CatNoImgModeView;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.AppTool;
import com.evnoto.util.DateTool;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;
import com.evnoto.util.TranTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * 页面路由跳转逻辑处理
 */
public class JumpRouter {


    /**
     * 跳转需要登录时的回调。
     */
    public interface NeedLoginListener {
        void onLoginRequired(Block.MenusEntity menu);
    }

    public static final String TYPE_CODE = "23";

    /**
     * Held in static fields so the anonymous click listeners can dismiss them. Each new callphone
     * or app-install request replaces the reference, and a listener dismisses whichever dialog the
     * field holds at the moment of the click.
     */
    private static SureSubmitDialog callDialog;
    private static SureSubmitDialog downloadDialog;

    /**
     * Title of the last clicked content item, set by the content click handlers. Every url switch
     * type passes it as the share title when it opens the in-app browser through openWebWithShare.
     */
    private static String contentTitle = "";
    /**
     * Set before dispatch by onMenuClick, jumpToContent, onPushActionClick and onPushJumpClick.
     * The dispatchers copy it into the bundle as title, into conTitle for audio and video, into
     * the push analytics event, and into the page title of topic-like targets when fromTopicLink
     * is set.
     */
    private static String currentTitle = ""; //当前类型子栏目的标题
    /**
     * Created from the application context when the class is first loaded. openOrUpdateApp
     * replaces it with the view the caller passes in.
     */
    public static WebView webView = new WebView(CustomApplication.getAppContext());


    /*** 点击事件   ***/
    /**
     * 导航菜单点击
     */
    public static void onMenuClick(Context mContext, Block.MenusEntity menusEntity,
                         String pageName, final NeedLoginListener needLogin) {
        // A null menu is ignored. A menu with a jump object is adjusted and dispatched through
        // jump; otherwise a menu with type_data is mapped here to a switch type and a value array
        // for jumpBySwitchType.
        if (ObjTool.isNotNull(menusEntity)) {
            if(ObjTool.isNotNull(menusEntity.getJump())){
                //带jump的菜单
                currentTitle = menusEntity.getName();
                // The jump's own value is adjusted below and then stored as switch_value_android,
                // the field that jump splits on ";;".
                String switch_type = menusEntity.getJump().getSwitch_type();
                String switch_value = menusEntity.getJump().getSwitch_value();
                // For the four category types the menu id is appended as a second value unless the
                // value already holds a separator. Example: value "101" with menu id "7" becomes
                // "101;;7", which jump splits into catId 101 and menu_id 7. A value that is
                // already "101;;9" keeps 9.
                if("cat_big".equals(switch_type)) {
                    if(ObjTool.isNotNull(switch_value)&&!switch_value.contains(";;")){
                        switch_value += ";;"+menusEntity.getMenu_id();
                    }
                } else if("cat_small".equals(switch_type)) {
                    if(ObjTool.isNotNull(switch_value)&&!switch_value.contains(";;")){
                        switch_value += ";;"+menusEntity.getMenu_id();
                    }
                } else if("pub_cat_small".equals(switch_type)) {
                    if(ObjTool.isNotNull(switch_value)&&!switch_value.contains(";;")){
                        switch_value += ";;"+menusEntity.getMenu_id();
                    }
                } else if("pub_cat_big".equals(switch_type)) {
                    if(ObjTool.isNotNull(switch_value)&&!switch_value.contains(";;")){
                        switch_value += ";;"+menusEntity.getMenu_id();
                    }
                }
                else if("culture_cloud".equals(switch_type)) {
                    // For culture_cloud, carlife and the two district types, an empty value falls
                    // back to the menu id alone, while a configured value wins. jump then passes
                    // it on as menuid.
                    if(!ObjTool.isNotNull(switch_value)){
                        switch_value = menusEntity.getMenu_id();
                    }
                }
                else if("carlife".equals(switch_type)) {
                    if(!ObjTool.isNotNull(switch_value)){
                        switch_value =  menusEntity.getMenu_id();
                    }
                }
                else if("gov_service_district_list".equals(switch_type)) {
                    if(!ObjTool.isNotNull(switch_value)){
                        switch_value = menusEntity.getMenu_id();
                    }
                }
                else if("gov_service_district".equals(switch_type)) {
                    if(!ObjTool.isNotNull(switch_value)){
                        switch_value = menusEntity.getMenu_id();
                    }
                }
                else if("sys_block_children".equals(switch_type)) {
                    if(!ObjTool.isNotNull(switch_value)){
                        // sys_block_children falls back to the block id of type_data instead, so
                        // type_data must be present for this case when the jump value is empty.
                        switch_value = menusEntity.getType_data().getBlock_id();
                    }
                }
                // jump splits switch_value_android, not switch_value, so the adjusted value has to
                // be stored in this field to take effect.
                menusEntity.getJump().setSwitch_value_android(switch_value);
                // Menu taps pass an empty cat and isPush false, and needLogin is forwarded
                // unchanged.
                jump(mContext,menusEntity.getJump(),pageName,
                        "",false, needLogin);
            }else if(ObjTool.isNotNull(menusEntity.getType_data())){
                //带type_data的菜单
                OnClickInfo onClickInfo = new OnClickInfo();
                // Logs a nav_click event labelled with the page name, an underscore and the menu
                // name before any routing is done.
                onClickInfo.setLabel(pageName+"_"+menusEntity.getName());
                MATool.getInstance().sendActionLog(mContext,pageName+"_"+menusEntity.getName(),"nav_click",JSONHelper.toJSON(onClickInfo));

                String switch_type = menusEntity.getType_data().getSwitch_type();
                // Without a switch type nothing is dispatched, though the nav_click event above
                // has already been sent.
                if (ObjTool.isNotNull(switch_type)) {
                    currentTitle = menusEntity.getName();
                    // Strips the cdtv5_ prefix so that, for example, cdtv5_topic routes as topic.
                    // jumpBySwitchType does no such mapping itself, so this path must do it.
                    if ("cdtv5_activity_live".equals(switch_type) ||
                            "cdtv5_topic".equals(switch_type) ||
                            "cdtv5_activity_entry".equals(switch_type)) {
                        switch_type = switch_type.replace("cdtv5_", "");
                    }
                    // Target "1" keeps url for the in-app browser and target "2" turns it into
                    // outurl for the system browser. Any other target stays url.
                    if ("url".equals(switch_type) &&
                            "1".equals(menusEntity.getType_data().getTarget())) {//内部浏览器
                            switch_type = "url";
                    } else if ("url".equals(switch_type) && "2".equals(menusEntity.getType_data().getTarget())) {//外部浏览器
                        switch_type = "outurl";
                    }

                    // Default used when no id field applies. An empty result still dispatches,
                    // with an empty array.
                    String switch_value = "";
                    // 优先取栏目id，其次取内容id、房间id及fa_id
                    if (ObjTool.isNotNull(menusEntity.getType_data().getCatid())) {
                        // With a category id the value is catid, followed by ";;" and the content
                        // id when one exists, for example "12;;345".
                        switch_value = menusEntity.getType_data().getCatid();
                        if (ObjTool.isNotNull(menusEntity.getType_data().getId())) {
                            switch_value += ";;" + menusEntity.getType_data().getId();
                        }
                    }else {
                        // Without a category id, each later check overwrites the earlier one, so
                        // fa_id beats roomid and roomid beats id. Example: id "5", roomid "9" and
                        // no fa_id give "9".
                        if (ObjTool.isNotNull(menusEntity.getType_data().getId())) {
                            switch_value = menusEntity.getType_data().getId();
                        }
                        if (ObjTool.isNotNull(menusEntity.getType_data().getRoomid())) {
                            switch_value = menusEntity.getType_data().getRoomid();
                        }
                        if (ObjTool.isNotNull(menusEntity.getType_data().getFa_id())) {
                            switch_value = menusEntity.getType_data().getFa_id();
                        }
                    }
                    // The type-specific values below replace the generic one; switch_type is known
                    // to be non-null here. A getter that returns null joined with ";;" becomes the
                    // text "null".
                    if (switch_type.equals("culture_map")) {
                        // culture_map carries the district id and the geo value. jumpBySwitchType
                        // reads both indexes without a length check, so this form always produces
                        // two parts.
                        switch_value = menusEntity.getType_data().getCatid() + ";;" + menusEntity.getType_data().getGeo();

                    } else if (switch_type.equals("cat_big")) {
                        // Category types pair catid with the menu id, which is the same two-part
                        // form the jump path builds.
                        switch_value = menusEntity.getType_data().getCatid() + ";;" + menusEntity.getMenu_id();
                    }else if (switch_type.equals("cat_small")) {
                        switch_value = menusEntity.getType_data().getCatid() + ";;" + menusEntity.getMenu_id();
                    } else if (switch_type.equals("url")) {
                        switch_value = menusEntity.getType_data().getLogin() + ";;" + menusEntity.getType_data().getUrl();
                    } else if (switch_type.equals("outurl")) {
                        switch_value = menusEntity.getType_data().getUrl();
                    } else if (switch_type.equals("app")) {
                        // An app value needs at least four ";;" parts, read by jumpBySwitchType as
                        // download url, package, first activity and title. With fewer parts a
                        // configuration-error toast is shown, the value from above is kept, and
                        // dispatch still goes ahead.
                        String _app[] = menusEntity.getType_data().getUrl().split(";;");
                        if (ObjTool.isNotNull(_app) && _app.length >= 4) {
                            switch_value = menusEntity.getType_data().getUrl();
                        } else {
                            AppTool.tsMsg(mContext, "配置错误");
                        }
                    } else if (switch_type.equals("callphone")) {
                        switch_value = menusEntity.getType_data().getNumber();
                    } else if (switch_type.equals("pub_cat_small")) {
                        switch_value = menusEntity.getType_data().getCatid() + ";;" + menusEntity.getMenu_id();
                    } else if (switch_type.equals("pub_cat_big")) {
                        switch_value = menusEntity.getType_data().getCatid() + ";;" + menusEntity.getMenu_id();
                    } else if (switch_type.equals("shake")) {
                        // shake packs four fields in the order jump and jumpBySwitchType fill
                        // TvInfo: id, short title, name and type.
                        switch_value = menusEntity.getType_data().getFc_id() + ";;"
                                + menusEntity.getType_data().getFc_short_title() + ";;"
                                + menusEntity.getType_data().getFc_name() + ";;"
                                + menusEntity.getType_data().getFc_type();
                    } else if (switch_type.equals("carlife_gasStationDetail")) {
                        // With a fromType the value is fromType;;id, otherwise the id alone. For
                        // the single-value form, jumpBySwitchType then supplies fromType "1000"
                        // itself.
                        if (ObjTool.isNotNull(menusEntity.getType_data().getFromType())) {
                            switch_value = menusEntity.getType_data().getFromType() + ";;" + menusEntity.getType_data().getId();
                        } else {
                            switch_value = menusEntity.getType_data().getId();
                        }

                    }else if (switch_type.equals("culture_cloud")) {
                        // culture_cloud and carlife always use the menu id on this path, unlike
                        // the jump path, which keeps a configured value.
                        switch_value = menusEntity.getMenu_id();
                    }else if (switch_type.equals("carlife")) {
                        switch_value = menusEntity.getMenu_id();
                    } else if (switch_type.equals("gov_service_tab_category")) {
                        // Four parts in a fixed order. jumpBySwitchType fills the tab-category
                        // bundle only when exactly four parts come back, so this works only if
                        // none of these fields contains ";;" itself.
                        switch_value = menusEntity.getType_data().getCatid() + ";;" +
                                menusEntity.getType_data().getDefault_catid() + ";;" +
                                menusEntity.getType_data().getTitle() + ";;" +
                                menusEntity.getType_data().getCats();


                    }  else if (switch_type.equals("gov_service_district_list")) {
                        // Both district types hand the menu id on as menuid.
                        switch_value = menusEntity.getMenu_id();
                    } else if (switch_type.equals("gov_service_district")) {
                        switch_value = menusEntity.getMenu_id();
                    } else if (switch_type.equals("sys_menu_children")) {
                        // sys_menu_children uses the menuid of type_data, not the menu's own id.
                        switch_value = menusEntity.getType_data().getMenuid();
                    } else if ("government_home".equals(switch_type)) {
                        switch_value = menusEntity.getType_data().getOfficial_account_id();
                    } else if ("sys_block_children".equals(switch_type)) {
                        switch_value = menusEntity.getType_data().getBlock_id();
                    }
                    // The value is split on ";;" for jumpBySwitchType, with the menu name as
                    // pageName. needLogin is not forwarded on this path.
                    if (ObjTool.isNotNull(switch_value)) {
                        jumpBySwitchType(mContext, switch_type, switch_value.split(";;"),
                                menusEntity.getName(), "", false, null);
                    } else {
                        // An empty array reaches jumpBySwitchType. Branches there that read index
                        // 0 without a check need at least one value, so those types must have one
                        // configured.
                        jumpBySwitchType(mContext, switch_type, new String[]{},
                                menusEntity.getName(), "", false, null);
                    }
                }
            }

        }
    }

    /**
     * 取内容列表数据
     */
    public static List<ContentStruct> parseContentList(Object obj) {
        // Unchecked cast: obj must be a SingleResult carrying ConListData. Because generics are
        // erased, a different payload type fails with ClassCastException only when getLists is
        // reached.
        SingleResult<ConListData> listResult = (SingleResult<ConListData>) obj;
        List<ContentStruct> list;
        // Missing data yields a new empty list; otherwise the list from getLists is returned.
        if (ObjTool.isNotNull(listResult.getData())) {
            list = listResult.getData().getLists();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 取子栏目列表数据
     */
    public static List<CategoryStruct> parseCategoryList(Object obj) {
        // Same pattern as parseContentList, returning the children list of ColumnListData or a new
        // empty list.
        SingleResult<ColumnListData> listResult = (SingleResult<ColumnListData>) obj;
        List<CategoryStruct> list;
        if (ObjTool.isNotNull(listResult.getData())) {
            list = listResult.getData().getChildren();
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 应用是否在前台运行
     */
    public static boolean isAppInForeground() {
        // Reads the running-process list through the application context, so the caller does not
        // need to supply a context.
        ActivityManager activityManager = (ActivityManager) CustomApplication.getAppContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = CustomApplication.getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is reported as not being in the
        // foreground.
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only the process named exactly after the package counts, so a secondary process
            // named package:suffix never makes this true. Its importance must be
            // IMPORTANCE_FOREGROUND itself; visible or service levels do not count.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用外部浏览器打开url
     */
    public static void openInBrowser(Context mContext, String url) {
        // Only strings that ScreenUtil2.isUrl accepts are opened; anything else gets the
        // invalid-url toast.
        if (ScreenUtil2.isUrl(url)) {
            try {
                Intent mIntent = new Intent();
                mIntent.setAction(Intent.ACTION_VIEW);
                // NEW_TASK lets the view intent start from a non-activity context such as the
                // application context.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(url);
                mIntent.setData(content_url);
                mContext.startActivity(mIntent);
            } catch (Exception e) {
                LogUtils.e("message==" + e.getMessage());
            }
        } else {
            AppTool.tsMsg(mContext, "非法的Url");
        }
    }

    /**
     * 内部浏览器打开url（带分享信息）
     */
    public static void openWebWithShare(Context mContext, String webUrl, String title, String imageUrl,
                                        String shareTitle) {
        // An empty url shows the url地址为空 toast and a malformed one the 非法的Url toast. The url
        // switch branches rely on this to report an empty address.
        if (ObjTool.isNotNull(webUrl)) {
            if (ScreenUtil2.isUrl(webUrl)) {
                Bundle b = new Bundle();
                b.putString("webUrl", webUrl);
                b.putString("title", title);
                b.putString("imageUrl", imageUrl);
                b.putString("shareTitle", shareTitle);
                Intent intent = new Intent(mContext, WebInnerOpenActivity.class);
                // NEW_TASK permits the launch from any context, which the push branches need.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(b);
                mContext.startActivity(intent);
            } else {
                AppTool.tsMsg(mContext, "非法的Url");
            }
        } else {
            AppTool.tsMsg(mContext, "url地址为空");
        }
    }

    /**
     * 内部浏览器打开url
     */
    public static void openWeb(Context mContext, String webUrl, String title) {
        // Makes the same two checks as openWebWithShare, but adds no share extras and no NEW_TASK,
        // so mContext should be an Activity.
        if (ObjTool.isNotNull(webUrl)) {
            if (ScreenUtil2.isUrl(webUrl)) {
                Bundle b = new Bundle();
                b.putString("webUrl", webUrl);
                b.putString("title", title);
                Intent intent = new Intent(mContext, WebInnerOpenActivity.class);
                intent.putExtras(b);
                mContext.startActivity(intent);
            } else {
                AppTool.tsMsg(mContext, "非法的Url");
            }
        } else {
            AppTool.tsMsg(mContext, "url地址为空");
        }
    }

    /**
     * 评论列表
     */
    public static void toCommentList(Context mContext, String catID, String conID, String conTitle,
                                     boolean isTopic) {
        // Refuses only when both ids are empty; either id alone is enough to open the list. The
        // topic flag travels under the key isTopic0, as in the other comment launchers.
        if (!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)) {
            AppTool.tsMsg(mContext, "ID为空,无法操作");
        } else {
            Intent intent = new Intent(mContext, CommentListActivity.class);
            intent.putExtra("catID", catID);
            intent.putExtra("conID", conID);
            intent.putExtra("isTopic0", isTopic);
            intent.putExtra("conTitle", conTitle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 视频评论
     */
    public static void toVideoComment(Context mContext, String catID, String conID, String module,
                                      String allowAudioComment, String allowVideoComment, boolean isTxtImg,
                                      boolean isFirstCheck, boolean isCdtv5, boolean isAward, boolean isTopic) {
        // Uses the same either-id rule as toCommentList. The flags go into a Bundle that
        // TranTool.toAct delivers to Video5CommentActivity.
        if (!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)) {
            AppTool.tsMsg(mContext, "ID为空,无法操作");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("catID", catID);
            bundle.putString("conID", conID);
            bundle.putString("module", module);
            bundle.putString("allowAudioComment", allowAudioComment);
            bundle.putString("allowVideoComment", allowVideoComment);
            bundle.putBoolean("isTxtImg", isTxtImg);
            bundle.putBoolean("isFirstCheck", isFirstCheck);
            bundle.putBoolean("isCdtv5", isCdtv5);
            bundle.putBoolean("isAward", isAward);
            bundle.putBoolean("isTopic0", isTopic);
            TranTool.toAct(mContext, Video5CommentActivity.class, bundle);
        }
    }

    /**
     * 视频评论（带精选标记）
     */
    public static void toEssenceVideoComment(Context mContext, String catID, String conID, String module,
                                             String allowAudioComment, String allowVideoComment, boolean isTxtImg,
                                             boolean isFirstCheck, boolean isCdtv5, boolean isAward,
                                             boolean isTopic, boolean mEssence) {
        // Builds the same bundle as toVideoComment plus isEssence.
        if (!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)) {
            AppTool.tsMsg(mContext, "ID为空,无法操作");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("catID", catID);
            bundle.putString("conID", conID);
            bundle.putString("module", module);
            bundle.putString("allowAudioComment", allowAudioComment);
            bundle.putString("allowVideoComment", allowVideoComment);
            bundle.putBoolean("isTxtImg", isTxtImg);
            bundle.putBoolean("isFirstCheck", isFirstCheck);
            bundle.putBoolean("isCdtv5", isCdtv5);
            bundle.putBoolean("isAward", isAward);
            bundle.putBoolean("isTopic0", isTopic);
            bundle.putBoolean("isEssence", mEssence);
            TranTool.toAct(mContext, Video5CommentActivity.class, bundle);
        }
    }

    /**
     * 视频评论（带标题）
     */
    public static void toVideoCommentWithTitle(Context mContext, String catID, String conID, String module,
                                               String allowAudioComment, String conTitle, boolean isTopic) {
        // Puts the extras straight on the intent and adds conTitle, but none of the txt-image,
        // first-check, cdtv5 or award flags.
        if (!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)) {
            AppTool.tsMsg(mContext, "ID为空,无法操作");
        } else {
            Intent intent = new Intent(mContext, Video5CommentActivity.class);
            intent.putExtra("catID", catID);
            intent.putExtra("conID", conID);
            intent.putExtra("module", module);
            intent.putExtra("allowAudioComment", allowAudioComment);
            intent.putExtra("isTopic0", isTopic);
            intent.putExtra("conTitle", conTitle);
            mContext.startActivity(intent);
        }
    }

    /**
     * 视频评论，等待返回结果
     */
    public static void toVideoCommentForResult(Context mContext, String catID, String conID, String module,
                                               String allowAudioComment, String conTitle, boolean isTopic,
                                               boolean isTxtImg, boolean isFirstCheck, boolean isCdtv5,
                                               boolean isAward, int requsetCode) {
        // mContext must be an Activity because it is cast for startActivityForResult. The result
        // comes back to that activity's onActivityResult under requsetCode.
        if (!ObjTool.isNotNull(catID) && !ObjTool.isNotNull(conID)) {
            AppTool.tsMsg(mContext, "ID为空，无法操作");
        } else {
            Intent intent = new Intent(mContext, Video5CommentActivity.class);
            intent.putExtra("catID", catID);
            intent.putExtra("conID", conID);
            intent.putExtra("module", module);
            intent.putExtra("allowAudioComment", allowAudioComment);
            intent.putExtra("isTopic0", isTopic);
            intent.putExtra("conTitle", conTitle);
            intent.putExtra("isTxtImg", isTxtImg);
            intent.putExtra("isFirstCheck", isFirstCheck);
            intent.putExtra("isCdtv5", isCdtv5);
            intent.putExtra("isAward", isAward);
            ((Activity) mContext).startActivityForResult(intent, requsetCode);
        }
    }

    /**
     * 渐隐动画
     */
    public static void fadeOut(View view, long duration) {
        // Animates alpha from 1 to 0 over duration milliseconds. Only the animation runs; the
        // view's visibility is not changed here.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * 类型判断
     *
     * @param bean
     * @return
     */
    public static int getMediaType(ContentStruct bean) {
        // Returns 0 for anything not recognised, 1 for video, 2 for audio and 3 for pictures,
        // following the inline comments below.
        int type = 0;
        // For content type "2" the checks run audio first, so an item with both audio and video
        // urls counts as audio (2). A type "2" item with none of the three urls stays 0.
        if ("2".equals(bean.getContenttype())) {
            if (ObjTool.isNotNull(bean.getAudiourl())) {// 音频
                type = 2;
            } else if (ObjTool.isNotNull(bean.getVideourl())) {// 视频
                type = 1;
            } else if (ObjTool.isNotNull(bean.getPictureurls())) {// 图片
                type = 3;
            }// 纯文字忽略不做处理
        } else if ("3".equals(bean.getContenttype())) {
            // Content type "3" is always pictures, whatever its fields hold.
            type = 3;
        }
        return type;
    }

    /**
     * 二级栏目列表  点击
     *
     * @param data
     */
    public static void onCategoryClick(Context mContext, CategoryStruct data, String pageName, String mCat) {
        // Categories with children open the category list under keys catID and catName. Leaf
        // categories open ZhuanTiSmallActivity under catId and title, with pageName extended by an
        // underscore and the category name; the two targets spell their keys differently.
        if (data.hasChild) {
            // 有子栏目
            Intent intent = new Intent(mContext, CatConListActivity.class);
            intent.putExtra("catID", data.getCatid());
            intent.putExtra("catName", data.getCatname());
            intent.putExtra("pageName", pageName);
            mContext.startActivity(intent);
        } else {
            // 无子栏目
            Intent intent = new Intent(mContext, ZhuanTiSmallActivity.class);
            intent.putExtra("catId", data.getCatid());
            intent.putExtra("title", data.getCatname());
            intent.putExtra("pageName", pageName + "_" + data.getCatname());
            mContext.startActivity(intent);
        }
    }

    /**
     * 内容页滚动焦点图点击
     */
    public static void onSlideClick(Context mContext, ContentStruct data, String pageName, String cat,
                         boolean isSlide, String index) {
        // A null item is ignored.
        if (ObjTool.isNotNull(data)) {
            contentTitle = data.getTitle();
            SlideClick slideClick = new SlideClick();
            // index is the slide position and is sent as listnumber in the slide_click event.
            slideClick.setListnumber(index);
            slideClick.setLocal(pageName);
            slideClick.setCat_id(data.getCatid());
            slideClick.setContent_id(data.getId());
            slideClick.setContent_title(data.getTitle());
            slideClick.setContent_type(data.getContenttype());
            slideClick.setIs_push("0");
            slideClick.setSwitch_type(data.getSwitchType());
            // The view time comes from ServerTimeCache in seconds, as in the other content events.
            slideClick.setView_time(ServerTimeCache.currentServerTimeSeconds());
            MATool.getInstance().sendActionLog(mContext, pageName, "slide_click", JSONHelper.toJSON(slideClick));
            // Passes the item's full path, not pageName, as the page name given to the target
            // screen.
            jumpToContent(mContext, data, data.getFull_path(), cat, null);
        }
    }

    /**
     * 内容列表点击(不带登录)
     *
     * @param mContext
     * @param pageName
     */
    public static void onContentClick(Context mContext, ContentStruct data, String pageName, String cat) {
        // A null item is ignored; otherwise a content_view event is logged before routing.
        if (ObjTool.isNotNull(data)) {
            // contentTitle becomes the share title if the item turns out to open a web page.
            contentTitle = data.getTitle();
            ContentView cView = new ContentView();
            cView.setCat_id(data.getCatid());
            cView.setContent_id(data.getId());
            cView.setContent_title(data.getTitle());
            cView.setContent_type(data.getContenttype());
            cView.setIs_push("0");
            cView.setSwitch_type(data.getSwitchType());
            cView.setView_time(ServerTimeCache.currentServerTimeSeconds());
            // The logged page is pageName, an underscore and the item title, and the same string
            // is passed as the event's page argument.
            cView.setPpage(pageName+"_"+data.getTitle());
            cView.setFromlocal("list-列表");
            LogUtils.e("mediaType=="+ getMediaType(data));
            // type is the getMediaType code, from 0 to 3.
            cView.setType(getMediaType(data));
            cView.setFrom_interest(data.getFromInterest());
            cView.setFrom_relation(0);
            LogUtils.e("normal contentview str: " + JSONHelper.toJSON(cView));
            MATool.getInstance().sendActionLog(mContext, pageName+"_"+data.getTitle(), "content_view",
                    JSONHelper.toJSON(cView));

            // Marks topic-like items so that the dispatch branch for these four types titles the
            // next page with currentTitle instead of pageName. This handler only ever sets the
            // flag; the branch that reads it clears it.
            if ("activity_live".equals(data.getSwitch_type())
                    || "cdtv5_recommend".equals(data.getSwitch_type())
                    || "topic".equals(data.getSwitch_type())
                    || "activity_entry".equals(data.getSwitch_type())) {
                fromTopicLink = true;
            }
            jumpToContent(mContext, data, pageName, cat, null);
        }
    }

    /**
     * 推送点击
     *
     * @param mContext
     * @param data
     * @param pageName
     * @param cat
     */
    public static void onPushContentClick(Context mContext, ContentStruct data, String pageName, String cat) {
        // data must be non-null, since there is no guard as in onContentClick. The event is marked
        // is_push "1", but the dispatch below still runs with isPush false.
        contentTitle = data.getTitle();
        ContentView cView = new ContentView();
        cView.setCat_id(data.getCatid());
        cView.setContent_id(data.getId());
        cView.setContent_title(data.getTitle());
        cView.setContent_type(data.getContenttype());
        cView.setIs_push("1");
        cView.setSwitch_type(data.getSwitchType());
        cView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        cView.setPpage(pageName+"_"+data.getTitle());
        cView.setFromlocal("list-列表");
        LogUtils.e("push contentview str: " + JSONHelper.toJSON(cView));
        MATool.getInstance().sendActionLog(mContext, pageName+"_"+data.getTitle(), "content_view",
                JSONHelper.toJSON(cView));

        // Follows the same topic-flag rule as onContentClick.
        if ("activity_live".equals(data.getSwitch_type())
                || "cdtv5_recommend".equals(data.getSwitch_type())
                || "topic".equals(data.getSwitch_type())
                || "activity_entry".equals(data.getSwitch_type())) {
            fromTopicLink = true;
        }
        jumpToContent(mContext, data, pageName, cat, null);
    }

    /**
     * 置顶内容点击
     *
     * @param mContext
     * @param data
     * @param pageName
     * @param cat
     */
    public static void onTopContentClick(Context mContext, ContentStruct data, String pageName, String cat) {
        // Works like onContentClick but adds istop 1 to the event, and has no null guard.
        contentTitle = data.getTitle();
        ContentView cView = new ContentView();
        cView.setCat_id(data.getCatid());
        cView.setContent_id(data.getId());
        cView.setContent_title(data.getTitle());
        cView.setContent_type(data.getContenttype());
        cView.setIs_push("0");
        cView.setIstop(1);
        cView.setType(getMediaType(data));
        cView.setFrom_interest(data.getFromInterest());
        cView.setFrom_relation(0);
        cView.setSwitch_type(data.getSwitchType());
        cView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        cView.setPpage(pageName+"_"+data.getTitle());
        cView.setFromlocal("list-列表");
        LogUtils.e("top contentview str: " + JSONHelper.toJSON(cView));
        MATool.getInstance().sendActionLog(mContext, pageName+"_"+data.getTitle(), "content_view", JSONHelper.toJSON(cView));

        if ("activity_live".equals(data.getSwitch_type())
                || "cdtv5_recommend".equals(data.getSwitch_type())
                || "topic".equals(data.getSwitch_type())
                || "activity_entry".equals(data.getSwitch_type())) {
            fromTopicLink = true;
        }
        jumpToContent(mContext, data, pageName, cat, null);
    }

    /**
     * 内容列表点击
     * @param mContext
     * @param data
     * @param pageName
     * @param cat
     * @param needLogin
     */
    public static void onScanContentClick(Context mContext, ContentStruct data, String pageName, String cat,
                         NeedLoginListener needLogin) {
        // Logs like the other handlers, but clears fromTopicLink and forwards needLogin to
        // jumpToContent.
        contentTitle = data.getTitle();
        ContentView cView = new ContentView();
        cView.setCat_id(data.getCatid());
        cView.setContent_id(data.getId());
        cView.setContent_title(data.getTitle());
        cView.setContent_type(data.getContenttype());
        cView.setIs_push("0");
        cView.setSwitch_type(data.getSwitchType());
        cView.setView_time(ServerTimeCache.currentServerTimeSeconds());
        cView.setPpage(pageName+"_"+data.getTitle());
        cView.setFromlocal("list-列表");

        LogUtils.e("Scan contentview str: " + JSONHelper.toJSON(cView));
        MATool.getInstance().sendActionLog(mContext, pageName+"_"+data.getTitle(), "content_view", JSONHelper.toJSON(cView));

        // Clears any flag left by an earlier click, so a topic-type target reached from here uses
        // pageName.
        fromTopicLink = false;
        jumpToContent(mContext, data, pageName, cat, needLogin);
    }

    /**
     * Flag shared across calls. The content click handlers set it for activity_live,
     * cdtv5_recommend, topic and activity_entry; those four branches of jump and jumpBySwitchType
     * read and reset it; onScanContentClick and onPushActionClick reset it too.
     */
    private static boolean fromTopicLink = false;

    /**
     * 外部内容块点击事件
     *
     * @param mContext
     * @param data
     * @param pageName
     * @param cat
     * @param needLogin
     */
    public static void jumpToContent(Context mContext, ContentStruct data,
                                String pageName, String cat,
                                final NeedLoginListener needLogin) {
        // currentTitle becomes the item title, which the dispatchers put into the target bundle as
        // title.
        currentTitle = data.getTitle();
        // Dispatch order: a JumpModel wins, then a switch type together with the item's value
        // array, then the content type.
        if (ObjTool.isNotNull(data.getJump())) {
            // 按jump跳转
            jump(mContext, data.getJump(), pageName,
                    cat, false, needLogin);
        } else {
            // 按switch_type或内容类型跳转
            if (ObjTool.isNotNull(data.getSwitch_type())) {
                jumpBySwitchType(mContext, data.getSwitch_type(),
                        data.getSwitchValue(), pageName,
                        cat, false, needLogin);
            } else {
                // contenttype must be non-null on this path, because equals is called on it before
                // any other check.
                if (!data.getContenttype().equals("2")
                        && !data.getContenttype().equals("3")
                        && "clhlocaleactivity".equals(data.getSwitch_type())
                        && ObjTool.isNotNull(data.getSwitchValue())) {
                    Bundle b = new Bundle();
                    b.putString("roomId", data.getSwitchValue()[0]);
                    TranTool.toAct(mContext, HuoDongShakeActivity.class, b);
                    data.getSwitch_value_android();
                    data.getSwitchType();
                } else if (data.getContenttype().equals("1")) {
                    // Content type "1" opens the on-demand video page through toVideoDetail.
                    toVideoDetail(mContext, data);
                } else if (data.getContenttype().equals("2")) {
                    // 图文内容跳转到文章
                    Bundle b = new Bundle();
                    // Article pages receive the ids, the url, the update time and pageName.
                    b.putString("catID", data.getCatid());
                    b.putString("conID", data.getId());
                    b.putString("url", data.getUrl());
                    b.putString("time", data.getUpdateTime());
                    b.putString("pageName", pageName);
                    TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, b);

                    String str = data.getCatid() + ";;" + data.getId();
                } else if (data.getContenttype().equals("3")) {
                    Bundle b = new Bundle();
                    b.putString("catID", data.getCatid());
                    b.putString("conID", data.getId());
                    b.putString("url", data.getUrl());
                    TranTool.toAct(mContext, PicsWatchGalleryActivity.class, b);

                    String str = data.getCatid() + ";;" + data.getId();
                } else if (data.getContenttype().equals("4")) {
                    Bundle b = new Bundle();
                    b.putString("catID", data.getCatid());
                    b.putString("conID", data.getId());
                    b.putString("url", data.getUrl());
                    TranTool.toAct(mContext, AudioActivity.class, b);

                    String str = data.getCatid() + ";;" + data.getId();
                } else if (data.getContenttype().equals("5")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("catID", data.getCatid());
                    bundle.putString("conID", data.getId());
                    // Live content: an event whose live_status is "4" opens the on-demand player,
                    // fm opens the audio broadcast page, and anything else opens the live video
                    // page.
                    if("event".equals(data.getTvorfm())&&"4".equals(data.getLive_status())){
                        TranTool.toAct(mContext, VideoDBActivityCopy.class, bundle);
                    }else if ("fm".equals(data.getTvorfm())) {
                        Intent intent = new Intent(mContext, AudioBroadcastActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, VideoZBCopyActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                    String str = data.getCatid() + ";;" + data.getId();
                } else {
                    // Unrecognised content types get the upgrade-required toast.
                    AppTool.tsMsg(mContext, "当前版本不支持该跳转类型，请升级到最新版本!");
                }
            }
        }
    }

    /**
     * 导航菜单点击跳转逻辑
     */
    public static void onActionMenuClick(Context mContext, ActionMenuStruct actionStruct, String catName, String label) {
        // label becomes pageName and catName becomes cat, and isPush is false. currentTitle and
        // fromTopicLink stay as the previous call left them.
        jumpBySwitchType(mContext, actionStruct.getType(), actionStruct.getValueArray(), label, catName, false, null);
    }


    /**
     * 推送点击
     *
     * @param mContext
     * @param actionStruct
     */
    public static void onPushActionClick(Context mContext, ActionMenuStruct actionStruct) {
        LogUtils.e(actionStruct.toString());
        // Sets the title and clears the topic flag, then dispatches as a push with the page name
        // 推送.
        currentTitle = actionStruct.getTitle();
        fromTopicLink = false;
        jumpBySwitchType(mContext, actionStruct.getType(), actionStruct.getValueArray(), "推送", "", true, null);
    }

    /**
     * 推送点击
     *
     * @param mContext
     * @param jumpModel
     */
    public static void onPushJumpClick(Context mContext, JumpModel jumpModel,String titleStr) {
        currentTitle = titleStr;
        // Dispatches the push's JumpModel with the page name 推送. fromTopicLink is not reset here,
        // unlike in onPushActionClick.
        jump(mContext,jumpModel,"推送","",true,null);
    }

    /**
     * 统一跳转处理
     *
     * @param mContext
     * @param jumpModel
     * @param pageName
     * @param cat
     * @param isPush
     * @param needLogin
     */
    public static void jump(Context mContext, JumpModel jumpModel,
                         String pageName, String cat,
                         boolean isPush, final NeedLoginListener needLogin) {
        // A null model does nothing.
        if (ObjTool.isNotNull(jumpModel)) {
            // Stays empty when switch_value_android is empty, so branches with length checks then
            // launch without those extras.
            String[] valuesArray = new String[]{};
            String switch_type = jumpModel.getSwitch_type();
            String value_android = jumpModel.getSwitch_value_android();
            // login and auth are local copies. The url branch may raise login from the value
            // string, while the sign-in gate below reads the model's own login field.
            int login = jumpModel.getLogin();
            int check = jumpModel.getCheck();
            int auth = jumpModel.getAuth();

            // A missing switch type is only logged.
            if (!ObjTool.isNotNull(switch_type)) {
                LogUtils.e("跳转类型为空");
            } else {
                if (ObjTool.isNotNull(value_android)) {
                    // Values arrive packed in one string and are split on ";;". For example
                    // "12;;345" gives catID 12 and conID 345 for vod.
                    valuesArray = value_android.split(";;");
                }
                // cdtv5_activity_live, cdtv5_topic and cdtv5_activity_entry route as their
                // unprefixed types.
                if ("cdtv5_activity_live".equals(switch_type)
                        || "cdtv5_topic".equals(switch_type)
                        || "cdtv5_activity_entry".equals(switch_type)) {
                    switch_type = switch_type.replace("cdtv5_", "");
                }

                if("video_mini".equals(switch_type)){    //mini视频按节目首页打开
                    switch_type = "program_home";
                }

                if ("url".equals(switch_type)) {
                    if (valuesArray.length >= 2) {
                        if (login != 1) {
                            login = Integer.parseInt(valuesArray[0]);
                        }
                        value_android = valuesArray[1];
                        valuesArray = value_android.split(";;");
                    }
                }
                Bundle b = new Bundle();

                // push_flag marks the bundle so that backToMainIfNotPush can tell push launches
                // apart from taps.
                if (isPush) {
                    b.putString("push_flag", "PUSH推送");
                }

                // Targets launched with b get currentTitle as title unless their branch overwrites
                // it.
                b.putString("title", currentTitle);
                // Sign-in gate for every type: a signed-out user whose model has login 1 goes to
                // LoginActivity with the whole JumpModel serialized under jump, and no target
                // opens.
                if (!UserSession.isLoggedIn() && 1 == jumpModel.getLogin()) {
                    b.putSerializable("jump", jumpModel);
                    if (isPush) {
                        TranTool.toPushAct(mContext, LoginActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, LoginActivity.class, b);
                    }
                } else if (switch_type.equals("cdtv5")) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, Cdtv5HomeActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, Cdtv5HomeActivity.class, b);
                    }
                } else if (switch_type.equals("culture_cat_small")) {
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("galleyId", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureInfoActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureInfoActivity.class, b);
                    }
                } else if (switch_type.equals("culture_cat_big")) {
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureUnitActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureUnitActivity.class, b);
                    }
                } else if (switch_type.equals("culture_map")) {
                    if (valuesArray.length >= 1) {
                    b.putSerializable("districtId", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putSerializable("geo", valuesArray[1]);
                    }
                    b.putSerializable("pageName", pageName);
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureMapActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureMapActivity.class, b);
                    }
                }else if (switch_type.equals("culture_calendar")) {
                    if (valuesArray.length >= 1) {
                    b.putSerializable("districtId", valuesArray[0]);
                    }
                    b.putSerializable("pageName", pageName);
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureCalendarActvity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureCalendarActvity.class, b);
                    }
                }  else if ("live_list".equals(switch_type)) {
                    // The non-push launch uses toAct without a bundle, so neither title nor
                    // push_flag is forwarded.
                    if (isPush) {
                        TranTool.toPushAct(mContext, LiveHomeNewActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, LiveHomeNewActivity.class);
                    }
                } else if (switch_type.equals("callphone")) {
                    // A number is needed in the first value; without one nothing happens.
                    if (valuesArray.length >= 1) {
                        final String phonNumber = valuesArray[0];
                        // The confirm button places the call and dismisses the dialog; cancel only
                        // dismisses. Both dismiss through the static callDialog field.
                        callDialog = new SureSubmitDialog(mContext, R.style.MyDialog, new SureSubmitDialog.MySWOnclickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.button_ok:// 确定按钮 跳转 呼叫
                                        // ACTION_CALL dials directly, which Android allows only
                                        // when the app holds the CALL_PHONE permission.
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonNumber));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                        callDialog.dismiss();
                                        break;
                                    case R.id.button_cancle:// 取消按钮
                                        callDialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }, "", "是否拨打" + phonNumber + "?", Gravity.CENTER);
                        // For pushes the dialog gets a system window type instead of an
                        // activity-owned one: TYPE_PHONE above API 24, TYPE_TOAST otherwise.
                        if (isPush) {
                            if (android.os.Build.VERSION.SDK_INT > 24) {
                                callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                            } else {
                                callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                            }
                        }
                        callDialog.show();
                    }
                } else if (switch_type.equals("vr_video")) {
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, VRActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, VRActivity.class, b);
                    }
                } else if (switch_type.equals("shot")) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, CameraActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CameraActivity.class, b);
                    }
                } else if (switch_type.equals("shot_center")) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, ReadilyshootHomeAct.class, b);
                    } else {
                        TranTool.toAct(mContext, ReadilyshootHomeAct.class, b);
                    }
                } else if (switch_type.equals("shot_detail")) {
                    // Article detail takes the first value as articleId; the push form also adds
                    // NEW_TASK.
                    if (isPush) {
                        Intent intent = new Intent(mContext, AticleDetailAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("articleId",valuesArray[0]);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, AticleDetailAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("articleId",valuesArray[0]);
                        }
                        mContext.startActivity(intent);
                    }
                } else if (switch_type.equals("shot_categoryList")) {
                    if (isPush) {
                        Intent intent = new Intent(mContext, ReadilyshootConListAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("id",valuesArray[0]);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ReadilyshootConListAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("id",valuesArray[0]);
                        }
                        mContext.startActivity(intent);
                    }
                } else if (switch_type.equals("shot_activity")) {
                    // Both forms add NEW_TASK in this branch.
                    if (isPush) {
                        Intent intent = new Intent(mContext, ReadilyshootCategoryListAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("id",valuesArray[0]);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, ReadilyshootCategoryListAct.class);
                        if (valuesArray.length >= 1) {
                            intent.putExtra("id",valuesArray[0]);
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                } else if (switch_type.equals("program_home")) {
                    // program_home, which video_mini is also mapped to, passes the first value as
                    // catId.
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuantiSmallNew.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuantiSmallNew.class, b);
                    }

                } else if (switch_type.equals("culture_cloud")) {
                    // This if covers only the next line: menuid is set when a value exists, and
                    // the launch always runs.
                    if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0)
                    b.putString("menuid", valuesArray[0]);
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureHomeActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureHomeActivity.class, b);
                    }
                } else if (switch_type.equals("clhlocaleactivity")) {//进入活动页面（活动项目）
                    if (valuesArray.length >= 1) {
                        b.putString("roomId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, HuoDongShakeActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, HuoDongShakeActivity.class, b);
                    }

                } else if (switch_type.equals("audio")) {
                    // audio reads catID and then conID. The push form also logs a content_view of
                    // type "4" through logPushContentView, which needs at least one value.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("conTitle", currentTitle);
                    if (isPush) {
                        TranTool.toPushAct(mContext, AudioActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "4");
                    } else {
                        TranTool.toAct(mContext, AudioActivity.class, b);
                    }
                } else if (switch_type.equals("unbind_cd")) {
                    // Skips the launch entirely when SportActivity is already running.
                    if (!ScreenUtil2.isActivityRunning(mContext, SportActivity.class)) {
                        if (isPush) {
                            TranTool.toPushAct(mContext, SportActivity.class, b);
                        } else {
                            TranTool.toAct(mContext, SportActivity.class, b);
                        }
                    }
                } else if (switch_type.equals("score_cd") || switch_type.equals("bind_cd")) {
                    // If the message page is already running, it is sent the
                    // com.sportmessage.activity.refresh broadcast instead. Otherwise a signed-in
                    // user opens SportActivity with to_message and a signed-out user gets a login
                    // prompt.
                    if (!ScreenUtil2.isActivityRunning(mContext, SportMessageActivity.class)) {
                        b.putBoolean("to_message", true);
                        if (UserSession.isLoggedIn()) {
                            if (isPush) {
                                TranTool.toPushAct(mContext, SportActivity.class, b);
                            } else {
                                TranTool.toAct(mContext, SportActivity.class, b);
                            }
                        } else {
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("登录提示");
                            builder.setMessage("参与看度运动请先登录");
                            builder.setPositiveButton("登录",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // The login button reuses bundle b, so to_message and
                                            // push_flag reach LoginActivity.
                                            dialog.dismiss();
                                            if (isPush) {
                                                TranTool.toPushAct(mContext, LoginActivity.class, b);
                                            } else {
                                                TranTool.toAct(mContext, LoginActivity.class, b);
                                            }

                                        }
                                    });
                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create(true).show();
                        }
                    } else {
                        Intent sportstr = new Intent("com.sportmessage.activity.refresh");
                        sportstr.putExtra("refresh", true);
                        mContext.sendBroadcast(sportstr);
                    }
                } else if (switch_type.equals("sport")) {
                    // Pushes start SportActivity with no bundle, and only when it is not running.
                    // Taps pass neenBind and mstr only when exactly two non-null values exist.
                    if (isPush) {
                        if (!ScreenUtil2.isActivityRunning(mContext, SportActivity.class)) {
                            TranTool.toPushAct(mContext, SportActivity.class, null);
                        }
                    } else {
                        if (valuesArray.length == 2 && valuesArray[0] != null
                                && valuesArray[1] != null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("neenBind", valuesArray[0]);
                            mBundle.putString("mstr", valuesArray[1]);
                            TranTool.toAct(mContext, SportActivity.class, mBundle);
                        } else {
                            TranTool.toAct(mContext, SportActivity.class);
                        }

                    }

                } else if (switch_type.equals("vod")) {
                    // vod reads catID and then conID and sets conTitle to currentTitle; pushes
                    // also log a type "1" view.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("conTitle", currentTitle);
                    if (isPush) {
                        TranTool.toPushAct(mContext, VideoDBActivityCopy.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "1");
                    } else {
                        TranTool.toAct(mContext, VideoDBActivityCopy.class, b);
                    }
                } else if (switch_type.equals("live")) {
                    // live uses the same layout as vod but opens VideoZBCopyActivity.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("title", currentTitle);
                    if (isPush) {
                        TranTool.toPushAct(mContext, VideoZBCopyActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "1");
                    } else {
                        TranTool.toAct(mContext, VideoZBCopyActivity.class, b);
                    }
                } else if (switch_type.equals("fmlive")) {
                    // fmlive uses the same catID and conID layout and opens the audio broadcast
                    // page; pushes log a type "1" view.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, AudioBroadcastActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "1");
                    } else {
                        TranTool.toAct(mContext, AudioBroadcastActivity.class, b);
                    }
                } else if (switch_type.equals("cat_big")) {
                    // cat_big takes catId from the first value and menu_id from the second when
                    // present. title is replaced by pageName, and isZhengWu false separates it
                    // from pub_cat_big.
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("title", pageName);
                    b.putBoolean("isPush", isPush);
                    b.putBoolean("isZhengWu", false);
                    if (valuesArray.length >= 2) {
                        b.putString("menu_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuanTiActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuanTiActivity.class, b);
                    }
                } else if (switch_type.equals("cat_small")) {
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("title", pageName);
                    b.putBoolean("isPush", isPush);
                    b.putBoolean("isZhengWu", false);
                    if (valuesArray.length >= 2) {
                        b.putString("menu_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
                    }

                    /*** 政务栏目 ***/
                } else if ("pub_cat_big".equals(switch_type)) {
                    // The pub_cat_big and pub_cat_small branches mirror cat_big and cat_small
                    // except that isZhengWu is true.
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("title", pageName);
                    b.putBoolean("isPush", isPush);
                    b.putBoolean("isZhengWu", true);
                    if (valuesArray.length >= 2) {
                        b.putString("menu_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuanTiActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuanTiActivity.class, b);
                    }
                } else if ("pub_cat_small".equals(switch_type)) {
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("title", pageName);
                    b.putBoolean("isPush", isPush);
                    b.putBoolean("isZhengWu", true);
                    if (valuesArray.length >= 2) {
                        b.putString("menu_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
                    }
                } else if (switch_type.equals("images")) {
                    // images opens the gallery; pushes log a type "3" view.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, PicsWatchGalleryActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "3");
                    } else {
                        TranTool.toAct(mContext, PicsWatchGalleryActivity.class, b);
                    }
                } else if (switch_type.equals("new")) {
                    // new opens the article page with pageName; pushes log a type "2" view.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("pageName", pageName);
                    if (isPush) {
                        TranTool.toPushAct(mContext, TxtImgRefreshCopyActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "2");
                    } else {
                        TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, b);
                    }
                } else if (switch_type.equals("storedesc")) {
                    // storedesc passes the first value as commodityId.
                    if (valuesArray.length >= 1) {
                        b.putString("commodityId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, NXLPXQActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, NXLPXQActivity.class, b);
                    }
                } else if ("jmd".equalsIgnoreCase(switch_type)) {
                    b.putString("title", "节目单");
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    if (valuesArray.length >= 3) {
                        b.putString("playBillID", valuesArray[2]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, LivePlayBillListActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "1");
                    } else {
                        TranTool.toAct(mContext, LivePlayBillListActivity.class, b);
                    }
                } else if (switch_type.equals("app")) {
                    // Four parts go to openOrInstallApp as download url, package, first activity
                    // and title. Three parts broadcast an open-app request if the package in the
                    // second part is installed, or else open the third part in the browser. Any
                    // other count shows 配置错误.
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 4) {
                        openOrInstallApp(mContext, valuesArray[0], valuesArray[1], valuesArray[2], valuesArray[3], isPush);
                    } else if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 3) {
                        if (PhoneUtil.checkApkExist(mContext, valuesArray[1])) {
                            Intent intent = new Intent("com.jalrirex.app_com.open.app");
                            intent.putExtra("apkName", valuesArray[0]);
                            intent.putExtra("pkg", valuesArray[1]);
                            // The broadcast is sent through the application instance and is
                            // skipped when that instance is null.
                            if (CustomApplication.getInstance() != null)
                                CustomApplication.getInstance().sendBroadcast(intent);
                        } else {
                            openInBrowser(mContext, valuesArray[2]);
                        }

                    } else {
                        AppTool.tsMsg(mContext, "配置错误");
                    }
                } else if (switch_type.equals("phonegap")) {// phonegap页面跳转
                    // phonegap reads the first value without a length check, so an empty value
                    // array throws ArrayIndexOutOfBoundsException.
                    if (!ScreenUtil2.isUrl(valuesArray[0])) {
                        AppTool.tsMsg(mContext, "非法的Url");
                    } else {
                        // Pushes start WebInnerOpenActivity directly with NEW_TASK and the push
                        // bundle, with an empty title; taps go through openWeb.
                        if (isPush) {
                            b.putString("webUrl", valuesArray[0]);
                            b.putString("title", "");
                            Intent intent = new Intent(mContext, WebInnerOpenActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtras(b);
                            mContext.startActivity(intent);
                        } else {
                            openWeb(mContext, valuesArray[0], "");
                        }

                    }
                }else if (switch_type.equals("url")) {
                    // With an empty value, openWebWithShare receives an empty url and shows its
                    // empty-address toast.
                    if (!ObjTool.isNotNull(value_android)) {
                        openWebWithShare(mContext, "", "","",contentTitle);
                    } else if (1 == login) {//需要登录
                        if (UserSession.isLoggedIn()) {
                            String url;
                            if (1 == auth) {//需要添加auth参数
                                if (valuesArray[0].contains("?")) {
                                    url = valuesArray[0] + "&";
                                } else {
                                    url = valuesArray[0] + "?";
                                }
                                // buildAuthParams supplies userid, time and the k signature. The
                                // agent string is encoded with the one-argument URLEncoder.encode,
                                // which uses the platform default charset.
                                url += "auth=" + UserSession.getAuthToken() + "&system=0" + buildAuthParams() + "&ua="
                                        + URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                            }else{
                                url = valuesArray[0];
                            }
                            openWebWithShare(mContext, url, "","",contentTitle);
                        } else {
                            b.putSerializable("jump", jumpModel);
                            TranTool.toPushAct(mContext, LoginActivity.class, b);
                        }
                    } else { //不需要登录
                        // When login is not required, auth parameters are added only if auth is 1
                        // and a token exists; otherwise the address opens unchanged.
                        if (1 == auth && ObjTool.isNotNull(UserSession.getAuthToken())) {//需要添加auth参数
                            String url = valuesArray[0];
                            if (url.contains("?")) {
                                url += "&";
                            } else {
                                url += "?";
                            }
                            url += "auth=" + UserSession.getAuthToken() + "&system=0" + buildAuthParams() + "&ua="
                                    + URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                            openWebWithShare(mContext, url, "","",contentTitle);
                        } else {
                            String url = valuesArray[0];
                            openWebWithShare(mContext, url, "","",contentTitle);
                        }
                    }
                }else if (switch_type.equals("outurl")) {
                    // outurl opens the first value in the system browser.
                    openInBrowser(mContext, valuesArray[0]);
                } else if ("yue".equalsIgnoreCase(switch_type)) {
                    // yue needs four values: a name, catID, conID and a date string. A date that
                    // StringTool cannot parse shows 预约失败. Only ParseException is caught, so fewer
                    // than four values throw out of this method.
                    boolean success = true;
                    try {
                        YueStruct yueStruct = new YueStruct();
                        yueStruct.catID = valuesArray[1];
                        yueStruct.conID = valuesArray[2];
                        yueStruct.timeStamp = StringTool.strDateToTimeStamp(valuesArray[3]);
                        yueStruct.pdName = valuesArray[0];
                        // The first value serves as both pdName and catName.
                        yueStruct.catName = valuesArray[0];
                        yueStruct.time = valuesArray[3];
                        YuePrefs.saveYue2(yueStruct);
                    } catch (ParseException e) {
                        success = false;
                        LogUtils.e("AppUtil:" + "switchTypeValues()" + e.getMessage());
                    }

                    if (success) {
                        AppTool.tsMsg(mContext, "预约成功");
                    } else {
                        AppTool.tsMsg(mContext, "预约失败");
                    }
                } else if ("share".equalsIgnoreCase(switch_type)) {
                    // Three or more values go to showTitleUrlShare as the first, third and second
                    // value, together with pageName. Fewer values use the popup share with the
                    // first value and cat, so at least one value is required.
                    if (valuesArray.length >= 3) {
                        ShareHelper.showTitleUrlShare(mContext, valuesArray[0], pageName, valuesArray[2], valuesArray[1], "", null);
                    } else {
                        ShareHelper.showPopupShare(mContext, valuesArray[0], "", cat, cat, pageName, "content_view_share", null);
                    }
                } else if ("shake".equalsIgnoreCase(switch_type)) {
                    // TvInfo is attached only when there are exactly four values (id, short title,
                    // name, type); otherwise GameActivity opens without it.
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 4) {
                        TvInfo tvInfo = new TvInfo();
                        tvInfo.setFc_id(valuesArray[0]);
                        tvInfo.setFc_short(valuesArray[1]);
                        tvInfo.setFc_name(valuesArray[2]);
                        tvInfo.setFc_type(valuesArray[3]);
                        b.putSerializable("tvinfo", tvInfo);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, GameActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, GameActivity.class, b);
                    }
                } else if ("microlive".equalsIgnoreCase(switch_type)) {
                    // microlive passes the first value as catID to the graphic live page.
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, GraphicVideoLiveCopyActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, GraphicVideoLiveCopyActivity.class, b);
                    }
                } else if ("activity_live".equals(switch_type)) {
                    // Uses a fresh bundle, so push_flag and title from b are not passed. pageName
                    // is currentTitle when fromTopicLink is set and pageName otherwise, and the
                    // flag is then cleared. Nothing launches when valuesArray fails the not-null
                    // check.
                    Bundle bundle = new Bundle();
                    if (ObjTool.isNotNull(valuesArray)) {
                        if (valuesArray.length > 0) {
                            bundle.putString("catId", valuesArray[0]);
                        }
                        if (valuesArray.length > 1) {
                            bundle.putString("liveId", valuesArray[1]);
                        }
                        if(fromTopicLink){
                            bundle.putString("pageName", currentTitle);
                        }else{
                            bundle.putString("pageName", pageName);
                        }
                        fromTopicLink = false;
                        if (isPush) {
                            TranTool.toPushAct(mContext, ActivityLiveListActivity.class, bundle);
                        } else {
                            TranTool.toAct(mContext, ActivityLiveListActivity.class, bundle);
                        }
                    }
                } else if ("cdtv5_recommend".equals(switch_type)) {
                    // cdtv5_recommend applies the same title rule and flag reset, and needs no
                    // values.
                    Bundle bundle = new Bundle();
                    if(fromTopicLink){
                        bundle.putString("pageName", currentTitle);
                    }else{
                        bundle.putString("pageName", pageName);
                    }
                    fromTopicLink = false;
                    if (isPush) {
                        TranTool.toPushAct(mContext, Cdtv5VideoListActivity.class, bundle);
                    } else {
                        TranTool.toAct(mContext, Cdtv5VideoListActivity.class, bundle);
                    }
                } else if ("topic".equals(switch_type)) {
                    // topic puts currentTitle or pageName under title according to the flag,
                    // clearing the flag before any launch. The list opens only when the value
                    // array passes the not-null check.
                    Bundle bundle = new Bundle();
                    if(fromTopicLink){
                        bundle.putString("title", currentTitle);
                    }else{
                        bundle.putString("title", pageName);
                    }
                    fromTopicLink = false;
                    if (ObjTool.isNotNull(valuesArray)) {
                        if (valuesArray.length > 0) {
                            bundle.putString("catId", valuesArray[0]);
                        }
                        if (isPush) {
                            TranTool.toPushAct(mContext, ContentListActivity.class, bundle);
                        } else {
                            TranTool.toAct(mContext, ContentListActivity.class, bundle);
                        }
                    }
                } else if ("activity_entry".equals(switch_type)) {
                    // activity_entry follows the same title rule but launches even without values.
                    Bundle bundle = new Bundle();
                    if(fromTopicLink){
                        bundle.putString("title", currentTitle);
                    }else{
                        bundle.putString("title", pageName);
                    }
                    fromTopicLink = false;
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 0) {
                        bundle.putString("catId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, BigImageListActivity.class, bundle);
                    } else {
                        TranTool.toAct(mContext, BigImageListActivity.class, bundle);
                    }
                }
                /******************车生活 start******************/
                else if (switch_type.equals("carlife")) {
                    // Like culture_cloud, this if covers one line: menuid is set only when a value
                    // exists.
                    if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0)
                        b.putString("menuid", valuesArray[0]);
                    if (isPush) {
                        TranTool.toPushAct(mContext, MainMenuActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, MainMenuActivity.class, b);
                    }
                } else if (switch_type.equals("carlife_myLoveCar")) {
                    // Car pages require a current user. Without one, LoginForCarLifeActivity
                    // receives switchType naming the page that was requested.
                    if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                        b.putString("switchType", "carlife_myLoveCar");
                        if (isPush) {
                            TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, b);
                        } else {
                            TranTool.toAct(mContext, LoginForCarLifeActivity.class, b);
                        }

                    } else {
                        if (isPush) {
                            TranTool.toPushAct(mContext, MyCarActivity.class, b);
                        }else {
                            // Tap launches go through startActivityForResult with request code 10
                            // and no extras, so mContext must be an Activity. carlife_myAddress
                            // uses request code 11 in the same way.
                            Intent intent = new Intent(mContext, MyCarActivity.class);
                            ((Activity)mContext).startActivityForResult(intent, 10);
                        }
                    }
                } else if (switch_type.equals("carlife_myAddress")) {
                    if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                        b.putString("switchType", "carlife_myAddress");
                        if (isPush) {
                            TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, b);
                        } else {
                            TranTool.toAct(mContext, LoginForCarLifeActivity.class, b);
                        }

                    } else {
                        if (isPush) {
                            TranTool.toPushAct(mContext, MyHomeActivity.class, b);
                        }else {
                            Intent intent = new Intent(mContext, MyHomeActivity.class);
                            ((Activity)mContext).startActivityForResult(intent, 11);
                        }
                    }
                } else if (switch_type.equals("carlife_gasStation")) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, FillingStationActivity.class, b);
                    } else {
                        // Non-push launches pass no bundle.
                        TranTool.toAct(mContext, FillingStationActivity.class);
                    }

                } else if (switch_type.equals("carlife_park")) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, StopPlaceActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, StopPlaceActivity.class);
                    }
                } else if ("carlife_gasStationDetail".equals(switch_type)) {
                    Bundle bundle = new Bundle();
                    // One value is a station id with the default fromType "1000". Two values are
                    // fromType and then station id. Any other count sends an empty bundle.
                    if (valuesArray.length == 1) {
                        bundle.putString("stationId", valuesArray[0]);
                        bundle.putString("fromType", 1000 + "");
                    } else if (valuesArray.length == 2) {
                        bundle.putString("fromType", valuesArray[0]);
                        bundle.putString("stationId", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, FillingStationDetialsActivity.class, bundle);
                    } else {
                        TranTool.toAct(mContext, FillingStationDetialsActivity.class, bundle);
                    }

                } else if ("carlife_parkDetail".equals(switch_type)) {
                    Bundle bundle = new Bundle();
                    if(valuesArray.length>=1){
                        bundle.putString("parkId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, StopPlaceDetialActivity.class, bundle);
                    } else {
                        TranTool.toAct(mContext, StopPlaceDetialActivity.class, bundle);
                    }
                } else if ("carlife_trafficControls".equals(switch_type)) {
                    // kanduId is the first value or an empty string, and type is push or comm
                    // depending on where the launch came from.
                    Bundle bundles = new Bundle();
                    if (ObjTool.isNotNull(valuesArray)&&valuesArray.length>=1) {
                        bundles.putString("kanduId", valuesArray[0]);
                    }else{
                        bundles.putString("kanduId", "");
                    }
                    if (isPush) {
                        bundles.putString("type", "push");
                        TranTool.toPushAct(mContext, TravelTipsActivity.class, bundles);
                    } else {
                        bundles.putString("type", "comm");
                        TranTool.toAct(mContext, TravelTipsActivity.class, bundles);
                    }
                } else if ("carlife_stationPriceChange".equals(switch_type)) {
                    Bundle bundles = new Bundle();
                    // A non-empty first value becomes kanduId; otherwise a signed-in user's id is
                    // used. A signed-out user goes to the car-life login, and the method returns
                    // without opening the page.
                    if (ObjTool.isNotNull(valuesArray)&&valuesArray.length>=1&&ObjTool.isNotNull(valuesArray[0])) {
                        bundles.putString("kanduId", valuesArray[0]);
                    } else {
                        if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                            bundles.putString("switchType", "carlife_stationPriceChange");
                            if (isPush) {
                                TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, bundles);
                            } else {
                                TranTool.toAct(mContext, LoginForCarLifeActivity.class, bundles);
                            }
                            return;
                        } else {
                            bundles.putString("kanduId", UserSession.getUserId());
                        }
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, NotifyFillingActivity.class, bundles);
                    } else {
                        TranTool.toAct(mContext, NotifyFillingActivity.class, bundles);
                    }

                } else if ("gov_service_bszn_bjcx".equals(switch_type)) {
                    // Only when pageName is exactly 推送, as the push entry points set it, does the
                    // page name become currentTitle.
                    if ("推送".equals(pageName)) {
                        b.putSerializable("pageName", currentTitle);
                    } else {
                        b.putSerializable("pageName", pageName);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, AffairQueryActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, AffairQueryActivity.class, b);
                    }
                } else if ("gov_service_tab_category".equals(switch_type)) {
                    // Expects exactly four values: catId, defaultCatId, title and cats. With any
                    // other count the bundle holds only title and, for pushes, push_flag.
                    if(valuesArray.length==4) {
                        b.putString("catId", valuesArray[0]);
                        b.putString("defaultCatId", valuesArray[1]);
                        b.putString("title", valuesArray[2]);
                        b.putString("cats", valuesArray[3]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, AffairCategoryActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, AffairCategoryActivity.class, b);
                    }

                } else if ("gov_service_bszn_list".equals(switch_type)) {
                    // The affair content page uses pageName as its title too, and takes catId from
                    // the first value.
                    b.putString("pageName", pageName);
                     b.putString("title", pageName);
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 0) {
                         b.putString("catId", valuesArray[0]);
                    }
                if (isPush) {
                         TranTool.toPushAct(mContext, AffairContentActivity.class, b);
                     } else {
                       TranTool.toAct(mContext, AffairContentActivity.class, b);
                     }
                }else if ("gov_service_district_list".equals(switch_type)) {
                    // District lists open GovAreaActivity with menuid from the first value and
                    // show_style from the second when present.
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 1) {
                         b.putString("menuid",valuesArray[0]);
                         b.putString("show_style",valuesArray[1]);
                     }else if(ObjTool.isNotNull(valuesArray) && valuesArray.length>0){
                        b.putString("menuid",valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, GovAreaActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, GovAreaActivity.class, b);
                    }

                } else if ("gov_service_district".equals(switch_type)) {

                    // When the caller is GovAreaActivity itself, isFromAreaList records that the
                    // selected-area page was opened from the list.
                    if (mContext instanceof GovAreaActivity){
                        b.putBoolean("isFromAreaList",true);//标记来自区域列表
                    }
                    if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0){
                        b.putString("menuid",valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, GovAreaSelectedActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, GovAreaSelectedActivity.class, b);
                    }
                }else if ("sys_menu_children".equals(switch_type)) {
                    // sys_menu_children opens the same GovAreaActivity with the same menuid and
                    // show_style layout as the district list.
                    if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 1) {
                        b.putString("menuid",valuesArray[0]);
                        b.putString("show_style",valuesArray[1]);
                    }else if(ObjTool.isNotNull(valuesArray) && valuesArray.length>0){
                        b.putString("menuid",valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, GovAreaActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, GovAreaActivity.class, b);
                    }
                }
                else if ("government_home".equals(switch_type)) {
                      // government_home passes the first value as Official_id.
                      if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0){
                         b.putString("Official_id", valuesArray[0]);
                    }
                      if (isPush) {
                         TranTool.toPushAct(mContext, OfficialMainActivity.class, b);
                     } else {
                        TranTool.toAct(mContext, OfficialMainActivity.class, b);
                   }
                }else if ("new_welfare".equals(switch_type)) {
                    // New-user benefits need at least two values before catId and conId are set.
                    if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>1){
                        b.putString("catId", valuesArray[0]);
                        b.putString("conId", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, NewUserBenefitsActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, NewUserBenefitsActivity.class, b);
                    }
                }else if ("week_win".equals(switch_type)) {
                    // week_win fills catId and conId, then type, then singleweb_catid, for exactly
                    // two, three or four values. One value, or more than four, sets none of them.
                    if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==2){
                        b.putString("catId", valuesArray[0]);
                        b.putString("conId", valuesArray[1]);
                    }else if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==3){
                        b.putString("catId", valuesArray[0]);
                        b.putString("conId", valuesArray[1]);
                        b.putString("type", valuesArray[2]);
                    }else if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==4){
                        b.putString("catId", valuesArray[0]);
                        b.putString("conId", valuesArray[1]);
                        b.putString("type", valuesArray[2]);
                        b.putString("singleweb_catid", valuesArray[3]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, WeekWinActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, WeekWinActivity.class, b);
                    }
                }else if ("my_org".equals(switch_type)) {
                  // my_org needs a signed-in user. Otherwise login opens with switchType and the
                  // JumpModel, and the method returns.
                  if (!UserSession.isLoggedIn()){
                      b.putString("switchType", "my_org");
                      b.putSerializable("jump", jumpModel);
                      if (isPush) {
                          TranTool.toPushAct(mContext, LoginActivity.class, b);
                      } else {
                          TranTool.toAct(mContext, LoginActivity.class, b);
                      }
                      return;
                  }
                    if (isPush) {
                        TranTool.toPushAct(mContext, MyPointActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, MyPointActivity.class, b);
                    }
                }else if ("my_message".equals(switch_type)) {
                    // my_message passes the first value as msg_id when one exists.
                    if(valuesArray.length>0) {
                        b.putString("msg_id", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, MsgsActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, MsgsActivity.class, b);
                    }
                }else if ("official_account_new".equals(switch_type)) {
                    // official_account_new reads the first value without a length check, so it
                    // needs at least one. Pushes log a type "2" view.
                    b.putString("catID", valuesArray[0]);
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("switchType", "official_account_new");
                    if (isPush) {
                        TranTool.toPushAct(mContext, TxtImgRefreshCopyActivity.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "2");
                    } else {
                        TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, b);
                    }
                }else if ("official_account_vod".equals(switch_type)) {
                    // official_account_vod matches vod but adds switchType.
                    b.putString("switchType", "official_account_vod");
                    if (valuesArray.length >= 1) {
                        b.putString("catID", valuesArray[0]);
                    }
                    if (valuesArray.length >= 2) {
                        b.putString("conID", valuesArray[1]);
                    }
                    b.putString("conTitle", currentTitle);
                    if (isPush) {
                        TranTool.toPushAct(mContext, VideoDBActivityCopy.class, b);
                        logPushContentView(mContext, switch_type, valuesArray, "1");
                    } else {
                        TranTool.toAct(mContext, VideoDBActivityCopy.class, b);
                    }
                }else if ("official_account_cat_small".equals(switch_type)) {
                    // Matches cat_small with switchType added.
                    b.putString("switchType", "official_account_cat_small");
                    if (valuesArray.length >= 1) {
                        b.putString("catId", valuesArray[0]);
                    }
                    b.putString("pageName", pageName);
                    b.putString("title", pageName);
                    b.putBoolean("isPush", isPush);
                    b.putBoolean("isZhengWu", false);
                    if (valuesArray.length >= 2) {
                        b.putString("menu_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
                    }
                }else if ("sys_block_children".equals(switch_type)) {
                    // sys_block_children passes the first value as blockId.
                    if (valuesArray.length > 0) {
                        b.putString("blockId", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, OneServiceActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, OneServiceActivity.class, b);
                    }
                } else if ("culture_organization_detail".equals(switch_type)) {
                    // The culture organization page takes the first value as oraganization_id.
                    if (valuesArray.length > 0) {
                        b.putString("oraganization_id", valuesArray[0]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureOraganizationDetailsActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureOraganizationDetailsActivity.class, b);
                    }
                } else if ("culture_activity_detail".equals(switch_type)) {
                    // Culture activity detail sets cat_id and conn_id only when there are at least
                    // two values.
                    if (valuesArray.length >= 2) {
                        b.putString("cat_id", valuesArray[0]);
                        b.putString("conn_id", valuesArray[1]);
                    }
                    if (isPush) {
                        TranTool.toPushAct(mContext, CultureActionDetailsActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, CultureActionDetailsActivity.class, b);
                    }
                }else {
                    // Unrecognised types get the upgrade-required toast.
                    AppTool.tsMsg(mContext, "当前版本不支持该跳转类型，请升级到最新版本!");
                }
            }
        }
    }

    /**
     * 内容列表点击跳转逻辑
     */
    public static void jumpBySwitchType(Context mContext, String switch_type, String[] valuesArray,
                         String pageName, String cat, boolean isPush, final NeedLoginListener needLogin) {
        // Receives values that are already split. Unlike jump, it has no sign-in gate and no
        // cdtv5_ prefix mapping, and many branches read the first value without a length check, so
        // callers must supply the values each type needs.
        if (!ObjTool.isNotNull(switch_type)) {
            LogUtils.e("跳转类型为空");
            return;
        }
        if("video_mini".equals(switch_type)){    //mini视频按节目首页打开
            switch_type = "program_home";
        }

        Bundle b = new Bundle();

        if (isPush) {
            b.putString("push_flag", "PUSH推送");
        }
        // Targets launched with b get currentTitle as title unless their branch overwrites it.
        b.putString("title", currentTitle);
        if (switch_type.equals("cdtv5")) {
            if (isPush) {
                TranTool.toPushAct(mContext, Cdtv5HomeActivity.class, b);
            } else {
                TranTool.toAct(mContext, Cdtv5HomeActivity.class, b);
            }
        }  else if (switch_type.equals("culture_cat_small")) {
            // culture_cat_small needs catId in the first value; galleyId is optional.
            b.putString("catId", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("galleyId", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, CultureInfoActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureInfoActivity.class, b);
            }
        } else if (switch_type.equals("culture_cat_big")) {
            b.putString("catId", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, CultureUnitActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureUnitActivity.class, b);
            }
        } else if (switch_type.equals("culture_map")) {
            // culture_map reads two values without a check: the district id and the geo value.
            b.putSerializable("districtId", valuesArray[0]);
            b.putSerializable("geo", valuesArray[1]);
            b.putSerializable("pageName", pageName);
            if (isPush) {
                TranTool.toPushAct(mContext, CultureMapActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureMapActivity.class, b);
            }
        }else if (switch_type.equals("culture_calendar")) {
            b.putSerializable("districtId", valuesArray[0]);
            // Here the calendar's page name is currentTitle, whereas jump passes pageName.
            b.putSerializable("pageName", currentTitle);
            if (isPush) {
                TranTool.toPushAct(mContext, CultureCalendarActvity.class, b);
            } else {
                TranTool.toAct(mContext, CultureCalendarActvity.class, b);
            }
        }else if ("live_list".equals(switch_type)) {
            if (isPush) {
                TranTool.toPushAct(mContext, LiveHomeNewActivity.class, b);
            } else {
                // The non-push launch carries no bundle.
                TranTool.toAct(mContext, LiveHomeNewActivity.class);
            }
        } else if (switch_type.equals("callphone")) {
            // callphone takes the number from the first value; the confirm handling and the push
            // window type are the same as in jump.
            final String phonNumber = valuesArray[0];
            callDialog = new SureSubmitDialog(mContext, R.style.MyDialog, new SureSubmitDialog.MySWOnclickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_ok:// 确定按钮 跳转 呼叫
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phonNumber));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                            callDialog.dismiss();
                            break;
                        case R.id.button_cancle:// 取消按钮
                            callDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, "", "是否拨打" + phonNumber + "?", Gravity.CENTER);
            if (isPush) {
                if (android.os.Build.VERSION.SDK_INT > 24) {
                    callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    callDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
            callDialog.show();
        } else if (switch_type.equals("vr_video")) {
            // vr_video reads both catID and conID without a check, so it needs two values.
            b.putString("catID", valuesArray[0]);
            b.putString("conID", valuesArray[1]);
            if (isPush) {
                TranTool.toPushAct(mContext, VRActivity.class, b);
            } else {
                TranTool.toAct(mContext, VRActivity.class, b);
            }
        } else if (switch_type.equals("shot")) {
            if (isPush) {
                TranTool.toPushAct(mContext, CameraActivity.class, b);
            } else {
                TranTool.toAct(mContext, CameraActivity.class, b);
            }
        } else if (switch_type.equals("shot_center")) {
            if (isPush) {
                TranTool.toPushAct(mContext, ReadilyshootHomeAct.class, b);
            } else {
                TranTool.toAct(mContext, ReadilyshootHomeAct.class, b);
            }
        } else if (switch_type.equals("shot_detail")) {
            if (isPush) {
                Intent intent = new Intent(mContext, AticleDetailAct.class);
                // The article id must be present, since index 0 is read directly.
                intent.putExtra("articleId",valuesArray[0]);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, AticleDetailAct.class);
                intent.putExtra("articleId",valuesArray[0]);
                mContext.startActivity(intent);
            }
        } else if (switch_type.equals("shot_categoryList")) {
            if (isPush) {
                Intent intent = new Intent(mContext, ReadilyshootConListAct.class);
                intent.putExtra("id",valuesArray[0]);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ReadilyshootConListAct.class);
                intent.putExtra("id",valuesArray[0]);
                mContext.startActivity(intent);
            }
        } else if (switch_type.equals("shot_activity")) {
            if (isPush) {
               Intent intent = new Intent(mContext, ReadilyshootCategoryListAct.class);
                intent.putExtra("id",valuesArray[0]);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ReadilyshootCategoryListAct.class);
                intent.putExtra("id",valuesArray[0]);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

        } else if (switch_type.equals("program_home")) {
            // program_home reads catId from the first value without a check.
            b.putString("catId", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuantiSmallNew.class, b);
            } else {
                TranTool.toAct(mContext, ZhuantiSmallNew.class, b);
            }
        } else if (switch_type.equals("culture_cloud")) {
            // This if covers only the next line; the launch always runs.
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0)
                b.putString("menuid", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, CultureHomeActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureHomeActivity.class, b);
            }
        }else if (switch_type.equals("clhlocaleactivity")) {//进入活动页面（活动项目）
            // roomId comes from the first value, which must exist.
            b.putString("roomId", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, HuoDongShakeActivity.class, b);
            } else {
                TranTool.toAct(mContext, HuoDongShakeActivity.class, b);
            }
        } else if (switch_type.equals("audio")) {
            // audio needs catID; conID is optional. Pushes log a type "4" view.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("conTitle", currentTitle);
            if (isPush) {
                TranTool.toPushAct(mContext, AudioActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "4");
            } else {
                TranTool.toAct(mContext, AudioActivity.class, b);
            }
        } else if (switch_type.equals("unbind_cd")) {
            if (!ScreenUtil2.isActivityRunning(mContext, SportActivity.class)) {
                if (isPush) {
                    TranTool.toPushAct(mContext, SportActivity.class, b);
                } else {
                    TranTool.toAct(mContext, SportActivity.class, b);
                }
            }
        } else if (switch_type.equals("score_cd") || switch_type.equals("bind_cd")) {
            // Same sport rules as jump: refresh a running message page, otherwise open the page or
            // prompt for login.
            if (!ScreenUtil2.isActivityRunning(mContext, SportMessageActivity.class)) {
                b.putBoolean("to_message", true);
                if (UserSession.isLoggedIn()) {
                    if (isPush) {
                        TranTool.toPushAct(mContext, SportActivity.class, b);
                    } else {
                        TranTool.toAct(mContext, SportActivity.class, b);
                    }
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setTitle("登录提示");
                    builder.setMessage("参与看度运动请先登录");
                    builder.setPositiveButton("登录",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                    // The login button reuses b with to_message and push_flag.
                                    if (isPush) {
                                        TranTool.toPushAct(mContext, LoginActivity.class, b);
                                    } else {
                                        TranTool.toAct(mContext, LoginActivity.class, b);
                                    }
                                }
                            });
                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create(true).show();
                }
            } else {
                Intent sportstr = new Intent("com.sportmessage.activity.refresh");
                sportstr.putExtra("refresh", true);
                mContext.sendBroadcast(sportstr);
            }
        } else if (switch_type.equals("sport")) {
            if (isPush) {
                if (!ScreenUtil2.isActivityRunning(mContext, SportActivity.class)) {
                    TranTool.toPushAct(mContext, SportActivity.class, null);
                }
            } else {
                // Taps pass neenBind and mstr only when exactly two non-null values exist.
                if (valuesArray.length == 2 && valuesArray[0] != null
                        && valuesArray[1] != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("neenBind", valuesArray[0]);
                    mBundle.putString("mstr", valuesArray[1]);
                    TranTool.toAct(mContext, SportActivity.class, mBundle);
                } else {
                    TranTool.toAct(mContext, SportActivity.class);
                }

            }

        }

        else if (switch_type.equals("vod")) {
            // vod requires catID and uses currentTitle as conTitle; pushes log a type "1" view.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("conTitle", currentTitle);
            if (isPush) {
                TranTool.toPushAct(mContext, VideoDBActivityCopy.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "1");
            } else {
                TranTool.toAct(mContext, VideoDBActivityCopy.class, b);
            }
        } else if (switch_type.equals("live")) {
            // live follows the vod layout and opens VideoZBCopyActivity.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("title", currentTitle);
            if (isPush) {
                TranTool.toPushAct(mContext, VideoZBCopyActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "1");
            } else {
                TranTool.toAct(mContext, VideoZBCopyActivity.class, b);
            }
        } else if (switch_type.equals("fmlive")) {
            // fmlive opens the audio broadcast page and needs catID.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, AudioBroadcastActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "1");
            } else {
                TranTool.toAct(mContext, AudioBroadcastActivity.class, b);
            }
        } else if (switch_type.equals("cat_big")) {
            // cat_big requires catId in the first value; menu_id is optional and title becomes
            // pageName.
            b.putString("catId", valuesArray[0]);
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            b.putBoolean("isPush", isPush);
            b.putBoolean("isZhengWu", false);
            if (valuesArray.length >= 2) {
                b.putString("menu_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuanTiActivity.class, b);
            } else {
                TranTool.toAct(mContext, ZhuanTiActivity.class, b);
            }
        } else if (switch_type.equals("cat_small")) {
            b.putString("catId", valuesArray[0]);
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            b.putBoolean("isPush", isPush);
            b.putBoolean("isZhengWu", false);
            if (valuesArray.length >= 2) {
                b.putString("menu_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
            } else {
                TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
            }
            /*** 政务栏目 ***/
        } else if ("pub_cat_big".equals(switch_type)) {
            // The pub_ category types mirror cat_big and cat_small with isZhengWu true.
            b.putString("catId", valuesArray[0]);
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            b.putBoolean("isPush", isPush);
            b.putBoolean("isZhengWu", true);
            if (valuesArray.length >= 2) {
                b.putString("menu_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuanTiActivity.class, b);
            } else {
                TranTool.toAct(mContext, ZhuanTiActivity.class, b);
            }
        } else if ("pub_cat_small".equals(switch_type)) {
            b.putString("catId", valuesArray[0]);
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            b.putBoolean("isPush", isPush);
            b.putBoolean("isZhengWu", true);
            if (valuesArray.length >= 2) {
                b.putString("menu_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
            } else {
                TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
            }
        } else if (switch_type.equals("images")) {
            // images needs catID; pushes log a type "3" view.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, PicsWatchGalleryActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "3");
            } else {
                TranTool.toAct(mContext, PicsWatchGalleryActivity.class, b);
            }
        } else if (switch_type.equals("new")) {
            // new needs catID; pushes log a type "2" view.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("pageName", pageName);
            if (isPush) {
                TranTool.toPushAct(mContext, TxtImgRefreshCopyActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "2");
            } else {
                TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, b);
            }
        } else if (switch_type.equals("storedesc")) {
            // storedesc needs the commodity id in the first value.
            b.putString("commodityId", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, NXLPXQActivity.class, b);
            } else {
                TranTool.toAct(mContext, NXLPXQActivity.class, b);
            }
        } else if ("jmd".equalsIgnoreCase(switch_type)) {
            b.putString("title", "节目单");
            // jmd needs catID here, while conID and playBillID stay optional.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            if (valuesArray.length >= 3) {
                b.putString("playBillID", valuesArray[2]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, LivePlayBillListActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "1");
            } else {
                TranTool.toAct(mContext, LivePlayBillListActivity.class, b);
            }
        } else if (switch_type.equals("app")) {
            // Same app rules as jump: four parts install or open, three parts broadcast or browse,
            // and anything else shows 配置错误.
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 4) {
                openOrInstallApp(mContext, valuesArray[0], valuesArray[1], valuesArray[2], valuesArray[3], isPush);
            } else if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 3) {
                if (PhoneUtil.checkApkExist(mContext, valuesArray[1])) {
                    Intent intent = new Intent("com.jalrirex.app_com.open.app");
                    intent.putExtra("apkName", valuesArray[0]);
                    intent.putExtra("pkg", valuesArray[1]);
                    if (CustomApplication.getInstance() != null)
                        CustomApplication.getInstance().sendBroadcast(intent);
                } else {
                    openInBrowser(mContext, valuesArray[2]);
                }

            } else {
                AppTool.tsMsg(mContext, "配置错误");
            }
        } else if (switch_type.equals("phonegap")) {// phonegap页面跳转
            // phonegap needs the address in the first value.
            if (!ScreenUtil2.isUrl(valuesArray[0])) {
                AppTool.tsMsg(mContext, "非法的Url");
            } else {
                if (isPush) {
                    b.putString("webUrl", valuesArray[0]);
                    b.putString("title", "");
                    Intent intent = new Intent(mContext, WebInnerOpenActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtras(b);
                    mContext.startActivity(intent);
                } else {
                    openWeb(mContext, valuesArray[0], "");
                }

            }
        } else if (switch_type.equals("url")) {
            // url keeps the raw value array. No values opens an empty address and shows the toast;
            // two or more read the first as the login flag and the second as the address; a single
            // value is the address alone.
            if (valuesArray.length == 0) {
                openWebWithShare(mContext, "", "","",contentTitle);
            } else if (valuesArray.length > 1) {//第一个参数为是否需要登录
                // Flag "1": a signed-in user gets auth parameters without any auth-flag check. A
                // signed-out user gets LoginActivity with switchType and the full
                // switchValueArray, through the push launcher.
                if (valuesArray[0].equals("1")) {//需要登录
                    if (UserSession.isLoggedIn()) {
                        String url;
                        if (valuesArray[1].contains("?")) {
                            url = valuesArray[1] + "&";
                        } else {
                            url = valuesArray[1] + "?";
                        }
                        url += "auth=" + UserSession.getAuthToken() + "&system=0" + buildAuthParams() + "&ua="
                                + URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                        openWebWithShare(mContext, url, "","",contentTitle);
                    } else {
                        String url;
                        if (valuesArray[1].contains("?")) {
                            url = valuesArray[1] + "&";
                        } else {
                            url = valuesArray[1] + "?";
                        }
                        b.putString("switchType", switch_type);
                        b.putStringArray("switchValueArray", valuesArray);
                        TranTool.toPushAct(mContext, LoginActivity.class, b);
                    }
                } else if (valuesArray[0].equals("0") && valuesArray.length >= 2) {
                    String url;
                    if (valuesArray[1].contains("?")) {
                        url = valuesArray[1] + "&";
                    } else {
                        url = valuesArray[1] + "?";
                    }
                    openWebWithShare(mContext, url, "","",contentTitle);
                }
            } else {
                // A single address gets auth parameters only for a signed-in user whose host
                // matches one of the two domains through isTrustedHost. A null host from Uri.parse
                // skips this.
                String url = valuesArray[0];
                String host = Uri.parse(url).getHost();
                // 已登录且是指定站点的url时带上auth参数
                if (UserSession.isLoggedIn() && host != null && (isTrustedHost(host, "media.example") || isTrustedHost(host, "partner.example"))) {
                    if (url.contains("?")) {
                        url += "&";
                    } else {
                        url += "?";
                    }
                    url += "auth=" + UserSession.getAuthToken() + "&system=0" + buildAuthParams() + "&ua="
                            + URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                    openWebWithShare(mContext, url, "","",contentTitle);
                } else {
                    openWebWithShare(mContext, url, "","",contentTitle);
                }
            }
        }
        else if (switch_type.equals("outurl")) {
            // outurl opens the first value in the system browser.
            openInBrowser(mContext, valuesArray[0]);
        } else if ("yue".equalsIgnoreCase(switch_type)) {
            // yue needs four values, as in jump; only a date parse failure is reported as 预约失败.
            boolean success = true;
            try {
                YueStruct yueStruct = new YueStruct();
                yueStruct.catID = valuesArray[1];
                yueStruct.conID = valuesArray[2];
                yueStruct.timeStamp = StringTool.strDateToTimeStamp(valuesArray[3]);
                yueStruct.pdName = valuesArray[0];
                yueStruct.catName = valuesArray[0];
                yueStruct.time = valuesArray[3];
                YuePrefs.saveYue2(yueStruct);
            } catch (ParseException e) {
                success = false;
                LogUtils.e("AppUtil:" + "switchTypeValues()" + e.getMessage());
            }

            if (success) {
                AppTool.tsMsg(mContext, "预约成功");
            } else {
                AppTool.tsMsg(mContext, "预约失败");
            }
        } else if ("share".equalsIgnoreCase(switch_type)) {
            // Share rules as in jump: three values go to the title-url share, fewer to the popup
            // share.
            if (valuesArray.length >= 3) {
                ShareHelper.showTitleUrlShare(mContext, valuesArray[0], pageName, valuesArray[2], valuesArray[1], "", null);
            } else {
                ShareHelper.showPopupShare(mContext, valuesArray[0], "", cat, cat, pageName, "content_view_share", null);
            }
        } else if ("shake".equalsIgnoreCase(switch_type)) {
            // TvInfo is attached only when there are exactly four values.
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length == 4) {
                TvInfo tvInfo = new TvInfo();
                tvInfo.setFc_id(valuesArray[0]);
                tvInfo.setFc_short(valuesArray[1]);
                tvInfo.setFc_name(valuesArray[2]);
                tvInfo.setFc_type(valuesArray[3]);
                b.putSerializable("tvinfo", tvInfo);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, GameActivity.class, b);
            } else {
                TranTool.toAct(mContext, GameActivity.class, b);
            }
        } else if ("microlive".equalsIgnoreCase(switch_type)) {
            // microlive needs catID in the first value.
            b.putString("catID", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, GraphicVideoLiveCopyActivity.class, b);
            } else {
                TranTool.toAct(mContext, GraphicVideoLiveCopyActivity.class, b);
            }
        }else if ("activity_live".equals(switch_type)) {
            // Fresh bundle: push_flag and title from b are not passed. The page name follows
            // fromTopicLink, which is then cleared.
            Bundle bundle = new Bundle();
            if (ObjTool.isNotNull(valuesArray)) {
                if (valuesArray.length > 0) {
                    bundle.putString("catId", valuesArray[0]);
                }
                if (valuesArray.length > 1) {
                    bundle.putString("liveId", valuesArray[1]);
                }
                if(fromTopicLink){
                    bundle.putString("pageName", currentTitle);
                }else{
                    bundle.putString("pageName", pageName);
                }
                fromTopicLink = false;
                if (isPush) {
                    TranTool.toPushAct(mContext, ActivityLiveListActivity.class, bundle);
                } else {
                    TranTool.toAct(mContext, ActivityLiveListActivity.class, bundle);
                }
            }
        } else if ("cdtv5_recommend".equals(switch_type)) {
            // cdtv5_recommend applies the same flag rule and needs no values.
            Bundle bundle = new Bundle();
            if(fromTopicLink){
                bundle.putString("pageName", currentTitle);
            }else{
                bundle.putString("pageName", pageName);
            }
            fromTopicLink = false;
            if (isPush) {
                TranTool.toPushAct(mContext, Cdtv5VideoListActivity.class, bundle);
            } else {
                TranTool.toAct(mContext, Cdtv5VideoListActivity.class, bundle);
            }
        } else if ("topic".equals(switch_type)) {
            // topic titles the list by the flag and launches only when the value array passes the
            // not-null check.
            Bundle bundle = new Bundle();
            if(fromTopicLink){
                bundle.putString("title", currentTitle);
            }else{
                bundle.putString("title", pageName);
            }
            fromTopicLink = false;
            if (ObjTool.isNotNull(valuesArray)) {
                if (valuesArray.length > 0) {
                    bundle.putString("catId", valuesArray[0]);
                }
                if (isPush) {
                    TranTool.toPushAct(mContext, ContentListActivity.class, bundle);
                } else {
                    TranTool.toAct(mContext, ContentListActivity.class, bundle);
                }
            }
        } else if ("activity_entry".equals(switch_type)) {
            // activity_entry launches even without values.
            Bundle bundle = new Bundle();
            if(fromTopicLink){
                bundle.putString("title", currentTitle);
            }else{
                bundle.putString("title", pageName);
            }
            fromTopicLink = false;
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 0) {
                bundle.putString("catId", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, BigImageListActivity.class, bundle);
            } else {
                TranTool.toAct(mContext, BigImageListActivity.class, bundle);
            }
        }
        /******************车生活 start******************/
        else if (switch_type.equals("carlife")) {
            // menuid is set only when a value exists.
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0)
                b.putString("menuid", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, MainMenuActivity.class, b);
            } else {
                TranTool.toAct(mContext, MainMenuActivity.class, b);
            }
        } else if (switch_type.equals("carlife_myLoveCar")) {
            // A signed-out user is sent to the car-life login with the requested page as
            // switchType.
            if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                b.putString("switchType", "carlife_myLoveCar");
                if (isPush) {
                    TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, b);
                } else {
                    TranTool.toAct(mContext, LoginForCarLifeActivity.class, b);
                }

            } else {
                if (isPush) {
                    TranTool.toPushAct(mContext, MyCarActivity.class, b);
                }else {
                    // Tap launches use startActivityForResult with request code 10, so mContext
                    // must be an Activity.
                    Intent intent = new Intent(mContext, MyCarActivity.class);
                    ((Activity)mContext).startActivityForResult(intent, 10);
                }
            }
        } else if (switch_type.equals("carlife_myAddress")) {
            if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                b.putString("switchType", "carlife_myAddress");
                if (isPush) {
                    TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, b);
                } else {
                    TranTool.toAct(mContext, LoginForCarLifeActivity.class, b);
                }

            } else {
                if (isPush) {
                    TranTool.toPushAct(mContext, MyHomeActivity.class, b);
                }else {
                    // Request code 11 distinguishes the address page's result from the car page's.
                    Intent intent = new Intent(mContext, MyHomeActivity.class);
                    ((Activity)mContext).startActivityForResult(intent, 11);
                }
            }
        } else if (switch_type.equals("carlife_gasStation")) {
            if (isPush) {
                TranTool.toPushAct(mContext, FillingStationActivity.class, b);
            } else {
                TranTool.toAct(mContext, FillingStationActivity.class);
            }

        } else if (switch_type.equals("carlife_park")) {
            if (isPush) {
                TranTool.toPushAct(mContext, StopPlaceActivity.class, b);
            } else {
                TranTool.toAct(mContext, StopPlaceActivity.class);
            }
        } else if ("carlife_gasStationDetail".equals(switch_type)) {
            Bundle bundle = new Bundle();
            // One value means station id plus fromType "1000"; two values mean fromType then
            // station id.
            if (valuesArray.length == 1) {
                bundle.putString("stationId", valuesArray[0]);
                bundle.putString("fromType", 1000 + "");
            } else if (valuesArray.length == 2) {
                bundle.putString("fromType", valuesArray[0]);
                bundle.putString("stationId", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, FillingStationDetialsActivity.class, bundle);
            } else {
                TranTool.toAct(mContext, FillingStationDetialsActivity.class, bundle);
            }

        } else if ("carlife_parkDetail".equals(switch_type)) {
            Bundle bundle = new Bundle();
            // The park detail page reads its id from the first value, which must exist.
            bundle.putString("parkId", valuesArray[0]);
            if (isPush) {
                TranTool.toPushAct(mContext, StopPlaceDetialActivity.class, bundle);
            } else {
                TranTool.toAct(mContext, StopPlaceDetialActivity.class, bundle);
            }
        } else if ("carlife_trafficControls".equals(switch_type)) {
            Bundle bundles = new Bundle();
            // kanduId is the first value when the array passes the not-null check, and an empty
            // string otherwise.
            if (ObjTool.isNotNull(valuesArray)) {
                bundles.putString("kanduId", valuesArray[0]);
            }else{
                bundles.putString("kanduId", "");
            }
            if (isPush) {
                bundles.putString("type", "push");
                TranTool.toPushAct(mContext, TravelTipsActivity.class, bundles);
            } else {
                bundles.putString("type", "comm");
                TranTool.toAct(mContext, TravelTipsActivity.class, bundles);
            }
        } else if ("carlife_stationPriceChange".equals(switch_type)) {
            Bundle bundles = new Bundle();
            // A usable first value becomes kanduId; otherwise the signed-in user's id is used, or
            // a signed-out user is sent to login and the method returns.
            if (ObjTool.isNotNull(valuesArray) && ObjTool.isNotNull(valuesArray[0])) {
                bundles.putString("kanduId", valuesArray[0]);
            } else {
                if (!ObjTool.isNotNull(UserSession.getCurrentUser())) {
                    bundles.putString("switchType", "carlife_stationPriceChange");
                    if (isPush) {
                        TranTool.toPushAct(mContext, LoginForCarLifeActivity.class, bundles);
                    } else {
                        TranTool.toAct(mContext, LoginForCarLifeActivity.class, bundles);
                    }
                    return;
                } else {
                    bundles.putString("kanduId", UserSession.getUserId());
                }
            }
            if (isPush) {
                TranTool.toPushAct(mContext, NotifyFillingActivity.class, bundles);
            } else {
                TranTool.toAct(mContext, NotifyFillingActivity.class, bundles);
            }

        } else if ("gov_service_bszn_bjcx".equals(switch_type)) {
            // Always passes pageName; jump's swap to currentTitle for 推送 is not done here.
            b.putSerializable("pageName", pageName);
            if (isPush) {
                TranTool.toPushAct(mContext, AffairQueryActivity.class, b);
            } else {
                TranTool.toAct(mContext, AffairQueryActivity.class, b);
            }
        }else if ("gov_service_tab_category".equals(switch_type)) {
            // Tab category extras are set only for exactly four values.
            if(valuesArray.length==4) {
                b.putString("catId", valuesArray[0]);
                b.putString("defaultCatId", valuesArray[1]);
                b.putString("title", valuesArray[2]);
                b.putString("cats", valuesArray[3]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, AffairCategoryActivity.class, b);
            } else {
                TranTool.toAct(mContext, AffairCategoryActivity.class, b);
            }

        } else if ("gov_service_bszn_list".equals(switch_type)) {
            // pageName doubles as title; catId comes from the first value.
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 0) {
                b.putString("catId", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, AffairContentActivity.class, b);
            } else {
                TranTool.toAct(mContext, AffairContentActivity.class, b);
            }
        }else if ("gov_service_district_list".equals(switch_type)) {
            // menuid and, when present, show_style go to GovAreaActivity.
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 1) {
                b.putString("menuid",valuesArray[0]);
                b.putString("show_style",valuesArray[1]);
            }else if(ObjTool.isNotNull(valuesArray) && valuesArray.length>0){
                b.putString("menuid",valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, GovAreaActivity.class, b);
            } else {
                TranTool.toAct(mContext, GovAreaActivity.class, b);
            }

        } else if ("gov_service_district".equals(switch_type)) {
            // isFromAreaList is set when the caller is GovAreaActivity.
            if (mContext instanceof GovAreaActivity){
                b.putBoolean("isFromAreaList",true);//标记来自区域列表
            }
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0){
                b.putString("menuid",valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, GovAreaSelectedActivity.class, b);
            } else {
                TranTool.toAct(mContext, GovAreaSelectedActivity.class, b);
            }
        }else if ("sys_menu_children".equals(switch_type)) {
            if (ObjTool.isNotNull(valuesArray) && valuesArray.length > 1) {
                b.putString("menuid",valuesArray[0]);
                b.putString("show_style",valuesArray[1]);
            }else if(ObjTool.isNotNull(valuesArray) && valuesArray.length>0){
                b.putString("menuid",valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, GovAreaActivity.class, b);
            } else {
                TranTool.toAct(mContext, GovAreaActivity.class, b);
            }
        }else if ("government_home".equals(switch_type)) {
            // The first value becomes Official_id.
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>0){
                b.putString("Official_id", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, OfficialMainActivity.class, b);
            } else {
                TranTool.toAct(mContext, OfficialMainActivity.class, b);
            }
        }else if ("new_welfare".equals(switch_type)) {
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length>1){
                b.putString("catId", valuesArray[0]);
                b.putString("conId", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, NewUserBenefitsActivity.class, b);
            } else {
                TranTool.toAct(mContext, NewUserBenefitsActivity.class, b);
            }
        }else if ("week_win".equals(switch_type)) {
            // week_win extras depend on exactly two, three or four values.
            if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==2){
                b.putString("catId", valuesArray[0]);
                b.putString("conId", valuesArray[1]);
            }else if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==3){
                b.putString("catId", valuesArray[0]);
                b.putString("conId", valuesArray[1]);
                b.putString("type", valuesArray[2]);
            }else if(ObjTool.isNotNull(valuesArray)&&valuesArray.length==4){
                b.putString("catId", valuesArray[0]);
                b.putString("conId", valuesArray[1]);
                b.putString("type", valuesArray[2]);
                b.putString("singleweb_catid", valuesArray[3]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, WeekWinActivity.class, b);
            } else {
                TranTool.toAct(mContext, WeekWinActivity.class, b);
            }
        }else if ("my_org".equals(switch_type)) {
            // A signed-out user gets login with switchType only, without a JumpModel.
            if (!UserSession.isLoggedIn()){
                b.putString("switchType", "my_org");
                if (isPush) {
                    TranTool.toPushAct(mContext, LoginActivity.class, b);
                } else {
                    TranTool.toAct(mContext, LoginActivity.class, b);
                }

            }else{
                if (isPush) {
                    TranTool.toPushAct(mContext, MyPointActivity.class, b);
                } else {
                    TranTool.toAct(mContext, MyPointActivity.class, b);
                }
            }
        }
                else if ("my_message".equals(switch_type)) {
            // msg_id comes from the first value when present.
            if(valuesArray.length>0) {
                b.putString("msg_id", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, MsgsActivity.class, b);
            } else {
                TranTool.toAct(mContext, MsgsActivity.class, b);
            }
                    }
        /****************** 政务公众号 start******************/
        else if ("official_account_new".equals(switch_type)) {
            // official_account_new needs catID in the first value.
            b.putString("catID", valuesArray[0]);
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("pageName", pageName);
            b.putString("switchType", "official_account_new");
            if (isPush) {
                TranTool.toPushAct(mContext, TxtImgRefreshCopyActivity.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "2");
            } else {
                TranTool.toAct(mContext, TxtImgRefreshCopyActivity.class, b);
            }
        }
         else if ("official_account_vod".equals(switch_type)) {
            // official_account_vod uses the vod layout plus switchType.
            b.putString("switchType", "official_account_vod");
            if (valuesArray.length >= 1) {
                b.putString("catID", valuesArray[0]);
            }
            if (valuesArray.length >= 2) {
                b.putString("conID", valuesArray[1]);
            }
            b.putString("conTitle", currentTitle);
            if (isPush) {
                TranTool.toPushAct(mContext, VideoDBActivityCopy.class, b);
                logPushContentView(mContext, switch_type, valuesArray, "1");
            } else {
                TranTool.toAct(mContext, VideoDBActivityCopy.class, b);
            }
        }
                else if ("official_account_cat_small".equals(switch_type)) {
            // Matches cat_small plus switchType.
            b.putString("switchType", "official_account_cat_small");
            if (valuesArray.length >= 1) {
                b.putString("catId", valuesArray[0]);
            }
            b.putString("pageName", pageName);
            b.putString("title", pageName);
            b.putBoolean("isPush", isPush);
            b.putBoolean("isZhengWu", false);
            if (valuesArray.length >= 2) {
                b.putString("menu_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, ZhuanTiSmallActivity.class, b);
            } else {
                TranTool.toAct(mContext, ZhuanTiSmallActivity.class, b);
            }
        }
         /****************** 政务公众号 end******************/
        else if ("sys_block_children".equals(switch_type)) {
            // blockId comes from the first value when present.
            if (valuesArray.length > 0) {
                b.putString("blockId", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, OneServiceActivity.class, b);
            } else {
                TranTool.toAct(mContext, OneServiceActivity.class, b);
            }

        } else if ("culture_organization_detail".equals(switch_type)) {
            if (valuesArray.length > 0) {
                b.putString("oraganization_id", valuesArray[0]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, CultureOraganizationDetailsActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureOraganizationDetailsActivity.class, b);
            }
        } else if ("culture_activity_detail".equals(switch_type)) {
            // cat_id and conn_id are set only when there are two or more values.
            if (valuesArray.length >= 2) {
                b.putString("cat_id", valuesArray[0]);
                b.putString("conn_id", valuesArray[1]);
            }
            if (isPush) {
                TranTool.toPushAct(mContext, CultureActionDetailsActivity.class, b);
            } else {
                TranTool.toAct(mContext, CultureActionDetailsActivity.class, b);
            }
        } else {
            // Unrecognised types get the upgrade-required toast.
            AppTool.tsMsg(mContext, "当前版本不支持该跳转类型，请升级到最新版本!");
        }
    }


    /**
     * Case-insensitive match of host against domain or any subdomain of it. With domain
     * media.example, both "News.Media.Example" and "media.example" match, but "xmedia.example"
     * does not, because the leading dot is required. domain must already be lower case.
     */
    public static boolean isTrustedHost(String host, String domain) {
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /* 推送内容点击统计 */
    private static void logPushContentView(Context mContext, String switch_type, String[] valuesArray, String ContentType) {
        // Requires valuesArray[0]; the second value is the content id when present and empty
        // otherwise. Logs under the page 内容点击 with is_push "1" and the caller's content-type code.
        if (ObjTool.isNotNull(mContext)) {
            ContentView cView = new ContentView();
            cView.setCat_id(valuesArray[0]);
            cView.setContent_id(valuesArray.length > 1 ? valuesArray[1] : "");
            cView.setContent_title(currentTitle);
            cView.setContent_type(ContentType);
            cView.setIs_push("1");
            cView.setSwitch_type(switch_type);
            cView.setView_time(ServerTimeCache.currentServerTimeSeconds());
            MATool.getInstance().sendActionLog(mContext, "内容点击", "content_view", JSONHelper.toJSON(cView));
        }
    }

    /**
     * 视频内容点击，跳转到点播页
     *
     * @param data
     */
    private static void toVideoDetail(Context mContext, ContentStruct data) {
        // Also passes isTopic0 as a string, and bookMarkTime as the item's nowtime turned into
        // text, so 125 becomes "125".
        Bundle b = new Bundle();
        b.putString("catID", data.getCatid());
        b.putString("conID", data.getId());
        b.putString("url", data.getUrl());
        b.putString("conTitle", data.getTitle());
        b.putString("isTopic0", data.getIsTopic());
        b.putString("bookMarkTime", "" + data.getNowtime());
        TranTool.toAct(mContext, VideoDBActivityCopy.class, b);
    }

    public static void addCategoryViews(Context mContext, LinearLayout mainContainer, List<CategoryStruct> catConList) {
        // Appends one view per category to mainContainer in list order, using the image layout
        // when the category has an image. Existing children are kept. A list that fails the
        // not-null check only shows the 栏目下无数据 toast.
        if (ObjTool.isNotNull(catConList)) {
            // 根据是否有图片来设置不同的模式下
            for (int i = 0; i < catConList.size(); i++) {
                CategoryStruct cStruct = catConList.get(i);
                if (ObjTool.isNotNull(cStruct.getImage())) {
                    CatImgModeView view = new CatImgModeView(mContext);
                    view.setCatData(cStruct);
                    mainContainer.addView(view);
                } else {
                    CatNoImgModeView view = new CatNoImgModeView(mContext);
                    view.setCatData(cStruct);
                    mainContainer.addView(view);
                }
            }

        } else {
            AppTool.tsMsg(mContext, "栏目下无数据");
        }

    }

    /**
     * 非推送进入时回到主界面
     */
    public static void backToMainIfNotPush(Context mContext, Intent intent) {
        // A null intent does nothing. Launches from jump or jumpBySwitchType with isPush set carry
        // push_flag; without it, MainActivity is started through TranTool.toActClearTop.
        if (intent != null) {
            String push_flag = intent.getStringExtra("push_flag");
            // 如果不是推送点击就回到主界面
            if (!ObjTool.isNotNull(push_flag)) {
                TranTool.toActClearTop(mContext, MainActivity.class);
            }
        }
    }

    public static boolean checkLogin(Context context) {
        // Returns false after the toast and the login launch, so callers should stop their action
        // on false.
        if (!UserSession.isLoggedIn()) {
            AppTool.tsMsg(context, "请先登录");
            TranTool.toAct(context, LoginActivity.class);
            return false;
        }
        return true;
    }

    public static void openSettings(Context mContext) {
        Intent intent;
        // API levels above 10 open the general settings screen; older ones name the wireless
        // settings component directly.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName(
                    "com.android.settings", "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction(Intent.ACTION_VIEW);
        }
        // Starts without NEW_TASK, so mContext should be an Activity.
        mContext.startActivity(intent);
    }

    /**
     * 退出广播停止后台播放
     */
    public static void stopLiveAudio() {

        // stopService identifies the service by its component, so the extras below do not change
        // which service stops; the effect is the same as stopAudio.
        Intent myIntent = new Intent(CustomApplication.getAppContext(), AudioPlayService.class);
        myIntent.putExtra("url", "url");
        myIntent.putExtra("position", "");
        myIntent.putExtra("flag", 4);
        myIntent.putExtra("isLiving", 1);
        myIntent.putExtra("title", "");
        myIntent.putExtra("content", "");
        CustomApplication.getAppContext().stopService(myIntent);
    }

    /**
     * 停止后台播放
     */
    public static void stopAudio() {
        Intent myIntent = new Intent(CustomApplication.getAppContext(), AudioPlayService.class);
        CustomApplication.getAppContext().stopService(myIntent);
    }
    /********
     * 打开应用，未安装时提示下载安装
     */
    public static void openOrInstallApp(final Context mContext, final String downloadUrl, final String packageName, final String firstActivity,
                         final String title, boolean isPush) {
        // An installed package is launched at firstActivity through an explicit component.
        // Otherwise the user is asked to install, and on confirm DownloadService starts with the
        // apk url, a file name of title plus .apk, and versioncode -1.
        if (PhoneUtil.checkApkExist(mContext, packageName)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, firstActivity));
            mContext.startActivity(intent);
        } else {
            downloadDialog = new SureSubmitDialog(mContext, R.style.MyDialog, new SureSubmitDialog.MySWOnclickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.button_ok:// 确定按钮
                            // Without external storage a toast is shown and no download starts,
                            // though the dialog still closes.
                            if (!FileTool.isSDExist()) {
                                AppTool.tsMsg(mContext, "sdcard不存在,请sdcard后再尝试");

                            } else {
                                Intent it = new Intent(mContext, DownloadService.class);
                                it.putExtra("apkUrl", downloadUrl);
                                it.putExtra("saveFileName", title + ".apk");
                                it.putExtra("titleStr", title);
                                it.putExtra("iconId", R.drawable.ic_launcher);
                                it.putExtra("versioncode",-1);
                                mContext.startService(it);

                                // Binds after starting the service. Once connected, the stub is
                                // stored in the static downloadService, startDownload is called
                                // and the connection unbinds itself; a RemoteException is only
                                // printed.
                                mContext.bindService(it, new ServiceConnection() {

                                    @Override
                                    public void onServiceDisconnected(ComponentName name) {
                                        downloadService = null;

                                    }

                                    @Override
                                    public void onServiceConnected(ComponentName name, IBinder service) {
                                        downloadService = IDownloadService.DownloadServiceStub.asInterface(service);
                                        try {
                                            downloadService.startDownload();
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                        mContext.unbindService(this);
                                    }
                                }, Context.BIND_AUTO_CREATE);
                            }
                            downloadDialog.dismiss();
                            break;
                        case R.id.button_cancle:// 取消按钮
                            downloadDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            }, "", "您需安装" + title + ",是否安装?", Gravity.CENTER);
            // For pushes the dialog gets a system window type: TYPE_PHONE above API 24, TYPE_TOAST
            // otherwise.
            if (isPush) {
                if (android.os.Build.VERSION.SDK_INT> 24) {
                    downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    downloadDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }
            downloadDialog.show();
        }
    }

    // APK 检查更新下载
    static IDownloadService downloadService;

    /********
     * 打开应用，未安装或需更新时下载
     */
    public static void openOrUpdateApp(final Context mContext, final String downloadUrl, final String packageName, final String firstActivity,
                         final String name, final String buttonId,final int versionCode, WebView wv) {
        // Stores wv in the static webView before any other step.
        webView = wv;
        if (PhoneUtil.checkApkExist(mContext, packageName)) {// 手机已安装
            // PhoneUtil.isUpdata decides whether the installed app is behind versionCode. If so,
            // and likewise for a missing package, the same start-bind-download sequence runs with
            // buttonId and versionCode as extras. An up-to-date install is launched through its
            // component.
            if(PhoneUtil.isUpdata(mContext,packageName,versionCode)){
                // 已安装版本需要更新
                if (!FileTool.isSDExist()) {
                    AppTool.tsMsg(mContext, "sdcard不存在,请sdcard后再尝试");

                } else {
                    Intent it = new Intent(mContext, DownloadService.class);
                    it.putExtra("apkUrl", downloadUrl);
                    it.putExtra("saveFileName", name+".apk");
                    it.putExtra("titleStr", name);
                    it.putExtra("iconId", R.drawable.ic_launcher);
                    it.putExtra("buttonId", buttonId);
                    it.putExtra("versioncode",versionCode);
                    mContext.startService(it);
                    // Once connected, the binder starts the download and unbinds itself.
                    mContext.bindService(it, new ServiceConnection() {

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                            downloadService = null;

                        }

                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            downloadService = IDownloadService.DownloadServiceStub.asInterface(service);
                            try {
                                downloadService.startDownload();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            mContext.unbindService(this);
                        }
                    }, Context.BIND_AUTO_CREATE);
                }

            }else {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, firstActivity));
                mContext.startActivity(intent);
            }
        } else {
            if (!FileTool.isSDExist()) {
                AppTool.tsMsg(mContext, "sdcard不存在,请sdcard后再尝试");

            } else {
                Intent it = new Intent(mContext, DownloadService.class);
                it.putExtra("apkUrl", downloadUrl);
                it.putExtra("saveFileName", name + ".apk");
                it.putExtra("titleStr", name);
                it.putExtra("iconId", R.drawable.ic_launcher);
                it.putExtra("buttonId", buttonId);
                it.putExtra("versioncode",versionCode);
                mContext.startService(it);
                // The same binding sequence as the update case, used for a first install.
                mContext.bindService(it, new ServiceConnection() {

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        downloadService = null;

                    }

                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        downloadService = IDownloadService.DownloadServiceStub.asInterface(service);
                        try {
                            downloadService.startDownload();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        mContext.unbindService(this);
                    }
                }, Context.BIND_AUTO_CREATE);
            }

        }
    }

    /**
     * 记录定位信息
     *
     * @param x
     * @param y
     */
    public static void saveLocation(Context context, float x, float y) {
        // Encodes x and y as four colon-separated numbers from their integer and fraction digits,
        // followed by screen width and height, each as -(7000 - n*3/2) with integer division.
        // Example: x 12.5 and y 3.0 give -6982, -6993, -6996 and -7000, then the two screen terms.
        StringBuilder stb = new StringBuilder();
        // Splits the float's text form at the dot; a missing fraction part contributes -7000.
        String[] arr = ("" + x).split("\\.");
        if (arr.length > 0) {
            stb.append(-(7000 - Integer.parseInt(arr[0]) * 3 / 2));
        }
        if (arr.length > 1) {
            stb.append(":");
            stb.append(-(7000 - Integer.parseInt(arr[1]) * 3 / 2));
        } else {
            stb.append(":");
            stb.append(-(7000));
        }
        arr = ("" + y).split("\\.");
        if (arr.length > 0) {
            stb.append(":");
            stb.append(-(7000 - Integer.parseInt(arr[0]) * 3 / 2));
        }
        if (arr.length > 1) {
            stb.append(":");
            stb.append(-(7000 - Integer.parseInt(arr[1]) * 3 / 2));
        } else {
            stb.append(":");
            stb.append(-(7000));
        }
        stb.append(":");
        stb.append(-(7000 - ScreenUtil2.getScreenWidth(context) * 3 / 2));
        stb.append(":");
        stb.append(-(7000 - ScreenUtil2.getScreenHeight(context) * 3 / 2));
        // The result replaces CustomApplication.defaultLocation.
        CustomApplication.defaultLocation = stb.toString();
    }

    /**
     * Assembles at most four bytes from start into an int. Big endian puts the first byte highest,
     * so {1,2,3,4} gives 0x01020304, while little endian gives 0x04030201. With len below 4 the
     * missing high bytes are zero: big-endian {1,2} gives 0x0102.
     */
    private static int getInt(byte[] bys, int start, int len, boolean isBigEndian) {
        int n = 0;
        for (int i = start, k = start + Math.min(len, 4); i < k; i++) {
            // & 0xff stops sign extension, so the byte -1 contributes 0xff rather than all ones.
            n |= (bys[i] & 0xff) << ((isBigEndian ? k - i - 1 : i - start) * 8);
        }
        return n;
    }

    /**
     * 按高位在前顺序取数
     */
    public static byte[] intToBytes(int res) {
        // Big-endian layout: 0x01020304 becomes {1,2,3,4}, and toIntBigEndian turns that back into
        // the same int.
        byte[] targets = new byte[4];
        targets[3] = (byte) (res & 0xff);// 最低位
        targets[2] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[1] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[0] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }

    /**
     * 按高位在前顺序取数
     *
     * @param x
     * @return
     */
    public static byte[] longToBytes(long x) {
        // Big-endian eight bytes; each cast keeps only the low byte of the shifted value.
        byte[] bb = new byte[8];
        bb[0] = (byte) (x >> 56);
        bb[1] = (byte) (x >> 48);
        bb[2] = (byte) (x >> 40);
        bb[3] = (byte) (x >> 32);
        bb[4] = (byte) (x >> 24);
        bb[5] = (byte) (x >> 16);
        bb[6] = (byte) (x >> 8);
        bb[7] = (byte) (x >> 0);
        return bb;
    }

    /**
     * Largest prime below 65536, the modulus that Adler-32 uses.
     */
    public static final int ADLER_MOD = 65521;

    /**
     * Returns "&userid=U&time=T&k=S", where T is device seconds plus the cached server offset and
     * S is the MD5 of the user id, T and a fixed key joined in that order. Example: user 42 at
     * corrected time 1000 signs the text "421000" followed by the key.
     */
    public static String buildAuthParams() {
        StringBuffer sb = new StringBuffer();
        // A null user id is appended as the text "null" both here and in the signed string.
        String userID = UserSession.getUserId();
        // Adds ServerTimeCache's time difference to the device's Unix seconds, so the timestamp
        // and the signature use the same corrected value.
        long t1 = System.currentTimeMillis() / 1000 + ServerTimeCache.getTimeDiff();
        String KEY = "YOUR_SIGN_KEY";
        sb.append("&userid=").append(userID);
        sb.append("&time=").append(t1);
        sb.append("&k=").append(MD5Tool.md5(userID + t1 + KEY));
        return sb.toString();
    }

    public static int getIntLittleEndian(byte[] bys, int start, int len) {
        return getInt(bys, start, len, false);
    }

    /**
     * Reads the whole array, but getInt stops after four bytes.
     */
    public static int toIntLittleEndian(byte[] bys) {
        return getInt(bys, 0, bys.length, false);
    }

    public static int getIntBigEndian(byte[] bys, int start, int len) {
        return getInt(bys, start, len, true);
    }

    /**
     * Reads the whole array big-endian, but getInt stops after four bytes.
     */
    public static int toIntBigEndian(byte[] bys) {
        return getInt(bys, 0, bys.length, true);
    }

    /**
     * adler-32校验算法
     *
     * @param data
     * @return
     */
    public static long adler32(byte[] data) {
        // Standard Adler-32: sum1 starts at 1 and sum2 at 0, both reduced mod 65521, and the
        // result is sum2 shifted left 16 ORed with sum1. Example: the single byte 97 gives sum1 98
        // and sum2 98, so 98*65536 + 98 = 6422626. Empty input returns 1.
        int sum1 = 1;
        int sum2 = 0;
        for (int index = 0; index < data.length; ++index) {
            sum1 = ((data[index] & 0xff) + sum1) % ADLER_MOD;
            sum2 = (sum2 + sum1) % ADLER_MOD;
        }
        return ((long) sum2 << 16) | (long) sum1;
    }

    /**
     * 解析评论老数据
     */
    public static CommentStruct parseComment(CommentStruct commentStruct) {
        // Splits stored reply markup into floor entries. Each block that starts with the blue span
        // marker gives one entry with a user name and content; the first is marked parent -1 and
        // later ones 2. Text after an empty-span marker becomes a final floor by the comment's own
        // user. The list is attached to commentStruct, which is returned.
        String str = commentStruct.getContent();
        boolean isStart = true;
        List<Comments> list = new ArrayList<>();
        // 解析数据
        while (isStart) {
            // A null content ends the loop at once and leaves an empty list attached.
            if (str != null) {
                Comments comm = new Comments();

                // i is where the 23-character <span class="blue f12"> marker starts. The text
                // between the marker's end and the first </div> is one quoted floor.
                int i = str.indexOf("<span class=\"blue f12\">");
                if (i > -1) {// 包含评论
                    int j = str.indexOf("</div>");
                    // A block whose </div> comes before the marker's end is skipped but still
                    // consumed.
                    if ((i + 23) < j && str.length() > i + 23) {
                        String st = str.substring(i + 23, j);
                        // k splits the block at </span>: the text before it becomes the user name
                        // and the text after its 7 characters becomes the content.
                        int k = st.indexOf("</span>");
                        // Only the first floor strips a <pre> wrapper, taking the text from index
                        // 5 up to </pre> when </pre> is at index 6 or later. Example:
                        // "<pre>hi</pre>" has </pre> at 7, giving "hi". Later floors keep their
                        // content as is.
                        if (list.size() != 0) {
                            comm.setParentId(2L);
                            comm.setContent(st.substring(k + 7));
                        } else {
                            comm.setParentId(-1L);
                            String strs = st.substring(k + 7);
                            int l = strs.indexOf("</pre>");
                            if (l > -1) {
                                if (l >= 6) {
                                    comm.setContent(strs.substring(5, l));
                                }
                            }
                        }
                        comm.setUserName(st.substring(0, k));
                        comm.setCommentId(commentStruct.id);
                        // Floor numbers count from 1 in the order the floors are found.
                        comm.setFloorNum(list.size() + 1);
                        list.add(comm);
                    }
                    // Drops everything through the 6-character </div> and loops on the rest; when
                    // nothing is left the loop ends.
                    if (str.length() > j + 6) {
                        str = str.substring(j + 6);
                    } else {
                        str = null;
                    }
                } else {// 不包含评论
                    // Without a marker, the text after the 13-character <span></span> is the
                    // comment's own latest reply, dated from creat_at seconds multiplied by 1000.
                    int l = str.indexOf("<span></span>");
                    if (l > -1 && str.length() > l + 13) {// 有描述
                        comm.setParentId(2L);
                        comm.setUserName(commentStruct.username);
                        comm.setDate(DateTool.parseDateString(commentStruct.getCreat_at() * 1000L,
                                "yyyy-MM-dd"));
                        comm.setContent(str.substring(l + 13));
                        comm.setFloorNum(list.size() + 1);
                        comm.setCommentId(commentStruct.id);
                        list.add(comm);
                        str = null;
                    } else {// 没有描述
                        // With neither marker, the whole content becomes one floor by the
                        // comment's user.
                        comm.setParentId(-1L);
                        comm.setUserName(commentStruct.username);
                        comm.setDate(DateTool.parseDateString(commentStruct.getCreat_at() * 1000L,
                                "yyyy-MM-dd"));
                        comm.setContent(commentStruct.getContent());
                        comm.setFloorNum(list.size() + 1);
                        comm.setCommentId(commentStruct.id);
                        list.add(comm);
                        str = null;
                    }

                }
            } else {
                isStart = false;
            }
            // Runs on every pass, so the returned struct holds the same list as it grows.
            commentStruct.setCommentLists(list);
        }
        return commentStruct;
    }

    /**
     * 解析评论老数据
     */
    public static GrphicLiveCommentStuct parseLiveComment(GrphicLiveCommentStuct commentStruct) {
        // Uses the same algorithm for live-graphic comments, reading id, username and create_time
        // through getters.
        String str = commentStruct.getContent();
        boolean isStart = true;
        List<Comments> list = new ArrayList<>();
        // 解析数据
        while (isStart) {
            if (str != null) {
                Comments comm = new Comments();

                int i = str.indexOf("<span class=\"blue f12\">");
                if (i > -1) {// 包含评论
                    int j = str.indexOf("</div>");
                    if ((i + 23) < j && str.length() > i + 23) {
                        String st = str.substring(i + 23, j);
                        int k = st.indexOf("</span>");
                        if (list.size() != 0) {
                            comm.setParentId(2L);
                            comm.setContent(st.substring(k + 7));
                        } else {
                            comm.setParentId(-1L);
                            String strs = st.substring(k + 7);
                            int l = strs.indexOf("</pre>");
                            if (l > -1) {
                                // Here </pre> must lie past index 6, so "<pre>x</pre>" leaves the
                                // first floor's content unset, unlike parseComment.
                                if (l > 6) {
                                    comm.setContent(strs.substring(5, l));
                                }
                            }
                        }
                        comm.setUserName(st.substring(0, k));
                        comm.setCommentId(commentStruct.getId());
                        comm.setFloorNum(list.size() + 1);
                        list.add(comm);
                    }
                    if (str.length() > j + 6) {
                        str = str.substring(j + 6);
                    } else {
                        str = null;
                    }
                } else {// 不包含评论
                    int l = str.indexOf("<span></span>");
                    if (l > -1 && str.length() > l + 13) {// 有描述
                        comm.setParentId(2L);
                        comm.setUserName(commentStruct.getUsername());
                        comm.setDate(DateTool.parseDateString(commentStruct.getCreate_time() * 1000L,
                                "yyyy-MM-dd"));
                        comm.setContent(str.substring(l + 13));
                        comm.setFloorNum(list.size() + 1);
                        comm.setCommentId(commentStruct.getId());
                        list.add(comm);
                        str = null;
                    } else {// 没有描述
                        comm.setParentId(-1L);
                        comm.setUserName(commentStruct.getUsername());
                        comm.setDate(DateTool.parseDateString(commentStruct.getCreate_time() * 1000L,
                                "yyyy-MM-dd"));
                        comm.setContent(commentStruct.getContent());
                        comm.setFloorNum(list.size() + 1);
                        comm.setCommentId(commentStruct.getId());
                        list.add(comm);
                        str = null;
                    }

                }
            } else {
                isStart = false;
            }
            commentStruct.setCommentLists(list);
        }
        return commentStruct;
    }

    /**
     * Wraps the existing comment as a quoted block and appends the new text after an <span></span>
     * marker, using the same markers that parseComment scans for. If the content already has that
     * marker, the earlier quote chain stays inside the new block and only the text after the
     * marker is credited to this comment's user and creat_at.
     */
    public static String buildReplyContent(CommentStruct comments, String appendStr) {
        String contents = comments.getContent();
        int index = contents.indexOf("<span></span>");
        StringBuilder sb = new StringBuilder();
        if (index > -1) {
            String newString = contents.substring(0, index);
            String lastRepaly = contents.substring(index + 13);
            sb.append("<div class=\"content\">");
            sb.append(newString);
            sb.append("<span class=\"blue f12\">");
            sb.append(comments.username);
            sb.append(" 于  ");
            sb.append(comments.getCreat_at());
            sb.append("发布</span>");
            sb.append(lastRepaly);
            sb.append("</div>");
            sb.append("<span></span>");
            sb.append(appendStr);
        } else {
            // Example: content "hello", user "Ann", creat_at 100 and appendStr "ok" give <div
            // class="content"><span class="blue f12">Ann 于
            // 100发布</span>hello</div><span></span>ok.
            sb.append("<div class=\"content\">");
            sb.append("<span class=\"blue f12\">");
            sb.append(comments.username);
            sb.append(" 于  ");
            sb.append(comments.getCreat_at());
            sb.append("发布</span>");
            sb.append(contents);
            sb.append("</div>");
            sb.append("<span></span>");
            sb.append(appendStr);
        }
        return sb.toString();
    }

    /**
     * 解析规定格式的url，生成跳转内容
     */
    public static ContentStruct parseCanDoUrl(String url) {
        // Returns null for any url that lacks the marker path.
        ContentStruct reContentStruct = null;
        if (url.indexOf("_Example_Url_Parse.php?__=") != -1) {//是可解析的wap url
            reContentStruct = new ContentStruct();
            String contenttype = "1";
            String switch_type = null;
            String switch_value = null;
            String callback = null;
            int login = 0;
            int check = 0;
            int auth = 0;

            Map<String, String> paramMap = new HashMap<String, String>();
            String paramStr = "";//url中需要解密的参数
            int paramIndex;//参数前的指标

            // Everything after ?__= is the encrypted parameter block.
            paramIndex = url.indexOf("?__=");
            if (paramIndex != -1) {//存在参数
                paramStr = url.substring(paramIndex + 4);
                LogUtils.e("param str: " + paramStr);

                //参数解密
                try {
                    // The block is first URL-decoded and then AES-decrypted by AesUtil; a failure
                    // in either step returns null.
                    paramStr = URLDecoder.decode(paramStr, "utf-8");
                    LogUtils.e("first jiexi: " + paramStr);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.e("URLDecoder失败: " + e);
                    return null;
                }

                try {
                    paramStr = AesUtil.decrypt("YOUR_AES_KEY", paramStr);
                    LogUtils.e("aes jiexi: " + paramStr);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("aes解码失败: " + e + ",message: " + e.getMessage());
                    return null;
                }

                if (ObjTool.isNotNull(paramStr)) {
                    // The decrypted text is a query string whose pairs are split on & and =. A key
                    // without = maps to an empty value, a value containing = keeps only the text
                    // before that =, and a repeated key keeps its last pair.
                    String[] paramArray = paramStr.split("&");
                    if (ObjTool.isNotNull(paramArray)) {
                        for (int i = 0; i < paramArray.length; i++) {
                            String[] singleArray = paramArray[i].split("=");
                            if (ObjTool.isNotNull(singleArray)) {
                                if (singleArray.length >= 2) {
                                    paramMap.put(singleArray[0], singleArray[1]);
                                } else {
                                    paramMap.put(singleArray[0], "");
                                }
                            }
                        }
                    }

                    // Keys: ct is the content type (default "1"), t the switch type, v the value,
                    // l, c and a become login, check and auth through StringTool.strIntoInt, and
                    // callback. Each value is URL-decoded again and unknown keys are ignored.
                    // Example: "t=vod&v=12%3B%3B345&l=0" gives type vod and value "12;;345".
                    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                        if ("ct".equals(entry.getKey())) {
                            try {
                                contenttype = URLDecoder.decode(entry.getValue(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析contenttype失败");
                            }
                        } else if ("t".equals(entry.getKey())) {
                            try {
                                switch_type = URLDecoder.decode(entry.getValue(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析switch_type失败");
                            }
                        } else if ("v".equals(entry.getKey())) {
                            try {
                                switch_value = URLDecoder.decode(entry.getValue(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析switch_value失败");
                            }
                        } else if ("l".equals(entry.getKey())) {
                            try {
                                login = StringTool.strIntoInt(URLDecoder.decode(entry.getValue(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析login失败");
                            }
                        } else if ("c".equals(entry.getKey())) {
                            try {
                                check = StringTool.strIntoInt(URLDecoder.decode(entry.getValue(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析check失败");
                            }
                        } else if ("a".equals(entry.getKey())) {
                            try {
                                auth = StringTool.strIntoInt(URLDecoder.decode(entry.getValue(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析auth失败");
                            }
                        } else if ("callback".equals(entry.getKey())) {
                            try {
                                callback = URLDecoder.decode(entry.getValue(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                LogUtils.e("解析callback失败");
                            }
                        }
                    }
                    // Type and value are set both on the struct and on a new JumpModel, so
                    // jumpToContent takes the jump path for the result.
                    reContentStruct.setContenttype(contenttype);
                    reContentStruct.setSwitch_type(switch_type);
                    reContentStruct.setSwitch_value_android(switch_value);
                    reContentStruct.setCallback(callback);

                    JumpModel jumpModel = new JumpModel();
                    reContentStruct.setJump(jumpModel);
                    reContentStruct.getJump().setSwitch_type(switch_type);
                    reContentStruct.getJump().setSwitch_value_android(switch_value);
                    reContentStruct.getJump().setLogin(login);
                    reContentStruct.getJump().setCheck(check);
                    reContentStruct.getJump().setAuth(auth);

                    // 按内容类型设置栏目id和内容id
                    if (ObjTool.isNotNull(reContentStruct.getContenttype())
                            && !"1".equals(reContentStruct.getContenttype())) {
                        String[] valueArray = reContentStruct.getSwitchValue();
                        if (reContentStruct.getContenttype().equals("2")) {
                            if (ObjTool.isNotNull(valueArray) && valueArray.length >= 2) {
                                reContentStruct.setCatid(valueArray[0]);
                                reContentStruct.setId(valueArray[1]);
                            }
                        } else if (reContentStruct.getContenttype().equals("3")) {
                            if (ObjTool.isNotNull(valueArray) && valueArray.length >= 2) {
                                reContentStruct.setCatid(valueArray[0]);
                                reContentStruct.setId(valueArray[1]);
                            }
                        } else if (reContentStruct.getContenttype().equals("4")) {
                            if (ObjTool.isNotNull(valueArray) && valueArray.length >= 2) {
                                reContentStruct.setCatid(valueArray[0]);
                                reContentStruct.setId(valueArray[1]);
                            }
                        }
                    }
                } else {
                    // A decrypted text that fails the not-null check returns null.
                    reContentStruct = null;
                }

            }
        }
        return reContentStruct;
    }

    /**
     * http  文章跳转
     *
     * @param context
     * @param switch_type
     * @param switch_value
     */
    public static void toActBySwitchType(Context context, String switch_type, String switch_value) {
        // Looks up the activity class for switch_type and starts it with the raw switch_value
        // stored under switchValue.
        Class clazz = getClassForSwitchType(context, switch_type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("switchValue", switch_value);
        TranTool.toAct(context, clazz, bundle);
    }

    public static Class getClassForSwitchType(Context context, String switch_type) {

        // A class name that cannot be loaded is printed and null is returned.
        String name = getClassName(context, switch_type);
        Class clazz = null;
        try {
            clazz = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }

    public static String getClassName(Context context, String switch_type) {
        String ret = "";
        // An empty switch type returns an empty string without reading the file.
        if (!ObjTool.isNotNull(switch_type)) {
            return ret;
        }
        Properties properties = new Properties();
        InputStream input = null;
        try {
            // Reads assets/switchType.properties on every call. The property is the class name, or
            // null when the key is absent, and a read failure leaves the empty string.
            input = context.getAssets().open("switchType.properties");
            // 加载属性列表
            properties.load(input);
            // 获取指定关键字的属性值
            ret = properties.getProperty(switch_type);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return ret;
    }

}
