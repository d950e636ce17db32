/*
 * Lets the user type a case serial number, query its status through GovAffairApi, and open
 * AffairQueryResultActivity when the query succeeds; tapping the hint row instead fetches a notice
 * and opens TxtImgNewActivity. noticeState, set only through setNoticeState, drives the hint's
 * icon, colours and text, and onClick opens the notice only while it equals STATE_FOCUS. A layout
 * listener on the decor view compares its bottom with the visible window frame to decide whether
 * the soft keyboard is up, records its height, and calls animateSearchButton to slide the search
 * button above the keyboard or back near the bottom. The search button and the hint row are
 * disabled on click and re-enabled by their network callbacks or by the empty-input check.
 */
package com.jalrirex.government;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.activity.TxtImgNewActivity;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairNoticeBean;
import com.jalrirex.government.model.GovAffairStatusBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import okhttp3.Call;

/**
 * 办件查询页面
 * 用于输入办件流水号，
 * 并查询办件信息
 */

public class AffairQueryActivity extends BaseActivity {
    //页面名称
    private String pageName = "";

    //主要的视图
    private TextView headerTitle;
    private RelativeLayout mainLayout;
    private EditText serialNumberInput;
    private ImageView clearButton;
    private RelativeLayout noticeLayout;
    private ImageView noticeImage;
    private TextView noticeText;
    private ImageView searchButton;

    //标记提示状态，根据状态显示不同的图标、文字颜色和文字内容
    private int noticeState;
    /**
     * STATE_ERROR and STATE_FAILED share one display in setNoticeState; STATE_FOCUS is the only
     * state in which a tap on the hint row does anything.
     */
    private static final int STATE_NORMAL = 1;      //正常
    private static final int STATE_FOCUS = 2;       //选中获取焦点
    private static final int STATE_ERROR = 3;       //错误
    private static final int STATE_FAILED = 4;      //失败

    /**
     * Copied from the input only when the search button is clicked, so the query and the result
     * page's bundle use the text as it was at that click, not any later edit.
     */
    private String serialNumber = "";

    //键盘状态
    private boolean keyboardShown = false;
    //键盘的高度
    private int keyboardHeight = 0;

