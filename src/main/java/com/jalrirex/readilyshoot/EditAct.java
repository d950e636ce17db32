/*
 * Activity screen where a user writes a text post, attaches images or a video, and optionally
 * picks a channel type and a map location before publishing. Attachments can arrive from the
 * launching intent, from onNewIntent or from onActivityResult. Each of these routes ends in
 * refreshImages, which either compresses large images on a background task or places a single
 * video item into the grid adapter. Pressing send uploads the adapter's files one at a time, each
 * with a token request followed by a file post. The upload listener then checks the text and
 * submits the article with the returned server paths. The static videoPath and the click timestamp
 * are shared across instances, and videoPath is cleared on create and on destroy.
 */
package com.jalrirex.readilyshoot;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.search.core.PoiInfo;
import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.PlatformCheckBind;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.common.RequestHelper;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.readilyshoot.listener.FileDeleteListener;
import com.jalrirex.readilyshoot.listener.MediaTypeUtil;
import com.jalrirex.readilyshoot.listener.NetworkTypes;
import com.jalrirex.readilyshoot.adpter.ItemImgSelectAdapter;
import com.jalrirex.readilyshoot.img.camera.CameraActivity;
import com.jalrirex.readilyshoot.img.settings.FileNameUtil;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.CommonConfig;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.readilyshoot.model.UploadBackBean;
import com.jalrirex.readilyshoot.model.UploadTokenBean;
import com.jalrirex.readilyshoot.vrecorder.MediaRecorderActivity;
import com.jalrirex.readilyshoot.vrecorder.VideoFolderSelectActivity;
import com.jalrirex.util.DataCache;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.dialog.CustomDialog;
import com.jalrirex.view.popupwindow.PopupWindowSspSelectType;
import com.jalrirex.view.popupwindow.SelectPicPopupWindow;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.FileUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import me.nereo.multi_image_selector.MultiImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:快编辑页面
 *
 */
