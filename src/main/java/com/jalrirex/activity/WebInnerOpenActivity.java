/*
 * Hosts a WebView screen that loads a page URL from the intent and connects the page to native
 * features through URL interception, a JavaScript bridge and javascript: calls back into the page.
 * Navigation requests go through shouldOverrideUrlLoading, which sends special URLs to the photo
 * picker, login, sharing or other screens. Their results come back through onActivityResult, which
 * uploads images or hands the auth token to the page. After each page finishes, its HTML is sent
 * to the bridge and parsed for a share image and description; the bottom bar's share action
 * combines these with the page title and URL. Share SDK outcomes and download progress are posted
 * through Handlers before the page is called, and the chrome client handles file inputs,
 * fullscreen video and geolocation prompts.
 */
package com.jalrirex.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.api.UploadApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.activity.home.MainActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.RegActivity;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.ApiConfig;
import com.jalrirex.common.AppConstants;
import com.jalrirex.common.WeakHandler;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.UploadWebImgBean;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.WapGame;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.DownloadTask;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.DetailBottomView3;
import com.jalrirex.view.customVideoView.CustomOrientationListener;
import com.jalrirex.view.popupwindow.PopupWindowSelectPic;
import com.evnoto.util.AppTool;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements PlatformActionListener so the share SDK reports each share's outcome to onComplete,
 * onCancel or onError, which forward it to the page through shareHandler.
 */
public class WebInnerOpenActivity extends BaseActivity implements PlatformActionListener {
    private LinearLayout bottomLayout;
    /**
     * Set to this activity in initPage and used by dialogs, toasts, intents and bridge methods, so
     * it is null until initPage has run.
     */
    private Context context;
    private WebView webView;
    /**
     * pageUrl tracks the page now shown. It is set from the intent, updated in
     * shouldOverrideUrlLoading and onPageFinished, and read by refresh, share, the image URL
     * scheme choice and the host checks in the bridge.
     */
    private String pageUrl, pageTitle;
    /**
     * Set once to the first page URL; after a successful login with no link callback, this URL is
     * reloaded with the auth token appended.
     */
    private String loginReturnUrl;
    private ProgressBar progressBar;
    private View errorLayout;
    private RelativeLayout rootLayout;
    private JsBridge jsBridge;
    /**
     * When true, leaving the screen opens MainActivity instead of calling exit, both from the
     * bottom bar and from the back key.
     */
    private boolean isAd;
    /**
     * Holds the last parsed special link and is cleared on every intercepted navigation, so a
     * login result calls a page callback only when that link started the login.
     */
    private ContentStruct contentStruct = null;
    private DetailBottomView3 bottomView;

    /**
     * Download tasks keyed by package name; the finished message removes an entry, and onDestroy
     * detaches the listener of every entry still present.
     */
    private HashMap<String, DownloadTask> downloadTasks = new HashMap<>();
    /**
     * Fullscreen view from onShowCustomView and its callback; while they are set, the WebView is
     * out of its parent and the custom view sits in its place.
     */
    private View customView = null;
    private WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Enabled in onCreate and disabled in onDestroy, so it follows the activity's lifetime.
     */
    private CustomOrientationListener orientationListener;

    // 是否隐藏分享按钮
    public boolean hideShareButton = false;

