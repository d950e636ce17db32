/*
 * Shows slides as fixed-size tiles in a RecyclerView; onCreateViewHolder and onBindViewHolder hand
 * off to inflateHolder and bindHolder. One shared click listener reads each tile's position from
 * its view tag and reports it to SlideClickListener. The selected index is held here, and
 * setSelectedPosition rebinds all tiles so only that tile is marked selected.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.GraphicLiveDetailSlide;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * 幻灯片列表的adapter
 */
public class SlideGridAdapter extends RecyclerView.Adapter {

	private Context context;
    private List<GraphicLiveDetailSlide> slides;
    private int selectedPosition = 0;
    private SlideClickListener clickListener;
    
    /**
     * A single instance serves every tile. The position comes from the tag that bindHolder sets on
     * each bind, so it stays current for recycled views.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// 用tag传位置
			int pos = (Integer) v.getTag();

			if (clickListener != null){
				clickListener.onItemClick(v, pos);
			}
		}
	};

    private int itemWidth;
    private int itemHeight;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((SlideViewHolder)holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateHolder(viewGroup, i);
    }

    public SlideGridAdapter(Context contect, List<GraphicLiveDetailSlide> mList, int itemWidth, int itemHeight){
        this.context = contect;
        this.slides = mList;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public SlideViewHolder inflateHolder(ViewGroup viewGroup, int i){
        // Inflated with no parent, so the tile's size does not come from the inflated root;
        // bindHolder sizes the inner layout instead.
        View view = View.inflate(viewGroup.getContext(),R.layout.graphic_live_gridview_item, null);
        return new SlideViewHolder(view);
    }

    public void bindHolder(SlideViewHolder holder, int position) {
        //用tag传位置
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(itemClickListener);

        final GraphicLiveDetailSlide data = slides.get(position);
        // Selected state is set or cleared on every bind because holders are reused; otherwise a
        // recycled tile would keep an old highlight.
        if (position == selectedPosition) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.titleText.setText(data.getTitle());
        ViewGroup.LayoutParams layoutParams = holder.itemLayout.getLayoutParams();
        // Every tile gets the width and height passed to the constructor, whatever its image size.
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        holder.itemLayout.setLayoutParams(layoutParams);

        ImageLoader2.getInstance().loadImage(context, holder.imageView,data.getImg(), R.drawable.default_img_conlist);
    }

    @Override
    public int getItemCount() {
        return ObjTool.isNotNull(slides) ? slides.size() : 0;
    }

    public GraphicLiveDetailSlide getSlide(int pos) {
        // Returns null only when no list was given; an out-of-range pos still throws from the
        // list.
        return ObjTool.isNotNull(slides) ? slides.get(pos) : null;
    }
    
    public void setSelectedPosition(int i){
    	this.selectedPosition = i;
    	// Rebinds every tile, not just the old and new selections, so one loses and the other
    	// gains the selected state.
    	this.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public interface SlideClickListener {
        void onItemClick(View view, int position);
    }
    
    
    public void setClickListener(SlideClickListener clickListener){
    	this.clickListener = clickListener;
    }
    
    class SlideViewHolder extends RecyclerView.ViewHolder {
    	ImageView imageView;
        TextView titleText;
        RelativeLayout itemLayout;

        public SlideViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view);
            titleText = (TextView) itemView.findViewById(R.id.title);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout);
        }
    }
    
}
