/*
 * Shows one RecyclerView list that mixes two kinds of BaseBean items: ContentStruct entries drawn
 * as news-style rows and OfficialServiceBean entries drawn as icon-and-name tiles. getItemViewType
 * chooses the row kind from each bean's class, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder hands the bean to that holder's bindData. When the RecyclerView uses a
 * GridLayoutManager, a span lookup gives service tiles one cell each and stretches every other row
 * across the full width. A click listener set through setOnItemClickListener is attached to each
 * row as it is bound, so it must be set before rows are bound to reach them.
 */
package com.jalrirex.official.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.PicStruct;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TextUtil;
import com.evnoto.util.ObjTool;

import java.util.List;

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and read back by onCreateViewHolder and the span
     * lookup; they must stay distinct.
     */
    public static final int TYPE_SERVICE = 1;
    public static final int TYPE_CONTENT = 2;

    private Context context;
    /**
     * Kept as the caller's list instance, so changes to that list show up here only after the
     * caller notifies the adapter.
     */
    private List<BaseBean> dataList;
    /**
     * Uses the service adapter's listener type, so one listener implementation can serve both
     * adapters.
     */
    private ServiceListAdapter.OnServiceClickListener listener;

    public MixedListAdapter(Context context, List<BaseBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any unknown view type falls through to the content layout, matching getItemViewType,
        // which also defaults to TYPE_CONTENT.
        RecyclerView.ViewHolder holder=null;
        switch (viewType){
            case TYPE_SERVICE:
                View serviceView = LayoutInflater.from(context).inflate(
                        R.layout.item_official_service, parent, false);
                holder = new ServiceViewHolder(serviceView);
                break;
            case TYPE_CONTENT:
                View contentView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_conlist, parent, false);
                holder = new ContentViewHolder(contentView);
                break;
            default:
                View defaultView = LayoutInflater.from(context).inflate(
                        R.layout.list_item_conlist, parent, false);
                holder = new ContentViewHolder(defaultView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The holder's runtime class decides which bindData runs, and each bindData casts the bean
        // to the type its view type implies.
        if(holder instanceof ContentViewHolder){
            ((ContentViewHolder) holder).bindData(dataList.get(position));
        }else if(holder instanceof ServiceViewHolder){
            ((ServiceViewHolder) holder).bindData(dataList.get(position));
        }
        // The click listener is attached only at bind time, so a listener set later reaches a row
        // only once that row is bound again.
        if(ObjTool.isNotNull(listener)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound, not a position looked
                    // up at click time.
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A bean that is neither a ContentStruct nor an OfficialServiceBean is still treated as
        // content.
        BaseBean bean=dataList.get(position);
        if(bean instanceof ContentStruct){
            return TYPE_CONTENT;
        }else if(bean instanceof OfficialServiceBean){
            return TYPE_SERVICE;
        }
        return TYPE_CONTENT;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets a span rule; with other layout managers every item takes
        // its normal single slot.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example with a span count of 4: a service item returns 1, so four tiles
                    // share a row, while a content item returns 4 and fills the row alone.
                    int span=1;
                    int viewType=getItemViewType(position);
                    switch (viewType){
                        default:
                            span=gridManager.getSpanCount();
                            break;
                        case TYPE_SERVICE:
                            span=1;
                            break;
                    }
                    return span;
                }
            });
        }
    }

    /**
     * Stored, not applied, so rows already on screen pick it up only when next bound.
     */
    public void setOnItemClickListener(ServiceListAdapter.OnServiceClickListener listener){
        this.listener=listener;
    }

    /**
     * Draws a ContentStruct in one of two layouts inside the same item view: an image strip with
     * up to three pictures, or a text row with a summary, badges and a thumbnail.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder{
        /* 新闻标题 */
        private TextView titleTv;
        /* 描述内容 */
        private TextView summaryTv;
        /* 图片模式更新时间 */
        private TextView updateTimeImgTv;
        /* 更新时间 */
        private TextView updateTimeTv;
        /* 内容类型 图片 */
        private ImageView type1Icon;
        /* 内容类型 音频 */
        private ImageView type2Icon;
        /* 内容类型 视频 */
        private ImageView type3Icon;
        /* 内容类型 话题 */
        private TextView topicTypeTv;
        /* 缩略图 */
        private ImageView thumbIcon;
        /* 新闻来源 */
        private TextView sourceTv;
        /* 图片模式 新闻来源 */
        private TextView sourceImgTv;
        /* 图片0 */
        private ImageView image1Icon;
        /* 图片1 */
        private ImageView image2Icon;
        /* 图片2 */
        private ImageView image3Icon;
        private TextView imageTitleTv;
        private LinearLayout imageLayout;
        private RelativeLayout textLayout;
        /* 视频时长 */
        private TextView videoLengthTv;

        private TextView scanCountTv;
        //分割线
        private View lineView;
        private TextView liveFlagTv;
        private TextView signUpFlagTv;

        /**
         * Looks up every child view once per holder so later binds only set values.
         */
        public ContentViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            summaryTv = (TextView) itemView.findViewById(R.id.summary_tv);
            updateTimeImgTv = (TextView) itemView.findViewById(R.id.updatetime_tv_img);
            updateTimeTv = (TextView) itemView.findViewById(R.id.updatetime_tv);
            type1Icon = (ImageView) itemView.findViewById(R.id.type1);
            type2Icon = (ImageView) itemView.findViewById(R.id.type2);
            type3Icon = (ImageView) itemView.findViewById(R.id.type3);
            topicTypeTv = (TextView) itemView.findViewById(R.id.type_topic);
            thumbIcon = (ImageView) itemView.findViewById(R.id.thumb_iv);
            sourceTv = (TextView) itemView.findViewById(R.id.tv_source);
            sourceImgTv = (TextView) itemView.findViewById(R.id.tv_source_img);
            image1Icon = (ImageView) itemView.findViewById(R.id.imageView0);
            image2Icon = (ImageView) itemView.findViewById(R.id.imageView1);
            image3Icon = (ImageView) itemView.findViewById(R.id.imageView2);
            imageTitleTv = (TextView) itemView.findViewById(R.id.image_title_tv);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.image_linearLayout);
            textLayout = (RelativeLayout)itemView.findViewById(R.id.text_relativeLyout);
            videoLengthTv=(TextView) itemView.findViewById(R.id.video_long);
            scanCountTv=(TextView) itemView.findViewById(R.id.scan_count);
            lineView = itemView.findViewById(R.id.line);
            liveFlagTv=(TextView) itemView.findViewById(R.id.is_graphic_live);
            signUpFlagTv=(TextView) itemView.findViewById(R.id.is_sign_up);
        }

        public void bindData(BaseBean info){
            // cls picks the layout, and type decides which media icons the text layout shows.
            ContentStruct datas=(ContentStruct)info;
            String cls;
            String type = "";
            // The image layout is used only for content type "3" with at least one picture, so
            // that branch never sees an empty picture list.
            if (ObjTool.isNotNull(datas.getContenttype()) && "3".equals(datas.getContenttype()) && ObjTool.isNotNull(datas.getPictureurls()) && datas.getPictureurls().size() > 0) {
                cls = "images";
            } else {
                cls = "new";
            }

            // The type is taken from the bean's own switch type first, then from its jump target's
            // switch type, and only then mapped from the content type code: "1" vod, "2" new, "3"
            // images, "4" audio, and anything else leaves it empty.
            if (ObjTool.isNotNull(datas.getSwitch_type())) {
                type = datas.getSwitchType();
            } else if (ObjTool.isNotNull(datas.getJump()) && ObjTool.isNotNull(datas.getJump().getSwitch_type())) {
                type = datas.getJump().getSwitch_type();
            } else {
                if (ObjTool.isNotNull(datas.getContenttype())) {
                    switch (datas.getContenttype()) {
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
            }

            // Every branch below sets visibility both ways because recycled holders keep whatever
            // visibility the previous bean left behind.
            if ("images".equals(cls)){
                textLayout.setVisibility(View.GONE);
                imageLayout.setVisibility(View.VISIBLE);
                imageTitleTv.setText(datas.getTitle());
                if(ObjTool.isNotNull(datas.getCopyfrom())) {
                    sourceImgTv.setVisibility(View.VISIBLE);
                }else{
                    sourceImgTv.setVisibility(View.GONE);
                }

                if("1".equals(datas.getIs_show_time())){
                    updateTimeImgTv.setVisibility(View.VISIBLE);
                    updateTimeImgTv.setText(datas.getUpdateTime());
                }else{
                    updateTimeImgTv.setVisibility(View.GONE);
                }

                // Set after the visibility choice, so a hidden source view still holds the latest
                // text.
                sourceImgTv.setText(datas.getCopyfrom());

                if (ObjTool.isNotNull(datas.getPictureurls())){
                    // Slots without a picture are loaded with an empty URL so they show the
                    // placeholder instead of an image left from a recycled row; for example, two
                    // URLs fill slots one and two and blank slot three.
                    if (datas.getPictureurls().size() >= 3){
                        ImageLoader2.getInstance().loadPicture(context,image1Icon,datas.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image2Icon,datas.getPictureurls().get(1).url, R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image3Icon,datas.getPictureurls().get(2).url, R.drawable.default_img_conlist);
                    }else if (datas.getPictureurls().size() == 2){
                        ImageLoader2.getInstance().loadPicture(context,image1Icon,datas.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image2Icon,datas.getPictureurls().get(1).url, R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image3Icon,"", R.drawable.default_img_conlist);
                    }else if (datas.getPictureurls().size() == 1){
                        ImageLoader2.getInstance().loadPicture(context,image1Icon,datas.getPictureurls().get(0).url, R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image2Icon,"",R.drawable.default_img_conlist);
                        ImageLoader2.getInstance().loadPicture(context,image3Icon,"",R.drawable.default_img_conlist);
                    }
                }
            }else {
                textLayout.setVisibility(View.VISIBLE);
                imageLayout.setVisibility(View.GONE);
                //标题
                titleTv.setText(datas.getTitle());
                // The description goes through TextUtil.formatText before display, while the title
                // is shown as given.
                summaryTv.setText(TextUtil.formatText(datas.getDescription()));
                if("1".equals(datas.getIs_show_time())){
                    updateTimeTv.setVisibility(View.VISIBLE);
                    updateTimeTv.setText(datas.getUpdateTime());
                }else{
                    updateTimeTv.setVisibility(View.GONE);
                }

                //视频时长
                if(ObjTool.isNotNull(datas.getVideo_length_txt())){
                    videoLengthTv.setText(datas.getVideo_length_txt());
                    videoLengthTv.setVisibility(View.VISIBLE);
                }else {
                    videoLengthTv.setVisibility(View.GONE);
                }

                //播放次数
                if(ObjTool.isNotNull(datas.getViews())){
                    // The view count is shown with the suffix for "plays", for example 120 becomes
                    // "120次播放".
                    scanCountTv.setText(datas.getViews()+"次播放");
                    scanCountTv.setVisibility(View.VISIBLE);
                }else{
                    scanCountTv.setVisibility(View.GONE);
                }

                //来源
                if(ObjTool.isNotNull(datas.getCopyfrom())) {
                    sourceTv.setText(datas.getCopyfrom());
                    sourceTv.setVisibility(View.VISIBLE);
                }else{
                    sourceTv.setVisibility(View.GONE);
                }

                //话题  专题
                if ("1".equals(datas.getIs_award())){
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("有奖话题");
                }else if ("cat_big".equals(datas.getSwitch_type()) || "cat_small".equals(datas.getSwitch_type())){
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("专题");
                    sourceTv.setVisibility(View.GONE);
                }else if ("1".equals(datas.getIsTopic())){
                    topicTypeTv.setVisibility(View.VISIBLE);
                    topicTypeTv.setText("话题");
                    sourceTv.setVisibility(View.GONE);
                }else{
                    topicTypeTv.setVisibility(View.GONE);
                    // Resets the source visibility here too, since the earlier source block may
                    // have been overridden on a recycled view.
                    sourceTv.setVisibility(ObjTool.isNotNull(datas.getCopyfrom()) ? View.VISIBLE : View.GONE);
                }

                //图片、音频、视频图标
                if (ObjTool.isNotNull(datas.getContenttype())) {
                    // The vod branch hides the picture and audio icons. The video icon is hidden only when a
                    // switch type other than vod or live is set and there is no video URL.
                    if ("vod".equals(type)) {
                        type1Icon.setVisibility(View.GONE);
                        type2Icon.setVisibility(View.GONE);
                        if (ObjTool.isNotNull(datas.getVideourl()) || "vod".equals(datas.getSwitch_type()) || "live".equals(datas.getSwitch_type())) {
                            type3Icon.setVisibility(View.VISIBLE);
                        }else if(ObjTool.isNotNull(datas.getSwitch_type())){
                            type3Icon.setVisibility(View.GONE);
                        }else{
                            type3Icon.setVisibility(View.VISIBLE);
                        }
                    }else if("new".equals(type)) {
                        if (ObjTool.isNotNull(datas.getPictureurls())) {
                            type1Icon.setVisibility(View.VISIBLE);
                        }else{
                            type1Icon.setVisibility(View.GONE);
                        }
                        if (ObjTool.isNotNull(datas.getAudiourl())) {
                            type2Icon.setVisibility(View.VISIBLE);
                        }else{
                            type2Icon.setVisibility(View.GONE);
                        }
                        if (ObjTool.isNotNull(datas.getVideourl())) {
                            type3Icon.setVisibility(View.VISIBLE);
                        }else{
                            type3Icon.setVisibility(View.GONE);
                        }
                    }else if("audio".equals(type)){
                        type1Icon.setVisibility(View.GONE);
                        type2Icon.setVisibility(View.VISIBLE);
                        type3Icon.setVisibility(View.GONE);
                    }else{
                        type1Icon.setVisibility(View.GONE);
                        type2Icon.setVisibility(View.GONE);
                        type3Icon.setVisibility(View.GONE);
                    }
                }else{
                    // Without a content type, all three icons are hidden whatever the switch type
                    // says.
                    type1Icon.setVisibility(View.GONE);
                    type2Icon.setVisibility(View.GONE);
                    type3Icon.setVisibility(View.GONE);
                }

                //缩略图
                if (ObjTool.isNotNull(datas.getThumb())) {
                    thumbIcon.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance().loadThumb(context, thumbIcon, datas.getThumb(), R.drawable.default_img_conlist);
                }else{
                    thumbIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Draws an OfficialServiceBean as a tile using the same layout and view ids as
     * ServiceListAdapter's tiles.
     */
    class ServiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.item_service_img);
            name=(TextView)itemView.findViewById(R.id.item_service_txt);
        }

        public void bindData(BaseBean info){
            OfficialServiceBean serviceBean=(OfficialServiceBean)info;
            // Loads the icon through loadIcon with a square placeholder drawable.
            ImageLoader2.getInstance().loadIcon(context, icon, serviceBean.getIcon(),R.drawable.defaut_img_320_320);
            name.setText(serviceBean.getName());
        }
    }

    /**
     * Declares the same two callbacks as ServiceListAdapter.OnServiceClickListener; this adapter's
     * setter takes that other interface.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
