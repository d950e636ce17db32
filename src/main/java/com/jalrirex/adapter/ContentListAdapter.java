/*
 * Feeds a ListView of ContentStruct rows, picking one of two row layouts from each item's
 * app_index_class string and then showing or hiding child views from the item's fields.
 * getItemViewType puts codes "2", "4", "5", "9" and any numeric code of 30 or more into the
 * video-choice layout (type 1), and every other code into the simple-news layout (type 0). getView
 * inflates the matching layout only when no recycled view is passed in, and keeps its child views
 * in a ContentHolder stored as the view tag. Recycled rows keep their old state, so each binding
 * step sets visibility in both branches. Holder fields whose ids are missing from the inflated
 * layout stay null.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.PicStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * <p>
 * 描述:栏目资讯列表适配器
 * </p>
 */
public class ContentListAdapter extends BaseAdapter {

    /**
     * Passed to ImageLoader2 for every image load in getView.
     */
    private Context context;
    /** 数据源 */
    private List<ContentStruct> data;
    /**
     * Created once here and reused for every inflation.
     */
    private LayoutInflater inflater;

    /**
     * Stores the caller's list reference, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public ContentListAdapter(Context context, List<ContentStruct> listData) {
        this.context = context;
        this.data = listData;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list must not be null.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because
        // ListView only recycles a view into a row of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: code "31" is not one of the four literals but parses to 31, which is at least
        // 30, so the row is type 1. Code "12" parses to 12 and is type 0. Code "3" is type 0.
        String cls = ((ContentStruct) getItem(position)).getApp_index_class();
        return cls.equals("2") || cls.equals("4") || cls.equals("5") || cls.equals("9")
                || (ObjTool.isNotNull(cls) && Integer.parseInt(cls) >= 30) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The local data below shadows the list field and holds only this row's item.
        ContentHolder mHolder = null;
        ContentStruct data = (ContentStruct) getItem(position);
        // ListView only passes back a convertView of the same view type, so the tag holder always
        // matches the layout it came from.
        if (convertView == null) {
            mHolder = new ContentHolder();
            if (getItemViewType(position) == 1) {
                convertView = inflater.inflate(R.layout.home_page_gather_item_video_choice, parent, false);
                // The fields set in this branch exist only in the video-choice layout. In
                // simple-news holders they remain null.
                mHolder.videoBeginView = (ImageView) convertView.findViewById(R.id.video_begin);
                //底部评价相关
                mHolder.typeComeView = convertView.findViewById(R.id.type_come_view);
                mHolder.userLayout = convertView.findViewById(R.id.user_layout);
                mHolder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
                mHolder.userNameView = (TextView) convertView.findViewById(R.id.user_name);
                mHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            } else {
                // The fields set in this branch exist only in the simple-news layout. In
                // video-choice holders they remain null.
                convertView = inflater.inflate(R.layout.home_page_gather_item_simple_news, parent, false);
                //普通图集相关
                mHolder.notPicLayout = convertView.findViewById(R.id.not_pic_layout);
                mHolder.picLayout = convertView.findViewById(R.id.pic_layout);
                mHolder.picTitleView = (TextView) convertView.findViewById(R.id.title_tv_pic);
                mHolder.picTypeLayout = convertView.findViewById(R.id.type_layout_pic);
                mHolder.picVideoFlag = (ImageView) convertView.findViewById(R.id.type_video_pic);
                mHolder.picTypeFlag = (ImageView) convertView.findViewById(R.id.type_pic_pic);
                mHolder.picAudioFlag = (ImageView) convertView.findViewById(R.id.type_audio_pic);
                mHolder.picComeFromView = (TextView) convertView.findViewById(R.id.come_from_pic);
                mHolder.picTopicFlag = (ImageView) convertView.findViewById(R.id.is_topic_pic);
                mHolder.picImage1 = (ImageView) convertView.findViewById(R.id.pic_image_1);
                mHolder.picImage2 = (ImageView) convertView.findViewById(R.id.pic_image_2);
                mHolder.picImage3 = (ImageView) convertView.findViewById(R.id.pic_image_3);
                mHolder.videoLengthView = (TextView) convertView.findViewById(R.id.video_long);
                mHolder.viewsView = (TextView) convertView.findViewById(R.id.scan_count);
            }

            // These ids are looked up in whichever layout was inflated. findViewById returns null
            // for an id that layout lacks, so only the fields present in both layouts are
            // dependable in shared code.
            mHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            mHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            mHolder.typeLayout = convertView.findViewById(R.id.type_layout);
            mHolder.typeVideo = (ImageView) convertView.findViewById(R.id.type_video);
            mHolder.typePic = (ImageView) convertView.findViewById(R.id.type_pic);
            mHolder.typeAudio = (ImageView) convertView.findViewById(R.id.type_audio);
            mHolder.comeFromView = (TextView) convertView.findViewById(R.id.come_from);
            mHolder.topicFlag = (ImageView) convertView.findViewById(R.id.is_topic);


            // Saves the holder so later reuse skips the findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ContentHolder) convertView.getTag();
        }
        //图片加载
        if (data.getApp_index_class().equals("1") || data.getApp_index_class().equals("3")) {
            // Codes "1" and "3" are outside the type-1 set, so these rows always use the
            // simple-news layout, where notPicLayout and picLayout exist. A contenttype of "3"
            // switches the row to the three-image block.
            if (ObjTool.isNotNull(data.getContenttype()) && "3".equals(data.getContenttype())) {
                // Exactly one of the two blocks is visible, because a recycled row may still show
                // the other one.
                mHolder.notPicLayout.setVisibility(View.GONE);
                mHolder.picLayout.setVisibility(View.VISIBLE);
                mHolder.picTitleView.setText(data.getTitle());
                if (ObjTool.isNotNull(data.getCopyfrom())) {
                    mHolder.picComeFromView.setText(data.getCopyfrom());
                    mHolder.picComeFromView.setVisibility(View.VISIBLE);
                } else {
                    mHolder.picComeFromView.setVisibility(View.GONE);
                }

                // The topic badge is shown only for switch_type "cat_big" or "cat_small".
                if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")) {
                    mHolder.picTopicFlag.setVisibility(View.VISIBLE);
                } else {
                    mHolder.picTopicFlag.setVisibility(View.GONE);
                }

                // Indexes 0, 1 and 2 are read without a size check, so the list needs at least
                // three entries.
                if (ObjTool.isNotNull(data.getPictureurls())) {
                    // Each entry is checked for null on its own, so a null entry skips only its
                    // own image slot.
                    if (ObjTool.isNotNull(data.getPictureurls().get(0))) {
                        ImageLoader2.getInstance().displayImage(context, mHolder.picImage1, data.getPictureurls().get(0).getUrl(), R.drawable.default_img_conlist);
                    }
                    if (ObjTool.isNotNull(data.getPictureurls().get(1))) {
                        ImageLoader2.getInstance().displayImage(context, mHolder.picImage2, data.getPictureurls().get(1).getUrl(), R.drawable.default_img_conlist);
                    }
                    if (ObjTool.isNotNull(data.getPictureurls().get(2))) {
                        ImageLoader2.getInstance().displayImage(context, mHolder.picImage3, data.getPictureurls().get(2).getUrl(), R.drawable.default_img_conlist);
                    }
                }
            } else {
                // Text-and-thumbnail block of the simple-news layout, shown for contenttype values
                // other than "3".
                mHolder.notPicLayout.setVisibility(View.VISIBLE);
                mHolder.picLayout.setVisibility(View.GONE);

                // With no thumbnail, the image view is hidden rather than showing the placeholder
                // drawable.
                if (ObjTool.isNotNull(data.getThumb())) {
                    mHolder.imageView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayImage(context, mHolder.imageView, data.getThumb(), R.drawable.default_img_conlist);
                } else {
                    mHolder.imageView.setVisibility(View.GONE);
                }

                if (ObjTool.isNotNull(data.getVideo_length_txt())) {
                    mHolder.videoLengthView.setText(data.getVideo_length_txt());
                    mHolder.videoLengthView.setVisibility(View.VISIBLE);
                } else {
                    mHolder.videoLengthView.setVisibility(View.GONE);
                }
                if (ObjTool.isNotNull(data.getViews())) {
                    // Example: views "120" is shown as "120次播放".
                    mHolder.viewsView.setText(data.getViews() + "次播放");
                    mHolder.viewsView.setVisibility(View.VISIBLE);
                } else {
                    mHolder.viewsView.setVisibility(View.GONE);
                }
                if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")) {
                    mHolder.topicFlag.setVisibility(View.VISIBLE);
                } else {
                    mHolder.topicFlag.setVisibility(View.GONE);
                }
                mHolder.titleView.setText(data.getTitle());
                if (ObjTool.isNotNull(data.getCopyfrom())) {
                    mHolder.comeFromView.setText(data.getCopyfrom());
                    mHolder.comeFromView.setVisibility(View.VISIBLE);
                } else {
                    mHolder.comeFromView.setVisibility(View.GONE);
                }
            }
        } else {
            // Every other code lands here, in either layout. Only the shared fields looked up for
            // both layouts are used, so this branch runs on either kind of row.
            if (ObjTool.isNotNull(data.getThumb())) {
                mHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayImage(context, mHolder.imageView, data.getThumb(), R.drawable.default_img_conlist);
            } else {
                mHolder.imageView.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getCopyfrom())) {
                mHolder.comeFromView.setText(data.getCopyfrom());
                mHolder.comeFromView.setVisibility(View.VISIBLE);
            } else {
                mHolder.comeFromView.setVisibility(View.GONE);
            }
            // Code "4" rows show no title at all. The else branch makes the title visible again on
            // recycled rows.
            if (data.getApp_index_class().equals("4")) {
                mHolder.titleView.setVisibility(View.GONE);
            } else {
                mHolder.titleView.setText(data.getTitle());
                mHolder.titleView.setVisibility(View.VISIBLE);
            }

            if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")) {
                mHolder.topicFlag.setVisibility(View.VISIBLE);
            } else {
                mHolder.topicFlag.setVisibility(View.GONE);
            }
        }
        //类型图标显示
        if (ObjTool.isNotNull(data.getContenttype()) && "3".equals(data.getContenttype())) {
            // Picture-set rows use the flag strip of the three-image block, with one flag for each
            // media kind that is present.
            mHolder.picTypeLayout.setVisibility(View.VISIBLE);
            if (ObjTool.isNotNull(data.getPictureurls())) {
                mHolder.picTypeFlag.setVisibility(View.VISIBLE);
            } else {
                mHolder.picTypeFlag.setVisibility(View.GONE);
            }

            if (ObjTool.isNotNull(data.getAudiourl())) {
                mHolder.picAudioFlag.setVisibility(View.VISIBLE);
            } else {
                mHolder.picAudioFlag.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getVideourl())) {
                mHolder.picVideoFlag.setVisibility(View.VISIBLE);
            } else {
                mHolder.picVideoFlag.setVisibility(View.GONE);
            }
        } else {
            // The shared strip is made visible first. The check after the branches hides it again
            // when no icon ended up visible.
            mHolder.typeLayout.setVisibility(View.VISIBLE);
            //tv
            if (ObjTool.isNotNull(data.getContenttype()) && "1".equals(data.getContenttype())) {
                // Example: contenttype "1" with an empty videourl and switch_type "live" still
                // shows the video icon. An empty switch_type also shows the icon.
                if (ObjTool.isNotNull(data.getVideourl()) || data.getSwitch_type().equals("vod") ||
                        data.getSwitch_type().equals("live") || !ObjTool.isNotNull(data.getSwitch_type())) {
                    mHolder.typeVideo.setVisibility(View.VISIBLE);
                } else {
                    mHolder.typeVideo.setVisibility(View.GONE);
                }
                mHolder.typeAudio.setVisibility(View.GONE);
                mHolder.typePic.setVisibility(View.GONE);
            } else if (ObjTool.isNotNull(data.getContenttype()) && "4".equals(data.getContenttype())) {
                //radio
                mHolder.typeVideo.setVisibility(View.GONE);
                // Radio items always show only the audio icon.
                mHolder.typeAudio.setVisibility(View.VISIBLE);
                mHolder.typePic.setVisibility(View.GONE);
            } else if (ObjTool.isNotNull(data.getContenttype()) && "2".equals(data.getContenttype())) {
                // Contenttype "2" can show several icons at once, one for each of pictureurls,
                // audiourl and videourl that is present.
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
                // Any other contenttype shows no icon, so the strip is hidden below.
                mHolder.typeVideo.setVisibility(View.GONE);
                mHolder.typeAudio.setVisibility(View.GONE);
                mHolder.typePic.setVisibility(View.GONE);
            }

        }
        // Reads the visibility values just set, so this check must stay after the branches that
        // set the icons.
        if (mHolder.typeVideo.getVisibility() == View.GONE &&
                mHolder.typeAudio.getVisibility() == View.GONE &&
                mHolder.typePic.getVisibility() == View.GONE) {
            mHolder.typeLayout.setVisibility(View.GONE);
        }

        //底部评价
        if (data.getApp_index_class().equals("9")) {
            // Code "9" is always a video-choice row, so these bottom views exist. The bottom row
            // is replaced by the user block, with copyfrom as the name and updateTime as the time.
            mHolder.typeComeView.setVisibility(View.GONE);
            mHolder.userLayout.setVisibility(View.VISIBLE);
            if (ObjTool.isNotNull(data.getCopyfrom())) {
                mHolder.userNameView.setText(data.getCopyfrom());
            } else {
                // Text is cleared rather than left alone, so a recycled row does not keep the
                // previous item's name.
                mHolder.userNameView.setText("");
            }
            if (ObjTool.isNotNull(data.getUpdateTime())) {
                mHolder.timeView.setText(data.getUpdateTime());
            } else {
                mHolder.timeView.setText("");
            }
        } else if (mHolder.typeComeView != null) {
            // typeComeView is null in simple-news holders, so only video-choice rows get their
            // bottom row restored here.
            mHolder.typeComeView.setVisibility(View.VISIBLE);
            mHolder.userLayout.setVisibility(View.GONE);
        }

        // Every code here is in the video-layout set, so videoBeginView exists. Other rows of the
        // video layout show the play icon again.
        if (data.getApp_index_class().equals("4") || data.getApp_index_class().equals("5") ||
                data.getApp_index_class().equals("9") ||
                (ObjTool.isNotNull(data.getApp_index_class()) && Integer.parseInt(data.getApp_index_class()) >= 30)) {
            mHolder.videoBeginView.setVisibility(View.GONE);
        } else if (mHolder.videoBeginView != null) {
            // Simple-news holders have no videoBeginView, so the null check skips them.
            mHolder.videoBeginView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * One instance is kept per inflated row. Each field belongs to the shared ids, the
     * video-choice layout or the simple-news layout.
     */
    class ContentHolder {
        ImageView imageView;
        TextView titleView;
        ImageView videoBeginView;
        View typeLayout;
        ImageView typeVideo;
        ImageView typePic;
        ImageView typeAudio;
        TextView comeFromView;
        ImageView topicFlag;

        /**
         * Bottom-row views that are looked up only for the video-choice layout.
         */
        View typeComeView;
        View userLayout;
        ImageView userImage;
        TextView userNameView;
        TextView timeView;

        //普通文字加图片
        View notPicLayout;
        //普通图片
        View picLayout;
        TextView picTitleView;
        View picTypeLayout;
        ImageView picVideoFlag;
        ImageView picTypeFlag;
        ImageView picAudioFlag;
        TextView picComeFromView;
        ImageView picTopicFlag;
        ImageView picImage1;
        ImageView picImage2;
        ImageView picImage3;
        /**
         * Looked up only for the simple-news layout. They are shown only in the text-and-thumbnail
         * block.
         */
        TextView videoLengthView;
        TextView viewsView;
    }
}
