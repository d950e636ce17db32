/*
 * Binds a list of ContentStruct items into rows of view_home_page_2, inflating the layout only for
 * fresh rows and keeping its child views in a ViewHolder stored as the row's tag. getView loads
 * the thumbnail and shows title and source text only when they pass ObjTool.isNotNull. It then
 * picks which media badges to show from the content type and URLs, hides the badge container when
 * no badge is visible, and shows a topic badge for two category switch types. The isVideo flag
 * given to the constructor applies to every row and decides whether the begin button appears.
 */
package com.jalrirex.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class ContentListAdapter extends BaseAdapter {
    private Context context;
    private List<ContentStruct> contentList;
    private boolean isVideo= false;

    public ContentListAdapter(Context context, List<ContentStruct> mList, boolean isV) {
        this.context = context;
        this.contentList = mList;
        this.isVideo= isV;
    }

    @Override
    public int getCount() {
        // A list that fails ObjTool.isNotNull reports zero rows, so the list view asks for no
        // items.
        return ObjTool.isNotNull(contentList) ? contentList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return contentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids follow positions rather than items when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContentStruct data = (ContentStruct) getItem(position);
        ViewHolder mHolder;
        // Inflation and findViewById run only for fresh rows; recycled rows reuse the holder from
        // the tag, so every view below must be set on each call or it keeps the previous item's
        // state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_home_page_2, parent, false);
            mHolder = new ViewHolder();
            mHolder.middleImage = (ImageView) convertView.findViewById(R.id.middle_image_view);
            mHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.typeLayout = convertView.findViewById(R.id.type_layout);
            mHolder.comeFromText = (TextView) convertView.findViewById(R.id.come_from);
            mHolder.videoIcon = (ImageView) convertView.findViewById(R.id.type_video);
            mHolder.audioIcon = (ImageView) convertView.findViewById(R.id.type_audio);
            mHolder.picIcon = (ImageView) convertView.findViewById(R.id.type_pic);
            mHolder.topicIcon = (ImageView) convertView.findViewById(R.id.is_topic);
            mHolder.beginButton = convertView.findViewById(R.id.begin_btn);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (isVideo){
            mHolder.beginButton.setVisibility(View.VISIBLE);
        }else {
            mHolder.beginButton.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().loadImage(context, mHolder.middleImage, data.getThumb(), R.drawable.default_img_conlist);
        if (ObjTool.isNotNull(data.getTitle())){
            mHolder.titleText.setText(data.getTitle());
            mHolder.titleText.setVisibility(View.VISIBLE);
        }else {
            mHolder.titleText.setVisibility(View.GONE);
        }
        if (ObjTool.isNotNull(data.getCopyfrom())) {
            mHolder.comeFromText.setText(data.getCopyfrom());
            mHolder.comeFromText.setVisibility(View.VISIBLE);
        }else {
            mHolder.comeFromText.setVisibility(View.GONE);
        }
        //类型
        //是否有视频地址
        if (ObjTool.isNotNull(data.getContenttype()) && "1".equals(data.getContenttype())) {    //纯视频
            // For content type "1" the video badge shows when a video URL exists, or the switch
            // type is "live" or "vod", or the switch type fails isNotNull; e.g. a type "1" item
            // with no video URL and switch type "cat_big" gets no video badge but gets the topic
            // badge below.
            if (ObjTool.isNotNull(data.getVideourl()) || data.getSwitch_type().equals("live")|| data.getSwitch_type().equals("vod") || !ObjTool.isNotNull(data.getSwitch_type())) {
                mHolder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                mHolder.videoIcon.setVisibility(View.GONE);
            }
            mHolder.audioIcon.setVisibility(View.GONE);
            mHolder.picIcon.setVisibility(View.GONE);
        }else if (ObjTool.isNotNull(data.getContenttype()) && "4".equals(data.getContenttype())){  //纯音频
            // Type "4" shows only the audio badge, whatever URLs the item carries.
            mHolder.videoIcon.setVisibility(View.GONE);
            mHolder.audioIcon.setVisibility(View.VISIBLE);
            mHolder.picIcon.setVisibility(View.GONE);
        }else if (ObjTool.isNotNull(data.getContenttype()) && "2".equals(data.getContenttype())){ //组图
            // Type "2" can show several badges at once: picture, audio and video each appear when
            // their own URL field passes isNotNull.
            if (ObjTool.isNotNull(data.getPictureurls())) {
                mHolder.picIcon.setVisibility(View.VISIBLE);
            }else {
                mHolder.picIcon.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getAudiourl())) {
                mHolder.audioIcon.setVisibility(View.VISIBLE);
            }else {
                mHolder.audioIcon.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getVideourl())) {
                mHolder.videoIcon.setVisibility(View.VISIBLE);
            }else {
                mHolder.videoIcon.setVisibility(View.GONE);
            }
        } else {
            // Any other content type, or one failing isNotNull, shows no media badge.
            mHolder.videoIcon.setVisibility(View.GONE);
            mHolder.audioIcon.setVisibility(View.GONE);
            mHolder.picIcon.setVisibility(View.GONE);
        }
        // Reads back the visibilities just set, so this check must stay after all the branches
        // above; the container is hidden only when all three badges are GONE.
        if (mHolder.videoIcon.getVisibility() == View.GONE && mHolder.audioIcon.getVisibility()== View.GONE && mHolder.picIcon.getVisibility()== View.GONE){
            mHolder.typeLayout.setVisibility(View.GONE);
        }else {
            mHolder.typeLayout.setVisibility(View.VISIBLE);
        }
        //判断图标
        if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")){
            // The topic badge depends only on the switch type ("cat_big" or "cat_small"),
            // independently of the media badges and of typeLayout.
            mHolder.topicIcon.setVisibility(View.VISIBLE);
        }else {
            mHolder.topicIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Views found once per inflated row and reused through the row's tag.
     */
    class ViewHolder {
        ImageView middleImage;
        TextView titleText;
        TextView comeFromText;
        ImageView videoIcon;
        ImageView audioIcon;
        ImageView picIcon;
        ImageView topicIcon;
        View typeLayout;
        ImageView beginButton;
    }
}
