/*
 * Shows one prize record fetched by the record_id extra and lets the user claim it by mail to a
 * chosen shipping address. onCreate requires the id, initView sets up the title and bottom bar,
 * and initData wires the clicks and starts the detail request. The detail decides among the
 * received, expired and unclaimed states, and for any state but received it loads the address list
 * and selects the default entry. onResume refreshes that list, and onNewIntent accepts an address
 * passed back. Claiming goes through a confirmation dialog whose OK button posts the address, then
 * reloads the detail and sends a broadcast.
 */
package com.jalrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.api.ShakeApi;
import com.jalrirex.api.UserApi;
import com.jalrirex.activity.base.BaseActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.Cdtv5MyAwardStruct;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.ObjResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.DetailBottomView;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.dialog.SureSubmitDialog;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 领取奖品（邮寄到收货地址）
 */
public class Cdtv5GetAwardToMailActivity extends BaseActivity implements View.OnClickListener,LoadingView.OnClickReloadListener{

    private View titleLayout;
    private TextView titleTxt;
    private View lineView;
    private DetailBottomView bottomView;
    private MyScrollView scrollView;
    /**
     * Each address-list response replaces this list wholesale. It starts as an empty list.
     */
    private List<UserAddress> addressList = new ArrayList<>();
    /**
     * The address the claim will be mailed to, or null when none is chosen. It is set from the
     * default entry, replaced by an address passed back through onNewIntent, or cleared when a
     * refresh no longer contains its id.
     */
    private UserAddress selectedAddress;
    /**
     * These annotated view fields are package-private so the ViewBinder in this package can fill
     * them during ButterKnife.bind in onCreate.
     */
    @Bind(R.id.thumb)
    ImageView thumb;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.source)
    TextView source;
    @Bind(R.id.t1)
    LinearLayout t1;
    @Bind(R.id.time)
    TextView time;
    @Bind(R.id.t4)
    LinearLayout t4;
    @Bind(R.id.noAddress)
    RelativeLayout noAddress;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.mobile)
    TextView mobile;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.hasAwardAddress)
    LinearLayout hasAwardAddress;
    @Bind(R.id.contactBusiness)
    TextView contactBusiness;
    @Bind(R.id.getAward)
    TextView getAward;
    @Bind(R.id.getSuccess)
    ImageView getSuccess;//已领取、已过期
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.info)
    LinearLayout info;
    @Bind(R.id.right)
    ImageView right;
    @Bind(R.id.actTitle)
    TextView actTitle;
    @Bind(R.id.channel)
    TextView channel;
    @Bind(R.id.program)
    TextView program;

    private OnClickInfo clickInfo = new OnClickInfo();
    /**
     * Latest prize detail from the server. It stays null until the first detail response with
     * data, and several handlers skip their work while it is null.
     */
    private Cdtv5MyAwardStruct awardDetail;
    /**
     * Read from the record_id extra. It is used both to fetch the detail and, through the detail's
     * own record id, in the claim.
     */
    private String recordId = "";//领取id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cdtv5_get_award_mail);
        ButterKnife.bind(this);
        recordId = getIntent().getStringExtra("record_id");
        // Without a record id nothing can be fetched, so the activity closes and shows a short
        // message instead of initialising.
        if (ObjTool.isNotNull(recordId)){
            initPage();
        }else{
            finish();
            AppTool.tlMsg(mContext, "ID为空");
        }
    }

    private void initPage() {
        // mContext and pageName must be set before initView, which writes pageName into the title
        // bar.
        mContext = this;
        pageName = "领取奖品";
        initView();
        initData();
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.title_layout);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        titleTxt.setText(pageName);

        lineView = findViewById(R.id.line_view);

        // Comment, collect and share are switched off. Of the bottom-bar callbacks only back does
        // anything, and it closes the page.
        bottomView = (DetailBottomView) findViewById(R.id.bottom_view);
        bottomView.setCommentEnable(false);
        bottomView.setCollectEnable(false);
        bottomView.setShareEnable(false);
        bottomView.setClickListener(new DetailBottomView.DetailBottomClike() {
            @Override
            public void back() {
                Cdtv5GetAwardToMailActivity.this.finish();
            }

            @Override
            public void doComment() {

            }

            @Override
            public void doPraise(boolean prase) {

            }

            @Override
            public void doLike(boolean like) {
            }

            @Override
            public void doShear() {

            }

            @Override
            public void jumpComment() {
            }
        });


    }

    /**
     * 透明度转16进制颜色
     */
    private String alphaToColor(int alpha) {
        String red = "";
        // A negative alpha is clamped to 0. The hex digits become the alpha byte of a black ARGB
        // string, padded to two digits: alpha 10 gives "a" and so "#0a000000", and alpha 200 gives
        // "c8" and so "#c8000000".
        if (alpha<0){
            alpha = 0;
        }
        red = Integer.toHexString(alpha);
        if (red.length() < 2) {
            red = "#0" + red + "000000";
        } else {
            red = "#" + red + "000000";
        }
        return red;
    }

    @Override
    public void initData() {

        // All listeners are wired before the first request. The loading view's reload button calls
        // back into onClickReload.
        getAward.setOnClickListener(this);
        noAddress.setOnClickListener(this);
        hasAwardAddress.setOnClickListener(this);
        info.setOnClickListener(this);
        loadingView.setOnClickReloadListener(this);
        loadAwardDetail();//加载页面数据
    }

    private void loadAwardDetail() {
        // Shows the loading state, then requests this record. A non-zero code shows the error
        // state with its reload option. A null response, or code 0 without data, only stops the
        // spinner and leaves the fields empty.
        loadingView.start();
        ShakeApi.getInstance().getMyAward(recordId, new JsonObjectCallback(){
            @Override
            public void onResponse(Object response) {
                handleResponse((SingleResult)response);
            }
            @Override
            public void onError(Call call, Exception e) {
                loadingView.error();
            }

            public void handleResponse( SingleResult<Cdtv5MyAwardStruct> response) {
                loadingView.stop();
                if (ObjTool.isNotNull(response)){
                    if (response.getCode() == 0){
                        if (ObjTool.isNotNull(response.getData())){
                            awardDetail = response.getData();
                            showAwardDetail();
                        }
                    }else{
                        loadingView.error();
                    }
                }
            }
        });
    }
    /**
     * Reload always refetches the detail, whichever request put the loading view into its error
     * state.
     */
    @Override
    public void onClickReload() {
        loadAwardDetail();
    }

    private void showAwardDetail() {
        if (ObjTool.isNotNull(awardDetail)){
            // The prize title goes into both the title bar and the prize card.
            titleTxt.setText(awardDetail.getTitle());//标题
            title.setText(awardDetail.getTitle());
            time.setText(awardDetail.getEnd_info());//结束时间
            source.setText(awardDetail.getGot_time());//时间
            time.setText(awardDetail.getEnd_info());//结束时间
            actTitle.setText("参与活动:" + awardDetail.getCms_title());
            channel.setText("频道:" + awardDetail.getChannel_name());
            program.setText("节目:" + awardDetail.getProgram());
            ImageLoader2.getInstance().display(mContext, thumb, awardDetail.getPic_small(), R.drawable.default_img_goods);
            // The status check comes first, so a prize with status "1" shows the success stamp
            // even when end_mark is also "1". Otherwise end_mark "1" shows the expired stamp, and
            // anything else shows the claim button.
            if ("1".equals(awardDetail.getStatus())){//领取成功
                getSuccess.setVisibility(View.VISIBLE);
                getAward.setVisibility(View.GONE);
                getSuccess.setImageResource(R.drawable.cf_pic_successful);
                //中奖地址
                address.setText(awardDetail.getAddress());
                // Received prizes show the recipient stored in the record itself rather than an
                // entry from the user's address list, and the arrow leading to that list is
                // hidden.
                mobile.setText(awardDetail.getPhone());
                name.setText(awardDetail.getName());
                right.setVisibility(View.GONE);
                //联系商家
                contactBusiness.setVisibility(View.VISIBLE);
                contactBusiness.setText(awardDetail.getWay_text());
            }else if ("1".equals(awardDetail.getEnd_mark())){//过期
                getSuccess.setVisibility(View.VISIBLE);
                getAward.setVisibility(View.GONE);
                getSuccess.setImageResource(R.drawable.cf_pic_miss);
                right.setVisibility(View.VISIBLE);
                contactBusiness.setVisibility(View.GONE);
            }else{//未领取
                getSuccess.setVisibility(View.GONE);
                getAward.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                contactBusiness.setVisibility(View.GONE);
            }
            // The address list is fetched for both unclaimed and expired prizes.
            if (!"1".equals(awardDetail.getStatus())) {
                loadDefaultAddress();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
            //【已领取成功】不再加载地址
        if (ObjTool.isNotNull(awardDetail) && !"1".equals(awardDetail.getStatus())) {
            // Refreshes the addresses each time the page returns to the foreground, once the
            // detail has arrived and the prize is not received. On the first resume awardDetail is
            // still null unless the detail request has already answered, so showAwardDetail does
            // the first load instead.
            refreshAddresses();
        }
    }

    /**
     * 加载默认收货地址
     */
    private void loadDefaultAddress() {
        // Requests the user's addresses with the session token. On code 0 with a list that passes
        // isNotNull, it selects the first entry flagged as default. If none is flagged,
        // selectedAddress keeps its old value, so on a fresh page it stays null and the card shows
        // the pick prompt. Otherwise the add-address row is shown, and non-zero codes show the
        // server message.
        UserApi.getInstance().getAddressList("app", UserSession.getAuthToken(), new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ListResult) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                AppTool.tlMsg(mContext, "网络连接异常");
            }

            public void handleResponse(ListResult<UserAddress> response) {
                dismissProgressDialog();
                if (response == null) {
                    LogUtils.e("--------->response==null");
                    return;
                }
                if (response.getCode() == 0) {
                    addressList = response.getData();
                    if (ObjTool.isNotNull(addressList)) {
                        noAddress.setVisibility(View.GONE);
                        hasAwardAddress.setVisibility(View.VISIBLE);
                        //选中默认地址
                        for (UserAddress ua : addressList) {
                            if(ua.isIs_default()){
                                selectedAddress = ua;
                                break;
                            }
                        }
                        showSelectedAddress();
                    } else {
                        noAddress.setVisibility(View.VISIBLE);
                        hasAwardAddress.setVisibility(View.GONE);
                    }
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }

            }
        });
    }

    /**
     * 刷新地址
     */
    private void refreshAddresses(){
        // Same request as loadDefaultAddress, but it keeps the current choice instead of picking
        // the default. If the selected id is missing from the fresh list, the selection is cleared
        // and the card falls back to the prompt. With no selection it never picks a default.
        UserApi.getInstance().getAddressList("app", UserSession.getAuthToken(), new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ListResult) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                AppTool.tlMsg(mContext, "网络连接异常");
            }

            public void handleResponse( ListResult<UserAddress> response) {
                dismissProgressDialog();
                if (response == null) {
                    LogUtils.e("--------->response==null");
                    return;
                }
                if (response.getCode() == 0) {
                    addressList = response.getData();
                    if (ObjTool.isNotNull(addressList)) {
                        noAddress.setVisibility(View.GONE);
                        hasAwardAddress.setVisibility(View.VISIBLE);
                        //如果地址变化，就重置它
                        if (ObjTool.isNotNull(selectedAddress)){
                            boolean has = false;
                            for (UserAddress ua : addressList){
                                // Matching is by id only, so an address edited in place stays
                                // selected with its old field values until a new one is passed
                                // back.
                                if (ua.getId().equals(selectedAddress.getId())){
                                    has = true;
                                    break;
                                }
                            }
                            if (!has){
                                selectedAddress = null;//重置
                            }
                        }
                        showSelectedAddress();
                    } else {
                        noAddress.setVisibility(View.VISIBLE);
                        hasAwardAddress.setVisibility(View.GONE);
                    }
                } else {
                    AppTool.tlMsg(mContext, response.getMessage());
                }

            }
        });
    }

    /**
     * 显示选中的地址
     */
    private void showSelectedAddress() {
        // The shown address is address_base followed directly by address, the same concatenation
        // sent to the server. With no selection the phone and address lines hide and the name line
        // carries the prompt.
        if (ObjTool.isNotNull(selectedAddress)){
            noAddress.setVisibility(View.GONE);
            hasAwardAddress.setVisibility(View.VISIBLE);
            mobile.setVisibility(View.VISIBLE);
            address.setVisibility(View.VISIBLE);
            address.setText(selectedAddress.getAddress_base() + selectedAddress.getAddress());
            mobile.setText(selectedAddress.getMobile());
            name.setText(selectedAddress.getName());
        }else{
            mobile.setVisibility(View.GONE);
            address.setVisibility(View.GONE);
            name.setText("请选择地址");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An address chosen on another screen arrives as the serializable extra "address" when
        // this activity receives a new intent. An intent without that extra leaves the selection
        // unchanged.
        if (ObjTool.isNotNull(intent.getSerializableExtra("address"))) {
            selectedAddress = (UserAddress) intent.getSerializableExtra("address");
            showSelectedAddress();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info:{
                // Opens the prize detail page with the item id. The tap does nothing until the
                // detail has loaded.
                if (ObjTool.isNotNull(awardDetail)){
                    Bundle bundle = new Bundle();
                    bundle.putString("id", awardDetail.getItem_id());
                    TranTool.toAct(mContext,XAwardCdtv5DetailActivity.class, bundle);
                }
            }break;
            case R.id.noAddress:{
                Bundle bundle = new Bundle();
                bundle.putString("formeActivity", "Cdtv5GetAwardToMailActivity");
                TranTool.toActClearTop(mContext, AddAddressActivity.class, bundle);
            }break;
            case R.id.hasAwardAddress:{//去编辑地址列表
                // For a received prize the address row is read-only, so the tap is ignored. Before
                // the detail loads, the tap still opens the address list.
                if (ObjTool.isNotNull(awardDetail) && "1".equals(awardDetail.getStatus())){//【已领取成功】不再加载地址

                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("formeActivity", "Cdtv5GetAwardToMailActivity");
                    TranTool.toActClearTop(mContext, AddressListActivity.class, bundle);
                }

            }break;
            case R.id.getAward:{
                // Claiming needs a selected address and a loaded detail. The confirmation text
                // lists the title, origin, recipient, phone and combined address.
                if (ObjTool.isNotNull(selectedAddress)){
                    if (ObjTool.isNotNull(awardDetail)){
                        // This local builder named info shadows the info layout field inside this
                        // block.
                        StringBuilder info = new StringBuilder();
                        info.append(awardDetail.getTitle()).append("\n")
                                .append("来自：").append(awardDetail.getFrom() + "\n")
                                .append("收件人姓名：").append(selectedAddress.getName() + "").append("\n")
                                .append("手机号码：").append(selectedAddress.getMobile() + "").append("\n")
                                .append("收货地址：").append(selectedAddress.getAddress_base() + selectedAddress.getAddress());
                        // 初始化Dialog
                        submitDialog = new SureSubmitDialog(mContext,R.style.MyDialog, submitListener, "订单信息", info.toString(),Gravity.START);
                        submitDialog.setListener(submitListener);
                        submitDialog.show();
                    }

                }else{
                    AppTool.tlMsg(mContext, "请先填写收货地址！");
                }

            }break;
        }
    }

    /**
     * A new dialog is created on each claim tap. The listener dismisses whichever dialog was
     * created last.
     */
    private SureSubmitDialog submitDialog;

    /**
     * OK rechecks the detail and the address before submitting. If either check fails, the dialog
     * stays open with a message; cancel just closes it.
     */
    SureSubmitDialog.MySWOnclickListener submitListener = new SureSubmitDialog.MySWOnclickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_ok:
                    if (ObjTool.isNotNull(awardDetail)){
                        if (ObjTool.isNotNull(selectedAddress)){
                            // The address sent is address_base plus address, matching what the
                            // dialog showed.
                            submitAward(awardDetail.getItem_id(), awardDetail.getRecord_id(), selectedAddress.getName(), selectedAddress.getMobile(), selectedAddress.getAddress_base() + selectedAddress.getAddress());
                            submitDialog.dismiss();
                        }else{
                            AppTool.tlMsg(mContext, "请选择收货地址");
                        }
                    }else{
                        AppTool.tlMsg(mContext, "详情对象不存在");
                    }
                    break;
                case R.id.button_cancle:
                    submitDialog.dismiss();
                    break;
            }
        }
    };

    private void submitAward(String item_id,String record_id, String realname ,String mobile , String address) {
        // Validates the item id, then the record id, then all three address parts, stopping at the
        // first failure with its own message before any network call.
        if (!ObjTool.isNotNull(item_id)){
            AppTool.tlMsg(mContext, "商品id为空");
            return;
        }
        if (!ObjTool.isNotNull(record_id)){
            AppTool.tlMsg(mContext, "兑换id为空");
            return;
        }
        if (!ObjTool.isNotNull(realname) || !ObjTool.isNotNull(mobile) || !ObjTool.isNotNull(address)){
            AppTool.tlMsg(mContext, "收货地址不完整，请重新填写");
            return;
        }
        // Both the progress dialog and the loading view are shown. On a network error the loading
        // view stays in its error state, and its reload refetches only the detail and does not
        // resend the claim.
        showProgressDialog();
        loadingView.start();
        ShakeApi.getInstance().submitAwardAddress(item_id,record_id, realname , mobile , address, new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((SingleResult) response);
            }

            @Override
            public void onError(Call call, Exception e) {
                dismissProgressDialog();
                loadingView.error();
            }

            public void handleResponse(SingleResult<ObjResult> response) {
                dismissProgressDialog();
                loadingView.stop();
                if (ObjTool.isNotNull(response)){
                    if (response.getCode() == 0){
                        // On code 0 the detail is reloaded so the page shows the status the server
                        // now reports. A broadcast carrying isGet true announces the claim to any
                        // receiver of that action.
                        loadAwardDetail();
                        AppTool.tlMsg(mContext, response.getMessage());
                        Intent intent2 = new Intent();
                        intent2.putExtra("isGet", true);//领取成功
                        intent2.setAction("cn.cditv.award");
                        sendBroadcast(intent2);
                    }else{
                        AppTool.tlMsg(mContext, response.getMessage());
                    }
                }

            }
        });
    }


}
