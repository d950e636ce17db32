/*
 * Fills one row per nearby fuel station: name, an optional source icon, up to three fuel price
 * slots, distance and a brand picture. Each price slot shows a label plus a price whose colour
 * depends on how element 5 of that fuel's list compares with the price at element 1. The ishow
 * flag, fixed at construction, decides whether the source icon column is shown at all.
 */
package com.dralezo.adapter.menuadapter;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.dralezo.model.FillStationListModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class NearbyFillingStationAdapter extends CommonAdapter<FillStationListModel.ContentsBean> {
    /**
     * The exact string "1" turns on the filltype icon for every row; any other value hides it.
     */
    private String ishow;
    public NearbyFillingStationAdapter(Context context, int layoutId, List<FillStationListModel.ContentsBean> datas, String ishow) {
        super(context, layoutId, datas);
        this.ishow = ishow;
    }

    @Override
    public void setConvert(ViewHolder viewHolder, FillStationListModel.ContentsBean s) {
        viewHolder.setText(R.id.tv, s.getStationname());
        if (ishow.equals("1")) {
            viewHolder.findView(R.id.filltype).setVisibility(View.VISIBLE);
            // The three fromType codes each map to their own icon. Any other code leaves the image
            // the recycled view already had.
            if(s.getFromType().equals("1001")){
                viewHolder.setImageResource(R.id.filltype, R.drawable.homepage_icon_family);
            }else if(s.getFromType().equals("1002")){
                viewHolder.setImageResource(R.id.filltype, R.drawable.homepage_icon_company);
            }else if(s.getFromType().equals("1000")){
                viewHolder.setImageResource(R.id.filltype, R.drawable.homepage_icon_nearby);
            }
        } else {
            viewHolder.findView(R.id.filltype).setVisibility(View.GONE);
        }
        // Holds element 5 minus element 1 for the slot being drawn and is reused by all three
        // slots.
        float getjiange;
        // Each fuel list is read by index: 0 is the label, 1 the displayed price, 5 the compared
        // value. A null or empty list blanks both text views.
        if (s.getFuelType1() != null && s.getFuelType1().size() > 0) {
            viewHolder.setText(R.id.tv_yp_je, s.getFuelType1().get(0));
            BigDecimal db1 = new BigDecimal(s.getFuelType1().get(1));
            BigDecimal db2 = new BigDecimal(s.getFuelType1().get(5));
            // Example: price 7.50 and element 5 7.80 give 0.30 > 0, so the third colour is used.
            // 7.80 and 7.50 give -0.30, so the first colour is used. Equal values give the second.
            getjiange = (db2.subtract(db1)).floatValue();
            if (getjiange < 0) {
                viewHolder.setSpannedText(R.id.tv_yj_je, Html.fromHtml("<font color='#f55b3c'>￥" + s.getFuelType1().get(1) + "</font>"));
            } else if (getjiange == 0) {
                viewHolder.setSpannedText(R.id.tv_yj_je, Html.fromHtml("<font color='#0091c7'>￥" + s.getFuelType1().get(1) + "</font>"));
            } else if (getjiange > 0) {
                viewHolder.setSpannedText(R.id.tv_yj_je, Html.fromHtml("<font color='#2aaf2b'>￥" + s.getFuelType1().get(1) + "</font>"));
            }
            // A price of exactly "0.00" overrides the coloured price with the text 无, checked
            // after the colour choice so it wins.
            if (s.getFuelType1().get(1).equals("0.00")) {
                viewHolder.setSpannedText(R.id.tv_yj_je, Html.fromHtml("<font color='#008FC7'>无</font>"));
            }
        } else {
            viewHolder.setText(R.id.tv_yp_je, "");
            viewHolder.setText(R.id.tv_yj_je, "");
        }
        // Second fuel slot, same rules as the first, writing to the _jw views.
        if (s.getFuelType2() != null && s.getFuelType2().size() > 0) {
            viewHolder.setText(R.id.tv_yp_jw, s.getFuelType2().get(0));
            BigDecimal db1 = new BigDecimal(s.getFuelType2().get(1));
            BigDecimal db2 = new BigDecimal(s.getFuelType2().get(5));
            getjiange = (db2.subtract(db1)).floatValue();

            if (getjiange < 0) {
                viewHolder.setSpannedText(R.id.tv_yj_jw, Html.fromHtml("<font color='#f55b3c'>￥" + s.getFuelType2().get(1) + "</font>"));
            } else if (getjiange == 0) {
                viewHolder.setSpannedText(R.id.tv_yj_jw, Html.fromHtml("<font color='#0091c7'>￥" + s.getFuelType2().get(1) + "</font>"));
            } else if (getjiange > 0) {
                viewHolder.setSpannedText(R.id.tv_yj_jw, Html.fromHtml("<font color='#2aaf2b'>￥" + s.getFuelType2().get(1) + "</font>"));
            }
            if (s.getFuelType2().get(1).equals("0.00")) {
                viewHolder.setSpannedText(R.id.tv_yj_jw, Html.fromHtml("<font color='#008FC7'>无</font>"));
            }

        } else {
            viewHolder.setText(R.id.tv_yp_jw, "");
            viewHolder.setText(R.id.tv_yj_jw, "");
        }
        // Third fuel slot, same rules, writing to the _l views.
        if (s.getFuelType3() != null && s.getFuelType3().size() > 0) {
            viewHolder.setText(R.id.tv_yp_l, s.getFuelType3().get(0));
            BigDecimal db1 = new BigDecimal(s.getFuelType3().get(1));
            BigDecimal db2 = new BigDecimal(s.getFuelType3().get(5));
            getjiange = (db2.subtract(db1)).floatValue();
            if (getjiange < 0) {
                viewHolder.setSpannedText(R.id.tv_yj_l, Html.fromHtml("<font color='#f55b3c'>￥" + s.getFuelType3().get(1) + "</font>"));
            } else if (getjiange == 0) {
                viewHolder.setSpannedText(R.id.tv_yj_l, Html.fromHtml("<font color='#0091c7'>￥" + s.getFuelType3().get(1) + "</font>"));
            } else if (getjiange > 0) {
                viewHolder.setSpannedText(R.id.tv_yj_l, Html.fromHtml("<font color='#2aaf2b'>￥" + s.getFuelType3().get(1) + "</font>"));
            }
            if (s.getFuelType3().get(1).equals("0.00")) {
                viewHolder.setSpannedText(R.id.tv_yj_l, Html.fromHtml("<font color='#008FC7'>无</font>"));
            }
        } else {
            viewHolder.setText(R.id.tv_yp_l, "");
            viewHolder.setText(R.id.tv_yj_l, "");
        }
        // Distance arrives as a string of metres and is parsed as a double. Only values strictly
        // above 1000 switch to kilometres, so 1000 shows as 1000m.
        if (Double.valueOf(s.getDistance()) > 1000) {
            // The pattern keeps at most one decimal, so 1234 becomes 1.2km and 2000 becomes 2km.
            // Below the threshold the raw string is shown with m.
            DecimalFormat df = new DecimalFormat("##########.#");
            viewHolder.setText(R.id.distance, df.format(Double.valueOf(s.getDistance()) /1000) + "km");
        } else {
            viewHolder.setText(R.id.distance, s.getDistance() + "m");
        }
        // Four typecode strings select their own brand pictures and anything else falls back to
        // gas_pic_else. In each branch, fuel98 equal to "0" picks the plain image and any other
        // value picks the _98 variant.
        if(s.getTypecode().equals("中石油")){
            if(s.getFuel98().equals("0")) {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhongshiyou);
            }else {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhongshiyou_98);
            }
        }else if(s.getTypecode().equals("中石化")){
            if(s.getFuel98().equals("0")) {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhongshihua);
            }else {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhongshihua_98);
            }
        }else if(s.getTypecode().equals("中海油")){
            if(s.getFuel98().equals("0")) {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhonghaiyou);
            }else {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_zhonghaiyou_98);
            }
        }else if(s.getTypecode().equals("壳牌")){
            if(s.getFuel98().equals("0")) {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_qiaopai);
            }else {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_qiaopai_98);
            }
        }else {
            if(s.getFuel98().equals("0")) {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_else);
            }else {
                viewHolder.setImageResource(R.id.iv, R.drawable.gas_pic_else_98);
            }
        }
    }
}