public class EditAct extends BaseActivityReadilyshoot {
    /**
     * These request codes are matched in onActivityResult. The image picker uses the literal 90
     * and the recorder uses recordRequestCode (81), so all of these values must stay distinct from
     * one another.
     */
    public final static int REQUEST_CHOOSE_VIDEO = 82;
    public final static int REQUEST_BIND_MOBILE = 83;
    public static final int REQUEST_VIDEO_PATH = 84;
    private static final int REQUEST_SELECT_ADDRESS = 80;
    private static final int REQUEST_PERMISSION_LOCATION = 1;
    private static final int REQUEST_LOGIN = 100;
    /**
     * 视频地址
     */
    public static String videoPath;
    /**
     * Starts at 100*1024*1024 bytes. loadCommonConfig and onResume overwrite it with the config's
     * article_video_filesize multiplied by 1024. Because the field is static, the last value
     * written stays for the whole process.
     */
    public static long maxVideoSize = 100 * 1024 * 1024;
    public static int recordRequestCode = 81;
    /**
     * Timestamp of the last click that was accepted. It is shared by every instance and is read
     * and written only by isFastClick.
     */
    private static long lastClickTime;
    /**
     * Created in initViews. uploadFiles calls onSuccess after the last file is stored on the
     * server, and that call leads on to checkAndPublish.
     */
    UploadListener uploadListener;
    /**
     * Set from the "typeBean" extra or from the type popup. When it is present, its channel_id is
     * copied into the published article.
     */
    ReadilyShootTypeBean selectedType;
    @Bind(R.id.tv_adress)
    TextView tvAdress;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.img_select)
    ImageView imgSelect;
    @Bind(R.id.layout)
    ScrollView layout;
    @Bind(R.id.et_title)
    EditText etTitle;
    @Bind(R.id.et_content)
    EditText etContent;
    private List<ReadilyShootTypeBean> typeList;
    private String content;
    /**
     * The location returned by the address screen; null when no location is chosen. The
     * delete-address button clears it, and publishArticle copies its name and coordinates.
     */
    private PoiInfo poiInfo;
    private Context appContext;
    private SelectPicPopupWindow picPopupWindow;
    private PopupWindowSspSelectType typePopupWindow;
    private boolean publishing = false;
    private CommonConfig commonConfig;
    private String recordOutputPath;
    /**
     * 文章缩略图保存地址
     */
    private File thumbDir;
    /**
     * Holds the FileItems shown in the grid and supplies the list that is both uploaded and
     * published. Upload progress and the server filepath are written back into these same items.
     */
    private ItemImgSelectAdapter imgAdapter;
    @Bind(R.id.noScrollgridview)
    RecyclerView noScrollgridview;
    /**
     * Local paths of the selected images; may be null. CompressImageTask replaces entries in place
     * with compressed copies, and the delete callback removes entries.
     */
    private ArrayList<String> imagePaths;
    @Bind(R.id.img_del_adress)
    TextView imgDelAdress;

    /**
     * Callback for the end of the upload chain that uploadFiles runs.
     */
    public interface UploadListener {
        void onSuccess();

        void onFailure();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters. Views must be bound before they are used, and thumbDir must
        // exist before buildVideoItem writes a thumbnail into it. The intent extras must be read
        // before initViews, because initViews hands imagePaths to the adapter and calls
        // refreshImages.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_page1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this);
        appContext = CustomApplication.getInstance();
        //每次进入都需要重新选择视频
        videoPath = null;
        pageName = getString(R.string.disclose) + "发布界面";
        selectedType = (ReadilyShootTypeBean) getIntent().getSerializableExtra("typeBean");
        thumbDir = CustomApplication.getThumbsDir();
        if (thumbDir != null && !thumbDir.exists()) {
            thumbDir.mkdirs();
        }
        // The "type" extra selects the attachment kind. 0 (the default) means a list of images
        // under "imgs", and 1 means a video path under "path". Any other value leaves both unset.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            imagePaths = getIntent().getStringArrayListExtra("imgs");
        } else if (type == 1) {
            videoPath = getIntent().getStringExtra("path");
        }
        //clear focus so the edittext is not focused at first time
        etContent.clearFocus();
        etTitle.clearFocus();
        initViews();
        if (selectedType == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } else {
            tvType.setText(selectedType.getName() == null ? "" : selectedType.getName());
        }
        // Fetched on every create. onResume reads the cached copy instead.
        loadCommonConfig();
    }

    /**
     * description ：加载普通的配置文件
     */
    private void loadCommonConfig() {
        // A response with code 0 and data is cached under "ssp_config", the key onResume reads,
        // and it updates maxVideoSize. A null response is only logged, and request errors are
        // ignored.
        ReadilyShootApi.getInstance().fetchCommonConfig(new JsonObjectCallback() {
            public void handleConfig(SingleResult<CommonConfig> response) {
                if (response == null) {
                    LogUtils.e("--------->response==null");
                } else if (response.getCode() == 0 && ObjTool.isNotNull(response.getData())) {
                    DataCache.get(EditAct.this).put("ssp_config", response.getData());
                    maxVideoSize = response.getData().getArticle_video_filesize() * 1024;
                }
            }

            @Override
            public void onResponse(Object obj) {
                handleConfig((SingleResult<CommonConfig>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * description ：检查内容后发布
     */
    private void checkAndPublish() {
        // This runs only from the upload listener, after every attachment is already on the
        // server. An empty text therefore stops publishing at this point, with the uploaded files
        // kept.
        content = etContent.getText().toString();
        if (!ObjTool.isNotNull(content)) {
            showToastShort("请输入您的想法..");
            return;
        }

        publishArticle();

    }

    /**
     * description ：提交文章到服务器
     */
    private void publishArticle() {
        // Builds the article from the content field, the optional channel and the optional
        // location. The files come from the adapter items, whose filepath values uploadFiles has
        // already filled in.
        AticleBean aticle = new AticleBean();
        aticle.setArticle_content(content);
        if (ObjTool.isNotNull(selectedType)) {
            aticle.setChannel_id(selectedType.getChannel_id());
        }
        aticle.setFiles(imgAdapter.getFileItems());
        LogUtils.e("files0==" + imgAdapter.getFileItems());
        if (ObjTool.isNotNull(poiInfo)) {
            aticle.setPosition(poiInfo.name);
            if (poiInfo.location != null) {
                aticle.setLatitude(poiInfo.location.latitude);
                aticle.setLongitude(poiInfo.location.longitude);
            }
        }


        // onBefore shows the loading hint before the request. A result of 1 counts as success: the
        // screen finishes and the server message is shown. Any other result, or an error, hides
        // the loading and keeps the screen open so the user can retry.
        ReadilyShootApi.getInstance().uploadArticle(aticle, new JsonObjectCallback() {
            public void handleResult(SingleResult<String> response) {
                dismissLoading();
                publishing = false;
                if (response != null && response.getResult() == 1) {
                    finish();
                    // A message that contains the "#CREDIT#" marker has the marker removed and is
                    // shown through showMessage. Any other message is shown as a short toast.
                    if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                        showMessage(response.getMessage().replace("#CREDIT#", ""));
                    } else {
                        showToastShort(response.getMessage());
                    }
                } else {
                    if (ObjTool.isNotNull(response)) {
                        showToastShort(response.getMessage());
                    }
                }
            }

            @Override
            public void onResponse(Object obj) {
                handleResult((SingleResult<String>) obj);
            }

            @Override
            public void onError(Call call, Exception e) {
                LogUtils.e("response==" + call.request());
                dismissLoading();
                publishing = false;
                showToastLong("发布失败请重试");
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                publishing = true;
                LogUtils.e("response==" + request.headers());
                showLoadingWithHint("提交中..");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.e("after==");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cached config on each resume, so maxVideoSize takes the last saved value
        // even before the network fetch returns.
        commonConfig = (CommonConfig) DataCache.get(this).getAsObject("ssp_config");
        if (commonConfig != null) {
            maxVideoSize = commonConfig.getArticle_video_filesize() * 1024;
        }
    }

    /**
     * Builds a JSON record of the device id, user, time, article id, image count, video count (0
     * or 1), channel and success flag, then sends it as a "publish" action log. Any exception is
     * only printed.
     */
    private void logPublishAction(AticleBean aticle, String success) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("uuid", PhoneUtil.getDeviceId(this));
            obj.put("userid", UserSession.getUserId());
            obj.put("time", TimeUtil.getCurrentTime());
            obj.put("id", aticle.getArticle_id());
            // The image count is the string "0" when imagePaths is null; otherwise it is the list
            // size as text, for example "3".
            obj.put("imagecount", imagePaths == null ? "0" : imagePaths.size() + "");
            obj.put("videocount", videoPath == null ? "0" : "1");
            obj.put("type", aticle.getChannel_id());
            obj.put("success", success);
            obj.put("ip", PhoneUtil.getLocalIpAddress());
            MATool.getInstance().sendActionLog(this, pageName, "publish", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示绑定手机对话框
     */
    private void showBindMobileDialog() {
        //用户未绑定手机,提示绑定手机号
        CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.notice_title));
        dialog.setMessage(getResources().getString(R.string.bind_mobile_ssp));
        // The positive button opens the phone-binding screen under REQUEST_BIND_MOBILE.
        dialog.setPositiveButton("去绑定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(EditAct.this, PlatformCheckBind.class);
                startActivityForResult(intent, REQUEST_BIND_MOBILE);
            }
        });

        // Skipping calls publishArticle directly. It uses whatever content value checkAndPublish
        // last stored, without repeating the empty-text check.
        dialog.setNegativeButton("跳过", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                publishArticle();
            }
        });
        dialog.create(false).show();
    }

    private void initViews() {
        // initTitle has to run first, because the title views configured below come from it. The
        // bar is turned into a cancel button on the left and a red send button on the right.
        initTitle();
        titleText.setText("发" + getString(R.string.disclose));
        titleLeftImg.setText("取消");
        titleLeftImg.setPadding((int) getResources().getDimension(R.dimen.dp16), 0, 0, 0);
        titleLeftImg.setCompoundDrawables(null, null, null, null);
        titleRight.setText("  发送  ");
        titleRight.setBackgroundResource(R.drawable.conner_red_bg);
        titleRight.setTextColor(ContextCompat.getColor(appContext, R.color.white));
        titleRight.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.dp12));
        // This activity is the click handler for all of these views, so onClick dispatches on the
        // view id.
        tvAdress.setOnClickListener(this);
        imgSelect.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        tvType.setOnClickListener(this);
        imgDelAdress.setOnClickListener(this);
        imgAdapter = new ItemImgSelectAdapter(this, new FileDeleteListener() {
            @Override
            public void onFileDelete(String path) {
                // Removing the path keeps imagePaths in step with the grid. The next picker launch
                // then pre-selects, and counts, only the images that remain. A null list is
                // ignored.
                if (ObjTool.isNotNull(imagePaths)) {
                    imagePaths.remove(path);
                }
            }

            @Override
            public void onAddClick() {
                openImageSelector();
            }
        }, imagePaths);
        // A three-column grid of attachment tiles.
        GridLayoutManager girdLayoutManager = new GridLayoutManager(this, 3);
        noScrollgridview.setLayoutManager(girdLayoutManager);
        noScrollgridview.setHasFixedSize(true);
        noScrollgridview.addItemDecoration(new SpaceItemDecoration(this));
        noScrollgridview.setAdapter(imgAdapter);
        // Fills the adapter from the extras read in onCreate.
        refreshImages();
        // On success the loading hint is dismissed and the flow continues to the content check and
        // publish. On failure only a toast is shown.
        uploadListener = new UploadListener() {
            @Override
            public void onSuccess() {
                dismissLoading();
                checkAndPublish();
            }

            @Override
            public void onFailure() {
                dismissLoading();
                showToastLong("附件上传失败");
            }
        };

    }

    private void openImageSelector() {
        MultiImageSelector selector = MultiImageSelector.create();
        selector.showCamera(false);//是否显示相机
        // The nine slots for images and video combined are shared: an attached video takes one
        // slot. For example, with a video present the picker allows 8 images. The result comes
        // back to onActivityResult under code 90, in the "select_result" extra.
        selector.count(9 - (videoPath != null ? 1 : 0) /*maxSelectNum*/);//选择数量
        selector.multi(/*选择模式*/);
        // Passing the current paths pre-checks them, so the picker returns the complete new
        // selection rather than only the images added.
        selector.origin(imagePaths);//已选图片路径
        selector.start(this, 90);//请求码
    }

    private void refreshImages() {
        // Images take precedence. When imagePaths is non-empty, the compress task rebuilds the
        // adapter and then appends any video item. With no images, a video alone clears the
        // adapter and adds one item. With neither, the adapter is left untouched.
        if (ObjTool.isNotNull(imagePaths)) {
            new CompressImageTask(this).execute("");
        } else if (ObjTool.isNotNull(videoPath)) {
            imgAdapter.clear();
            imgAdapter.addFileItem(buildVideoItem(videoPath));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Uses the same "type" convention as onCreate. For images, the adapter is rebuilt at once
        // from the raw paths, and refreshImages then compresses them and rebuilds it again. For a
        // video, only videoPath changes before refreshImages runs.
        int type = intent.getIntExtra("type", 0);
        if (type == 0) {
            imagePaths = intent.getStringArrayListExtra("imgs");
            imgAdapter.setSelectedPaths(imagePaths);
            if (ObjTool.isNotNull(imagePaths)) {
                imgAdapter.clear();
                imgAdapter.setFileItems(buildFileItems(imagePaths));
            } else {
                imgAdapter.clear();
            }
        } else if (type == 1) {
            videoPath = intent.getStringExtra("path");
        }
        refreshImages();
    }


    public boolean needsRuntimePermission() {
        // Runtime permission requests exist only on API 23 and above; older versions grant
        // permissions at install time.
        if (Build.VERSION.SDK_INT < 23) {
            //API level 低于 23(Android 6.0) 时无需动态申请权限
            return false;
        }
        return true;
    }


    /**
     * 动态请求位置权限
     */
    public void requestLocationPermission() {
        //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ContextCompat.checkSelfPermission(appContext, Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //用户已经授权
            LogUtils.e("user has the permission already!");
            Intent intent = new Intent(EditAct.this, MyAdressSelectAct.class);
            startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
        } else {
            //用户没有授权
            LogUtils.e("user do not have this permission!");
            // After an earlier denial, a toast is shown and the request is made again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //用户曾拒绝过该权限
                LogUtils.e("we should explain why we need this permission!");
                AppTool.tsMsg(appContext.getApplicationContext(), "定位权限已关闭，相关功能不能使用");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
            } else {
                LogUtils.e("==request the permission==");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_LOCATION);
            }
        }
    }

    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应着权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the location request code is handled. An empty grantResults array, which happens
        // when the request is interrupted, is treated as a denial. A grant opens the address
        // screen with the same request code as the direct path in onClick.
        switch (requestCode) {
            case REQUEST_PERMISSION_LOCATION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意定位权限
                    LogUtils.e("user granted the permission!");
                    Intent intent = new Intent(EditAct.this, MyAdressSelectAct.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                } else {
                    // Permission Denied
                    LogUtils.e("user denied the permission!");
                    AppTool.tsMsg(appContext.getApplicationContext(), "定位权限已关闭，相关功能不能使用");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The throttle is checked after super.onClick, so any handling done in the base class
        // still runs for taps that are ignored here.
        super.onClick(v);
        if (isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_adress:
                // From API 23 onward, the address screen opens only once the location permission
                // is granted, either at once or from onRequestPermissionsResult.
                if (needsRuntimePermission()) {
                    requestLocationPermission();
                } else {
                    Intent intent = new Intent(EditAct.this, MyAdressSelectAct.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                }
                break;
            case R.id.tv_type://选择类型
                loadChannelTypes();
                break;
            case R.id.img_select://选择图片
                showPicPopup();
                break;
            // With poiInfo cleared, the article carries no position, and the delete button is
            // hidden until another address is chosen.
            case R.id.img_del_adress://删除地址
                poiInfo = null;
                tvAdress.setText("");
                imgDelAdress.setVisibility(View.GONE);
                break;
            case R.id.tv_title_right://发送

                //检查用户是否登录
                if (UserSession.isLoggedIn()) {
                    uploadFiles(imgAdapter.getFileItems(), 0, 0);
                } else {
                    showToastShort("您需要先登录");
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                }
                break;
            default:
                break;
        }
    }

    private void showPicPopup() {
        // The popup is built once, on first use, and then reused. Each button dismisses it before
        // acting.
        if (picPopupWindow == null) {
            picPopupWindow = new SelectPicPopupWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 隐藏弹出窗口
                    picPopupWindow.dismiss();
                    switch (v.getId()) {
                        case R.id.btn_take_photo:
                            Intent intent = new Intent(EditAct.this, CameraActivity.class);
                            // The current images are passed to the camera screen, which is started
                            // without a request code.
                            intent.putStringArrayListExtra("imgs", imagePaths);
                            EditAct.this.startActivity(intent);
                            break;
                        case R.id.btn_pick_photo://打开相册选择

                            openImageSelector();
                            break;
                        case R.id.btn_take_video://录制
                            // Images and the video are counted together. For example, 8 images
                            // plus a video make 9, so recording is refused.
                            int count = 0;
                            if (imagePaths != null) {
                                count = imagePaths.size();
                            }
                            if (videoPath != null) {
                                count++;
                            }
                            if (count >= 9) {
                                AppTool.tlMsg(EditAct.this, "图片和视频一共最多9个");
                                return;
                            }
                            // The recorder is limited to 60000 ms and is started under
                            // recordRequestCode.
                            intent = new Intent(EditAct.this, MediaRecorderActivity.class);
                            intent.putExtra("output", recordOutputPath);
                            intent.putExtra("limittime", 60000L);
                            intent.putExtra("type", 1);
                            EditAct.this.startActivityForResult(intent, recordRequestCode);
                            break;
                        case R.id.btn_chose_video://选择视频
                            // The chosen path comes back in the "data" extra under
                            // REQUEST_CHOOSE_VIDEO.
                            intent = new Intent(EditAct.this, VideoFolderSelectActivity.class);
                            EditAct.this.startActivityForResult(intent, REQUEST_CHOOSE_VIDEO);
                            break;
                        default:
                            break;
                    }
                }
            });
            picPopupWindow.getBtn_take_photo().setText("拍摄图片");
            picPopupWindow.getBtn_pick_photo().setText("选择图片");
        }
        // 显示窗口
        picPopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.BOTTOM | Gravity
                .CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
    }

    private ArrayList<FileItem> buildFileItems(ArrayList<String> selectPaths) {
        //增加相片
        ArrayList<FileItem> files = null;
        // Returns null for a null or empty list. For a path the adapter already holds, the
        // existing item is reused, so its upload state (filepath, md5, progress) survives a
        // rebuild. New items use the local path as both image path and display url.
        if (ObjTool.isNotNull(selectPaths)) {
            files = new ArrayList<>();
            for (int i = 0; i < selectPaths.size(); i++) {
                FileItem item = imgAdapter.findItemByPath(selectPaths.get(i));
                if (item == null) {
                    item = new FileItem();
                    item.setImagePath(selectPaths.get(i));
                    item.setImgurl(selectPaths.get(i));
                    item.setFileName(FileNameUtil.getFileName(selectPaths.get(i)));
                    File file = new File(selectPaths.get(i));
                    item.setFilesize(file.length());
                    // A path recognised as video gets filetype 2 and, if it already exists, the
                    // cached thumbnail. The thumbnail key is the MD5 of the videoPath field.
                    if (MediaTypeUtil.isVideo(selectPaths.get(i))) {
                        item.setFiletype(2);
                        String key = com.yixia.weibo.sdk.util.MD5.getMD5(videoPath);
                        File thumbFile = new File(thumbDir, key + ".jpg");
                        if (FileUtils.checkFile(thumbFile)) {
                            item.setImgurl(thumbFile.getPath());
                        }
                    }

                }
                files.add(item);
            }
        }
        return files;
    }

    private FileItem buildVideoItem(String path) {
        // Returns null when the path is empty. The thumbnail is named "<md5>.jpg" in thumbDir: an
        // existing file is reused, otherwise one is captured at time 0. If capture fails or
        // throws, the display url stays the video path.
        FileItem item = null;
        if (ObjTool.isNotNull(path)) {
            item = new FileItem();
            item.setImagePath(path);
            item.setImgurl(path);
            item.setFileName(FileNameUtil.getFileName(path));
            File file = new File(path);
            item.setFilesize(file.length());
            item.setFiletype(2);
            String key = com.yixia.weibo.sdk.util.MD5.getMD5(videoPath);
            File thumbFile = new File(thumbDir, key + ".jpg");
            if (FileUtils.checkFile(thumbFile)) {
                item.setImgurl(thumbFile.getPath());
            } else {
                try {
                    if (com.yixia.weibo.sdk.FFMpegUtils.captureThumbnails(videoPath, thumbFile.getPath(), 0)) {
                        if (FileUtils.checkFile(thumbFile)) {
                            item.setImgurl(thumbFile.getPath());
                        }
                    }
                } catch (Exception e) {
                    LogUtils.e(e.getMessage());
                }
            }
        }
        return item;
    }

    public JSONArray buildFileUrlArray() {
        // Collects the non-empty fileurl values of the adapter items in grid order. Items without
        // one are skipped, so the result may be an empty array.
        JSONArray fileArray = new JSONArray();
        for (int i = 0; i < imgAdapter.getFileItems().size(); i++) {
            FileItem item = imgAdapter.getFileItems().get(i);
            if (ObjTool.isNotNull(item.getFileurl())) {
                fileArray.put(item.getFileurl());
            }
        }
        return fileArray;
    }

    public static String getPathFromUri(final Context context, final Uri uri) {
        // A content uri is resolved through its "_data" column on the first row, and a file uri
        // returns its path. Any other scheme, an empty result or an exception (including a null
        // cursor) returns null. The cursor is closed in finally on every path.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * description ：上传文件
     */
    private void uploadFiles(final List<FileItem> datas, final int i, final int type) {
        // i is the index of the next item to handle. Type 0 walks the whole list and notifies the
        // listener at the end; any other type handles only item i. Each step continues from the
        // previous upload's callback, so the chain runs one file at a time.
        showLoadingWithHint("附件上传中..");
        // When the index has passed the end, the chain is complete. An empty list called with
        // index 0 therefore goes straight to onSuccess.
        if (i >= datas.size()) {
            if (type == 0) {
                uploadListener.onSuccess();
            }
            return;
        }
        final FileItem info = datas.get(i);
        //        判断是否提交
        if (ObjTool.isNotNull(info.getFilepath())) {
            int k = i + 1;
            if (type == 0) {
                if (k < datas.size()) {
                    uploadFiles(datas, k, type);
                } else if (k == datas.size()) {
                    uploadListener.onSuccess();
                }
            }
            return;
        }
        final File file = new File(info.getImagePath());
        // The MD5 is computed once and cached on the item, so retries reuse it.
        if (!ObjTool.isNotNull(info.getMd5())) {
            String md5 = FileNameUtil.getFileMd5(file);
            info.setMd5(md5);
        }
        JSONObject params = new JSONObject();
        try {
            params.put("auth", UserSession.getAuthToken());
            params.put("md5", info.getMd5());
            params.put("name", file.getName());
            params.put("networktype", NetworkTypes.getNetworkType(this));
            params.put("size", file.length() + "");
            // Signing is applied after every field has been put into the params.
            params = RequestHelper.addSignature(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first request obtains an upload token for this file. The second posts the file
        // itself to the slice-upload URL, with auth and token as query parameters.
        OkHttpUtils.postString()                                     //
                .headers(RequestHelper.getHeaders()).content(params.toString())//
                .url(ApiConfig.getBaseUrl() + ApiConfig.sliceTokenPath).build()//
                .execute(new JsonObjectCallback() {
                    public void handleTokenResult(SingleResult<UploadTokenBean> result) {
                        LogUtils.e("result=" + result);
                        if (result != null && result.getCode() == 0) {
                            String url = ApiConfig.getBaseUrl() + ApiConfig.sliceUploadPath + "?auth=" + UserSession
                                    .getAuthToken() + "&token="
                                    + result.getData().getToken();
                            OkHttpUtils.postFile().url(url).file(file).build().execute(new JsonObjectCallback() {
                                public void handleUploadResult(SingleResult<UploadBackBean> response) {
                                    LogUtils.e("response==" + response);
                                    if (response == null) {
                                        dismissLoading();
                                        AppTool.tlMsg(appContext, "附件上传失败");
                                    } else if (response.getCode() == 0) {
                                        LogUtils.e("files00==" + response.getData().getFilepath());
                                        // Storing the filepath marks the item as done. Later calls
                                        // then skip it, and publishArticle sends this value.
                                        info.setFilepath(response.getData().getFilepath());
                                        uploadNext();
                                    } else {
                                        dismissLoading();
                                        AppTool.tlMsg(appContext, response.getMessage());
                                    }
                                }

                                // Advances to the next index. After the last item it hides the
                                // loading hint and notifies the listener. With a type other than 0
                                // it does nothing.
                                private void uploadNext() {
                                    int k = i + 1;
                                    if (type == 0) {
                                        if (k < datas.size()) {
                                            uploadFiles(datas, k, type);
                                        } else if (k == datas.size()) {
                                            dismissLoading();
                                            uploadListener.onSuccess();
                                        }
                                    }
                                }

                                @Override
                                public void inProgress(float progress) {
                                    // The progress fraction is scaled to a percentage; for
                                    // example, 0.42 becomes 42. The grid is then redrawn.
                                    info.setProgress((int) (progress * 100));
                                    if (type == 0) {
                                        if (imgAdapter != null) {
                                            imgAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }

                                @Override
                                public void onResponse(Object object) {
                                    handleUploadResult((SingleResult<UploadBackBean>) object);
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    // -1 marks the item as failed and the chain stops here.
                                    // Pressing send again restarts from index 0 and resumes at
                                    // this file, because its filepath is still empty.
                                    info.setProgress(-1L);
                                    dismissLoading();
                                    AppTool.tlMsg(appContext, "上传失败,请检查网络");
                                }
                            });
                        } else {
                            // When the token cannot be obtained, only the loading hint is hidden
                            // and the chain stops.
                            dismissLoading();
                        }
                    }

                    @Override
                    public void onResponse(Object obj) {
                        handleTokenResult((SingleResult<UploadTokenBean>) obj);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoading();
                        showToastShort("网络异常,请检查网络后重试");

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only with RESULT_OK and non-null data. For the address screen, -1 is
        // the value of RESULT_OK.
        if (resultCode == RESULT_OK && ObjTool.isNotNull(data)) {
            if (requestCode == 90) {
                if (resultCode == RESULT_OK) {
                    // 获取返回的图片列表
                    imagePaths = data.getStringArrayListExtra("select_result");
                    imgAdapter.setSelectedPaths(imagePaths);
                    reloadImages();
                }
            } else if (requestCode == REQUEST_SELECT_ADDRESS && -1 == resultCode) {
                poiInfo = (PoiInfo) data.getParcelableExtra("poiinfo");
                if (poiInfo != null) {
                    tvAdress.setText("" + poiInfo.name);
                    imgDelAdress.setVisibility(View.VISIBLE);
                } else {
                    imgDelAdress.setVisibility(View.GONE);
                }

            } else if (requestCode == REQUEST_VIDEO_PATH) {//得到视频路径
                videoPath = data.getStringExtra("path");
                refreshImages();
            }
            else if (requestCode == REQUEST_CHOOSE_VIDEO) {//选择视频得到地址
                videoPath = data.getStringExtra("data");
                refreshImages();
            }
        }
        // Login is handled outside the data check because the login screen may return without an
        // intent. A successful login starts the upload just as the send button does.
        if (resultCode == RESULT_OK && requestCode == REQUEST_LOGIN) {
            uploadFiles(imgAdapter.getFileItems(), 0, 0);
        }
        // super runs after local handling, so fragments or the base class still see every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void reloadImages() {
        refreshImages();
    }


    public void loadChannelTypes() {
        // When the type list arrives with code 0, the popup is shown. onAfter hides the loading
        // hint whether the request succeeded or failed.
        ReadilyShootApi.getInstance().fetchChannelTypes("0", "1", new JsonObjectCallback() {
            public void handleTypes(ListResult<ReadilyShootTypeBean> response) {
                if (response == null) {
                    LogUtils.e("--------->response==null");
                } else if (response.getCode() == 0) {
                    LogUtils.e("" + response.getData());
                    typeList = response.getData();
                    showTypePopup(typeList);
                } else {
                    showToastShort("获取类型数据失败");
                }
            }

            @Override
            public void onResponse(Object obj) {
                handleTypes((ListResult<ReadilyShootTypeBean>) obj);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dismissLoading();
            }

            @Override
            public void onError(Call call, Exception e) {
                showToastShort("获取类型数据失败");
            }
        });
    }

    private void showTypePopup(List<ReadilyShootTypeBean> dataList) {
        // A null or empty list shows a toast instead of the popup. A new popup is created on each
        // call.
        if (!ObjTool.isNotNull(dataList)) {
            showToastShort("暂无类型可选");
            return;
        }
        typePopupWindow = new PopupWindowSspSelectType(this, dataList, new PopupWindowSspSelectType.onTypeItemClick() {
            @Override
            public void onItemClick(ReadilyShootTypeBean data) {
                // A non-null choice replaces selectedType and the label. The popup closes in
                // either case.
                if (ObjTool.isNotNull(data)) {
                    selectedType = data;
                    tvType.setText(data.getName() == null ? "" : data.getName());
                }
                typePopupWindow.dismiss();
            }
        });

        typePopupWindow.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER
                , 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static path here means the next instance does not see this screen's video.
        videoPath = null;
    }

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. Only accepted
     * clicks move the timestamp, so a run of taps is measured from the first. For example, with a
     * click accepted at 1000, a tap at 1300 is ignored and a tap at 1600 is accepted. A difference
     * of zero or less counts as not fast.
     */
    public static boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        long timeD = currentClickTime - lastClickTime;
        if (0 < timeD && timeD < 500) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }


    /**
     * Shows a loading hint, then compresses large images off the main thread, replacing entries in
     * imagePaths. Back on the main thread it rebuilds the adapter items and appends the video
     * item.
     */
    class CompressImageTask extends AsyncTask<String, Void, String> {
        Context context;
        private long startTime;

        public CompressImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingWithHint("图片保存中..");
        }

        @Override
        protected String doInBackground(String... params) {
            long time0 = System.currentTimeMillis();
            for (int i = 0; i < imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                File file = new File(path);
                // Only files larger than 1024*1024 bytes are compressed. A 2 MB photo is replaced
                // by its compressed copy, while an 800 KB one keeps its original path.
                boolean isNeedCompress = ObjTool.isNotNull(path) && file.length() > 1024 * 1024;
                LogUtils.e("isNeedCompress" + isNeedCompress + ",filesize0==" + file.length() + ",_1048576," + path);
                if (isNeedCompress) {
                    String filePath = ImageCompressor.getInstance(context).compress(path);
                    File compressedImage = new File(filePath);
                    if (ObjTool.isNotNull(compressedImage)) {
                        // Removing and re-adding at the same index keeps the original order of the
                        // images.
                        imagePaths.remove(i);
                        imagePaths.add(i, compressedImage.getAbsolutePath());
                    }
                    LogUtils.e("filesize1==" + new File(filePath).length());
                }
            }
            LogUtils.e("time1==" + (System.currentTimeMillis() - time0));
            return "";
        }

        @Override
        protected void onPostExecute(String key) {
            onCompressDone(key);
        }

        protected void onCompressDone(String result) {
            dismissLoading();
            // setFileItems replaces the adapter list. Because buildFileItems reuses existing items
            // by path, upload state survives for any path that did not change.
            imgAdapter.setFileItems(buildFileItems(imagePaths));
            // The video, if any, is always appended after the images as the last tile.
            if (ObjTool.isNotNull(videoPath)) {
                imgAdapter.addFileItem(buildVideoItem(videoPath));
            }
            if (imgAdapter != null) {
                imgAdapter.notifyDataSetChanged();
            }
        }
    }
}
