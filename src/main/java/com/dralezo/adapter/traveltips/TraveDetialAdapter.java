/*
 * Fills each row of a traffic-restriction list from a TravelTipsModel bean. The plate text,
 * weekday and area name are set for every row. Any type code other than "1000" also shows a detail
 * block with hour and date frames, area, notes, the first image, a flow layout of vehicle labels
 * and a map marker. Type codes are the same strings as the TRAFFICRESTRICTION constants in Consts,
 * compared as literals. Tapping the image area opens CanvasMapActivity with the whole bean when it
 * carries a non-empty center point.
 */
package com.dralezo.adapter.traveltips;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralezo.activity.traveltips.CanvasMapActivity;
import com.dralezo.kandu.view.ZFlowLayout;
import com.dralezo.model.TravelTipsModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class TraveDetialAdapter extends CommonAdapter<TravelTipsModel.ContentsBean>{

    /**
     * Kept for creating label TextViews, reading the label text size resource and launching the
     * map screen.
     */
    private Context mContext;

    public TraveDetialAdapter(Context context, int layoutId, List<TravelTipsModel.ContentsBean> datas) {
        super(context, layoutId, datas);
        this.mContext = context;
    }

    @Override
    public void setConvert(final ViewHolder viewHolder, final TravelTipsModel.ContentsBean s) {
        // Rechecked on every bind, so the ishow view follows the current item count and is hidden
        // only when the list holds exactly one row.
        if(getCount()==1){//如果只有一条数据时.
            viewHolder.findView(R.id.ishow).setVisibility(View.GONE);
        }else{
            viewHolder.findView(R.id.ishow).setVisibility(View.VISIBLE);
        }
        // Each known code sets both the plate text and special_img visibility. A code outside
        // "1000"–"1004" sets neither and leaves the row's earlier values in place.
        if(s.getTypecode().equals("1000")){
            viewHolder.setText(R.id.plateno,s.getPlateno());
            viewHolder.findView(R.id.special_img).setVisibility(View.GONE);
        }
        if(s.getTypecode().equals("1001")){
            viewHolder.setText(R.id.plateno,s.getPlateno());
            viewHolder.findView(R.id.special_img).setVisibility(View.GONE);
        }
        // Multi-plate codes store plates comma-separated; for example, "1,6" is shown as "1/6".
        if(s.getTypecode().equals("1002")){
            //此时需对车牌进行对象切割
            viewHolder.setText(R.id.plateno,s.getPlateno().replace(",","/"));
            viewHolder.findView(R.id.special_img).setVisibility(View.GONE);
        }
        if(s.getTypecode().equals("1003")){
            viewHolder.setText(R.id.plateno,s.getPlateno());
            viewHolder.findView(R.id.special_img).setVisibility(View.VISIBLE);
        }
        if(s.getTypecode().equals("1004")){
            //此时需对车牌进行对象切割
            viewHolder.setText(R.id.plateno,s.getPlateno().replace(",","/"));
            viewHolder.findView(R.id.special_img).setVisibility(View.VISIBLE);
        }
        viewHolder.setText(R.id.time, s.getWeekDay());
        viewHolder.setText(R.id.areaname, s.getAreaname());
        // Code "1000" hides the whole detail block; every other code shows it and fills it below.
        if(!s.getTypecode().equals("1000")){
            viewHolder.findView(R.id.is_show_lay).setVisibility(View.VISIBLE);//整个布局显示隐藏
            viewHolder.setText(R.id.hourframe, s.getHourFrame());
            viewHolder.setText(R.id.dateframe, s.getDateFrame());
            viewHolder.setText(R.id.somearea, s.getSomearea());
            // Each note is followed by a newline, so ["a","b"] becomes "a\nb\n" with a trailing
            // newline. getComments must be non-null here.
            String resultstr = "";
            for (String comment : s.getComments()) {
                resultstr +=comment+"\n";
            }
            viewHolder.setText(R.id.comments, resultstr);

            // Only the first image path is loaded, with honepage_pic_nor passed as the resource
            // argument. A null or empty list hides the image area.
            if( s.getImagePath() != null && s.getImagePath().size()>0){
                viewHolder.loadImageWithResource(R.id.imagepath,s.getImagePath().get(0), R.drawable.honepage_pic_nor);
                viewHolder.findView(R.id.imagepath_lay).setVisibility(View.VISIBLE);
            }else{
                viewHolder.findView(R.id.imagepath_lay).setVisibility(View.GONE);
            }

        // Old labels are removed before initLabel adds new ones. Without this, binding the same
        // row view again would append a second set of vehicle labels.
        if(s.getVehicleList() != null && s.getVehicleList().size() > 0){
            viewHolder.findView(R.id.ishow_carlist).setVisibility(View.VISIBLE);
            //标注车辆
            ((ZFlowLayout) viewHolder.findView(R.id.flowLayout)).removeAllViews();
            initLabel(s.getVehicleList(), (ZFlowLayout) viewHolder.findView(R.id.flowLayout));
        }else{
            viewHolder.findView(R.id.ishow_carlist).setVisibility(View.GONE);
        }
        //查看地图
        if(s.getPointCenter() != null){
            // If pointCenter is null, isshow is hidden.
            if(!s.getPointCenter().equals("")){
                // Shown only for a non-empty center point; an empty string hides it just as null
                // does.
                viewHolder.findView(R.id.isshow).setVisibility(View.VISIBLE);
            }else{
                viewHolder.findView(R.id.isshow).setVisibility(View.GONE);
            }
        }else{
            viewHolder.findView(R.id.isshow).setVisibility(View.GONE);
        }

        // The listener goes on imagepath_lay, not on isshow, and is set even when that layout is
        // hidden. It rechecks pointCenter at tap time and passes the captured bean under the key
        // "contentsBean", so ContentsBean must be Serializable.
        viewHolder.findView(R.id.imagepath_lay).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //地图查看-
                if(s.getPointCenter() != null && !s.getPointCenter().equals("")){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("contentsBean",s);
                    go(mContext, CanvasMapActivity.class,bundle);
                }
            }
        });

        }else{
            viewHolder.findView(R.id.is_show_lay).setVisibility(View.GONE);//整个布局显示隐藏
        }
    }
    //标签云到处理
    private void initLabel(List<String> mLabels, ZFlowLayout flowLayout) {
        // One TextView per label, tagged with its index, black text sized in pixels from
        // text_size_15, padded 5/15 px. All labels share a single MarginLayoutParams with
        // 30,30,10,10 px margins.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.setMargins(30, 30, 10, 10);
        for (int i = 0; i < mLabels.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setTag(i);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_size_15));
            tv.setText(mLabels.get(i));
            tv.setPadding(5, 15, 5, 15);
            tv.setTextColor(0xff000000);
            TextPaint tp = tv.getPaint();
            // STROKE style draws each label's glyphs as outlines instead of filled text.
            tp.setStyle(Paint.Style.STROKE);
            flowLayout.addView(tv,lp);
        }
    }



}
