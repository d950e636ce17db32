/*
 * Shows a grid of local image files followed by one extra cell that holds a placeholder drawable.
 * Each image cell loads its file, can be deleted, and opens ImageBrowseStrActivity when tapped.
 * Removing, replacing or adding paths changes the shared list, refreshes the grid and then calls
 * listener.onComplete().
 */
package com.jalrirex.readilyshoot.img.camera;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.readilyshoot.img.ImageBrowseStrActivity;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageViewHolder> {
	/**
	 * When the constructor gets a non-null list, it keeps that same list object, so changes made
	 * here also show in the caller's list.
	 */
	ArrayList<String> imagePaths = new ArrayList<>();
	Context context;
	OnCompleteListener listener;
	
	public ImageGridAdapter(Context context, ArrayList<String> imgs,OnCompleteListener imgDataListener) {
		this.listener=imgDataListener;
		this.context = context;
		if(imgs!=null)
			imagePaths = imgs;
	}
	
	public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType){
		return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.squarecamera_selectimg_item, parent, false));
	}

	public void bindItemViewHolder(final ImageViewHolder holder, final int position){
		// A position equal to the list size is the extra cell that getItemCount adds; it shows the
		// placeholder and hides the delete button.
		if(position == imagePaths.size()){
			holder.image.setImageResource(R.drawable.ssp_btn_zhaopian_normal);
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			ImageLoader2.getInstance().display(context, holder.image, "file://"+imagePaths.get(position), R.drawable.ssp_btn_zhaopian_normal);
			holder.deleteButton.setVisibility(View.VISIBLE);//显示删除按钮
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position was captured at bind time; notifyDataSetChanged rebinds every
					// cell, so later clicks get fresh positions.
					imagePaths.remove(position);
					notifyDataSetChanged();
					listener.onComplete();
				}
			});
			holder.image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(position<imagePaths.size()){
						Intent intent = new Intent(context, ImageBrowseStrActivity.class);
						intent.putExtra("extra_index", position);
						intent.putExtra("type", 1);
						// Sends the adapter's own path list; extra_index is put twice with the
						// same value.
						intent.putExtra("data", imagePaths);//传递需要显示的图片数组
						intent.putExtra("extra_index", position);
						context.startActivity(intent);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		Log.e("addData", " size=="+imagePaths.size());
		// Adds one for the trailing cell: with 3 paths the count is 4, positions 0-2 are images
		// and 3 is the placeholder; an empty list still gives 1.
		return imagePaths.size()+1;
	}

	public ArrayList<String> getImagePaths() {
		// Returns the live list, so callers that change it must notify the adapter themselves.
		return imagePaths;
	}

	public void replaceImages(List<String> urls) {
		// The list is cleared first, so null or empty urls leave the grid empty; the grid is
		// refreshed and onComplete called either way.
		imagePaths.clear();
		LogUtils.e("urls=="+urls);
		if(ObjTool.isNotNull(urls)) {
			imagePaths.addAll(urls);
		}
		notifyDataSetChanged();
		listener.onComplete();
	}
	
	public void addImage(String path){
		imagePaths.add(path);
		Log.e("addData", " size1=="+imagePaths.size());
		notifyDataSetChanged();
		listener.onComplete();
	}
	class ImageViewHolder extends RecyclerView.ViewHolder {
		View layout;
		ImageView image;
		private final View deleteButton;
		public ImageViewHolder(View itemView) {
			super(itemView);
			layout = itemView.findViewById(R.id.layout);
			image = (ImageView) itemView.findViewById(R.id.img);
			deleteButton=itemView.findViewById(R.id.img_del);
			ViewGroup.LayoutParams params = layout.getLayoutParams();
			int width = ScreenUtil2.getScreenWidth(context);
			// Fits five square cells across the screen after five dp5 gaps, e.g. with a 1080px
			// screen and a 15px dp5, (1080-75)/5 = 201px for both width and height.
			params.width = (width-context.getResources().getDimensionPixelOffset(R.dimen.dp5)*5)/5;
			params.height = params.width;
		}
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {
		bindItemViewHolder(holder, position);
	}
}
