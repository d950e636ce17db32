/*
 * Shows the serial number, item name and status passed in by the query page, and lets the user
 * fetch them again through the loading view's reload action. onCreate reads the extras, initView
 * binds the views and the reload listener, and initData fills in the passed values. A reload calls
 * loadStatus, whose request returns through statusCallback, which replaces the texts with the
 * server's values and moves loadingView to its stop or error state.
 */
package com.jalrirex.government;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAffairStatusBean;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.LoadingView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import okhttp3.Call;

/**
 * 办件查询结果页面
 * 用于展示办件流水号，办件查询状态，及办件事项
 * 包含刷新功能
 */

public class AffairQueryResultActivity extends BaseActivity implements LoadingView.OnClickReloadListener {

    private String pageName = "";

    private TextView headerTitle;
    private TextView serialNumberText;
    private TextView affairContentText;
    private TextView affairStatusText;
    private LoadingView loadingView;

    private String serialNumber;
    private String affairContent;
    private String affairStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affair_query_result);

        // Expects the launching intent to carry extras; the query page supplies serialNumber,
        // affairContent and affairStatus but no pageName, so the default title is used then.
        pageName = ObjTool.isNotNull(getIntent().getExtras().getString("pageName")) ? getIntent().getExtras().getString("pageName") : "办件查询结果";
        serialNumber = getIntent().getExtras().getString("serialNumber");
        affairContent = getIntent().getExtras().getString("affairContent");
        affairStatus = getIntent().getExtras().getString("affairStatus");

        initView();
        initFooter();
        initData();
    }

    @Override
    public void initView() {
        headerTitle = (TextView) findViewById(R.id.header_title_txt);
        headerTitle.setText(pageName);
        serialNumberText = (TextView) findViewById(R.id.serial_number_txt);
        affairContentText = (TextView) findViewById(R.id.affair_content_txt);
        affairStatusText = (TextView) findViewById(R.id.affair_status_txt);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnClickReloadListener(this);
    }

    @Override
    public void initData() {
        mFooter.mRefreshBtn.setVisibility(View.GONE);
        serialNumberText.setText(serialNumber);
        affairContentText.setText(affairContent);
        affairStatusText.setText(affairStatus);
    }

    /**
     * Reached only through onClickReload. An empty number sets the loading view to its error
     * state and shows a message without sending a request.
     */
    public void loadStatus() {
        if (ObjTool.isNotNull(serialNumber)) {
            // The loading view enters its started state before the request, and statusCallback
            // later moves it to stop or error.
            loadingView.start();
            GovAffairApi.getInstance().queryAffairStatus(serialNumber, statusCallback);
        } else {
            loadingView.error();
            AppTool.tlMsg(mContext.getApplicationContext(), "办件流水号为空");
        }
    }

    /**
     * 查询办件状态回调
     */
    JsonObjectCallback<SingleResult<GovAffairStatusBean>> statusCallback = new JsonObjectCallback<SingleResult<GovAffairStatusBean>>() {
        @Override
        public void onResponse(SingleResult<GovAffairStatusBean> response) {
            handleStatusResult(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
        }

        public void handleStatusResult(SingleResult<GovAffairStatusBean> response) {
            // Success needs a non-null response, code 0 and non-null data; the serial number shown
            // is then the server's getOrderCode, not the extra passed in.
            if ( ObjTool.isNotNull(response) && response.getCode() == 0 && ObjTool.isNotNull(response.getData()) ) {
                loadingView.stop();

                GovAffairStatusBean statusBean = response.getData();

                serialNumberText.setText(statusBean.getOrderCode());
                affairContentText.setText(statusBean.getProceedingName());
                // The status line shows getStatusName, as the first display does with the value
                // passed from the query page.
                affairStatusText.setText(statusBean.getStatusName());
            } else {
                // Any other outcome shows the error state; a message is shown only when a response
                // object exists.
                loadingView.error();
                if (ObjTool.isNotNull(response)) {
                    AppTool.tlMsg(mContext.getApplicationContext(), response.getMessage());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClickReload() {
        // The reload action from LoadingView is the only caller of loadStatus.
        loadStatus();
    }
}
