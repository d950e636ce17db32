/*
 * Fills a list of home-page content rows from one HomePageGather response. Every row shares a
 * header taken from that response: the icon, the title, and a begin button shown only for class
 * "1". Below the header come the per-item thumbnail, the title, the source, and media-type badges
 * chosen from the content type and URLs. Rows are recycled through a ViewHolder kept in the view
 * tag. Every visibility is therefore set on both branches, so a reused row does not keep badges
 * from its previous item.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.DateTool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * getView reads the shared homePage for each row. A null HomePageGather leaves contents empty, so
 * getCount returns 0 and no row reaches that read.
 */
public class Cdtv5HomeAdapter extends BaseAdapter {
    /**
     * The list comes from HomePageGather.getLists() as returned; it is not copied.
     */
    private List<ContentStruct> contents;

    private HomePageGather homePage;

    public Context context;

    /**
     * The context is used for inflating rows, for screen and dip measurements, and for image
     * loading.
     */
    public Cdtv5HomeAdapter(Context context, HomePageGather data) {
        this.context = context;
        homePage = data;

        if (ObjTool.isNotNull(data)) {
            contents = data.getLists();
        } else {
            contents = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentStruct data = (ContentStruct) getItem(position);
        ViewHolder mHolder;

        // A new row gets its thumbnail size set once here; recycled rows keep that size.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cdtv5_home_page, parent, false);
            mHolder = new ViewHolder(convertView);

            // Width is screen width minus 20dp, height keeps a 71:32 ratio using integer division.
            // For example, with a 1080 px screen and 60 px for 20dp, the size is 1020 by
            // 1020*32/71 = 459.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(context) - PhoneUtil.dip2px(context, 20.0F), (ScreenUtil2.getScreenWidth(context) - PhoneUtil.dip2px(context, 20.0F)) * 32 / 71);
            mHolder.middleImageView.setLayoutParams(layoutParams);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // The header icon and title come from the whole response, not from the row's item, so
        // every row shows the same header.
        ImageLoader2.getInstance().displayImage(context, mHolder.pIcon, homePage.getIcon(), R.drawable.default_img_conlist);

        mHolder.pTitle.setText(homePage.getTitle() + "");

        if ("1".equals(homePage.getApp_cdtv5_class())) {
            mHolder.beginBtn.setVisibility(View.VISIBLE);
        } else {
            mHolder.beginBtn.setVisibility(View.GONE);
        }

        // The thumbnail falls back to the default drawable, the same one used for the header icon.
        ImageLoader2.getInstance().displayThumb(context, mHolder.middleImageView, data.getThumb(), R.drawable.default_img_conlist);

        if (ObjTool.isNotNull(data.getTitle())) {
            mHolder.titleTv.setText(data.getTitle());
            mHolder.titleTv.setVisibility(View.VISIBLE);
        } else {
            mHolder.titleTv.setVisibility(View.GONE);
        }
        if (ObjTool.isNotNull(data.getCopyfrom())) {
            mHolder.comeFrom.setText(data.getCopyfrom());
            mHolder.comeFrom.setVisibility(View.VISIBLE);
        } else {
            mHolder.comeFrom.setVisibility(View.GONE);
        }

        // Content type "1" is video, "4" is audio and "2" is a gallery. Any other type, or an
        // empty one, hides all three badges in the final branch.
        if (ObjTool.isNotNull(data.getContenttype()) && "1".equals(data.getContenttype())) {
            //视频
            if (ObjTool.isNotNull(data.getVideourl()) || data.getSwitch_type().equals("vod") || data.getSwitch_type().equals("live") || !ObjTool.isNotNull(data.getSwitch_type())) {
                mHolder.typeVideo.setVisibility(View.VISIBLE);
            } else {
                mHolder.typeVideo.setVisibility(View.GONE);
            }
            mHolder.typeAudio.setVisibility(View.GONE);
            mHolder.typePic.setVisibility(View.GONE);
        } else if (ObjTool.isNotNull(data.getContenttype()) && "4".equals(data.getContenttype())) {
            //音频
            mHolder.typeVideo.setVisibility(View.GONE);
            mHolder.typeAudio.setVisibility(View.VISIBLE);
            mHolder.typePic.setVisibility(View.GONE);
        } else if (ObjTool.isNotNull(data.getContenttype()) && "2".equals(data.getContenttype())) {
            //图集  视频、图片、音频
            if (ObjTool.isNotNull(data.getPictureurls())) {
                mHolder.typePic.setVisibility(View.VISIBLE);
            } else {
                mHolder.typePic.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getAudiourl())) {
                mHolder.typeAudio.setVisibility(View.VISIBLE);
            } else {
                mHolder.typeAudio.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getVideourl())) {
                mHolder.typeVideo.setVisibility(View.VISIBLE);
            } else {
                mHolder.typeVideo.setVisibility(View.GONE);
            }
        } else {
            mHolder.typeVideo.setVisibility(View.GONE);
            mHolder.typeAudio.setVisibility(View.GONE);
            mHolder.typePic.setVisibility(View.GONE);
        }

