/*
 * Header view for a parking place detail page. init inflates its layout into itself, binds the
 * fields with ButterKnife and creates a CustomPanoramaView. setData fills the header from a model
 * whose result code is "1000": name, address, prices, space counts, status, type and price icons,
 * distance and like state. It also records the destination coordinates, while setSlat supplies the
 * start point. A click on the navigation view opens Baidu map navigation between those points, and
 * the share controls open share dialogs built from the model's share data.
 */
package com.dralezo.view;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.dralezo.model.ShareBean;
import com.dralezo.model.StopPlaceDetialModel;
import com.jalrirex.app.R;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.likeview.LikeView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.text.DecimalFormat;

public class StopPlaceHeadView extends RelativeLayout implements View.OnClickListener {
    @Bind(R.id.showp)
    ImageView showp;
    @Bind(R.id.parkname)
    TextView parkname;
    @Bind(R.id.typecode)
    ImageView typecode;
    @Bind(R.id.pricetype)
    ImageView pricetype;
    @Bind(R.id.total_num)
    TextView totalNum;
    @Bind(R.id.empty_num)
    TextView emptyNum;
    @Bind(R.id.distance)
    TextView distance;
    @Bind(R.id.day_price)
    TextView dayPrice;
    @Bind(R.id.night_price)
    TextView nightPrice;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.daohang)
    TextView daohang;
    @Bind(R.id.dianzanview)
    LikeView likeView;
    @Bind(R.id.share_wechat)
    LinearLayout shareWechat;
    @Bind(R.id.share_wechat_moments)
    LinearLayout shareWechatMoments;
    @Bind(R.id.share_sina_weibo)
    LinearLayout shareSinaWeibo;
    @Bind(R.id.share_more)
    TextView shareMore;
    private Context mContext;


    /**
     * Start (slat, slon) and end (elat, elon) of navigation, where 0 means unset. Navigation runs
     * only after setSlat and setData have both stored non-zero values.
     */
    public double slat = 0;
    public double slon = 0;
    public double elat = 0;
    public double elon = 0;
    @Bind(R.id.panorama_layout)
    LinearLayout mPanramaLayout;
    /**
     * Passed to the share helpers; null unless the (Context, String) constructor was used.
     */
    private String pageName;

    public StopPlaceHeadView(Context context) {
        super(context);
        init(context);
    }

    public StopPlaceHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StopPlaceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * pageName is assigned before init, so it is in place before any click can happen.
     */
    public StopPlaceHeadView(Context context, String pageName) {
        super(context);
        this.pageName = pageName;
        init(context);
    }

    /**
     * Created in init, but added to mPanramaLayout only by testPanoByType, and only on API levels
     * below O.
     */
    CustomPanoramaView mCustomPanoramaView;

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root returns this, so mainView is this view and the bind below
        // fills this object's fields.
        View mainView = LayoutInflater.from(context).inflate(R.layout.stop_place_head_layout, this);
        mCustomPanoramaView = new CustomPanoramaView(mContext);
        // The @Bind fields stay null until this call, so likeView can be used only after it.
        ButterKnife.bind(mainView);
        likeView.setCanKeepClick(false);
    }

    /**
     * 设置点赞监听
     */
    public void setPraiseListener(LikeView.OnLikeListener listener) {
        likeView.setOnLikeListener(listener);
    }

    public void refreshPraiseData(boolean isZan, String count) {
        //更新点赞状态
        likeView.setLiked(isZan);

        likeView.setCount(count);
    }

    public void setSlat(double slat, double slon) {
        this.slat = slat;
        this.slon = slon;
    }

    public int getCommentHeadTop() {
        return 0;
    }

    public int getCommentTitleHeight() {
        return 0;
    }

    @OnClick({R.id.share_wechat,
            R.id.share_wechat_moments,
            R.id.share_sina_weibo,
            R.id.daohang,
            R.id.share_more})
    @Override
    public void onClick(View v) {
        // The share cases do nothing until setData has stored share data from a successful model.
        // Each passes a different platform name to the same helper, together with pageName and the
        // "content_view_share" label.
        switch (v.getId()) {
            case R.id.share_wechat://微信好友
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "Wechat", true,
                            mShareData.getShareLink(),
                            mShareData.getImagePath(),
                            mShareData.getHeadline(),
                            mShareData.getDigest(),
                            pageName, "content_view_share", null);
                }
                break;
            case R.id.share_wechat_moments://分享微信朋友圈
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "WechatMoments", true,
                            mShareData.getShareLink(),
                            mShareData.getImagePath(),
                            mShareData.getHeadline(),
                            mShareData.getDigest(),
                            pageName, "content_view_share", null);
                }
                break;
            case R.id.share_sina_weibo://分享新浪微博
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showShareDialog(mContext, "SinaWeibo", true,
                            mShareData.getShareLink(),
                            mShareData.getImagePath(),
                            mShareData.getHeadline(),
                            mShareData.getDigest(),
                            pageName, "content_view_share", null);
                }
                break;
            case R.id.daohang://导航
                // Any coordinate equal to 0 counts as unset, and the click then does nothing.
                if (slat != 0 && slon != 0 && elat != 0 && elon != 0) {
                    startBikingNavi(slat, slon, elat, elon);
                }
                break;
            case R.id.share_more://分享更多
                if (ObjTool.isNotNull(mShareData)) {
                    ShareHelper.showPopupShare(mContext,
                            mShareData.getShareLink(),
                            mShareData.getImagePath(),
                            mShareData.getHeadline(),
                            mShareData.getDigest(),
                            pageName, "content_view_share", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Start and end names are empty strings, so the coordinates alone define the route. If the map
     * app cannot handle navigation, the exception is caught and a toast is shown.
     */
    public void startBikingNavi(double slat, double slon, double elat, double elon) {
        LatLng pt1 = new LatLng(slat, slon);
        LatLng pt2 = new LatLng(elat, elon);
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2).
                startName("").endName("");
        try {
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
            AppTool.tsMsg(mContext, "无法打开百度导航");
            e.printStackTrace();
        }
    }

    public boolean isLiked() {
        return likeView.liked();
    }

    /**
     * Set only by setData on a "1000" result; until then it is null, which makes the share buttons
     * do nothing.
     */
    private ShareBean mShareData;

    public void setData(StopPlaceDetialModel stopPlaceDetialModel) {
        // A null model or any other result code leaves the view untouched.
        if (ObjTool.isNotNull(stopPlaceDetialModel) &&
                stopPlaceDetialModel.getResultcode().equals("1000")) {
            mShareData = stopPlaceDetialModel.getShare();

            // Status codes "1", "2" and "3" select the green, yellow and red images; any other
            // value keeps the current image.
            if (stopPlaceDetialModel.getContents().getStatuscode().equals("1")) {
                showp.setImageResource(R.drawable.pic_parking_green);
            } else if (stopPlaceDetialModel.getContents().getStatuscode().equals("2")) {
                showp.setImageResource(R.drawable.pic_parking_yellow);
            } else if (stopPlaceDetialModel.getContents().getStatuscode().equals("3")) {
                showp.setImageResource(R.drawable.pic_parking_red);
            }
            // The latitude and longitude strings are parsed here and again below; a non-numeric
            // value makes Double.valueOf throw NumberFormatException.
            testPanoByType(Double.valueOf(stopPlaceDetialModel.getContents().getLatitudeBaidu()), Double.valueOf(stopPlaceDetialModel.getContents().getLongitudeBaidu()));
            parkname.setText(stopPlaceDetialModel.getContents().getParkname());
            address.setText(stopPlaceDetialModel.getContents().getAddress());
            dayPrice.setText(stopPlaceDetialModel.getContents().getDayPrice());
            nightPrice.setText(stopPlaceDetialModel.getContents().getNightPrice());
            totalNum.setText("总共" + stopPlaceDetialModel.getContents().getTotalNum() + "个");
            // Html.fromHtml turns the markup into styled text, so only the free-space count is
            // colored and enlarged.
            emptyNum.setText(Html.fromHtml("空闲<font color='#f55b3c'><big>" + stopPlaceDetialModel.getContents().getEmptyNum() + "</big></font>个"));
            // Type strings must match exactly. An unmatched type keeps the current icon, unlike
            // the price type, which falls back to the "other" icon.
            if (stopPlaceDetialModel.getContents().getTypecode().equals("室内")) {
                typecode.setImageResource(R.drawable.parking_icon_shinei);
            } else if (stopPlaceDetialModel.getContents().getTypecode().equals("露天")) {
                typecode.setImageResource(R.drawable.parking_icon_lutian);
            }
            if (stopPlaceDetialModel.getContents().getPriceType().equals("收费")) {
                pricetype.setImageResource(R.drawable.parking_icon_shoufei);
            } else if (stopPlaceDetialModel.getContents().getPriceType().equals("免费")) {
                pricetype.setImageResource(R.drawable.parking_icon_free);
            } else {
                pricetype.setImageResource(R.drawable.parking_icon_qita);
            }
            // Distances are in meters. Values above 1000 show in km with one decimal, e.g. "2345"
            // becomes 2.345 and displays as "2.3km". Values of 1000 or less show raw, e.g. "850m".
            if (Double.valueOf(stopPlaceDetialModel.getContents().getDistance()) > 1000) {
                DecimalFormat df = new DecimalFormat("##########.#");
                distance.setText("我附近" + df.format(Double.valueOf(stopPlaceDetialModel.getContents().getDistance()) / 1000) + "km");
            } else {
                distance.setText("我附近" + stopPlaceDetialModel.getContents().getDistance() + "m");
            }

            // Stored as the navigation destination used by the daohang click.
            elat = Double.valueOf(stopPlaceDetialModel.getContents().getLatitudeBaidu());
            elon = Double.valueOf(stopPlaceDetialModel.getContents().getLongitudeBaidu());
            // Only "0" means not liked; any other flag value shows the liked state.
            if (stopPlaceDetialModel.getContents().getZanFlag().equals("0")) {
                likeView.setLiked(false);
            } else {
                likeView.setLiked(true);
            }
            likeView.setCount(stopPlaceDetialModel.getContents().getZanTotal());
        }
    }

    /**
     * Below Android O the panorama is loaded and attached; from O on, the whole panorama area is
     * hidden instead.
     */
    private void testPanoByType(double mLat, double mLon) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            mCustomPanoramaView.setData(mLat, mLon);
            // The parent check stops repeated setData calls from adding the same view twice, which
            // Android rejects for a view that already has a parent.
            if (mCustomPanoramaView.getParent() == null) {
                mPanramaLayout.addView(mCustomPanoramaView);
            }
        } else {
            mPanramaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * mCustomPanoramaView is set in init, so this returns its PanoramaView even on API O and
     * above, where it is never attached.
     */
    public PanoramaView getPanoramaView() {
        return ObjTool.isNotNull(mCustomPanoramaView) ? mCustomPanoramaView.getPanoramaView() : null;
    }
}