    //虚拟导航键是否显示
    private boolean navBarShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_query);

        pageName = ObjTool.isNotNull(getIntent().getExtras()) ?
                ( ObjTool.isNotNull(getIntent().getExtras().getString("pageName")) ?
                        getIntent().getExtras().getString("pageName") : "办件查询" ) : "办件查询";
        // initData writes to the headerTitle that initView looks up, so initView must run first.
        initView();
        initFooter();
        initData();
    }

    @Override
    public void initView() {
        headerTitle = (TextView) findViewById(R.id.header_title_txt);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        serialNumberInput = (EditText) findViewById(R.id.serial_number_edit);
        clearButton = (ImageView) findViewById(R.id.clear_btn_img);
        clearButton.setOnClickListener(this);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        noticeImage = (ImageView) findViewById(R.id.notice_img);
        noticeText = (TextView) findViewById(R.id.notice_txt);
        noticeLayout.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.search_btn_img);
        searchButton.setOnClickListener(this);
        serialNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit puts the hint back into focus state, which replaces an earlier error
                // message and restores the input's normal text colour.
                setNoticeState(STATE_FOCUS, "");
                if ( ObjTool.isNotNull(s.toString()) ) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        serialNumberInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch itself (focus, cursor);
                // only the down event resets the hint.
                if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
                    setNoticeState(STATE_FOCUS, "");
                }
                return false;
            }
        });
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取windows可视界面
                Rect r = new Rect();
                // r.bottom is the bottom of the visible area; while the keyboard is up it sits
                // above the decor view's bottom by about the keyboard height.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);


                LogUtils.e("BBB " + r.bottom);
                LogUtils.e("CCC " + bottom);
                LogUtils.e("DDD " + oldBottom);
                navBarShown = isNavBarShown();

                LogUtils.e("is Nav bar show : " + navBarShown);


                LogUtils.e("mMainLayout height : " + mainLayout.getHeight());

                //如果（键盘收起）
                if ( (bottom != 0 && oldBottom != 0) && (bottom - r.bottom <= getNavBarHeight(mContext)) ){
                    // keyboardShown makes each branch act once per transition rather than on every
                    // layout pass.
                    if (keyboardShown) {
                        if ( ! ObjTool.isNotNull(serialNumberInput.getText().toString()) ) {
                            setNoticeState(STATE_FOCUS, "");
                        }
                        keyboardShown = false;
                        animateSearchButton();
                    }
                } else {
                    //否则，键盘弹出
                    if (!keyboardShown) {
                        // E.g. bottom 1920 and r.bottom 1100 give 820; this gap also holds any nav
                        // bar area below the visible frame, and animateSearchButton uses it to
                        // place the button.
                        keyboardHeight = bottom - r.bottom;
                        LogUtils.e("KEYBOARD HEIGHT : " + (bottom - r.bottom));
                        setNoticeState(STATE_FOCUS, "");
                        keyboardShown = true;
                        animateSearchButton();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        mFooter.mRefreshBtn.setVisibility(View.GONE);
        headerTitle.setText(pageName);

        focusInputDelayed(serialNumberInput);
    }

    /**
     * 延时获取input焦点
     */
    private void focusInputDelayed(final EditText editText) {
        //输入框获取焦点
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Runs 200 ms after initData on the main thread, since the Handler was created
                // there from onCreate, giving the layout time before focus and keyboard are
                // requested.
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ObjTool.isNotNull(imm)) imm.showSoftInput(editText, 2);
                setNoticeState(STATE_FOCUS, "");
            }
        }, 200);
    }

    /**
     * 设置流水号的提示状态
     */
    private void setNoticeState(int state, String msg) {
        // Stored before the views change so onClick always sees the last state applied; msg is
        // only shown for the error states.
        noticeState = state;
        // With no default branch, an unknown state only updates noticeState and leaves the views
        // as they were.
        switch (state) {
            case STATE_NORMAL:
                noticeImage.setImageResource(R.drawable.icon_notice_normal);
                noticeText.setTextColor(Color.parseColor("#DDDDDD"));
                noticeText.setText("什么是办件流水号？");
                break;
            case STATE_FOCUS:
                noticeImage.setImageResource(R.drawable.icon_notice_focus);
                noticeText.setTextColor(getResources().getColor(R.color.gov_focus));
                serialNumberInput.setTextColor(getResources().getColor(R.color.color_333333));
                noticeText.setText("什么是办件流水号？");
                break;
            case STATE_ERROR:
                //因为状态相同，所以另一个错误码也共用
            case STATE_FAILED:
                //查询流水码错误，提示流水号不存在
                noticeImage.setImageResource(R.drawable.icon_notice_error);
                noticeText.setTextColor(getResources().getColor(R.color.gov_selected));
                noticeText.setText(msg);
                serialNumberInput.setTextColor(getResources().getColor(R.color.gov_selected));
                break;
        }
    }

    /**
     * 计算获取与键盘相对的‘查询’按钮的Y
     */
    private void animateSearchButton() {
        // With the keyboard up the button goes 50dp above the keyboard top (h2), but never higher
        // than 30dp below the hint row (h1). E.g. hint bottom 600 and dp30 = 90 give h1 690;
        // layout height 1700, dp50 = 150 and keyboard 820 give h2 730, so Y goes to 730; with
        // keyboard 900, h2 is 650 < 690, so Y goes to 690. When hidden, Y goes to 94dp above the
        // layout's bottom. Each animation starts from the current Y.
        if (keyboardShown) {
            int h1 = (int)(noticeLayout.getBottom() + getResources().getDimension(R.dimen.dp30));
            int h2 = (int)(mainLayout.getHeight() - getResources().getDimension(R.dimen.dp50) - keyboardHeight);

            LogUtils.e("h1: " + h1 + ",h2: " + h2);

            ObjectAnimator animator2;
            if (h2 < h1) {
                animator2 = ObjectAnimator.ofFloat(searchButton, "Y",
                        searchButton.getY(), h1);
            } else {
                animator2 = ObjectAnimator.ofFloat(searchButton, "Y",
                        searchButton.getY(), h2);
            }
            animator2.setDuration(300);
            animator2.start();
        } else {
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(searchButton, "Y",
                    searchButton.getY(), mainLayout.getHeight() - getResources().getDimension(R.dimen.dp94));
            animator2.setDuration(300);
            animator2.start();
        }
    }

    /**
     * 根据办件流水号查询办件状态
     */
    public void searchBySerialNumber() {
        // onClick has already disabled the search button; the empty branch re-enables it here,
        // otherwise it stays disabled until queryCallback runs.
        if ( ObjTool.isNotNull(serialNumber) ) {
            showProgressDialog();
            GovAffairApi.getInstance().queryAffairStatus(serialNumber, queryCallback);
        } else {
            searchButton.setEnabled(true);
            AppTool.tlMsg(mContext.getApplicationContext(), "办件流水号不能为空！");
        }
    }

    /**
     * 查询流水码返回结果回调
     */
    JsonObjectCallback<SingleResult<GovAffairStatusBean>> queryCallback = new JsonObjectCallback<SingleResult<GovAffairStatusBean>>() {
        @Override
        public void onResponse(SingleResult<GovAffairStatusBean> response) {
            handleQueryResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Network failure: re-enable the button and close the dialog opened in
            // searchBySerialNumber.
            searchButton.setEnabled(true);
            dismissProgressDialog();
            AppTool.tlMsg(mContext.getApplicationContext(), "数据请求失败，请稍后重试");
        }

        public void handleQueryResult(SingleResult<GovAffairStatusBean> response) {
            //恢复按钮的可点击状态
            searchButton.setEnabled(true);
            dismissProgressDialog();

            // Returns focus to the input, so the touch and keyboard handling keep working after
            // the dialog closes.
            serialNumberInput.requestFocus();

            // Success needs a non-null response, code 0 and non-null data; any other non-null
            // response shows its message as an error on the hint, while a null response only
            // re-enables the button and closes the dialog.
            if ( ObjTool.isNotNull(response) && (response.getCode() == 0) && ObjTool.isNotNull(response.getData()) ) {
                GovAffairStatusBean statusBean = response.getData();

                //查询成功，更新页面，跳转到办件结果页面
                Bundle bundle = new Bundle();
                // These three keys are the extras AffairQueryResultActivity reads in its onCreate.
                bundle.putCharSequence("serialNumber", serialNumber);
                bundle.putCharSequence("affairContent", statusBean.getProceedingName());
                bundle.putCharSequence("affairStatus", statusBean.getStatusName());
                TranTool.toAct(mContext, AffairQueryResultActivity.class, bundle);
            } else if (ObjTool.isNotNull(response)) {
                //查询失败，提示文字
                setNoticeState(STATE_ERROR, response.getMessage());
            }
        }
    };

    /**
     * 调用接口，获取小灯泡提示对应的“公告”内容
     */
    private void openNotice() {
        // noticeLayout was disabled in onClick; both callback paths re-enable it so the row can be
        // tapped again.
        GovAffairApi.getInstance().getNotices(new JsonObjectCallback<SingleResult<GovAffairNoticeBean>>() {
            @Override
            public void onResponse(SingleResult<GovAffairNoticeBean> response) {
                handleNoticeResult(response);
            }
            @Override
            public void onError(Call call, Exception e) {
                noticeLayout.setEnabled(true);
                AppTool.tlMsg(mContext, "数据请求异常，请稍后重试");
            }

            public void handleNoticeResult(SingleResult<GovAffairNoticeBean> response) {
                //恢复按钮的可点击状态
                noticeLayout.setEnabled(true);

                // Same success test as the status query; only then are the notice's catID, title
                // and content passed on.
                if ( ObjTool.isNotNull(response) && (response.getCode() == 0) && ObjTool.isNotNull(response.getData()) ) {
                    //查询成功，更新页面，跳转到“公告”页面
                    Bundle bundle = new Bundle();
                    bundle.putString("catID", response.getData().getCatid());
                    bundle.putString("title", response.getData().getTitle());
                    bundle.putString("content", response.getData().getContent());
                    TranTool.toAct(mContext, TxtImgNewActivity.class, bundle);
                } else if (ObjTool.isNotNull(response)) {
                    //查询失败，提示文字
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_btn_img:
                // setText("") also fires onTextChanged, which hides the clear button and resets
                // the hint; the next line repeats the hide directly.
                serialNumberInput.setText("");
                clearButton.setVisibility(View.GONE);
                break;
            case R.id.notice_layout:
                // In the error state the tap does nothing, so the row acts as a link only while
                // its text is the question prompt.
                if (noticeState == STATE_FOCUS) {
                    noticeLayout.setEnabled(false);

                    //隐藏虚拟键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the notice page opens.
                    if (ObjTool.isNotNull(imm)) imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    //跳转到“公告”页面
                    openNotice();
                }
                break;
            case R.id.search_btn_img:
                // Disabled here so repeated taps don't send extra queries before a result arrives.
                searchButton.setEnabled(false);
                serialNumber = serialNumberInput.getText().toString();
                searchBySerialNumber();
                break;
        }
    }

    /**
     * 返回虚拟导航键是否显示
     */
    public boolean isNavBarShown() {
        // On API 17 and later a visible nav bar is assumed when the real screen height differs
        // from the app's display height, e.g. 1920 vs 1794; on older versions it is assumed when
        // the device has neither a permanent menu key nor a back key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display d = getWindowManager().getDefaultDisplay();

            Point displaySize = new Point();
            Point realDisplaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);
            if (realDisplaySize.y != displaySize.y) {
                return true;
            }
        } else {
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (!hasMenuKey && !hasBackKey) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取虚拟导航栏高度
     */
    public int getNavBarHeight(Context context) {
        int navigationBarHeight = 0;
        if( isNavBarShown() ){
            Resources rs = context.getResources();
            // Looks up the system dimension by name; an id of 0 means it wasn't found, and the
            // height stays 0.
            @SuppressLint("InternalInsetResource") int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
        }
        return navigationBarHeight;
    }
}