        // The badge container is hidden only when all three badges are GONE. It must run after the
        // content-type branches, which set those visibilities.
        if (mHolder.typeVideo.getVisibility() == View.GONE && mHolder.typeAudio.getVisibility() == View.GONE && mHolder.typePic.getVisibility() == View.GONE) {
            mHolder.typeLayout.setVisibility(View.GONE);
        } else {
            mHolder.typeLayout.setVisibility(View.VISIBLE);
        }

        // Category switch types take precedence over the award flag. An item that is both
        // "cat_big" and awarded shows "专题", not "有奖话题".
        if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")) {
            mHolder.typeTopic.setVisibility(View.VISIBLE);
            mHolder.typeTopic.setText("专题");
        } else if ("1".equals(data.getIs_award())) {
            mHolder.typeTopic.setVisibility(View.VISIBLE);
            mHolder.typeTopic.setText("有奖话题");
        } else {
            mHolder.typeTopic.setVisibility(View.GONE);
        }

        // The end time shows only for header class "4" with a non-empty event time. The value is
        // multiplied by 1000 as a long before formatting as yyyy-MM-dd, so 1500000000 becomes
        // 1500000000000.
        if ("4".equals(homePage.getApp_cdtv5_class()) && ObjTool.isNotNull(data.getEvent_time())) {
            mHolder.overTime.setVisibility(View.VISIBLE);
            mHolder.overTime.setText("活动结束时间：" + DateTool.parseDateString(data.getEvent_time() * 1000L, "yyyy-MM-dd"));
        } else {
            mHolder.overTime.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * layoutParams is never assigned here; the thumbnail size is applied directly in getView.
     */
    static class ViewHolder {
        RelativeLayout.LayoutParams layoutParams;
        @Bind(R.id.middle_image_view)
        ImageView middleImageView;
        @Bind(R.id.p_icon)
        ImageView pIcon;
        @Bind(R.id.p_title)
        TextView pTitle;
        @Bind(R.id.title_tv)
        TextView titleTv;//标题
        @Bind(R.id.begin_btn)
        ImageView beginBtn;
        @Bind(R.id.type_video)
        ImageView typeVideo;//视频
        @Bind(R.id.type_pic)
        ImageView typePic;//图片
        @Bind(R.id.type_audio)
        ImageView typeAudio;//音频
        @Bind(R.id.type_layout)
        LinearLayout typeLayout;//类型布局
        @Bind(R.id.come_from)
        TextView comeFrom;//来自谁
        @Bind(R.id.over_time)
        TextView overTime;//结束时间
        @Bind(R.id.type_topic)
        TextView typeTopic;//类型话题

        /**
         * Binding happens through the matching $$ViewBinder class, which fails if any annotated id
         * is absent from the inflated view.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
