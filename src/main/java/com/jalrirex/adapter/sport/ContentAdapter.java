/*
 * Feeds a list view with content rows, choosing for each item one of three sub-layouts held in the
 * same inflated row: a single large image, a three-image strip, or a text block with title,
 * summary, time, source, type icons and an optional thumbnail. The constructor removes duplicate
 * items from the given list in place and keeps a reference to that same list, so the caller's list
 * is changed too. getView inflates a row only when no recycled view is given, and caches its child
 * views in a ContentHolder stored as the view's tag. Every branch then sets the visibility of all
 * three sub-layouts, so a recycled row never keeps the layout of the item it last showed.
 */
package com.jalrirex.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ImageLoadOptions;
import com.jalrirex.util.TextUtil;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育频道适配器
 */
public class ContentAdapter extends BaseAdapter{

    private List<ContentStruct> contents = new ArrayList<>();
    private Context context;

	public ContentAdapter(List<ContentStruct> contents, Context context){
        // Duplicates are removed only for a non-null list; a null list is stored as is, and
        // getCount then reports zero rows.
        if (ObjTool.isNotNull(contents)){
            removeDuplicates(contents);
        }
        this.contents = contents;
		this.context = context;

	}
	
	@Override
	public int getCount() {
		return contents == null ? 0 : contents.size();
	}

