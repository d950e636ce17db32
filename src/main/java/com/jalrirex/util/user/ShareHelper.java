/*
 * Opens the app's share UI and turns share outcomes into toasts, credit reports and action logs.
 * Each show method records the caller's context and the URL being shared in static fields, then
 * either configures a ShareSDK OnekeyShare directly or packs the arguments into a Bundle for a
 * PopupWindowShare. When no listener is given, a ShareActionListener is attached. It reports
 * success, error or cancel as messages to the static handler, which shows a toast and, on success
 * for a logged-in user, reports the recorded URL for credit. Because context, popupWindow and
 * currentShareUrl are shared statics, the most recent show call decides what later callbacks use.
 */
package com.jalrirex.util.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalrirex.api.PointApi;
import com.jalrirex.api.ShareApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.font.WordFont;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.ContentShare;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.dialog.recommenddialog.RecommendDialog;
import com.jalrirex.view.popupwindow.PopupWindowShare;
import com.evnoto.security.MD5Tool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.HashMap;

import okhttp3.Call;

public class ShareHelper {


    /**
     * 分享成功
     */
    public static final int MSG_SHARE_SUCCESS = 1;
    /**
     * 分享失败
     */
    public static final int MSG_SHARE_ERROR = 2;
    /**
     * 分享取消
     */
    public static final int MSG_SHARE_CANCEL = 3;


    /**
     * 简单分享
     */
    public static final int SHARE_TYPE_PLAIN = 1000;
    /**
     * 分享弹出对话框
     */
    public static final int SHARE_TYPE_POPUP = 1001;
    /**
     * 分享单纯文字
     */
    public static final int SHARE_TYPE_TEXT = 1002;

    /**
     * 标题链接分享
     */
    public static final int SHARE_TYPE_TITLE_URL = 1003;
    /**
     * 分享单纯商品
     */
    public static final int SHARE_TYPE_GOODS = 1004;

    /**
     * 分享带日期的
     */
    public static final int SHARE_TYPE_DATED = 1005;

    /**
     * 领取奖励信息的url
     */
    public static final String AWARD_INFO_URL = "http://fun.appapi.tvstation.example/share/award/info/";


    /**
     * Appended to ApiConfig.mobApiHost to form the fallback image in showShareDialog when no image
     * URL is given.
     */
    public static final String WUHOU_IMAGE_PATH = "/statics/images/zbmy/app/wuhou.png";


    /**
     * 默认分享页面
     */
    public static final String DEFAULT_SHARE_PAGE_URL = "http://www.tvstation.example/list-1095-1.html";


    /**
     * Not final, so any code can change the text that showShareDialog puts before the title for
     * the SinaWeibo and ShortMessage platforms.
     */
    public static String SHARE_FROM_PREFIX = "//分享来自悦城客户端：";


    /**
     * One instance shared by every ShareActionListener: each successful share overwrites its
     * channel and info before it is serialized for the action log.
     */
    public static ContentShare shareContent = new ContentShare();

    /**
     * Holds only the most recently created popup, so dismissPopup closes that one and no earlier
     * popup.
     */
    private static PopupWindowShare popupWindow;
    /**
     * Context from the latest show call; showRecommendDialog builds its dialog with it, so it must
     * still be a live Activity when that response arrives.
     */
    private static Context context;


    /**
     * URL that the handler reports for credit after a successful share; it is set by each show
     * method except showTextShare, and cleared after each success.
     */
    private static String currentShareUrl = "";


    /**
     * Shares directly through OnekeyShare instead of the app's popup; platformToShare may be null
     * to let the user pick a platform.
     */
    public static void showShareDialog(Context context, String platformToShare, boolean showContentEdit,
                                       String url, String imgUrl, String title, String description, String pageName, String action, PlatformActionListener callback) {
        ShareHelper.context = context;

        // The device id is MD5-hashed and added as a uuid query parameter, and this tagged URL is
        // what gets shared and later reported for credit.
        String shareUrl = ApiConfig.appendQueryMark(url)
                + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(context));
        currentShareUrl = shareUrl;
        OnekeyShare oks = new OnekeyShare();

