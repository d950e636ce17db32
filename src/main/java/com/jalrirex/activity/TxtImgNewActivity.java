/*
 * Renders an HTML article in a WebView. If the intent supplies "content", it is shown immediately;
 * otherwise the article is fetched by "catID" through ContentApi, with a loading view that can
 * retry. loadHtml wraps any body in a page with a viewport meta tag and CSS that stretches images
 * to full width and sizes text from the dp18 dimension. When a page finishes loading, a script
 * hooks every img so that a click calls JsImageBridge, which opens an image viewer or a gallery
 * activity. A second callback loads a version or about description from app-detail data, chosen by
 * the "type" extra.
 */
package com.jalrirex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.api.ContentApi;
import com.jalrirex.app.R;
import com.jalrirex.model.AppDetailEntity;
import com.jalrirex.model.PicStruct;
import com.jalrirex.model.WebInfo;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.StringTool;

import java.util.ArrayList;

import okhttp3.Call;

public class TxtImgNewActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    private ScrollView scrollView;
    private LoadingView loadingView;
    private String catId;
    private String content;
    private WebInfo webInfo;
    private String type;
    private TextView titleTv;
    private WebView webView;

    /**
     * The default holds until computeWidth sets it to the converted screen width minus 20. For
     * example, a width of 360 from px2dip gives 340.
     */
    private int screenWidth = 480;
    /**
     * These values of the "type" extra select which description detailCallback renders.
     */
    public static final String VERSION_DESCRIPTION = "version_description";
    public static final String ABOUT_DESCRIPTION = "about_description";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_txt_img_new);
        init();
    }

    void init() {
        // Set first because computeWidth and loadHtml read mContext during the steps that follow.
        mContext = this;
        initHeader();
        initFooter();
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.titTv);
        webView = (WebView) findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach this bridge as window.imagelistner, so this name and the script text
        // must change together.
        webView.addJavascriptInterface(new JsImageBridge(this), "imagelistner");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new PageLoadClient());
        scrollView = (ScrollView) findViewById(R.id.content_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);

    }

    /**
     * Read from the intent. When it is empty, showWebInfo uses the title of the fetched WebInfo
     * instead.
     */
    private String title = null;

    @Override
    public void initData() {
        catId = getIntent().getStringExtra("catID");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        computeWidth();
        header.headLeftTv.setVisibility(View.GONE);
        header.headLeftTv.setOnClickListener(this);
        //页尾
        mFooter.mRefreshBtn.setVisibility(View.GONE);
        pageName = "图文新闻页";

        if (ObjTool.isNotNull(title)) {
            header.headTitleTv.setText(title);
        } else {
            header.headTitleTv.setText("");
        }

        // Supplied content is rendered straight away, with no network call, and its title also
        // goes into titleTv. Otherwise the article is fetched.
        if (ObjTool.isNotNull(content)) {
            showTitledContent(title, content);
        } else {
            loadInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headLeft:
                exit();
                break;
        }
    }

    void loadInfo() {
        showLoading();
        // Hides the content and shows the spinner. hideLoading runs only from onPageFinished, so a
        // failed request leaves the loading view in its error state.
        ContentApi.getInstance().loadWebInfo(infoCallback, catId);
    }

    void showWebInfo() {
        if (webInfo != null) {
            if (ObjTool.isNotNull(title)) {
                header.headTitleTv.setText(title);
            } else {
                header.headTitleTv.setText(webInfo.getTitle());
            }
            loadHtml(webInfo.getContent());
        }
    }

    void showTitledContent(String title, String content) {
        titleTv.setText(title);
        loadHtml(content);
    }

    /**
     * Builds an mp4 video tag of the given size with a poster image. The arguments are appended as
     * they are.
     */
    private static String buildVideoHtml(String poster, String videoUrl, int width, int height) {
        StringBuffer sb = new StringBuffer();
        sb.append("<video width=\"").append(width).append("\" height=\"").append(height).append("\" poster=\"").append(poster);
        sb.append("\"    preload=\"preload\" controls=\"controls\" > <source src=\"").append(videoUrl);
        sb.append("\" type=\"video/mp4\" />   </video>");
        return sb.toString();
    }

    void loadHtml(String content) {
        // This is the tail of the stylesheet. It continues the img rule that sHtml opens, centres
        // images, sets the body colour, line height and a font size from dp18 converted by px2dip,
        // then closes the style element.
        String sFile = "px;   display: block;\tmargin:0 auto;}  body {background-color: #FFFFFF; font-size: "
                + PhoneUtil.px2dip(mContext, getResources().getDimension(R.dimen.dp18))
                + "px; color:#444444;   line-height:150%; letter-spacing:1px}</style>";

        String sHtml = "<HTML><HEAD><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" /><style> img{width:100%;height:auto;"
                + sFile + "</head><body>" + content + "</body></HTML>";

        // A null base URL loads the string as page data. Completion then triggers
        // PageLoadClient.onPageFinished.
        webView.loadDataWithBaseURL(null, sHtml, "text/html", "utf-8", null);
        webView.requestFocus();
    }

    /**
     * 为webview的所有图片添加点击事件
     */
    private void injectImageClickScript() {
        //为页面内所有图片添加点击事件
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    objs[i].onclick=function()  " +
                "    {          window.imagelistner.openImage(this.src);      }  " +
                "}" +
                "})()");
    }

    /**
     * 给图片添加点击事件
     * 先获取图片列表字符串
     */
    private void injectImageListScript() {
        // Collects every image as "src@alt;;" into one string; two images give
        // "a.jpg@x;;b.jpg@;;". Each click handler passes that string and a loop index to openPics.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName('img'); " +
                "\tvar imgsStr ='';" +
                "\tfor(var j=0;j<objs.length;j++){        imgsStr+=objs[j].src+'@'+objs[j].alt+';;';" +
                "\t\tvar nowsrc=objs[j].src;" +
                "\t\tobjs[j].onclick=function(){" +
                "\t\t\tfor(var jj=0;jj<objs.length;jj++){" +
                "\t\t\t\tif(nowsrc == objs[jj].src){" +
                "\t\t\t\t window.imagelistner.openPics(imgsStr,jj);" +
                "\t\t\t\t\t\tbreak;" +
                "\t\t\t}" +
                "\t\t\t}" +
                "\t}" +
                "\t}})()");
    }

    void computeWidth() {
        int screenIndent = 20;
        int scaleWid = PhoneUtil.px2dip(mContext, ScreenUtil2.getScreenWidth(mContext));
        screenWidth = scaleWid - screenIndent;
    }

    public void showLoading() {
        loadingView.start();
        scrollView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        scrollView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Only result 1 with non-null data counts as success. It stores webInfo and renders it; null
     * responses and any other result show the error state.
     */
    JsonObjectCallback<SingleResult<WebInfo>> infoCallback = new JsonObjectCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            SingleResult<WebInfo> response = (SingleResult<WebInfo>) object;
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<WebInfo> response) {

            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getResult() == 1 && response.getData() != null) {
                webInfo = response.getData();

                showWebInfo();
            } else {
                loadingView.error();
            }

        }

    };

    /**
     * Success here means code 0 with data. If type matches neither constant, nothing is loaded and
     * the loading view is left unchanged.
     */
    JsonObjectCallback<SingleResult<AppDetailEntity>> detailCallback = new JsonObjectCallback() {

        @SuppressWarnings("unchecked")
        @Override
        public void onResponse(Object object) {
            SingleResult<AppDetailEntity> response = (SingleResult<AppDetailEntity>) object;
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<AppDetailEntity> response) {

            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0 && response.getData() != null) {
                if (VERSION_DESCRIPTION.equals(type)) {
                    loadHtml(response.getData().getCurrent().getDescription());
                } else if (ABOUT_DESCRIPTION.equals(type)) {
                    loadHtml(response.getData().getApp_desc());
                }
            } else {
                loadingView.error();
            }

        }

    };

    @Override
    public void onClickReload() {
        loadInfo();
    }


    private class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again on each start and finish, so the injected script can
            // run. The click script is injected only after the page finishes, because the img
            // elements must already exist.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            injectImageClickScript();
            hideLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 打开图片
     */
    public class JsImageBridge {
        private Context context;

        public JsImageBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void openImage(String img) {
            // Only URLs that StringTool.isPic accepts open ScaleImageViewActivity; other clicks do
            // nothing.
            if (StringTool.isPic(img)) {
                Intent intent = new Intent(mContext, ScaleImageViewActivity.class);
                intent.putExtra("imgUrl", img);
                mContext.startActivity(intent);
            }
        }

        @JavascriptInterface
        public void openPics(String imgsStr, String pos) {
            if (ObjTool.isNotNull(imgsStr)) {
                ArrayList<PicStruct> list = new ArrayList<PicStruct>();
                // Splitting on ";;" drops the trailing empty piece. The "@" split with limit -1
                // keeps an empty alt as "", so "a.jpg@x;;b.jpg@;;" gives (a.jpg, x) and (b.jpg,
                // "").
                String[] strs = imgsStr.split(";;");//切分为每张图的
                for (String s : strs) {
                    String[] bb = s.split("@", -1);//第0个是图片地址，第1个为title
                    list.add(new PicStruct(bb[0], bb[1]));
                }
                Intent i = new Intent(mContext, PicsWatchGalleryActivity.class);
                i.putExtra("img_list", list);
                // pos arrives as a string and is parsed here. A non-numeric value throws
                // NumberFormatException before the gallery starts.
                i.putExtra("dselectPos", Integer.parseInt(pos));
                mContext.startActivity(i);
            }
        }
    }


}
