/*
 * Shows one filling station's details as a header: a brand picture, the name, a distance label, up
 * to four fuel price rows with a change indicator, a notice row, the address, likes, share
 * buttons, a navigation button and, below SDK 26, a panorama. init inflates the layout into this
 * view and binds the fields. setData fills everything from a model whose result code is "1000",
 * and keeps the share data and the destination coordinates. onClick opens a share dialog with that
 * share data, or starts map navigation once setSlat has also supplied the start point.
 */
package com.dralezo.view;

import android.content.Context;
import android.graphics.Color;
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
import com.dralezo.model.FillingStationDetialModel;
import com.dralezo.model.ShareBean;
import com.jalrirex.app.R;
import com.jalrirex.util.user.ShareHelper;
import com.jalrirex.view.likeview.LikeView;
import com.evnoto.util.AppTool;
import com.evnoto.util.ObjTool;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FillStationDetailsHeadView extends RelativeLayout implements View.OnClickListener
{

    @Bind(R.id.typecodeimg)
    ImageView typecodeimg;
    @Bind(R.id.fillingname)
    TextView fillingname;
    @Bind(R.id.fromtypedistance)
    TextView fromtypedistance;
    @Bind(R.id.tv_yp_je)
    TextView tvYpJe;
    @Bind(R.id.tv_yj_je)
    TextView tvYjJe;
    @Bind(R.id.iv_zf_je)
    ImageView ivZfJe;
    @Bind(R.id.tv_zf_je)
    TextView tvZfJe;
    @Bind(R.id.tv_yp_jw)
    TextView tvYpJw;
    @Bind(R.id.tv_yj_jw)
    TextView tvYjJw;
    @Bind(R.id.iv_zf_jw)
    ImageView ivZfJw;
    @Bind(R.id.tv_zf_jw)
    TextView tvZfJw;
    @Bind(R.id.tv_yp_jb)
    TextView tvYpJb;
    @Bind(R.id.tv_yj_jb)
    TextView tvYjJb;
    @Bind(R.id.iv_zf_jb)
    ImageView ivZfJb;
    @Bind(R.id.tv_zf_jb)
    TextView tvZfJb;
    @Bind(R.id.tv_yp_l)
    TextView tvYpL;
    @Bind(R.id.tv_yj_l)
    TextView tvYjL;
    @Bind(R.id.iv_zf_l)
    ImageView ivZfL;
    @Bind(R.id.tv_zf_l)
    TextView tvZfL;
    @Bind(R.id.notice)
    TextView notice;
    @Bind(R.id.ishow_notical)
    LinearLayout ishowNotical;
    @Bind(R.id.addressname)
    TextView addressname;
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
    /**
     * Holds the panorama widget below SDK 26; on later versions testPanoByType hides it instead.
     */
    @Bind(R.id.panorama_layout)
    LinearLayout mPanramaLayout;



    /**
     * The context passed to whichever constructor ran; the share helpers, navigation and toast use
     * it.
     */
    private Context mContext;
    /**
     * Passed to the share helpers unchanged. Only the (Context, String) constructor sets it, so a
     * view built by any other constructor passes null.
     */
    private String pageName;

    CustomPanoramaView mCustomPanoramaView;

    /**
     * Null until setData succeeds. Each share branch in onClick checks it and does nothing while
     * it is missing.
     */
    private ShareBean mShareData;

    /**
     * Start (s*) and end (e*) coordinates for navigation, with start coming from setSlat and end
     * from setData. A value of 0.0 in any of them makes the navigation click a no-op.
     */
    public double slat = 0.0;
    public double slon = 0.0;
    public double elat= 0.0;
    public double elon= 0.0;

    /**
     * 创建一个控件-用xml文件初始化
     */
    public FillStationDetailsHeadView(Context context)
    {
        super(context);
        init(context);
    }
    /**
     * 创建一个控件-用xml文件初始化
     */
    public FillStationDetailsHeadView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    public FillStationDetailsHeadView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public FillStationDetailsHeadView(Context context,String pageName)
    {
        super(context);
        this.pageName = pageName;
        init(context);
    }
    private void init(Context context)
    {
        mContext = context;
        View layout = LayoutInflater.from(context).inflate(R.layout.fill_station_detial_header_layout, this);
        mCustomPanoramaView = new CustomPanoramaView(mContext);
        // inflate with this as root attaches the layout's children to this view and returns this
        // view itself, so bind(layout) fills this object's own fields.
        ButterKnife.bind(layout);

        // Must follow bind, because likeView is null until then.
        likeView.setCanKeepClick(false);
    }



    @OnClick({R.id.share_wechat, R.id.share_wechat_moments, R.id.share_sina_weibo, R.id.daohang, R.id.share_more})
    @Override
    public void onClick(View view)
    {
        // The three channel-specific share buttons differ only in the channel name string passed
        // to showShareDialog. share_more opens showPopupShare with the same content.
        switch (view.getId())
        {
            case R.id.share_wechat:
                if (ObjTool.isNotNull(mShareData))
                {
                    ShareHelper.showShareDialog(mContext, "Wechat", true, mShareData.getShareLink(), mShareData.getImagePath(),
                            mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.share_wechat_moments:
                if (ObjTool.isNotNull(mShareData))
                {
                    ShareHelper.showShareDialog(mContext, "WechatMoments", true, mShareData.getShareLink(), mShareData.getImagePath(),
                            mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.share_sina_weibo:
                if (ObjTool.isNotNull(mShareData))
                {
                    ShareHelper.showShareDialog(mContext, "SinaWeibo", true, mShareData.getShareLink(), mShareData.getImagePath(),
                            mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
            case R.id.daohang:
                // A coordinate still at 0.0 means setSlat or setData has not supplied it yet, and
                // the click is dropped silently.
                if (slat==0.0 || slon==0.0 || elat==0.0 || elon==0.0){
                    return;
                }else {
                    startBikingNavi(slat,slon,elat,elon);
                }


                break;
            case R.id.share_more:
                if (ObjTool.isNotNull(mShareData))
                {
                    ShareHelper.showPopupShare(mContext, mShareData.getShareLink(), mShareData.getImagePath(),
                            mShareData.getHeadline(), mShareData.getDigest(), pageName, "content_view_share", null);
                }
                break;
        }
    }


    /**
     * 启动百度地图导航
     */
    public void startBikingNavi(double slat,double slon,double elat,double elon) {
        // 构建 导航参数
        LatLng eNode = new LatLng(elat, elon);
        LatLng sNode = new LatLng(slat, slon);

        // The start and end names are empty, so only the coordinates go to the map app; each
        // LatLng takes latitude first.
        NaviParaOption para = new NaviParaOption()
                .startPoint(sNode).endPoint(eNode)
                .startName("").endName("");

        try {
            // Only BaiduMapAppNotSupportNaviException is caught; it becomes a toast plus a printed
            // stack trace, and any other exception propagates.
            BaiduMapNavigation.openBaiduMapNavi(para, mContext);
        } catch (BaiduMapAppNotSupportNaviException e) {
         AppTool.tsMsg(mContext,"无法打开百度导航");

            e.printStackTrace();
        }
    }

    /**  设置点赞效果监听  */

    public void setPraiseListener(LikeView.OnLikeListener onLikeListener)
    {
        // The header keeps no like state of its own; isLiked and refreshPraiseData read and write
        // likeView directly.
        likeView.setOnLikeListener(onLikeListener);
    }

    public void refreshPraiseData(boolean isZan, String size)
    {
        // Makes the same two calls as the end of setData, so likes can be updated without
        // reloading the rest of the header.
        likeView.setLiked(isZan);
        likeView.setCount(size);
    }

    public boolean isLiked()
    {
        return likeView.liked();
    }

    /**
     * Sets only the start point, despite the name; the end point is written by setData.
     */
    public void setSlat(double slat,double slon)
    {
        this.slat=slat;
        this.slon=slon;
    }

    /**
     * Both return a constant 0, independent of layout state.
     */
    public int getCommentHeadTop(){

        return 0;
    }

    public int getCommentTitleHeight(){
        return 0;
    }

    public void setData(FillingStationDetialModel fillingStationDetialModel)
    {
        // A null model, or any result code other than "1000", leaves every view and field as it
        // was. Inside the branch, equals is called on the result code, typecode, fromType,
        // cashYouhui and zanFlag, so each must be non-null.
        if (ObjTool.isNotNull(fillingStationDetialModel) && fillingStationDetialModel.getResultcode().equals("1000")) {
            mShareData = fillingStationDetialModel.getShare();

            // The coordinate strings are parsed here and again for elat/elon below. A non-numeric
            // value throws NumberFormatException after mShareData is stored but before any text is
            // set.
            testPanoByType(Double.valueOf( fillingStationDetialModel.getContents().getLatitudeBaidu()),
                    Double.valueOf( fillingStationDetialModel.getContents().getLongitudeBaidu()));

            // Four fixed brand strings each select their own drawable. Any other value, including
            // an empty one, falls back to gas_pic_else.
            if(fillingStationDetialModel.getContents().getTypecode().equals("中石油")){
                typecodeimg.setImageResource(R.drawable.gas_pic_zhongshiyou);
            }else if(fillingStationDetialModel.getContents().getTypecode().equals("中石化"))
            {
                typecodeimg.setImageResource(R.drawable.gas_pic_zhongshihua);
            }else if(fillingStationDetialModel.getContents().getTypecode().equals("中海油"))
            {
                typecodeimg.setImageResource( R.drawable.gas_pic_zhonghaiyou);
            }else if(fillingStationDetialModel.getContents().getTypecode().equals("壳牌"))
            {
                typecodeimg.setImageResource(R.drawable.gas_pic_qiaopai);
            }else {
                typecodeimg.setImageResource(R.drawable.gas_pic_else);
            }
            fillingname.setText(fillingStationDetialModel.getContents().getStationname());

            // Each of the three fromType codes picks its own label prefix, and any other code
            // leaves fromtypedistance unchanged. Distances above 1000 are shown in km with one
            // decimal: "2345" gives 2345/1000 = 2.345, formatted as "2.3km". "1000" is not above
            // the limit, so it shows as the raw string "1000m".
            if(fillingStationDetialModel.getContents().getFromType().equals("1001")){
                if(Double.valueOf( fillingStationDetialModel.getContents().getDistance())>1000){
                    DecimalFormat   df   =new   DecimalFormat("##########.#");
               fromtypedistance.setText("距我家"+df.format (Double.valueOf( fillingStationDetialModel.getContents().getDistance())/1000) +"km");
                }else {
              fromtypedistance.setText("距我家"+fillingStationDetialModel.getContents().getDistance()+"m");
                }
            }else if(fillingStationDetialModel.getContents().getFromType().equals("1002")){
                if(Double.valueOf( fillingStationDetialModel.getContents().getDistance())>1000){
                    DecimalFormat   df   =new   DecimalFormat("##########.#");
                   fromtypedistance.setText("距公司"+df.format (Double.valueOf( fillingStationDetialModel.getContents().getDistance())/1000) +"km");
                }else {
                    fromtypedistance.setText("距公司"+fillingStationDetialModel.getContents().getDistance()+"m");
                }
            }else if(fillingStationDetialModel.getContents().getFromType().equals("1000")){
                if(Double.valueOf( fillingStationDetialModel.getContents().getDistance())>1000){
                    DecimalFormat   df   =new   DecimalFormat("##########.#");
                    fromtypedistance.setText("我附近"+df.format (Double.valueOf( fillingStationDetialModel.getContents().getDistance())/1000) +"km");
                }else {
                    fromtypedistance.setText("我附近"+fillingStationDetialModel.getContents().getDistance()+"m");
                }
            }


            // Each fuel list is read at indices 0, 1 and 5, so a non-empty list must hold at least
            // six entries. The difference is entry 5 minus entry 1: "7.50" and "7.65" give 0.15,
            // shown as green "￥0.15" with gas_icon_down. A negative difference shows red with
            // gas_icon_up, and zero shows grey with gas_icon_dis. Math.abs drops the sign, so only
            // the icon shows the direction.
            if(fillingStationDetialModel.getContents().getFuelType1()!=null&&fillingStationDetialModel.getContents().getFuelType1().size()>0){
                tvYpJe.setText(fillingStationDetialModel.getContents().getFuelType1().get(0));
                tvYjJe.setText("￥"+fillingStationDetialModel.getContents().getFuelType1().get(1));

                BigDecimal b1 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType1().get(1));
                BigDecimal b2 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType1().get(5));
                // BigDecimal keeps the subtraction exact; only the result is narrowed to float for
                // the sign test and formatting.
                float price=b2.subtract(b1).floatValue();
                DecimalFormat   fnum   =   new   DecimalFormat("##0.00");
                String   dd=   fnum.format(Math.abs(price));
                if (price>0){
                    tvZfJe.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+dd+"</font>"));
                    ivZfJe.setImageResource(R.drawable.gas_icon_down);
                }else if(price==0){
                    tvZfJe.setText(Html.fromHtml("<font color='#868686'>￥"+dd+"</font>"));
                    ivZfJe.setImageResource(R.drawable.gas_icon_dis);
                }else if(price<0){
                    tvZfJe.setText(Html.fromHtml("<font color='#f55b3c'>￥"+dd+"</font>"));
                    ivZfJe.setImageResource(R.drawable.gas_icon_up);
                }
                // This is a string comparison, so only exactly "0.00" matches, not "0" or "0.0". A
                // match marks the fuel unavailable: entry 1 is replaced by a grey placeholder, and
                // the change amount and icon are hidden.
                if(fillingStationDetialModel.getContents().getFuelType1().get(1).equals("0.00")){
                    tvYpJe.setBackgroundResource(R.drawable.bg_dark_circle);
                    tvYjJe.setTextColor(Color.parseColor("#868686"));
                    tvYjJe.setText("无");
                    tvZfJe.setVisibility(View.GONE);
                    ivZfJe.setVisibility(View.GONE);

                }
            }
            // Same steps as the first row, from getFuelType2 into the Jw views.
            if(fillingStationDetialModel.getContents().getFuelType2()!=null&&fillingStationDetialModel.getContents().getFuelType2().size()>0){
                tvYpJw.setText(fillingStationDetialModel.getContents().getFuelType2().get(0));
                tvYjJw.setText("￥"+fillingStationDetialModel.getContents().getFuelType2().get(1));

                BigDecimal b1 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType2().get(1));
                BigDecimal b2 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType2().get(5));
                float price=b2.subtract(b1).floatValue();
                DecimalFormat   fnum   =   new   DecimalFormat("##0.00");
                String   dd=   fnum.format(Math.abs(price));
                if (price>0){
                    tvZfJw.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+dd+"</font>"));
                    ivZfJw.setImageResource(R.drawable.gas_icon_down);
                }else if(price==0){
                    tvZfJw.setText(Html.fromHtml("<font color='#868686'>￥"+dd+"</font>"));
                    ivZfJw.setImageResource(R.drawable.gas_icon_dis);
                }else if(price<0){
                    tvZfJw.setText(Html.fromHtml("<font color='#f55b3c'>￥"+dd+"</font>"));
                    ivZfJw.setImageResource(R.drawable.gas_icon_up);
                }
                if(fillingStationDetialModel.getContents().getFuelType2().get(1).equals("0.00")){
                    tvYpJw.setBackgroundResource(R.drawable.bg_dark_circle);
                    tvYjJw.setTextColor(Color.parseColor("#868686"));
                    tvYjJw.setText("无");
                    tvZfJw.setVisibility(View.GONE);
                    ivZfJw.setVisibility(View.GONE);

                }
            }
            // Same steps, from getFuelType3 into the Jb views.
            if(fillingStationDetialModel.getContents().getFuelType3()!=null&&fillingStationDetialModel.getContents().getFuelType3().size()>0){
                tvYpJb.setText(fillingStationDetialModel.getContents().getFuelType3().get(0));
                tvYjJb.setText("￥"+fillingStationDetialModel.getContents().getFuelType3().get(1));

                BigDecimal b1 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType3().get(1));
                BigDecimal b2 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType3().get(5));
                float price=b2.subtract(b1).floatValue();
                DecimalFormat   fnum   =   new   DecimalFormat("##0.00");
                String   dd=   fnum.format(Math.abs(price));
                if (price>0){
                    tvZfJb.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+dd+"</font>"));
                    ivZfJb.setImageResource(R.drawable.gas_icon_down);
                }else if(price==0){
                    tvZfJb.setText(Html.fromHtml("<font color='#868686'>￥"+dd+"</font>"));
                    ivZfJb.setImageResource(R.drawable.gas_icon_dis);
                }else if(price<0){
                    tvZfJb.setText(Html.fromHtml("<font color='#f55b3c'>￥"+dd+"</font>"));
                    ivZfJb.setImageResource(R.drawable.gas_icon_up);
                }
                if(fillingStationDetialModel.getContents().getFuelType3().get(1).equals("0.00")){
                    tvYpJb.setBackgroundResource(R.drawable.bg_dark_circle);
                    tvYjJb.setTextColor(Color.parseColor("#868686"));
                    tvYjJb.setText("无");
                    tvZfJb.setVisibility(View.GONE);
                    ivZfJb.setVisibility(View.GONE);

                }
            }
            // Same steps, from getFuelType4 into the L views.
            if(fillingStationDetialModel.getContents().getFuelType4()!=null&&fillingStationDetialModel.getContents().getFuelType4().size()>0){
                tvYpL.setText(fillingStationDetialModel.getContents().getFuelType4().get(0));
                tvYjL.setText("￥"+fillingStationDetialModel.getContents().getFuelType4().get(1));

                BigDecimal b1 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType4().get(1));
                BigDecimal b2 = new BigDecimal(fillingStationDetialModel.getContents().getFuelType4().get(5));
                float price=b2.subtract(b1).floatValue();
                DecimalFormat   fnum   =   new   DecimalFormat("##0.00");
                String   dd=   fnum.format(Math.abs(price));
                if (price>0){
                    tvZfL.setText(Html.fromHtml("<font color='#2aaf2b'>￥"+dd+"</font>"));
                    ivZfL.setImageResource(R.drawable.gas_icon_down);
                }else if(price==0){
                    tvZfL.setText(Html.fromHtml("<font color='#868686'>￥"+dd+"</font>"));
                    ivZfL.setImageResource(R.drawable.gas_icon_dis);
                }else if(price<0){
                    tvZfL.setText(Html.fromHtml("<font color='#f55b3c'>￥"+dd+"</font>"));
                    ivZfL.setImageResource(R.drawable.gas_icon_up);
                }
                if(fillingStationDetialModel.getContents().getFuelType4().get(1).equals("0.00")){
                    tvYpL.setBackgroundResource(R.drawable.bg_dark_circle);
                    tvYjL.setTextColor(Color.parseColor("#868686"));
                    tvYjL.setText("无");
                    tvZfL.setVisibility(View.GONE);
                    ivZfL.setVisibility(View.GONE);

                }
            }

            // An empty string hides the whole notice row rather than showing blank text.
            if(!fillingStationDetialModel.getContents().getCashYouhui().equals("")){
                notice.setText(fillingStationDetialModel.getContents().getCashYouhui());
                ishowNotical.setVisibility(View.VISIBLE);
            }else {
                ishowNotical.setVisibility(View.GONE);
            }
            addressname.setText(fillingStationDetialModel.getContents().getAddress());
            // These are the destination for the navigation button, parsed from the same strings
            // given to testPanoByType.
            elat =Double.valueOf(fillingStationDetialModel.getContents().getLatitudeBaidu());
            elon =Double.valueOf(fillingStationDetialModel.getContents().getLongitudeBaidu());

            // A zanFlag of "0" means not liked; any other value counts as liked. getZanTotal goes
            // to setCount as a string, unparsed.
            if(fillingStationDetialModel.getContents().getZanFlag().equals("0")){
                likeView.setLiked(false);
            }else {
                likeView.setLiked(true);
            }
            likeView.setCount(fillingStationDetialModel.getContents().getZanTotal());

        }
    }

    /**
     * 显示全景图
     */
    private void testPanoByType(double s, double s1) {
        // s is the latitude and s1 the longitude, as passed from setData. On SDK 26 and above only
        // the container is hidden, and the panorama view receives no data.
        if (Build.VERSION.SDK_INT < 26) {//26及以上不显示全景

            mCustomPanoramaView.setData(s, s1);

            // Added only once, so a later setData keeps the panorama view already attached.
            if (mCustomPanoramaView.getParent() == null) {
                mPanramaLayout.addView(mCustomPanoramaView);
            }
        } else {
            mPanramaLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 获取全景view
     */
    public PanoramaView getPanoramaView() {
        // Returns the widget inside the custom view. On SDK 26 and above that custom view was
        // never given data or attached.
        if (ObjTool.isNotNull(mCustomPanoramaView))
            return mCustomPanoramaView.getPanoramaView();
        else
            return null;
    }

}
