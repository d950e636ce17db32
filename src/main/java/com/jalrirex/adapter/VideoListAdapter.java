/*
 * Shows ContentStruct items as video tiles laid out in two columns. Padding alternates by position
 * parity so the two columns get a narrow gap between them. The constructor computes the shared
 * thumbnail size and padding values once, and getView applies them along with the thumbnail,
 * title, and source and video-type flags that depend on copyfrom. getItem returns the position,
 * and items are read from the list by index.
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

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * <p>描述:视频电台列表adapter</p>
 */
public class VideoListAdapter extends BaseAdapter{

	/** 数据源*/
	private List<ContentStruct> data = null;
	/** 上下文*/
	private Context context = null;
	/** 布局参数*/
	private RelativeLayout.LayoutParams thumbLayoutParams;
    private LinearLayout.LayoutParams mainLayoutParams;
	/**
	 * Both paddings are read in the constructor from the dp10 and dp5 dimensions, in pixels.
	 */
	private int paddingLarge=0;
	private int paddingSmall=0;

	public VideoListAdapter(Context context,List<ContentStruct> data){
		this.data = data;
		this.context = context;
		// Width is (screen width minus the dp30 dimension) / 2, and height is that difference
		// times 3/8. Example: a difference of 990 gives 495 by 371 after integer division.
		this.thumbLayoutParams = new RelativeLayout.LayoutParams(
			(int)(ScreenUtil2.getScreenWidth(this.context) - this.context.getResources().getDimension(R.dimen.dp30)) / 2
			,(int)(ScreenUtil2.getScreenWidth(this.context) - this.context.getResources().getDimension(R.dimen.dp30)) * 3 / 8);
		paddingSmall = (int)this.context.getResources().getDimension(R.dimen.dp5);
		paddingLarge = (int)this.context.getResources().getDimension(R.dimen.dp10);
    }

	@Override
	public int getCount() {
		return ObjTool.isNotNull(data) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		VideoListHolder holder = null;
		if(null == view){
			view = LayoutInflater.from(context).inflate(R.layout.list_item_conlist_video, parent, false);
			holder = new VideoListHolder();
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.thumbView = (ImageView)view.findViewById(R.id.thumb_iv);
            holder.videoFlagView = (ImageView) view.findViewById(R.id.video_flag_iv);
            holder.videoTypeView = (ImageView) view.findViewById(R.id.video_type_img);
            holder.sourceView = (TextView) view.findViewById(R.id.source_txt);
			holder.mainLayout = (LinearLayout) view.findViewById(R.id.main_item_layout);
            view.setTag(holder);
        }else{
            holder = (VideoListHolder) view.getTag();
        }

        // 两列布局:左列右侧内边距小,右列左侧内边距小
        if(isOddPosition(position+1)){
			// Example: position 0 gives 1, which is odd, so it is a left-column tile with a small
			// right padding. Position 1 gives 2, so it takes the else branch as a right-column
			// tile.
			holder.mainLayout.setPadding(paddingLarge,paddingLarge,paddingSmall,paddingLarge);
		}else{
			holder.mainLayout.setPadding(paddingSmall,paddingLarge,paddingLarge,paddingLarge);
		}
		ContentStruct itemData = data.get(position);
		// Binding is skipped when the holder or any of the three checked views is missing. The
		// padding above is still applied.
		if(null != holder
				&& null != holder.thumbView
				&& null != holder.titleView
				&& null != holder.videoFlagView
				) {
			// Every thumbnail shares the one LayoutParams built in the constructor.
			holder.thumbView.setLayoutParams(thumbLayoutParams);
			ImageLoader2.getInstance().displayImage(context, holder.thumbView, itemData.getThumb(), R.drawable.default_img_conlist);
			holder.titleView.setText(itemData.getTitle());
			// The video-type icon can show only when copyfrom is set. Without copyfrom, both it
			// and the source text are hidden.
			if(ObjTool.isNotNull(itemData.getCopyfrom())){
            	if(ObjTool.isNotNull(itemData.getVideourl())){
            		holder.videoTypeView.setVisibility(View.VISIBLE);
            	} else {
            		holder.videoTypeView.setVisibility(View.GONE);
            	}
				holder.sourceView.setText(itemData.getCopyfrom());
				holder.sourceView.setVisibility(View.VISIBLE);
			} else {
				holder.videoTypeView.setVisibility(View.GONE);
				holder.sourceView.setVisibility(View.GONE);
			}
		}
		return view;
	}
	public boolean isOddPosition(int position){
		// Tests the lowest bit. Example: 3 & 1 is 1, so it returns true, and 4 & 1 is 0, so it
		// returns false.
		return !((position & 1) == 0);
	}

	/**
	 * Static, since the holder only holds view references and needs nothing from the adapter.
	 */
	private static class VideoListHolder{
		LinearLayout mainLayout;
		TextView titleView = null;
		ImageView thumbView  = null;
		ImageView videoFlagView = null;
		ImageView videoTypeView = null;
        TextView sourceView = null;
	}

}
