/*
 * Shows the signed-in user's vest list and lets the user switch which vest is in use, delete one,
 * or open the add screen. The list is fetched through UserApi on every onResume and on reload. It
 * is kept in the vests field, which the adapter renders directly. Row actions reach this class
 * through VestActionListener. A successful switch carries a new auth value in the auth field from
 * the updateUsername response to userInfoCallback, so the refreshed user record keeps it.
 */
package com.jalrirex.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.adapter.VestAdapter;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.UserInfo;
import com.jalrirex.model.Vest;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.NoScrollListView;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class VestManageActivity extends BaseActivity implements VestAdapter.VestActionListener,LoadingView.OnClickReloadListener {

    private NoScrollListView listView;

    private VestAdapter adapter;
    private View addVestLayout;
    private LoadingView loadingView;
    private View contentLayout;
    /**
     * Same list instance handed to VestAdapter, so it is only cleared, filled or trimmed in place,
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<Vest> vests = new ArrayList<Vest>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_vest_manage);
        // initView dereferences header, and initData uses the views found in initView, so these
        // three calls must stay in this order.
        initHeader();
        initView();
        initData();
    }

    @Override
    public void initView() {
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        listView = (NoScrollListView) findViewById(R.id.list_view);
        addVestLayout = findViewById(R.id.add_vest_layout);
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        contentLayout = findViewById(R.id.content_layout);
        loadingView.setOnClickReloadListener(this);
    }

    @Override
    public void initData() {
        mContext = this;
        header.headLeftTv.setText("");
        header.headTitleTv.setText("马甲管理");

        addVestLayout.setOnClickListener(this);

        adapter = new VestAdapter(mContext, vests);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        // The screen stays in loading state until vestListCallback succeeds; the actual fetch
        // starts in onResume, which runs after onCreate.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen returns to
        // the foreground, for example after adding a vest in AddVestActivity.
        UserApi.getInstance().getVestList(UserSession.getAuthToken(),vestListCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_vest_layout:
                TranTool.toAct(mContext,AddVestActivity.class);
                break;
        }
    }

    /**
     * Starts the loading animation and hides the list; showContent below is its opposite, and the
     * two views are never shown together.
     */
    public void showLoading() {
        loadingView.start();
        contentLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    // 重试
    @Override
    public void onClickReload() {
        showLoading();
        // Same request as onResume, reusing the shared callback, so a reload behaves exactly like
        // a fresh load.
        UserApi.getInstance().getVestList(UserSession.getAuthToken(),vestListCallback);
    }


    /**
     * On code 0 the list is rebuilt from scratch, so a null data field leaves it empty rather than
     * keeping old rows. On any other code only the server message is shown and the view state is
     * left as it was. A null response or a network error switches the loading view to its error
     * state, from which onClickReload can retry.
     */
    JsonObjectCallback<ListResult<Vest>> vestListCallback  = new JsonObjectCallback<ListResult<Vest>>() {

        @Override
        public void onResponse(ListResult<Vest> response) {
            dismissProgressDialog();
            if (response == null) {
                loadingView.error();
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    vests.clear();
                    if(ObjTool.isNotNull(response.getData())){
                        vests.addAll(response.getData());
                    }
                    adapter.notifyDataSetChanged();
                    showContent();
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            loadingView.error();
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };


    @Override
    public void onItemClick(final Vest data) {
        // A vest whose is_using is already "1" is ignored, so tapping the active vest sends no
        // request.
        if(ObjTool.isNotNull(data) && !data.getIs_using().equals("1")){
            showProgressDialog("请稍候...");
            UserApi.getInstance().updateUsername(UserSession.getAuthToken(),data.getUsername(),new JsonObjectCallback<SingleResult<String>>(){

                @Override
                public void onResponse(SingleResult<String> response) {
                    dismissProgressDialog();
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else {
                        if (response.getCode() == 0) {
                            if(ObjTool.isNotNull(response.getData())){
                                // The data string is parsed as JSON, and its "auth" entry is
                                // stored both in the auth field and in the saved current user
                                // before requestAuth runs, since userInfoCallback reads the field.
                                JSONObject jsonObject = JSON.parseObject(response.getData());
                                auth = jsonObject.getString("auth");
                                UserInfo userInfo = UserSession.getCurrentUser();
                                userInfo.setAuth(auth);
                                UserSession.saveUser(userInfo);
                                requestAuth();
                            }
                            // Flags every entry whose username matches the tapped vest as "1" and
                            // all others as "0". With usernames a, b, c and b tapped, the flags
                            // become 0, 1, 0.
                            for(int i = 0; i < vests.size();i++){
                                Vest vest = vests.get(i);
                                if(vest.getUsername().equals(data.getUsername())){
                                    vest.setIs_using("1");
                                }else{
                                    vest.setIs_using("0");
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // The server message is shown for success and failure codes alike.
                        AppTool.tlMsg(mContext, response.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    dismissProgressDialog();
                    AppTool.tlMsg(mContext, "网络连接异常");
                }
            });
        }
    }

    @Override
    public void onDelete(final Vest data) {
        if(ObjTool.isNotNull(data)){
            showProgressDialog("请稍候...");
            UserApi.getInstance().checkUsername(UserSession.getAuthToken(),data.getUsername(),new JsonObjectCallback<SingleResult<String>>(){

                @Override
                public void onResponse(SingleResult<String> response) {
                    dismissProgressDialog();
                    if (response == null) {
                        LogUtils.e("--------->response==null");
                    } else {
                        if (response.getCode() == 0) {
                            // Removal uses Vest equality against the object the adapter passed in,
                            // and happens only after the server returns code 0.
                            vests.remove(data);
                            adapter.notifyDataSetChanged();
                        }
                        AppTool.tlMsg(mContext, response.getMessage());
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    dismissProgressDialog();
                    AppTool.tlMsg(mContext, "网络连接异常");
                }
            });
        }
    }

    /**
     * Written in the onItemClick success path just before requestAuth and read by
     * userInfoCallback; it stays empty until a switch succeeds.
     */
    private String auth = "";

    JsonObjectCallback<SingleResult<UserInfo>> userInfoCallback = new JsonObjectCallback<SingleResult<UserInfo>>() {

        @Override
        public void onResponse(SingleResult<UserInfo> response) {
            dismissProgressDialog();
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0) {
                    UserInfo userInfo = response.getData();
                    // The freshly fetched UserInfo replaces the stored user, so the auth obtained
                    // from the switch is copied onto it first; otherwise the saved record would
                    // lose that value.
                    userInfo.setAuth(auth);
                    UserSession.saveUser(userInfo);
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            dismissProgressDialog();
            AppTool.tlMsg(mContext, "网络连接异常");
        }
    };

    private void requestAuth(){
        // Fetches the full user record for the "app" client with the current token and this
        // device's id; the result is handled by userInfoCallback.
        UserApi.getInstance().getUserInfo("app", UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext),userInfoCallback);
    }
}
