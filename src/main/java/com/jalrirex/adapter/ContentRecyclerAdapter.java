/*
 * Binds ContentStruct items to RecyclerView rows that all use one video-list layout. The
 * constructor works out one shared LayoutParams for thumbnails. Each bind applies it, loads the
 * thumbnail, sets the title, and shows the source text and video-type icon only when copyfrom is
 * set. An optional ItemClickListener is attached to a row when that row is bound.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

/**
 * <p>描述:栏目资讯列表Adapter(Recycler版)</p>
 */
public class ContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 列表数据源 */
    private List<ContentStruct> data = null;
    /** 上下文对象 */
    private Context context = null;
    /** 点击监听器 */
    private ItemClickListener itemClickListener;
    /** 缩略图布局参数 */
    private RelativeLayout.LayoutParams thumbLayoutParams;

    public ContentRecyclerAdapter(Context context, List<ContentStruct> itemDatas) {
        this.data = itemDatas;
        this.context = context;
        // Width is (screen width minus px2dip of the dp60 dimension) / 2, and height is the same
        // difference times 3/8, so the height is three quarters of the width. Example: a
        // difference of 1000 gives 500 by 375.
        this.thumbLayoutParams = new RelativeLayout.LayoutParams((ScreenUtil2.getScreenWidth(this.context) - PhoneUtil.px2dip(this.context,
            this.context.getResources().getDimension(R.dimen.dp60))) / 2,
            (ScreenUtil2.getScreenWidth(this.context) - PhoneUtil.px2dip(this.context,
                this.context.getResources().getDimension(R.dimen.dp60))) * 3 / 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets the same holder and layout.
        return new VideoItemHolder(LayoutInflater.from(context).inflate(
            R.layout.list_item_conlist_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The list must not be null, and the position must be within it.
        ContentStruct itemData = data.get(position);
        ((VideoItemHolder) holder).bind(itemData);
        // The listener is attached only on binds made after setOnItemClickListener, so rows bound
        // earlier get it only once they are bound again.
        if (ObjTool.isNotNull(itemClickListener)) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's current adapter position, not the position from bind time.
                    int currentPosition = holder.getAdapterPosition();
                    // NO_POSITION occurs when the row has been removed or is waiting for layout,
                    // and such clicks are dropped.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(v, currentPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 设置{@link ItemClickListener}对象
     * 
     * @param listener
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        // Takes effect only on later binds, as onBindViewHolder reads this field at bind time.
        this.itemClickListener = listener;
    }

    /**
     * 列表项单击监听器
     */
    public static interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Inner, not static, because bind reads the adapter's context and shared thumbLayoutParams.
     */
    class VideoItemHolder extends RecyclerView.ViewHolder {
        /** 标题View */
        private TextView titleView;
        /** 缩略图 */
        private ImageView thumbView;
        /** 视频标识 */
        private ImageView videoFlagView;
    	private ImageView videoTypeView;
        /** 新闻来自 */
        private TextView sourceView;

        public VideoItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            thumbView = (ImageView) itemView.findViewById(R.id.thumb_iv);
            videoFlagView = (ImageView) itemView.findViewById(R.id.video_flag_iv);
            sourceView = (TextView) itemView.findViewById(R.id.source_txt);
            videoTypeView = (ImageView) itemView.findViewById(R.id.video_type_img);
        }

        public void bind(ContentStruct itemData) {
            // The same LayoutParams instance is set on every thumbnail, so all rows share one
            // size.
            thumbView.setLayoutParams(thumbLayoutParams);
            ImageLoader2.getInstance().displayImage(context, thumbView, itemData.getThumb(), R.drawable.default_img_conlist);
            titleView.setText(itemData.getTitle());
            // The video-type icon can show only when copyfrom is present. Without copyfrom, both
            // the icon and the source text are hidden.
            if(ObjTool.isNotNull(itemData.getCopyfrom())){
            	if(ObjTool.isNotNull(itemData.getVideourl())){
            		videoTypeView.setVisibility(View.VISIBLE);
            	} else {
            		videoTypeView.setVisibility(View.GONE);
            	}
            	sourceView.setText(itemData.getCopyfrom());
            	sourceView.setVisibility(View.VISIBLE);
            } else {
            	videoTypeView.setVisibility(View.GONE);
            	sourceView.setVisibility(View.GONE);
            }
        }
    }
}
