/*
 * Adapts a list of ContentStruct items into two kinds of row, chosen by is_bigthumb. The value "1"
 * gives a big-image row bound by TopicViewHolder; any other value gives a standard row bound by
 * ContentViewHolder. Both constructors remove duplicates from the incoming list in place before
 * storing it. On every getView call a new layout is inflated, a new holder is built on it, and the
 * holder's bind sets texts, image loads and visibility from the item. The last row hides its
 * divider. A standard row shows either a gallery of up to three pictures or a text block with a
 * thumbnail, and picks its type icons from switch_type, the jump's switch_type or contenttype.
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
import com.jalrirex.model.PicStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TextUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

public class ConListAdapter extends BaseAdapter {
    private List<ContentStruct> items;
    private Context context;
    /**
     * When true, ContentViewHolder may show the graphic-live and sign-up badges; the two-argument
     * constructor leaves it false.
     */
    private boolean cultureSection = false;

    private final int viewTypeNormal = 0;
    private final int viewTypeImage = 1;
    private final int viewTypeOther = 2;

    /**
     * Duplicates are removed from the caller's own list. A null list is stored as it is, and
     * getCount then reports 0.
     */
    public ConListAdapter(List<ContentStruct> items, Context c) {
        if (ObjTool.isNotNull(items)) {
            removeDuplicates(items);
        }
        this.items = items;
        this.context = c;
    }

    public ConListAdapter(List<ContentStruct> items, Context c, boolean cultureSection) {
        if (ObjTool.isNotNull(items)) {
            removeDuplicates(items);
        }
        this.context = c;
        this.items = items;
        this.cultureSection = cultureSection;
    }

    @Override
    public int getItemViewType(int position) {
        // is_bigthumb equal to "1" gives type 1; any other value, null included, gives type 0.
        ContentStruct data = items.get(position);
        int isImageStyle = 0;
        if ("1".equals(data.getIs_bigthumb())) {
            isImageStyle = 1;
        }
        return isImageStyle;
    }

    @Override
    public int getViewTypeCount() {
        // Covers both values that getItemViewType can return, 0 and 1.
        return 2;
    }

    public int getCount() {
        int count = 0;
        if (ObjTool.isNotNull(items)) count = items.size();
        return count;
    }

    public Object getItem(int item) {
        Object o = 0;
        if (ObjTool.isNotNull(items)) o = items.get(item);
        return o;
    }

    public long getItemId(int id) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        boolean isLast = false;
        // Only the final index is marked, so only the last row hides its divider line.
        if (position == (items.size() - 1)) isLast = true;
        final ContentStruct data = items.get(position);
        View v;
        // 构造视图
        switch (getItemViewType(position)) {
            default:
                v = LayoutInflater.from(context).inflate(R.layout.list_item_conlist, parent, false);
                // The holder is used once to bind this row and is not stored in the view's tag.
                ContentViewHolder  mHolder = new ContentViewHolder(context, v);
                mHolder.bind(data, cultureSection, isLast);
                break;
            case 1:
                v = LayoutInflater.from(context).inflate(R.layout.list_item_conlist_image_type, parent, false);
                TopicViewHolder topicViewHolder = new TopicViewHolder(context, v);
                topicViewHolder.bind(data, isLast);
                break;
        }

        return v;
    }

    /**
     * Looks up every child of list_item_conlist once in the constructor. bind then fills them from
     * one ContentStruct, either as a picture gallery or as a text block.
     */
    static class ContentViewHolder extends View {

        private Context context;

        TextView titleTv, summaryTv, updateTimeImgTv, updateTimeTv,
                topicTypeTv, sourceTv, sourceImgTv, imageTitleTv, videoLongTv, scanCountTv, graphicLiveTv, signUpTv;

        ImageView picTypeIcon, audioTypeIcon, videoTypeIcon, thumbIv, image0, image1, image2;
        RelativeLayout textLayout;
        View lineView;
        LinearLayout imageLayout, videoLongLayout;

        public ContentViewHolder(Context context, View view) {
            super(context);

            this.context = context;
            titleTv = (TextView) view.findViewById(R.id.title_tv);
            summaryTv = (TextView) view.findViewById(R.id.summary_tv);
            updateTimeImgTv = (TextView) view.findViewById(R.id.updatetime_tv_img);
            updateTimeTv = (TextView) view.findViewById(R.id.updatetime_tv);

            picTypeIcon = (ImageView) view.findViewById(R.id.type1);
            audioTypeIcon = (ImageView) view.findViewById(R.id.type2);
            videoTypeIcon = (ImageView) view.findViewById(R.id.type3);
            topicTypeTv = (TextView) view.findViewById(R.id.type_topic);

            thumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
            sourceTv = (TextView) view.findViewById(R.id.tv_source);
            sourceImgTv = (TextView) view.findViewById(R.id.tv_source_img);
            image0 = (ImageView) view.findViewById(R.id.imageView0);
            image1 = (ImageView) view.findViewById(R.id.imageView1);
            image2 = (ImageView) view.findViewById(R.id.imageView2);
            imageTitleTv = (TextView) view.findViewById(R.id.image_title_tv);
            imageLayout = (LinearLayout) view.findViewById(R.id.image_linearLayout);

            textLayout = (RelativeLayout) view.findViewById(R.id.text_relativeLyout);

            videoLongTv = (TextView) view.findViewById(R.id.video_long);
            videoLongLayout = (LinearLayout) view.findViewById(R.id.video_long_layout);

            scanCountTv = (TextView) view.findViewById(R.id.scan_count);
            lineView = view.findViewById(R.id.line);

            graphicLiveTv = (TextView) view.findViewById(R.id.is_graphic_live);
            signUpTv = (TextView) view.findViewById(R.id.is_sign_up);
        }

        private void bind(ContentStruct data, boolean cultureSection , boolean isLast) {
            // showType chooses the layout ("images" or "new"), while type chooses the small type
            // icons.
            String showType = "new";
            String type = "";
            // The badges are only ever switched to VISIBLE here; otherwise they keep the
            // visibility the freshly inflated layout gives them.
            if(cultureSection){
                //图文直播
                if (ObjTool.isNotNull(data.getSwitch_type())
                        && data.getSwitch_type().equals("microlive"))
                    graphicLiveTv.setVisibility(View.VISIBLE);
                //是否报名
                if (ObjTool.isNotNull(data.getFormguideid())
                        && ObjTool.isNotNull(data.getSpec()) && data.getSpec().equals("normal"))
                    signUpTv.setVisibility(View.VISIBLE);
            }



            // isLast comes from getView and is true only for the final position.
            if (isLast) lineView.setVisibility(View.GONE);
            else lineView.setVisibility(View.VISIBLE);

            // The gallery layout needs contenttype "3" and a non-empty pictureurls list.
            // Contenttype "3" with an empty list still falls back to the text layout.
            if (ObjTool.isNotNull(data.getContenttype()) && "3".equals(data.getContenttype())
                    && ObjTool.isNotNull(data.getPictureurls()) && data.getPictureurls().size()>0) {
                showType = "images";
            }

            // type is taken from the first source that is set: the item's switch_type, then the
            // jump's switch_type, then a mapping from contenttype. For example, with no
            // switch_type and no jump, contenttype "4" gives "audio". A contenttype outside "1" to
            // "4" leaves type empty.
            if (ObjTool.isNotNull(data.getSwitch_type())) {
                type = data.getSwitchType();
            } else if (ObjTool.isNotNull(data.getJump()) && ObjTool.isNotNull(data.getJump().getSwitch_type())) {
                type = data.getJump().getSwitch_type();
            } else if (ObjTool.isNotNull(data.getContenttype())) {
                switch (data.getContenttype()) {
                    case "1":
                        type = "vod";
                        break;
                    case "2":
                        type = "new";
                        break;
                    case "3":
                        type = "images";
                        break;
                    case "4":
                        type = "audio";
                        break;
                }
            }

            if ("images".equals(showType)) {
                textLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                imageTitleTv.setText(data.getTitle());
                if (ObjTool.isNotNull(data.getCopyfrom()))
                    sourceImgTv.setVisibility(View.VISIBLE);
                else
                    sourceImgTv.setVisibility(View.GONE);

                if ("1".equals(data.getIs_show_time())) {
                    updateTimeImgTv.setVisibility(View.VISIBLE);
                    updateTimeImgTv.setText(data.getUpdateTime());
                } else updateTimeImgTv.setVisibility(View.GONE);

                sourceImgTv.setText(data.getCopyfrom());

                // All three slots start INVISIBLE so they keep their space. Then the first three
                // pictures at most are shown. With two urls, image0 and image1 are loaded and
                // image2 stays a blank slot.
                image0.setVisibility(View.INVISIBLE);
                image1.setVisibility(View.INVISIBLE);
                image2.setVisibility(View.INVISIBLE);

                if (ObjTool.isNotNull(data.getPictureurls())) {
                    for (int i = 0; i < Math.min(3, data.getPictureurls().size()); i++) {
                        if (i == 0) {
                            image0.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().displayImage(context, image0, data.getPictureurls().get(0).url, R.drawable.default_img_conlist);

                        } else if (i == 1) {
                            image1.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().displayImage(context, image1, data.getPictureurls().get(1).url, R.drawable.default_img_conlist);

                        } else if (i == 2) {
                            image2.setVisibility(View.VISIBLE);
                            ImageLoader2.getInstance().displayImage(context, image2, data.getPictureurls().get(2).url, R.drawable.default_img_conlist);
                        }
                    }
                }

            } else {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);

                titleTv.setText(data.getTitle());
                summaryTv.setText(TextUtil.formatText(data.getDescription()));

                if ("1".equals(data.getIs_show_time())) {
                    updateTimeTv.setVisibility(View.VISIBLE);
                    updateTimeTv.setText(data.getUpdateTime());
                } else
                    updateTimeTv.setVisibility(View.GONE);

                // The duration badge needs both the length text and a thumbnail.
                if (ObjTool.isNotNull(data.getVideo_length_txt()) && ObjTool.isNotNull(data.getThumb())) {
                    videoLongTv.setText(data.getVideo_length_txt());
                    videoLongLayout.setVisibility(View.VISIBLE);
                } else
                    videoLongLayout.setVisibility(View.GONE);

                if (ObjTool.isNotNull(data.getViews())) {
                    // The view count is shown with a fixed suffix appended.
                    scanCountTv.setText(data.getViews() + "次播放");
                    scanCountTv.setVisibility(View.VISIBLE);
                } else
                    scanCountTv.setVisibility(View.GONE);

                if (ObjTool.isNotNull(data.getCopyfrom())) {
                    sourceTv.setText(data.getCopyfrom());
                    sourceTv.setVisibility(View.VISIBLE);
                } else
                    sourceTv.setVisibility(View.GONE);

                // The label is picked in priority order. The award flag comes first. Next is a
                // switch_type of cat_big or cat_small, which also hides the source and update
                // time. Last is the topic flag, which also hides the source.
                if ("1".equals(data.getIs_award())) {
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("有奖话题");
                } else if (data.getSwitch_type().equals("cat_big") || data.getSwitch_type().equals("cat_small")) {
                    //专题详情页样式
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("专题");
                    sourceTv.setVisibility(View.GONE);
                    updateTimeTv.setVisibility(View.GONE);
                } else if ("1".equals(data.getIsTopic())) {
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("话题");
                    sourceTv.setVisibility(View.GONE);
                } else
                    topicTypeTv.setVisibility(View.GONE);

                // Type icons are decided only when contenttype is set; without it all three are
                // hidden.
                if (ObjTool.isNotNull(data.getContenttype())) {
                    // For "vod", the video icon shows when there is a video url or switch_type is
                    // vod or live, and is hidden for any other set switch_type.
                    if ("vod" .equals(type)) {
                        if (ObjTool.isNotNull(data.getVideourl()) || data.getSwitch_type().equals("vod") || data.getSwitch_type().equals("live")) {
                            videoTypeIcon.setVisibility(View.VISIBLE);
                        } else if (ObjTool.isNotNull(data.getSwitch_type())) {
                            videoTypeIcon.setVisibility(View.GONE);
                        } else {
                            videoTypeIcon.setVisibility(View.VISIBLE);
                        }
                    } else if ("new" .equals(type)) {
                        if (ObjTool.isNotNull(data.getPictureurls()))
                            picTypeIcon.setVisibility(View.VISIBLE);
                        else
                            picTypeIcon.setVisibility(View.GONE);
                        if (ObjTool.isNotNull(data.getAudiourl())) {
                            audioTypeIcon.setVisibility(View.VISIBLE);
                        } else
                            audioTypeIcon.setVisibility(View.GONE);

                        if (ObjTool.isNotNull(data.getVideourl()))
                            videoTypeIcon.setVisibility(View.VISIBLE);
                        else
                            videoTypeIcon.setVisibility(View.GONE);
                    } else if ("audio" .equals(type)) {
                        // Only the audio icon is touched here; the picture and video icons keep
                        // their layout defaults.
                        audioTypeIcon.setVisibility(View.VISIBLE);
                    } else {
                        picTypeIcon.setVisibility(View.GONE);
                        audioTypeIcon.setVisibility(View.GONE);
                        videoTypeIcon.setVisibility(View.GONE);
                    }
                } else {
                    picTypeIcon.setVisibility(View.GONE);
                    audioTypeIcon.setVisibility(View.GONE);
                    videoTypeIcon.setVisibility(View.GONE);
                }

                // The thumbnail is loaded only when the item has one; otherwise the image view is
                // hidden.
                if (ObjTool.isNotNull(data.getThumb())) {
                    thumbIv.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().displayThumb(context, thumbIv, data.getThumb(), R.drawable.default_img_conlist);
                } else
                    thumbIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For each index i, this scans backward from the end down to i+1 and removes every item that
     * equals item i. Walking backward keeps the indexes still to be visited valid after each
     * removal. The first occurrence is kept and the order is otherwise preserved. For example,
     * [A,B,A,C,B] becomes [A,B,C,B] when i=0, then [A,B,C] when i=1. Equality comes from
     * ContentStruct.equals.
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

    class TopicViewHolder extends View {
        private Context context;

        @Bind(R.id.type_topic)
        TextView typeTopic;
        @Bind(R.id.copyfrom)
        TextView copyfrom;
        @Bind(R.id.type)
        ImageView type;
        @Bind(R.id.type2)
        ImageView type2;
        @Bind(R.id.type3)
        ImageView type3;
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.image_title_tv)
        TextView imageTitleTv;
        @Bind(R.id.line)
        View line;
        @Bind(R.id.image_linearLayout)
        RelativeLayout imageLinearLayout;

        private RelativeLayout.LayoutParams imageLayoutParams;

        TopicViewHolder(Context context, View convertView) {
            super(context);

            this.context = context;
            ButterKnife.bind(this, convertView);
            // The width is the screen width minus 20dp. The height is the full screen width times
            // 32/71, using integer division. On a 1080px screen where dip2px gives 60, the size is
            // 1020 wide by 486 high (34560/71 rounds down).
            imageLayoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.getScreenWidth(context) - PhoneUtil.dip2px(context, 20),
                    ScreenUtil2.getScreenWidth(context) * 32 / 71);
            imageView.setLayoutParams(imageLayoutParams);
        }

        private void bind(ContentStruct data, Boolean isLast) {
            if (isLast) line.setVisibility(View.GONE);
            else line.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImage(context, imageView, data.getThumb(), R.drawable.default_img_conlist);
            imageTitleTv.setText("" + data.getTitle());
            if (ObjTool.isNotNull(data.getCopyfrom())) {
                copyfrom.setVisibility(View.VISIBLE);
                copyfrom.setText(data.getCopyfrom());
            } else
                copyfrom.setVisibility(View.GONE);

            // Each type icon reflects whether pictureurls, audiourl or videourl is present.
            if (ObjTool.isNotNull(data.getPictureurls()))
                type.setVisibility(View.VISIBLE);
            else
                type.setVisibility(View.GONE);

            if (ObjTool.isNotNull(data.getAudiourl()))
                type2.setVisibility(View.VISIBLE);
            else
                type2.setVisibility(View.GONE);

            if (ObjTool.isNotNull(data.getVideourl()))
                type3.setVisibility(View.VISIBLE);
            else
                type3.setVisibility(View.GONE);

            // Unlike ContentViewHolder, only the award flag shows a label here; the topic and
            // special-topic cases are not checked.
            if ("1".equals(data.getIs_award())) {
                typeTopic.setText("有奖话题");
                typeTopic.setVisibility(View.VISIBLE);
            } else
                typeTopic.setVisibility(View.GONE);
        }
    }
}
