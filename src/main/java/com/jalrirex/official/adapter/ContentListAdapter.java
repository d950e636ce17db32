/*
 * Binds a list of ContentStruct items into RecyclerView rows that each hold two alternative
 * layouts. For each row, onBindViewHolder first works out a type string from the item's switch
 * type, then its jump target's switch type, then its numeric content type. The value "images"
 * shows a three-picture block; every other value shows a text block with title, summary,
 * thumbnail, badges and media icons. ContentViewHolder finds the child views once per inflated
 * row, so binding only sets text, images and visibility. Row clicks report the bound position to
 * the onItemClickListener inherited from ItemClickRecyclerAdapter.
 */
package com.jalrirex.official.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.recycler.ItemClickRecyclerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TextUtil;
import com.evnoto.util.ObjTool;

import java.util.List;

public class ContentListAdapter extends ItemClickRecyclerAdapter {

    /**
     * The caller's own list is kept as the backing list, not a copy. getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<ContentStruct> contentList;
    private Context context;

    public ContentListAdapter(Context mContext, List<ContentStruct> mDataList) {
        context = mContext;
        contentList = mDataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself while the row
        // still takes the parent's layout params.
        View mView = LayoutInflater.from(context).inflate(
                R.layout.list_item_conlist, parent, false);
        ContentViewHolder holder = new ContentViewHolder(mView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ContentViewHolder myViewHolder = (ContentViewHolder) holder;
        ContentStruct data = contentList.get(position);

        // Starts empty, so an item with none of the three sources falls into the text layout with
        // all three media icons hidden.
        String type = "";
        //先判断跳转目标是否存在,不存在再判断自身类型，再不存在默认是图文资讯
        if (ObjTool.isNotNull(data.getSwitch_type())) {
            type = data.getSwitchType();
        } else if (ObjTool.isNotNull(data.getJump()) && ObjTool.isNotNull(data.getJump().getSwitch_type())) {
            type = data.getJump().getSwitch_type();
        } else if (ObjTool.isNotNull(data.getContenttype())) { //自身的状态，没有switch_type或jump的，则根据自身去判断类型
            // Maps the content type code to a type name. For example "3" gives "images" and the
            // picture layout, while an unlisted code such as "5" leaves type empty.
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
                default:
                    break;
            }
        }

        // Every row holds both layouts and holders are recycled, so each branch sets both
        // visibilities. Otherwise a reused holder would keep the layout of the item it showed
        // before.
        if ("images".equals(type)) {
            myViewHolder.textLayout.setVisibility(View.GONE);
            myViewHolder.imageLayout.setVisibility(View.VISIBLE);
            myViewHolder.imageTitle.setText(data.getTitle());
            if (ObjTool.isNotNull(data.getCopyfrom())) {
                myViewHolder.sourceImg.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.sourceImg.setVisibility(View.GONE);
            }
            // Only the exact string "1" shows the time; null or any other value hides it.
            if ("1".equals(data.getIs_show_time())) {
                myViewHolder.updateTimeImg.setVisibility(View.VISIBLE);
                myViewHolder.updateTimeImg.setText(data.getUpdateTime());
            } else {
                myViewHolder.updateTimeImg.setVisibility(View.GONE);
            }
            myViewHolder.sourceImg.setText(data.getCopyfrom());
            // Fills the three image slots from the first three pictures, and pictures past the
            // third are ignored. Slots without a picture get an empty URL and the default
            // drawable, so each slot is rebound. With 2 pictures, image0 and image1 load them and
            // image2 gets the empty URL.
            if (ObjTool.isNotNull(data.getPictureurls())) {
                if (data.getPictureurls().size() >= 3) {
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image0, data.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image1, data.getPictureurls().get(1).url, R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image2, data.getPictureurls().get(2).url, R.drawable.default_img_conlist);
                } else if (data.getPictureurls().size() == 2) {
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image0, data.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image1, data.getPictureurls().get(1).url, R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image2, "", R.drawable.default_img_conlist);
                } else if (data.getPictureurls().size() == 1) {
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image0, data.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image1, "", R.drawable.default_img_conlist);
                    ImageLoader2.getInstance().displayImage(context, myViewHolder.image2, "", R.drawable.default_img_conlist);
                }
            } else {
                // With no picture list, all three slots get the empty URL and the default
                // drawable.
                ImageLoader2.getInstance().displayImage(context, myViewHolder.image0, "", R.drawable.default_img_conlist);
                ImageLoader2.getInstance().displayImage(context, myViewHolder.image1, "", R.drawable.default_img_conlist);
                ImageLoader2.getInstance().displayImage(context, myViewHolder.image2, "", R.drawable.default_img_conlist);
            }
        } else {
            myViewHolder.textLayout.setVisibility(View.VISIBLE);
            myViewHolder.imageLayout.setVisibility(View.GONE);
            myViewHolder.title.setText(data.getTitle());
            myViewHolder.summary.setText(TextUtil.formatText(data.getDescription()));
            if ("1".equals(data.getIs_show_time())) {
                myViewHolder.updateTime.setVisibility(View.VISIBLE);
                myViewHolder.updateTime.setText(data.getUpdateTime());
            } else {
                myViewHolder.updateTime.setVisibility(View.GONE);
            }
            // Each optional field here follows the same pattern: set the text and show it when the
            // value exists, hide it otherwise. This way a recycled row never shows a stale value.
            if (ObjTool.isNotNull(data.getVideo_length_txt())) {
                myViewHolder.videoLength.setText(data.getVideo_length_txt());
                myViewHolder.videoLength.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.videoLength.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(data.getViews())) {
                // The views value is followed by a fixed plays suffix, so a views value of 120
                // reads "120次播放".
                myViewHolder.scanCount.setText(data.getViews() + "次播放");
                myViewHolder.scanCount.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.scanCount.setVisibility(View.GONE);
            }
            // The source set here can be hidden again by the badge chain just below.
            if (ObjTool.isNotNull(data.getCopyfrom())) {
                myViewHolder.sourceText.setText(data.getCopyfrom());
                myViewHolder.sourceText.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.sourceText.setVisibility(View.GONE);
            }
            // Badge checks run in priority order and the first match wins: award flag, then a
            // cat_big or cat_small switch type, then the topic flag. Any badge hides the source
            // text. For example, an awarded item with a copyfrom value shows the award badge and
            // no source.
            if ("1".equals(data.getIs_award())) {
                myViewHolder.sourceText.setVisibility(View.GONE);
                myViewHolder.typeTopic.setVisibility(View.VISIBLE);
                myViewHolder.typeTopic.setText("有奖话题");
            } else if ("cat_big".equals(data.getSwitch_type()) || "cat_small".equals(data.getSwitch_type())) {
                myViewHolder.sourceText.setVisibility(View.GONE);
                myViewHolder.typeTopic.setVisibility(View.VISIBLE);
                myViewHolder.typeTopic.setText("专题");
            } else if ("1".equals(data.getIsTopic())) {
                myViewHolder.sourceText.setVisibility(View.GONE);
                myViewHolder.typeTopic.setVisibility(View.VISIBLE);
                myViewHolder.typeTopic.setText("话题");
            } else {
                myViewHolder.typeTopic.setVisibility(View.GONE);
            }

            // Media icons depend on the resolved type, but only when the item has its own content
            // type. An item typed "vod" only through its switch type, with no content type, shows
            // none of type1 to type3.
            if (ObjTool.isNotNull(data.getContenttype())) {
                if ("vod".equals(type)) {
                    myViewHolder.type1.setVisibility(View.GONE);
                    myViewHolder.type2.setVisibility(View.GONE);
                    // A video row can show only type3. An item with content type "1" and no switch
                    // type on itself or its jump resolves to "vod" and always shows it, because
                    // the last condition holds.
                    if (ObjTool.isNotNull(data.getVideourl()) || "vod".equals(data.getSwitch_type())
                            || "live".equals(data.getSwitch_type()) || !ObjTool.isNotNull(data.getSwitch_type())) {
                        myViewHolder.type3.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.type3.setVisibility(View.GONE);
                    }
                } else if ("new".equals(type)) {
                    // For articles the three icons are independent: pictures, audio URL and video
                    // URL each drive their own icon, so several can show at once.
                    if (ObjTool.isNotNull(data.getPictureurls())) {
                        myViewHolder.type1.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.type1.setVisibility(View.GONE);
                    }
                    if (ObjTool.isNotNull(data.getAudiourl())) {
                        myViewHolder.type2.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.type2.setVisibility(View.GONE);
                    }
                    if (ObjTool.isNotNull(data.getVideourl())) {
                        myViewHolder.type3.setVisibility(View.VISIBLE);
                    } else {
                        myViewHolder.type3.setVisibility(View.GONE);
                    }
                } else if ("audio".equals(type)) {
                    // Audio shows only type2 here.
                    myViewHolder.type1.setVisibility(View.GONE);
                    myViewHolder.type2.setVisibility(View.VISIBLE);
                    myViewHolder.type3.setVisibility(View.GONE);
                } else {
                    myViewHolder.type1.setVisibility(View.GONE);
                    myViewHolder.type2.setVisibility(View.GONE);
                    myViewHolder.type3.setVisibility(View.GONE);
                }
            } else {
                myViewHolder.type1.setVisibility(View.GONE);
                myViewHolder.type2.setVisibility(View.GONE);
                myViewHolder.type3.setVisibility(View.GONE);
            }
            // The thumbnail goes through displayThumb rather than displayImage and is hidden
            // entirely when the item has none.
            if (ObjTool.isNotNull(data.getThumb())) {
                myViewHolder.thumb.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().displayThumb(context, myViewHolder.thumb, data.getThumb(), R.drawable.default_img_conlist);
            } else {
                myViewHolder.thumb.setVisibility(View.GONE);
            }
        }

        // A click handler is attached only if a listener is set at bind time. The position
        // captured here is the value onItemClick receives.
        if (ObjTool.isNotNull(onItemClickListener)) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the backing list, so the adapter must be notified
        // after the caller changes that list.
        return contentList.size();
    }

    /**
     * Holds the child views of list_item_conlist. Both the text-block and image-block views are
     * kept because any row may show either one.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title, summary, updateTimeImg, updateTime, typeTopic;
        private ImageView type1, type2, type3, thumb;
        private TextView sourceText, sourceImg;
        private ImageView image0, image1, image2;
        private TextView imageTitle;
        private LinearLayout imageLayout;
        private RelativeLayout textLayout;
        private TextView videoLength, scanCount, isGraphicLive, isSignUp;
        private View divider;

        /**
         * Each cast must match the view's class in the layout, or construction throws
         * ClassCastException.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            summary = (TextView) itemView.findViewById(R.id.summary_tv);
            updateTimeImg = (TextView) itemView.findViewById(R.id.updatetime_tv_img);
            updateTime = (TextView) itemView.findViewById(R.id.updatetime_tv);
            type1 = (ImageView) itemView.findViewById(R.id.type1);
            type2 = (ImageView) itemView.findViewById(R.id.type2);
            type3 = (ImageView) itemView.findViewById(R.id.type3);
            typeTopic = (TextView) itemView.findViewById(R.id.type_topic);
            thumb = (ImageView) itemView.findViewById(R.id.thumb_iv);
            sourceText = (TextView) itemView.findViewById(R.id.tv_source);
            sourceImg = (TextView) itemView.findViewById(R.id.tv_source_img);

            image0 = (ImageView) itemView.findViewById(R.id.imageView0);
            image1 = (ImageView) itemView.findViewById(R.id.imageView1);
            image2 = (ImageView) itemView.findViewById(R.id.imageView2);
            imageTitle = (TextView) itemView.findViewById(R.id.image_title_tv);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_linearLayout);
            textLayout = (RelativeLayout) itemView.findViewById(R.id.text_relativeLyout);

            videoLength = (TextView) itemView.findViewById(R.id.video_long);
            scanCount = (TextView) itemView.findViewById(R.id.scan_count);
            divider = itemView.findViewById(R.id.line);

            isGraphicLive = (TextView) itemView.findViewById(R.id.is_graphic_live);
            isSignUp = (TextView) itemView.findViewById(R.id.is_sign_up);

        }
    }
}