        // When the edit box is not wanted, silent mode is set so the content goes out without an
        // edit step.
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }


        oks.setDialogMode(true);

        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);

        // Text is chosen in order: for SinaWeibo or ShortMessage the prefix, title and URL
        // together, because those targets carry only text; otherwise a non-empty description;
        // otherwise the title.
        if (ObjTool.isNotNull(platformToShare) && (platformToShare.equals(SinaWeibo.NAME)
                || platformToShare.equals(ShortMessage.NAME))) {

            oks.setText(SHARE_FROM_PREFIX + title + shareUrl);
        } else if (description != null && !description.equals("")) {
            oks.setText(description);
        } else {
            oks.setText(title);
        }
        if (ObjTool.isNotNull(imgUrl)) {
            oks.setImageUrl(imgUrl);
        } else {
            // Fallback image used whenever imgUrl is null or empty per ObjTool.
            oks.setImageUrl(ApiConfig.mobApiHost + WUHOU_IMAGE_PATH);
        }

        //gif图片分享到微信时设置分享类型
        applyGifShareType(oks, imgUrl,platformToShare);


        // The same uuid-tagged URL is used for url, titleUrl and siteUrl, so every platform
        // receives an identical link.
        oks.setUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(context.getResources().getString(com.qbw.log.R.string.app_name));
        oks.setSiteUrl(shareUrl);

        // 判断是否有传递自定义的监听事件
        if (ObjTool.isNotNull(callback)) {
            // A caller-supplied listener fully replaces ShareActionListener, so none of the
            // toasts, credit report or action log happen unless that listener does them itself.
            oks.setCallback(callback);
        } else {
            oks.setCallback(new ShareActionListener(context, title, pageName, action));
        }

        oks.show(context);

    }

    /**
     * Sets share type 4 only when all of these hold: oks and imgUrl are present, the URL ends in
     * lowercase ".gif", and the target is one of the three Wechat platforms. For example "a.gif"
     * to WechatMoments qualifies, but "a.GIF" or a null platform does not.
     */
    public static void applyGifShareType(OnekeyShare oks, String imgUrl, String platformToShare) {
        boolean isWechatPlatform = WechatFavorite.NAME.equals(platformToShare)
                || Wechat.NAME.equals(platformToShare)
                || WechatMoments.NAME.equals(platformToShare);
        if (ObjTool.isNotNull(oks)
                && ObjTool.isNotNull(imgUrl)
                && String.valueOf(imgUrl).endsWith(".gif")
                && isWechatPlatform) {
            oks.setShareType(4);
        }
    }


    /**
     * Shows the app's bottom share popup with type SHARE_TYPE_POPUP; PopupWindowShare reads the
     * values back from the Bundle by these key names, so the keys must match what it expects.
     */
    public static void showPopupShare(Context context, String url, String imgUrl, String title, String description, String pageName, String action, PlatformActionListener callback) {

        ShareHelper.context = context;
        currentShareUrl = url;

        // An empty or null description is replaced with the default_share_content string resource.
        if (!ObjTool.isNotNull(description)) {
            description = ShareHelper.context.getResources().getString(R.string.default_share_content);
        }


        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        bundle.putInt("shareType", SHARE_TYPE_POPUP);


        // With no callback given, ShareActionListener is used so that toasts, credit and action
        // logging still happen.
        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, title, pageName, action));
        }

        // The context is cast to Activity to anchor the popup at the bottom of its decor view, so
        // passing a non-Activity context throws ClassCastException.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Same as showPopupShare, but it also turns on the popup's font-size option with the given
     * WordFont before showing it.
     */
    public static void showPopupShareWithFont(Context context, String url, String imgUrl, String title, String description, String pageName, String action, PlatformActionListener callback,WordFont wordFont) {

        ShareHelper.context = context;
        currentShareUrl = url;

        if (!ObjTool.isNotNull(description)) {
            description = ShareHelper.context.getResources().getString(R.string.default_share_content);
        }


        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        bundle.putInt("shareType", SHARE_TYPE_POPUP);


        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, title, pageName, action));
        }
        popupWindow.setEnableWordSize(true, wordFont);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Same as showPopupShare, plus audioUrl and videoUrl entries in the Bundle for media sharing.
     */
    public static void showPopupShareMedia(Context context, String url, String imgUrl,String audioUrl,String videoUrl, String title, String description, String pageName, String action, PlatformActionListener callback) {

        ShareHelper.context = context;
        currentShareUrl = url;

        if (!ObjTool.isNotNull(description)) {
            description = ShareHelper.context.getResources().getString(R.string.default_share_content);
        }


        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putSerializable("audioUrl", audioUrl);
        bundle.putSerializable("videoUrl", videoUrl);

        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        bundle.putInt("shareType", SHARE_TYPE_POPUP);


        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, title, pageName, action));
        }

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * 带日期的分享
     */
    public static void showDatedPopupShare(Context context, String url, String imgUrl, String title, String description, String pageName, String action,String date, PlatformActionListener callback) {

        // Differs from showPopupShare only by the extra "date" key and the shareType
        // SHARE_TYPE_DATED.
        ShareHelper.context = context;
        currentShareUrl = url;

        if (!ObjTool.isNotNull(description)) {
            description = ShareHelper.context.getResources().getString(R.string.default_share_content);
        }


        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        bundle.putString("date",date);
        bundle.putInt("shareType", SHARE_TYPE_DATED);


        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, title, pageName, action));
        }

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Same arguments as showPopupShare, but the shareType is SHARE_TYPE_PLAIN, so the popup uses
     * its simple layout.
     */
    public static void showSimplePopupShare(Context context, String url, String imgUrl, String title, String description, String pageName, String action, PlatformActionListener callback) {

        ShareHelper.context = context;
        currentShareUrl = url;

        if (!ObjTool.isNotNull(description)) {
            description = ShareHelper.context.getResources().getString(R.string.default_share_content);
        }


        Bundle bundle = new Bundle();
        bundle.putSerializable("url", url);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putString("pageName", pageName);
        bundle.putString("action", action);
        bundle.putInt("shareType", SHARE_TYPE_PLAIN);


        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, title, pageName, action));
        }

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * Maps the three platform names to fixed labels for the action log; any other name, null
     * included, is returned unchanged.
     */
    public static String getShareChannelName(String name) {
        String nameStr = name;

        if (SinaWeibo.NAME.equals(name)) {
            nameStr = "SinaWeibo";
        } else if (Wechat.NAME.equals(name)) {
            nameStr = "Wechat";
        } else if (WechatMoments.NAME.equals(name)) {
            nameStr = "WechatMoments";
        }

        return nameStr;
    }


    /**
     * 奖品分享
     */
    public static void showGoodsShare(Context context, String goodName, String pageName, String imgUrl, String goodsId, String description, PlatformActionListener callback) {

        // Shares a prize: the credit URL is the award info page for goodsId tagged with the hashed
        // device uuid, and the action is fixed to "content_share".
        ShareHelper.context = context;

        currentShareUrl = ApiConfig.appendQueryMark(AWARD_INFO_URL + goodsId)
                + "uuid=" + MD5Tool.md5(PhoneUtil.getDeviceId(ShareHelper.context));


        Bundle bundle = new Bundle();
        bundle.putSerializable("goodName", goodName);
        bundle.putSerializable("pageName", pageName);
        bundle.putString("description", description);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putSerializable("goodsId", goodsId);
        bundle.putSerializable("action", "content_share");
        bundle.putInt("shareType", SHARE_TYPE_GOODS);


        if (ObjTool.isNotNull(callback)) {
            popupWindow = new PopupWindowShare(context, bundle, callback);
        } else {
            // goodName serves as the listener's title, so it becomes shareContent's info on
            // success.
            popupWindow = new PopupWindowShare(context, bundle, new ShareActionListener(context, goodName, pageName, "content_share"));
        }

        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * 标题链接分享
     */
    public static void showTitleUrlShare(Context context, String title, String pageName, String imgUrl, String url, String desc, PlatformActionListener callback) {

        // Passes callback straight to the popup with no ShareActionListener fallback, so a null
        // callback means no toasts or credit from this path.
        ShareHelper.context = context;
        currentShareUrl = url;

        Bundle bundle = new Bundle();
        bundle.putSerializable("title", title);
        bundle.putSerializable("pageName", pageName);
        bundle.putSerializable("imgUrl", imgUrl);
        bundle.putSerializable("url", url);
        bundle.putString("description", desc);
        bundle.putSerializable("action", "content_share");
        bundle.putInt("shareType", SHARE_TYPE_TITLE_URL);

        popupWindow = new PopupWindowShare(context, bundle, callback);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }


    /**
     * Has no effect when no popup has been created yet.
     */
    public static void dismissPopup() {
        if (ObjTool.isNotNull(popupWindow)) {
            popupWindow.dismiss();
        }
    }


    /**
     * Cuts the URL at the first auth marker found, checking "?authcode=", "&authcode=", "?auth="
     * and "&auth=" in that order; everything after the marker is dropped, later parameters
     * included. For example "p.html?id=1&auth=x" gives index 9 and returns "p.html?id=1". url must
     * be non-null.
     */
    public static String stripAuthParams(String url) {
        String shareUrl = url;

        int index = 0;
        if (url.contains("?authcode=")) {
            index = url.indexOf("?authcode=");
        } else if (url.contains("&authcode=")) {
            index = url.indexOf("&authcode=");
        } else if (url.contains("?auth=")) {
            index = url.indexOf("?auth=");
        } else if (url.contains("&auth=")) {
            index = url.indexOf("&auth=");
        }

        // An index of 0 means either no marker or a marker at the very start, and in both cases
        // the URL comes back unchanged.
        if (index > 0) {
            //裁剪掉认证参数之后的
            shareUrl = url.substring(0, index);
        }

        return shareUrl;
    }


    /**
     * Shares plain text with a null listener and leaves currentShareUrl as it was, so no result
     * toast or credit comes from this class.
     */
    public static void showTextShare(Context context, String text, String pageName) {
        ShareHelper.context = context;

        Bundle bundle = new Bundle();
        bundle.putSerializable("text", text);
        bundle.putSerializable("pageName", pageName);
        bundle.putSerializable("action", "content_share");
        bundle.putInt("shareType", SHARE_TYPE_TEXT);

        popupWindow = new PopupWindowShare(context, bundle, null);
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private static String buildLuckyShareText(String resultStr) {
        StringBuffer sb = new StringBuffer();
        sb.append("【百万大橙子 疯抢乐不停】我玩示例传媒-摇橙乐轻松获得了");
        sb.append(resultStr);
        sb.append("，赶快来下载【悦视】一起摇起来！");
        sb.append("http://m.tvstation.example");
        return sb.toString();
    }

    private static String buildExchangeShareText(String resultStr) {
        StringBuffer sb = new StringBuffer();
        sb.append("【百万大橙子 疯抢乐不停】我玩示例传媒-摇橙乐获取的橙子兑换了");
        sb.append(resultStr);
        sb.append("，亲们一起下载【悦视】一起摇啊！");
        sb.append("http://m.tvstation.example");
        return sb.toString();
    }

    private static String buildCollectShareText(String resultStr) {
        StringBuffer sb = new StringBuffer();
        sb.append("【百万大橙子 疯抢乐不停】拼人品，也可以得奖品！我在示例传媒官方手机客户端悦视上看到个好喜欢的小");
        sb.append(resultStr);
        sb.append("，玩“摇橙乐”还能免费得，快来一起玩！");
        sb.append("http://m.tvstation.example");
        return sb.toString();
    }

    /**
     * Builds a promotional message: a fixed lead, then resultStr, then a closing phrase and the
     * app's site link.
     */
    public static String buildRankShareText(String resultStr) {
        StringBuffer sb = new StringBuffer();
        sb.append("【百万大橙子 疯抢乐不停】示例传媒手机客户端【悦视】本周排行榜的奖品好给力啊,");
        sb.append(resultStr);
        sb.append("，大家一起来玩吧！！");
        sb.append("http://m.tvstation.example");
        return sb.toString();
    }


    public static void logShareType(String type) {
    }

    public static void logShareMessage(String msg) {
    }


    /**
     * 测量视图的宽度
     */
    public static int measureViewWidth(View view) {
        // A size-0 UNSPECIFIED spec in both directions lets the view report its own preferred
        // width, whatever its parent allows; this overwrites the view's current measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        int width = view.getMeasuredWidth();
        return width;
    }

    /**
     * 分享完成的回调接口，获取相应的积分
     */
    public static void reportShareCredit(String shareUrl) {

        // Reports the shared URL to the points API; a reply counts only if its code is 0 and its
        // message contains the #CREDIT# marker.
        PointApi.getInstance().shareCallback(shareUrl, new JsonObjectCallback() {

            @Override
            public void onResponse(Object response) {
                handleCreditResult((ObjResult) response);
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            // The marker is removed before the message is passed on, so "#CREDIT#+5" becomes "+5".
            public void handleCreditResult(ObjResult objResult) {
                if (ObjTool.isNotNull(objResult)
                        && objResult.getCode() == 0
                        && ObjTool.isNotNull(objResult.getMessage())
                        && objResult.getMessage().contains("#CREDIT#")
                        ) {
                    logShareMessage(objResult.getMessage().replace("#CREDIT#", ""));
                }
            }
        });

    }


    /**
     * 分享回调接口
     */
    public static void showRecommendDialog(String shareUrl) {

        // Asks ShareApi for related content for the shared URL and, if the reply has code 0 and a
        // non-null list, shows it in a RecommendDialog.
        ShareApi.getInstance().shareSiteCallback(shareUrl, new JsonObjectCallback() {

            @Override
            public void onResponse(Object response) {
                handleRecommendResult((SingleResult<ConListData>) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                e.printStackTrace();
            }

            public void handleRecommendResult(SingleResult<ConListData> result) {
                if (ObjTool.isNotNull(result)
                        && result.getCode() == 0
                        && ObjTool.isNotNull(result.getData())
                        && ObjTool.isNotNull(result.getData().getLists())
                        ) {
                    // Uses the static context from the latest show call, not one passed in here.
                    RecommendDialog.Builder builder = new RecommendDialog.Builder(context);
                    RecommendDialog dialog = builder.create(true, result.getData().getLists());
                    dialog.show();
                }
            }
        });

    }


    /**
     * Default listener that turns the platform callbacks into handler messages and, on success,
     * logs the share with its page name and action.
     */
    public static class ShareActionListener implements PlatformActionListener {

        private Context context;

        private String title;

        private String pageName;

        private String action;

        public ShareActionListener(Context context, String videoTitle, String pageName, String action) {
            this.context = context;
            this.title = videoTitle;
            this.pageName = pageName;
            this.action = action;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtils.e("platform=" + platform.getName() + "_" + i + "_success");
            // Sending a message instead of showing the toast here moves the UI work onto the
            // handler's thread.
            Message msg = handler.obtainMessage();
            msg.what = MSG_SHARE_SUCCESS;
            handler.sendMessage(msg);

            // The shared shareContent is filled just before being serialized, so two completions
            // running at once could mix their fields.
            shareContent.setFrom(getShareChannelName(platform.getName()));
            shareContent.setInfo(title);

            //内容分享的点击事件上传到MA
            MATool.getInstance().sendActionLog(context, pageName, action, JSONHelper.toJSON(shareContent));
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            LogUtils.e("platform=" + platform.getName() + "_" + i + "_error");

            Message msg = handler.obtainMessage();
            msg.what = MSG_SHARE_ERROR;
            // Only the exception's simple class name is sent; the handler compares it against
            // known names to choose the toast.
            msg.obj = throwable.getClass().getSimpleName();

            handler.sendMessage(msg);
        }

        @Override
        public void onCancel(Platform platform, int i) {
            LogUtils.e("platform=" + platform.getName() + "_" + i + "_cancel");
            Message msg = handler.obtainMessage();
            msg.what = MSG_SHARE_CANCEL;
            handler.sendMessage(msg);
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that first
     * loads ShareHelper.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHARE_SUCCESS:
                    Toast.makeText(CustomApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show();

                    // Credit is reported only for a logged-in user, checked through UserSession's
                    // cached or stored user.
                    if (UserSession.isLoggedIn()) {
                        reportShareCredit(currentShareUrl);
                    }

                    // Cleared after every success, so each show call's URL is reported at most
                    // once.
                    currentShareUrl = "";

                    break;
                case MSG_SHARE_ERROR:
                    String expName = (String) msg.obj;
                    // A null or empty name and any unrecognized name both fall back to the generic
                    // failure toast; the three Wechat names and the QQ name get the matching
                    // client-unavailable string.
                    if (!ObjTool.isNotNull(expName)) {
                        Toast.makeText(CustomApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                    } else if (("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName))) {
                        Toast.makeText(CustomApplication.getInstance(), CustomApplication.getInstance().getResources()
                                .getString(R.string.ssdk_wechat_client_inavailable), Toast.LENGTH_LONG).show();

                    } else if ("QQClientNotExistException".equals(expName)) {
                        Toast.makeText(CustomApplication.getInstance(), CustomApplication.getInstance().getResources()
                                .getString(R.string.ssdk_qq_client_inavailable), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(CustomApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show();
                    }

                    break;
                case MSG_SHARE_CANCEL:
                    Toast.makeText(CustomApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };


}