    private PopupWindowSelectPic photoPopup;
    /**
     * Callback from onShowFileChooser; onActivityResult prefers it over uploadMessage, and it is
     * invoked once and then cleared.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Callback for the older openFileChooser calls. It starts as a placeholder that shows the
     * received URI in a toast, so it is non-null until a chooser result clears it.
     */
    private ValueCallback<Uri> uploadMessage = new ValueCallback<Uri>() {
        @Override
        public void onReceiveValue(Uri uri) {
            showUri(uri);
        }

        public void showUri(Uri uri) {
            Toast.makeText(context, "uri==" + uri, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Request code shared by the login and registration screens; onActivityResult then hands the
     * new auth token back to the page.
     */
    public static final int REQUEST_LOGIN = 1011;

    /**
     * Share data: imageUrl and shareDescription are filled by parseHtmlMeta, shareTitle comes from
     * the intent and is then replaced by each non-empty page title.
     */
    private String imageUrl = "", shareTitle = "", shareDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_inneropen);
        // Drops session cookies before any page loads, so the page does not see cookies from an
        // earlier session.
        CookieManager.getInstance().removeSessionCookie();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        orientationListener = new CustomOrientationListener(this);
        orientationListener.enable();
        // initPage sets context and pageName, then builds the views before initData, because
        // initData configures bottomView and loads into webView.
        initPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.e("hashmap size: " + downloadTasks.size());
        // Runs the page's down_game_list function on every resume so the page can refresh its game
        // download buttons.
        webView.loadUrl("javascript:down_game_list()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener of each remaining download task so running downloads stop
        // reporting to this destroyed screen.
        if (downloadTasks.size() > 0) {
            Iterator<Map.Entry<String, DownloadTask>> iter = downloadTasks.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, DownloadTask> entry = iter.next();
                entry.getValue().setListener(null);
            }
        }
        // The WebView is taken out of the layout and emptied before destroy is called on it.
        if (ObjTool.isNotNull(webView)) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        orientationListener.disable();
    }

    void initPage() {
        context = this;
        pageName = getIntent().getStringExtra("pageName");
        // Falls back to the activity's own string resource when the intent gives no page name.
        if (!ObjTool.isNotNull(pageName))
            pageName = getResources().getString(R.string.WebInnerOpenActivity);
        initView();
        initData();
    }

    private String buildAuthUrl(String url, String auth) {
        if (url.contains("?")) {
            return new StringBuffer(url).append("&system=0&auth=").append(auth).append(JumpRouter.buildAuthParams())
                    .append("&ua=Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33").toString();
        } else {
            return new StringBuffer(url).append("?system=0&auth=").append(auth).append(JumpRouter.buildAuthParams())
                    .append("&ua=Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33").toString();
        }
    }

    /**
     * Shows the camera or gallery chooser at the bottom of the main layout. This activity is
     * passed as its click listener, so the choice arrives in onClick; only the second
     * setSoftInputMode value stays in effect.
     */
    private void showPhotoPopup() {
        photoPopup = new PopupWindowSelectPic(WebInnerOpenActivity.this, this);
        photoPopup.setFocusable(true);
        photoPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        photoPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        photoPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows a progress dialog that uploadCallback dismisses on both response and error. The token
     * and ua are URL-encoded into the query, and the WebView's own user agent string is sent with
     * the upload.
     */
    private void uploadImage(String path, String lastName) {
        showProgressDialog("图片上传中，请稍等");
        String params = "?authcode=" + URLEncoder.encode(UserSession.getAuthToken()) + "&ua=" +
                URLEncoder.encode("Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33") + "&from=android";
        UploadApi.getInstance().uploadWebImage(webView.getSettings().getUserAgentString(), params, path, lastName, uploadCallback);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. Normal, mirrored or
     * missing tags give 0, and so does a file that cannot be read.
     */
    public int readImageRotation(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = (exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    private final String IMAGE_MIME_TYPE = "image/*";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, together
     * with REQUEST_LOGIN.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_GALLERY = 2;
    private final int REQUEST_CROP = 3;
    private final int REQUEST_FILE_CHOOSER = 4;
    private Bitmap cropBitmap = null;
    /**
     * Handles the image upload reply. On success it passes the thumbnail and full-size URLs to the
     * page's forum_add_img function so the page can show the new image.
     */
    JsonObjectCallback<SingleResult<UploadWebImgBean>> uploadCallback = new JsonObjectCallback() {

        @Override
        public void onResponse(Object o) {
            handleUploadResponse((SingleResult<UploadWebImgBean>) o);
        }

        @Override
        public void onError(Call call, Exception e) {
            // A network failure only closes the dialog and shows a message; the page is not
            // called.
            dismissProgressDialog();
            AppTool.tlMsg(context, "网络连接异常");
        }

        public void handleUploadResponse(SingleResult<UploadWebImgBean> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                // Counts as success when code is 0 or result is 1; otherwise the server's message
                // is shown. A success with no data bean shows a failure message instead of calling
                // the page.
                if (response.getCode() == 0 || response.getResult() == 1) {
                    dismissProgressDialog();
                    AppTool.tsMsg(context, "上传成功");
                    UploadWebImgBean bean = response.getData();
                    if (bean != null) {
                        // Wraps each URL in double quotes, e.g. thumb t.jpg and big b.jpg give
                        // forum_add_img("t.jpg","b.jpg").
                        String js = "javascript:forum_add_img(\"" + bean.getThumb() + "\",\"" + bean.getBig() + "\")";
                        webView.loadUrl(js);
                    } else {
                        AppTool.tsMsg(context, "上传未成功");
                    }

                    Log.e("bean", "bean==" + bean);
                } else {
                    AppTool.tlMsg(context, response.getMessage());
                }
            }
        }
    };

    /**
     * Delivers the chooser result to the newer file input callback. It passes null when the user
     * cancels or there is no data, every ClipData URI for a multi-pick, or the single data URI.
     * When both ClipData and a data string exist, the data URI replaces the array. Past the guard,
     * the callback is invoked and cleared so the page's file input can be used again.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Only chooser results with a pending callback are handled; anything else leaves the
        // callback untouched.
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null)
            return;
        Uri[] results = null;

        // Check that the response is a good one
        if (resultCode == RESULT_OK) {
            if (data == null) {
                // If there is not data, then we may have taken a photo
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks for the camera's output file instead of resultCode. onClick pointed the camera at
        // temp_head.jpg and deleted any old copy, so a cancel leaves no file.
        if (requestCode == REQUEST_CAMERA) {
            String filePath = AppConstants.IMG_DIR + "temp_head.jpg";
            if (FileTool.isFileExist(filePath)) {
                AppTool.tsMsg(context, "拍照成功==" + filePath);
                int agle = readImageRotation(filePath);
                // The photo is scaled to at most 640 px wide, rotated by its EXIF angle and saved,
                // then uploaded under its last path segment as the name.
                File file = saveRotatedBitmap(decodeSampledBitmap(filePath, 640, 480), filePath, agle);
                if (null != file) {
                    uploadImage(file.getAbsolutePath(), getFileName(file.getAbsolutePath()));
                }
            } else {
                AppTool.tsMsg(context, "拍照获取图片失败");
            }
        } else if (requestCode == REQUEST_GALLERY) {
            // A gallery pick with no result intent, for example after a cancel, only shows a
            // failure message.
            if (data == null) {
                AppTool.tsMsg(context, "获取图片失败");
            } else {
                Uri uri = data.getData();
                // Resolves the picked content URI to a file path, because both EXIF reading and
                // BitmapFactory decoding here work on paths.
                String path = getPathFromUri(uri);
                int agle = readImageRotation(path);
                File file = saveRotatedBitmap(decodeSampledBitmap(path, 640, 480), path, agle);
                if (null != file) {
                    uploadImage(file.getAbsolutePath(), getFileName(file.getAbsolutePath()));

                }
            }
        } else if (requestCode == REQUEST_CROP) {
            if (data != null) {
                // The crop screen's bitmap arrives in the "data" extra and is written to
                // temp_head_crop.jpg; a write failure is passed to trackError.
                Bundle extras = data.getExtras();
                if (extras != null) {
                    cropBitmap = (Bitmap) extras.getParcelable("data");

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    try {
                        BitmapUtil.storeToSD(AppConstants.IMG_DIR + "temp_head_crop.jpg", cropBitmap);
                    } catch (IOException e1) {
                        trackError(e1, context);
                    }
                }
            }

        } else if (requestCode == REQUEST_LOGIN) {
            // Only a successful login returns a token to the page. It goes either through the
            // callback of the link that started the login, or by reloading the first page URL with
            // the token.
            if (resultCode == RESULT_OK) {
                // 刷新页面
                if (ObjTool.isNotNull(contentStruct) && ObjTool.isNotNull(contentStruct.getCallback()) && ObjTool.isNotNull(UserSession.getAuthToken())) {
                    // Calls the link's callback with a JSON literal, e.g. callback cb and token T
                    // give cb({"auth":"T","ua":"..."}).
                    webView.loadUrl("javascript:" + contentStruct.getCallback() + "({\"auth\":\"" + UserSession.getAuthToken() + "\",\"ua\":\"Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33\"})");
                } else if (ObjTool.isNotNull(loginReturnUrl)) {
                    // 登录标识不存在
                    if (loginReturnUrl.contains("?")) {
                        webView.loadUrl(loginReturnUrl + "&auth=" + UserSession.getAuthToken() + "&ua=Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                    } else {
                        webView.loadUrl(loginReturnUrl + "?auth=" + UserSession.getAuthToken() + "&ua=Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
                    }
                }
            }
        } else if (requestCode == REQUEST_FILE_CHOOSER) {
            // Because uploadMessage starts as a placeholder, this guard returns only after an
            // earlier result has cleared both callbacks.
            if (null == uploadMessage && null == filePathCallback)
                return;
            // A cancel or missing data yields null, which a legacy callback receives as no file
            // chosen.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            // The newer callback wins; the legacy one is used only when the newer one is unset.
            if (filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String getFileName(String filePath) {
        // Returns the part after the last slash, e.g. "/a/b/c.jpg" gives "c.jpg"; with no slash,
        // lastIndexOf gives -1 and the whole string is returned.
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    protected String getPathFromUri(Uri uri) {
        // Document URIs began with API 19 (KitKat), so paths are resolved with a different helper
        // from that level on.
        if (Build.VERSION.SDK_INT >= 19) {
            return ScreenUtil2.getPathAboveKitKat(this, uri);
        } else {
            return ScreenUtil2.getPathBelowKitKat(this, uri);
        }
    }


    /**
     * Rotates by angle when it is non-zero, then writes the bitmap as PNG into IMG_DIR under the
     * source file's name, replacing any existing file. The quality value 90 has no effect on
     * lossless PNG. Returns null when writing fails, and callers then skip the upload.
     */
    public File saveRotatedBitmap(Bitmap bm, String path, int angle) {
        LogUtils.e("保存图片");
        if (angle != 0) {
            Matrix m = new Matrix();
            int width = bm.getWidth();
            int height = bm.getHeight();
            m.setRotate(angle);

            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            bm = Bitmap.createBitmap(bm, 0, 0, width, height, m, true);
        }

        File f = new File(AppConstants.IMG_DIR, getFileName(path));
        if (f.exists()) {
            f.delete();
        }
        // try-with-resources closes the stream even when compress or flush throws.
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            LogUtils.i("已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            f = null;
        } catch (IOException e) {
            e.printStackTrace();
            f = null;
        }
        return f;
    }

    /**
     * Decodes the bounds first to learn the size without allocating pixels, then decodes with
     * inSampleSize set to the integer part of width/w and scales to at most w wide while keeping
     * the aspect ratio. E.g. 1920x1080 with w=640 gives scale 3.0, sample size 3 and a 640x360
     * result; a 500x400 image gives scale 1 and stays 500x400.
     */
    public static Bitmap decodeSampledBitmap(String path, int w, int h) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // 设置为true,decodeFile先不创建内存，只获取一些解码边界信息即图片大小信息
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;
        float scaleWidth = 1.f;
        if (width > w) {
            scaleWidth = ((float) width) / w;
        }

        // 设置为false,解码图片
        opts.inJustDecodeBounds = false;
        // 利用计算的比例值获取压缩后的图片对象
        opts.inSampleSize = (int) scaleWidth;

        return Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path, opts), Math.min(width, w), (int) (height / scaleWidth), true);
    }

    // 按下返回键后,WebView能后退则返回上一页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives download events by what: 0 means finished, 1 means progress with the percent in
     * arg1, 3 means paused with the percent in arg1. obj carries the WapGame whose button id names
     * the page element to update; any other what is ignored.
     */
    private WeakHandler downloadHandler = new WeakHandler(this) {

        @Override
        protected void onMessage(Message msg) {
            switch (msg.what) {
                case 0: //finished
                    // On finish the task is dropped from the application's download info and from
                    // this screen's map. The page button is then set to the install label and the
                    // installer is started.
                    CustomApplication.removeDownloadInfo(((WapGame) msg.obj).getPackageName());
                    if (downloadTasks.containsKey(((WapGame) msg.obj).getPackageName())) {
                        downloadTasks.remove(((WapGame) msg.obj).getPackageName());
                    }
                    // This call goes through JumpRouter's static WebView reference, not this
                    // screen's webView field.
                    JumpRouter.webView.loadUrl("javascript:setButtonValue('" + ((WapGame) msg.obj).getButtonId() + "','安装')");
                    installApk(((WapGame) msg.obj).getSaveFilePath());
                    break;
                case 1: // update
                    // Progress values above 100 are ignored; setWidth gets the button id, the
                    // percent and 0.
                    if (msg.arg1 <= 100 && null != webView && null != msg.obj) {
                        LogUtils.e("arg1: " + msg.arg1 + "obj: " + msg.obj);
                        webView.loadUrl("javascript:setWidth('" + ((WapGame) msg.obj).getButtonId() + "'," + msg.arg1 + ",0)");
                    }
                    break;
                case 3: //停止
                    if (msg.arg1 <= 100) {
                        // A pause sets the button to the continue label and passes the percent
                        // reached.
                        webView.loadUrl("javascript:setButtonValue('" + ((WapGame) msg.obj).getButtonId() + "','继续'," + msg.arg1 + ")");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Streams the download URL to the game's save path in 1 KB reads on the calling thread, so it
     * blocks while the network responds. Progress is the percent of Content-Length read so far and
     * is posted only when it has risen by at least one point; e.g. a length of 4096 gives 25, 50,
     * 75 and 100.
     */
    private void downloadApk(WapGame wapGame) {

        try {
            URL url = new URL(wapGame.getDownloadUrl());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();

            // Creates a fixed directory on external storage; the file path itself comes from the
            // WapGame.
            File file = new File("/sdcard/cditv_wuhou/App/");
            if (!file.exists()) {
                file.mkdirs();
            }
            File ApkFile = new File(wapGame.getSaveFilePath());
            FileOutputStream fos = new FileOutputStream(ApkFile);

            int count = 0;
            byte buf[] = new byte[1024];
            boolean canceled = false;
            int lastRate = 0;
            do {
                int numread = is.read(buf);
                count += numread;
                int progress = (int) (((float) count / length) * 100);
                // 更新进度
                Message msg = downloadHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = progress;
                msg.obj = wapGame;
                if (progress >= lastRate + 1) {
                    downloadHandler.sendMessage(msg);
                    lastRate = progress;
                }
                // A read of zero or fewer bytes ends the loop after posting the finished message,
                // which leads to installation in downloadHandler.
                if (numread <= 0) {
                    // 下载完成
                    msg.what = 0;
                    downloadHandler.sendMessage(msg);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!canceled);
            fos.close();
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 安装apk
     */
    private void installApk(String saveFilePath) {
        File apkfile = new File(saveFilePath);
        if (apkfile.exists()) {
            //安装应用
            Intent i = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from any context passed here.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile
                    .toString()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the two buttons of the photo popup; both close the popup before starting the
        // picker.
        switch (v.getId()) {
            case R.id.photo_btn://调用照相机
                photoPopup.dismiss();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                FileTool.createDirPrefixx(AppConstants.IMG_DIR);
                // Old temp files are removed first, so the existence check in onActivityResult
                // reflects only this capture.
                FileTool.delFile(AppConstants.IMG_DIR + "temp_head.jpg");
                FileTool.delFile(AppConstants.IMG_DIR + "temp_head_crop.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(AppConstants.IMG_DIR, "temp_head.jpg")));
                startActivityForResult(intent, REQUEST_CAMERA);
                break;
            case R.id.local_img_btn://相册
                photoPopup.dismiss();
                FileTool.createDirPrefixx(AppConstants.IMG_DIR);
                Intent intent1 = new Intent(Intent.ACTION_PICK, null);
                // Limits the picker to images from external media storage.
                intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
                startActivityForResult(intent1, REQUEST_GALLERY);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom bar actions: back, share, refresh and close.
     */
    DetailBottomView3.DetailBottomClike bottomClickListener = new DetailBottomView3.DetailBottomClike() {
        @Override
        public void back() {
            // Back moves through the WebView history first and leaves the screen only when there
            // is none.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (isAd) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    exit();
                }
            }
        }

        @Override
        public void doShear() {
            // Shares the current page URL with the title, image and description gathered from the
            // page; image and description stay empty until a page has finished loading and its
            // HTML has been parsed.
            ShareHelper.showTitleUrlShare(context,
                    shareTitle, "Wap页面分享",
                    imageUrl, pageUrl, shareDescription, null);
        }

        @Override
        public void doRefresh() {
            // Reloads the tracked page without the extra headers that initData may add on the
            // first load.
            webView.loadUrl(pageUrl);
        }

        @Override
        public void doClose() {
            // Close always leaves the screen, without using the history, opening MainActivity for
            // an ad page.
            if (isAd) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            } else {
                exit();
            }
        }
    };

    @Override
    public void initView() {
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        bottomView = (DetailBottomView3) findViewById(R.id.detail_bottom_view3);
        bottomView.setClickListener(bottomClickListener);
        rootLayout = (RelativeLayout) findViewById(R.id.main);
        errorLayout = findViewById(R.id.layout_error);
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Appends the app's marker to the default user agent; uploadImage later sends this
        // combined string.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + AppConstants.USER_AGENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // 显示缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webView.getSettings().setDatabaseEnabled(true);

        // A private app directory named "database" is used as the geolocation database path.
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        // 启用地理定位
        webView.getSettings().setGeolocationEnabled(true);
        // 设置定位的数据库路径
        webView.getSettings().setGeolocationDatabasePath(dir);
        webView.getSettings().setDomStorageEnabled(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);

        // App cache limit of 1024 * 1024 * 20 = 20,971,520 bytes, or 20 MB.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 20);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, lets HTTPS pages load HTTP subresources, which WebView otherwise
            // blocks there by default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("onReceivedError failingUrl: " + failingUrl + ",description: " + description);
                // Shows the error layout; the next intercepted navigation hides it again, and the
                // back key then closes the screen.
                errorLayout.setVisibility(View.VISIBLE);
            }

            // Any certificate error cancels the load, so such a page is not shown.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                handler.cancel();
            }


            // Decides which navigations the app handles itself. Returning true stops the WebView
            // from loading the URL, and returning false lets it load normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.e("override url: " + url);
                // Cleared on every navigation so a later login result only uses a callback set by
                // the link just clicked.
                contentStruct = null;
                errorLayout.setVisibility(View.GONE);
                // Any non-HTTP scheme is handed to the system as a VIEW intent and never loaded in
                // the WebView; errors such as no matching app are swallowed.
                if (!url.startsWith("https:") && !url.startsWith("http:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebInnerOpenActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                    return true;
                } else if (null != url && url.contains("/deviceupfile")) {
                    showPhotoPopup();
                    return true;
                } else if (ObjTool.isNotNull(url) && url.contains("/candoLogin")) {
                    // Closes this screen before opening login, so the user does not come back to
                    // this page afterwards.
                    finish();
                    TranTool.toAct(context, LoginActivity.class);
                    return true;
                } else if (ObjTool.isNotNull(url) && url.contains("_Example_Url_Parse.php?__=")) {
                    // Parses the special link into a ContentStruct; if parsing yields nothing, the
                    // URL is loaded as a normal page.
                    ContentStruct tmp = JumpRouter.parseCanDoUrl(url);
                    if (ObjTool.isNotNull(tmp)) {
                        LogUtils.e("jiexi erweima: " + tmp);
                        contentStruct = tmp;
                        switch (contentStruct.getSwitch_type()) {
                            case "share":
                                // Needs at least three values, in the order title, URL, image;
                                // with fewer values nothing is shared.
                                if (ObjTool.isNotNull(contentStruct.getSwitchValue())
                                        && contentStruct.getSwitchValue().length > 2) {
                                    String shareTitle = contentStruct.getSwitchValue()[0];
                                    String shareUrl = contentStruct.getSwitchValue()[1];
                                    String shareImgUrl = contentStruct.getSwitchValue()[2];
                                    String desc = contentStruct.getDescription();
                                    ShareHelper.showPopupShare(context, shareUrl, shareImgUrl, shareTitle,
                                            desc, pageName, "content_view_share", null);
                                }
                                break;
                            case "regist":
                                Intent intent1 = new Intent(context, RegActivity.class);
                                intent1.putExtra("type", 1);
                                // Started with REQUEST_LOGIN so onActivityResult can pass the
                                // token to the link's callback.
                                startActivityForResult(intent1, REQUEST_LOGIN);
                                break;
                            case "login":
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("type", 1);
                                startActivityForResult(intent, REQUEST_LOGIN);
                                break;
                            default:
                                // Other link types go to JumpRouter's generic handler.
                                JumpRouter.onScanContentClick(context, contentStruct, "", "", null);
                                break;
                        }
                        return true;
                    } else {
                        pageUrl = url;
                    }
                } else if (url.startsWith("baidumap:")) {
                    if (ScreenUtil2.isAppInstalled(WebInnerOpenActivity.this, "com.baidu.BaiduMap")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        WebInnerOpenActivity.this.startActivity(intent);
                    }
                    return true;
                } else {
                    pageUrl = url;
                }

                if (pageUrl.contains("goBack")) {
                    exit();
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the final URL, which may differ from the requested one after redirects.
                pageUrl = url;
                LogUtils.e("finish url: " + pageUrl);
                // Runs down_game_list after every load, then sends the page's HTML to the bridge's
                // getSource, which fills imageUrl and shareDescription for sharing.
                webView.loadUrl("javascript:down_game_list()");
                // Close is enabled only once the WebView has history to go back through.
                bottomView.setCloseEnable(view.canGoBack());
                // 获取Html
                view.loadUrl("javascript:window.java_obj.getSource('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

                // A second request while a fullscreen view is showing ends the existing one
                // instead of showing the new view.
                if (customViewCallback != null) {

                    customViewCallback.onCustomViewHidden();

                    customViewCallback = null;

                } else {

                    long id = Thread.currentThread().getId();

                    LogUtils.e("dev debug in showCustomView Ex: " + id);

                    // Swaps the WebView out of its parent and puts the fullscreen view in its
                    // place; onHideCustomView reverses this.
                    ViewGroup parent = (ViewGroup) webView.getParent();

                    String s = parent.getClass().getName();

                    LogUtils.e("dev debug Ex: " + s);

                    parent.removeView(webView);

                    parent.addView(view);

                    customView = view;

                    customViewCallback = callback;

                    super.onShowCustomView(view, callback);

                }

            }

            @Override
            public void onHideCustomView() {

                long id = Thread.currentThread().getId();

                LogUtils.e("dev debug in hideCustom Ex: " + id);

                // Returns when no fullscreen view is showing, so a stray hide does not touch the
                // layout.
                if (customView == null) {
                    return;
                }

                if (customViewCallback != null) {

                    customViewCallback.onCustomViewHidden();

                    customViewCallback = null;

                }

                // Puts the WebView back into the parent that held the fullscreen view.
                ViewGroup parent = (ViewGroup) customView.getParent();

                parent.removeView(customView);

                parent.addView(webView);

                customView = null;

            }

            // Asks the user before letting the page read location; the dialog's choice goes to the
            // GeolocationPermissions callback.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                final GeolocationPermissions.Callback cb = callback;
                final String o = origin;

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("是否允许访问您的地理位置信息？");
                DialogInterface.OnClickListener dialogButtonOnClickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int clickedButton) {
                        if (DialogInterface.BUTTON_POSITIVE == clickedButton) {
                            // Allow is granted and retained, so the origin is not asked again;
                            // deny is not retained, so the next request asks again.
                            cb.invoke(o, true, true);
                        } else if (DialogInterface.BUTTON_NEGATIVE == clickedButton) {
                            cb.invoke(o, false, false);
                        }
                    }
                };
                builder.setPositiveButton("允许", dialogButtonOnClickListener);
                builder.setNegativeButton("取消", dialogButtonOnClickListener);
                builder.show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Log.e("url", "url===" + url);
                // Only logs the alert's URL and keeps the default alert behaviour.
                return super.onJsAlert(view, url, message, result);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (ObjTool.isNotNull(title)) {
                    // Empty titles are skipped so an earlier title stays usable for sharing.
                    shareTitle = title;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears as soon as a new load reports a lower value.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }

            // These openFileChooser overloads are not overrides; they match the signatures older
            // WebView versions look up. All of them end in the two-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            // Stores the callback for onActivityResult and opens a chooser for any openable file;
            // the accept type is not used.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Log.d(TAG, "openFileChoose(ValueCallback<Uri> uploadMsg)");
                uploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        REQUEST_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, "");
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebInnerOpenActivity.this.filePathCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER);
                return true;
            }
        });


    }

    @Override
    public void initData() {
        jsBridge = new JsBridge();
        // The same bridge object is exposed under three names, so page scripts can call it as
        // canDoDownload, app or java_obj; onPageFinished relies on java_obj.
        webView.addJavascriptInterface(jsBridge, "canDoDownload");
        webView.addJavascriptInterface(jsBridge, "app");
        webView.addJavascriptInterface(jsBridge, "java_obj");
        pageUrl = getIntent().getStringExtra("webUrl");
        hideShareButton = getIntent().getBooleanExtra("hide_share_btn", false);
        bottomView.setShareEnable(!hideShareButton);
        // Remembers the first URL so a later login can reload it with the token.
        loginReturnUrl = pageUrl;
        isAd = getIntent().getBooleanExtra("is_ad", false);
        pageTitle = getIntent().getStringExtra("title");
        imageUrl = getIntent().getStringExtra("imageUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        // The ApiConfig headers are sent only when a user is logged in and the URL's host passes
        // isTrustedHost.
        if (UserSession.isLoggedIn() && isTrustedHost(pageUrl)) {
            webView.loadUrl(pageUrl, ApiConfig.getHeaders());
        } else {
            webView.loadUrl(pageUrl);
        }

    }

    /** Whether the url's host is one of the two sites below: their name just under its top-level domain. */
    private static boolean isTrustedHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        // Host comparison is done after lower-casing with Locale.ROOT, so upper-case hosts match
        // the same way.
        String[] labels = host == null ? new String[0] : host.toLowerCase(Locale.ROOT).split("\\.");
        String site = labels.length < 2 ? "" : labels[labels.length - 2];
        return site.equals("cditv") || site.equals("omtech");
    }

    /**
     * Created in a field initializer on the main thread, so share results posted from SDK
     * callbacks are handled there before the WebView is called.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (ObjTool.isNotNull(msg.obj)) {
                Platform pf = (Platform) msg.obj;
                String action = "success";
                // arg1 codes come from the three listener methods below: 0 success, 1 cancel, 2
                // error.
                if (msg.arg1 == 0) {
                    action = "success";
                } else if (msg.arg1 == 1) {
                    action = "cancel";
                } else if (msg.arg1 == 2) {
                    action = "error";
                }
                LogUtils.e("share : " + ((Platform) msg.obj).getName() + ", result: " + msg.arg1);
                // Each of the three platform names maps to the identifier passed to the page's
                // _shareCallback; other platforms get no callback.
                if (pf.getName().equals(SinaWeibo.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"sinaWeibo\",\"" + action + "\")");
                } else if (pf.getName().equals(Wechat.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"weixi\",\"" + action + "\")");
                } else if (pf.getName().equals(WechatMoments.NAME)) {
                    webView.loadUrl("javascript:_shareCallback(\"weixiTimeline\",\"" + action + "\")");
                }
            }

        }

    };

    @Override
    public void onCancel(Platform arg0, int arg1) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.obj = arg0;
        shareHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        // Posts success (0) with the platform; the result map is not forwarded.
        Message msg = new Message();
        msg.arg1 = 0;
        msg.obj = arg0;
        shareHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        // Posts error (2) with the platform; the throwable is not forwarded.
        Message msg = new Message();
        msg.arg1 = 2;
        msg.obj = arg0;
        shareHandler.sendMessage(msg);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back-key down event is consumed here, opening MainActivity first when isAd; the
        // real back handling runs on the key-up event below.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isAd) {
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // On back key-up: an error page closes the screen, otherwise history is used, and with
            // no history the screen closes.
            if (errorLayout.getVisibility() == View.VISIBLE) {
                exit();
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                exit();
            }
        } else {
            // Keys other than back pass through normally.
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    public class JsBridge {
        @JavascriptInterface
        public void openApp(String downloadUrl, String packageName, String startActivityName, String gameName, String buttonId, int versionCode) {
            LogUtils.e("js-----------openApp" + downloadUrl + ":" + packageName + ":" + startActivityName + ":" + gameName + ":" + buttonId + ":" + versionCode);
            LogUtils.e("click button");
        }

        @JavascriptInterface
        public void download(String fileName, String name) {
            // Only shows the given file name as a toast.
            AppTool.tlMsg(context, fileName);
        }

        @JavascriptInterface
        public void setAppInfo(String appJso) {
            Message msg = new Message();
            msg.what = 2;
            msg.obj = appJso;
            downloadHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public String getUserOpenId() {
            LogUtils.e("++++++++++" + (UserSession.isLoggedIn() ? UserSession.currentUser.getOpenid() : ""));
            // Returns the logged-in user's openid, or "" when nobody is logged in.
            return UserSession.isLoggedIn() ? UserSession.currentUser.getOpenid() : "";

        }

        @JavascriptInterface
        public void login() {
            TranTool.toAct(context, LoginActivity.class);

        }

        @JavascriptInterface
        public void shareWapUrl(String title, String imgUrl, String url) {
            ShareHelper.showTitleUrlShare(context,
                    title, "看度游戏wap页面",
                    imgUrl, url, shareDescription, null);
        }

        @JavascriptInterface
        public String getLoginUser() {
            String s = "";
            try {
                // Returns the user as JSON only when logged in and the current pageUrl passes the
                // host check; otherwise, or on any exception, it returns "".
                if (UserSession.isLoggedIn() && isTrustedHost(pageUrl)) {
                    UserInfo userInfo = UserSession.getCurrentUser();
                    s = JSON.toJSONString(userInfo);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return s;
        }

        @JavascriptInterface
        public String getDevice() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Reports network type, OS name and OS version to any page; NetType uses
                // networkTypeName's labels.
                jsonObject.put("NetType", networkTypeName(getNetworkType(context)));
                jsonObject.put("OS", "Android");
                jsonObject.put("OSVersion", PhoneUtil.getPhoneVersion());
                // The device id is added only when the current pageUrl passes the host check.
                if (isTrustedHost(pageUrl)) jsonObject.put("UUID", PhoneUtil.getDeviceId(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonObject.toJSONString();

        }

        @JavascriptInterface
        public String getApp() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("package", context.getPackageName());
                // Reads the installed versionName; if the package lookup fails, the object
                // returned has only the fields put before the failure.
                jsonObject.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
                CustomApplication.getInstance();
                jsonObject.put("ua", "Mozilla/5.0 (Windows NT 5.1; zh-CN) AppleWebKit/533.33 (KHTML, like Gecko) Chrome/30.0.1599.101 Safari/533.33");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            return jsonObject.toJSONString();

        }

        @JavascriptInterface
        public void getSource(String html) {
            // Receives the HTML sent from onPageFinished and refreshes the share image and
            // description from it.
            parseHtmlMeta(html);
        }
    }

    /**
     * Turns getNetworkType's code into a label: 0 NO_CON, 1 WIFI, 2 2G, 3 3G, 4 4G, 5 LAN; any
     * other code gives "".
     */
    public String networkTypeName(int type) {
        String str = "";
        switch (type) {
            case 0: // No_con
                str = "NO_CON";
                break;
            case 1: // WIFI
                str = "WIFI";
                break;
            case 2: // 2G
                str = "2G";
                break;
            case 3: // 3G
                str = "3G";
                break;
            case 4: // 4G
                str = "4G";
                break;
            case 5: // LAN
                str = "LAN";
                break;
        }
        return str;
    }

    public static int getNetworkType(Context context) {
        int netType = 0;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network leaves the code at 0.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_ETHERNET) {
                netType = 5;
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // LTE counts as 4G only when not roaming.
                if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                        && !telephonyManager.isNetworkRoaming()) {
                    netType = 4;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS ||
                        nSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        && !telephonyManager.isNetworkRoaming()) {
                    // Because && binds tighter than ||, the roaming test here applies only to
                    // EVDO_0; UMTS and HSDPA give 3 even while roaming, and a roaming EVDO_0 falls
                    // through to the next checks.
                    netType = 3;
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS ||
                        nSubType == TelephonyManager.NETWORK_TYPE_EDGE ||
                        nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        && !telephonyManager.isNetworkRoaming()) {
                    // The same precedence applies: GPRS and EDGE give 2 in any case, and CDMA only
                    // when not roaming.
                    netType = 2;
                } else {
                    // All remaining mobile subtypes, including roaming LTE, are reported as 2.
                    netType = 2;
                }
            }
        }
        return netType;
    }


    /**
     * Fills the share image from the first img element and the share description from the
     * description meta tag; parse errors are printed and leave earlier values in place.
     */
    private void parseHtmlMeta(String htmlStr) {
        try {
            Document doc = Jsoup.parse(htmlStr);
            Elements imgElements = doc.select("img");
            if (imgElements.size() > 0) {
                // Only the first image on the page is considered; a page without images clears
                // imageUrl.
                String imgSrc = doc.select("img").get(0).attr("src");
                imageUrl = normalizeImageUrl(imgSrc);
            }else{
                imageUrl = "";
            }
            Elements metaElements = doc.select("meta");
            shareDescription = extractDescription(metaElements);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String normalizeImageUrl(String imgSrc) {
        String imgUrl = "";
        if (ObjTool.isNotNull(imgSrc) && !imgSrc.endsWith(".gif")
                && (imgSrc.contains("https") || imgSrc.contains("http") || imgSrc.startsWith("//"))) {
            try {
                // The four fixed logo images count as no image, so they are never used as the
                // share picture.
                if ("http://www.tvstation.example/statics/images/kdlive/kd_logo.png".equals(imgSrc)) {
                    imgUrl = "";
                } else if ("https://assets.rrxh5.cc/www/images/logo_blue_200x200.jpg".equals(imgSrc)) {
                    imgUrl = "";
                } else if ("https://assets.rrxh5.cc/www/images/v2/logo_small.png".equals(imgSrc)) {
                    imgUrl = "";
                } else if ("https://file2.rrxh5.cc/logo_blue_200x200.jpg".equals(imgSrc)) {
                    imgUrl = "";
                } else if (ObjTool.isNotNull(imgSrc) && imgSrc.indexOf("//") == 0) {
                    // The scheme follows pageUrl: any "https" in it picks https, otherwise http.
                    if (pageUrl.contains("https")) {
                        imgUrl = "https:" + imgSrc;
                    } else {
                        imgUrl = "http:" + imgSrc;
                    }
                } else if (ObjTool.isNotNull(imgSrc) && !imgSrc.contains("http://") && !imgSrc.contains("https://")) {
                    if (pageUrl.contains("https")) {
                        imgUrl = "https://" + imgSrc;
                    } else {
                        imgUrl = "http://" + imgSrc;
                    }
                } else {
                    imgUrl = imgSrc;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imgUrl;
    }

    /**
     * Returns the content of the first meta element whose name is exactly "description"
     * (case-sensitive), or "" if none matches.
     */
    private String extractDescription(Elements elements) {
        String desc = "";
        try {
            for (Element element : elements) {
                if ("description".equals(element.attr("name"))) {
                    desc = element.attr("content");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }
}