	@Override
	public Object getItem(int position) {
        return ObjTool.isNotNull(contents)? contents.get(position):0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final ContentStruct data = contents.get(position);
		ContentHolder vh;
		if (null == convertView) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding it to the parent; the child lookups below run only here, once
			// per new row.
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_conlist_sport,arg2,false);
			vh = new ContentHolder();
			vh.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
			vh.summaryTv = (TextView) convertView.findViewById(R.id.summary_tv);
			vh.updateTimeTv = (TextView) convertView.findViewById(R.id.updatetime_tv);
			vh.typeIv = (ImageView) convertView.findViewById(R.id.type);
			vh.type2Iv = (ImageView) convertView.findViewById(R.id.type2);
			vh.type3Iv = (ImageView) convertView.findViewById(R.id.type3);
			vh.topicTypeIv = (ImageView) convertView.findViewById(R.id.type_topic);
			vh.thumbIv = (ImageView) convertView.findViewById(R.id.thumb_iv);
			vh.sourceTv = (TextView) convertView.findViewById(R.id.tv_source);
			vh.image0Iv = (ImageView) convertView.findViewById(R.id.imageView0);
			vh.image1Iv = (ImageView) convertView.findViewById(R.id.imageView1);
			vh.image2Iv = (ImageView) convertView.findViewById(R.id.imageView2);
			vh.imageTitleTv = (TextView) convertView.findViewById(R.id.image_title_tv);
			vh.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_linearLayout);
			vh.textLayout = (RelativeLayout) convertView.findViewById(R.id.text_relativeLyout);
			vh.onlyOneImageLayout = convertView.findViewById(R.id.only_one_image_layout);
            vh.onlyOneImageTitle = (TextView) convertView.findViewById(R.id.only_one_image_title);
            vh.onlyOneImageIv = (ImageView) convertView.findViewById(R.id.only_one_image_image);

            // The holder rides on the view's tag so the else branch can reuse these lookups when
            // the list recycles this row.
            convertView.setTag(vh);
		} else {
			vh = (ContentHolder) convertView.getTag();
		}

		// A single picture URL wins over the content type: an item with exactly one picture uses
		// the large one-image layout even if its type is "3".
		if (data.getPictureurls()!=null&&data.getPictureurls().size()==1){
            vh.textLayout.setVisibility(View.GONE);
            vh.imageLayout.setVisibility(View.GONE);
            vh.onlyOneImageLayout.setVisibility(View.VISIBLE);
            vh.onlyOneImageTitle.setText(data.getTitle());

            ImageLoader2.getInstance().displayImage(context,vh.onlyOneImageIv, data.getPictureurls().get(0).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
        }else if(data.getContenttype().equals("3")){
			// 多图
			vh.textLayout.setVisibility(View.GONE);
			vh.imageLayout.setVisibility(View.VISIBLE);
            vh.onlyOneImageLayout.setVisibility(View.GONE);
			vh.imageTitleTv.setText(data.getTitle());

			// Pictures fill the three slots in order, and URLs past the third are ignored. Every
			// slot still gets a load call with the default placeholder, using an empty URL where
			// no picture exists, so no slot is left as a recycled row set it. For example, two
			// URLs fill image0 and image1, and image2 gets the empty URL.
			if (ObjTool.isNotNull(data.getPictureurls())){
				if (data.getPictureurls().size() >= 3) {
                    ImageLoader2.getInstance().displayImage(context,vh.image0Iv, data.getPictureurls().get(0).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image1Iv, data.getPictureurls().get(1).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image2Iv, data.getPictureurls().get(2).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
				}else if (data.getPictureurls().size() == 2) {
                    ImageLoader2.getInstance().displayImage(context,vh.image0Iv, data.getPictureurls().get(0).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image1Iv, data.getPictureurls().get(1).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image2Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
				} else if (data.getPictureurls().size() == 1) {
                    ImageLoader2.getInstance().displayImage(context,vh.image0Iv, data.getPictureurls().get(0).url, R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image1Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                    ImageLoader2.getInstance().displayImage(context,vh.image2Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
				}
			} else {
                ImageLoader2.getInstance().displayImage(context,vh.image0Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                ImageLoader2.getInstance().displayImage(context,vh.image1Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
                ImageLoader2.getInstance().displayImage(context,vh.image2Iv, "", R.drawable.default_img_conlist, new ImageLoadOptions(context, 6));
			}
		}else {
			vh.textLayout.setVisibility(View.VISIBLE);
			vh.imageLayout.setVisibility(View.GONE);
            vh.onlyOneImageLayout.setVisibility(View.GONE);
			vh.titleTv.setText(data.getTitle());
			vh.summaryTv.setText(TextUtil.formatText(data.getDescription()));
			vh.updateTimeTv.setText(data.getUpdateTime());
			// The source is set to an empty string when missing, so a recycled row's old source
			// text does not stay on screen.
			if(ObjTool.isNotNull(data.getCopyfrom())){
				vh.sourceTv.setText(data.getCopyfrom());
			}else {
				vh.sourceTv.setText("");
			}
			// The topic marker shows for switch types "cat_big" and "cat_small" and is hidden for
			// all others, which also resets it on recycled rows.
			if(data.getSwitch_type().equals("cat_big")||data.getSwitch_type().equals("cat_small")){
				vh.topicTypeIv.setVisibility(View.VISIBLE);
			}else{
				vh.topicTypeIv.setVisibility(View.GONE);
			}
			
			// Topic items only get the topic icon on typeIv; the content-type checks below are
			// skipped for them. Other items get the layout's own icon back on a recycled row.
			if ("1".equals(data.getIsTopic())) { // 话题
				vh.typeIv.setImageResource(R.drawable.bs_icon_ht);
				vh.typeIv.setVisibility(View.VISIBLE);
			} else {
				vh.typeIv.setImageResource(R.drawable.conner_red_bg);
				if (data.getContenttype().equals("1")) {
                    // For type "1" the video icon shows when there is a video URL, or when the
                    // switch type is "vod" or "live" even without a URL.
                    if (ObjTool.isNotNull(data.getVideourl())||data.getSwitch_type().equals("vod")||data.getSwitch_type().equals("live")) {// 有视频
						vh.type3Iv.setVisibility(View.VISIBLE);
					} else {
						vh.type3Iv.setVisibility(View.GONE);
					}
				} else if (data.getContenttype().equals("2")) {
					// Type "2" toggles each icon on its own: pictures drive typeIv, an audio URL
					// drives type2Iv and a video URL drives type3Iv. For example, audio plus video
					// with no pictures shows only type2Iv and type3Iv.
					if (ObjTool.isNotNull(data.getPictureurls())) {// 有图片
						vh.typeIv.setVisibility(View.VISIBLE);
					} else {
						vh.typeIv.setVisibility(View.GONE);
					}
					if (ObjTool.isNotNull(data.getAudiourl())) {// 有音频
						vh.type2Iv.setVisibility(View.VISIBLE);
					} else {
						vh.type2Iv.setVisibility(View.GONE);
					}
					if (ObjTool.isNotNull(data.getVideourl())) {// 有视频
						vh.type3Iv.setVisibility(View.VISIBLE);
					} else {
						vh.type3Iv.setVisibility(View.GONE);
					}
				} else if(data.getContenttype().equals("4")){
					// Type "4" only shows the audio icon and hides the other two.
					vh.typeIv.setVisibility(View.GONE);
					vh.type2Iv.setVisibility(View.VISIBLE);
					vh.type3Iv.setVisibility(View.GONE);
				} else {// 其他
					vh.typeIv.setVisibility(View.GONE);
					vh.type2Iv.setVisibility(View.GONE);
					vh.type3Iv.setVisibility(View.GONE);
				}
			}

			// 显示文章标题下图
                if (ObjTool.isNotNull(data.getThumb())){
                    vh.thumbIv.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(context,vh.thumbIv, data.getThumb(), R.drawable.default_img_conlist, new ImageLoadOptions(context, 4));
                }else {
                    // GONE rather than blank, so an item without a thumb takes no space under its
                    // title.
                    vh.thumbIv.setVisibility(View.GONE);
                }
		}

		return convertView;
	}

    /**
     * Keeps the first occurrence of each item, as judged by equals. For each index i it scans from
     * the end down to i+1 and removes later equal items; scanning downward means a removal never
     * shifts an index still to be checked. Example: [A,B,A,C,B] loses the A at index 2 while i=0,
     * giving [A,B,C,B], then loses the B at index 3 while i=1, leaving [A,B,C]. The work grows
     * with the square of the list size.
     */
    public void removeDuplicates(List<ContentStruct> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
    }

	/**
	 * Holds the child views of all three sub-layouts, since one inflated row contains them all and
	 * only their visibility differs per item.
	 */
	class ContentHolder {
		TextView titleTv;
		TextView summaryTv;
		TextView updateTimeTv;
		TextView imageTitleTv;
		ImageView typeIv;
		ImageView type2Iv;
		ImageView type3Iv;
		ImageView topicTypeIv;
		ImageView thumbIv;
		ImageView image0Iv;
		ImageView image1Iv;
		ImageView image2Iv;
		RelativeLayout textLayout;
		LinearLayout imageLayout;
		TextView sourceTv;

		View onlyOneImageLayout;
		TextView onlyOneImageTitle;
		ImageView onlyOneImageIv;
	}

}
