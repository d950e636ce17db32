/*
 * Builds a zoomable PhotoView page for each image URL in a ViewPager and reports taps and long
 * presses through an OnPhotoActionListener. Each page is created fresh in instantiateItem, filled
 * by ImageLoader2 and removed in destroyItem. The listener field is read when an event fires, so
 * setListener works even after pages exist.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.zoom.PhotoView;
import com.jalrirex.readilyshoot.img.zoom.ZoomAttacher;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter{

	protected OnPhotoActionListener listener;

	private Context context;
	private List<String> urls;

	public PhotoPagerAdapter(Context mContext,List<String> mList){
		this.context = mContext;
		this.urls = mList;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final PhotoView imageView = new PhotoView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(mLayoutParams);

		// Taps come through the ZoomAttacher tap callback. The position is captured as final, so
		// each page reports its own index.
		imageView.setOnTestClickListener(new ZoomAttacher.OnTapListener() {
			@Override
			public void onTap() {
				if(listener != null){
					listener.onPhotoClick(position);
				}
			}
		});
		
		imageView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(listener != null){
					listener.onPhotoLongClick(position, v);
				}
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		// Loads the URL at this position, with photo_bg passed along as the default drawable.
		ImageLoader2.getInstance().displayPhoto(context, imageView, urls.get(position),R.drawable.photo_bg);

		container.addView(imageView,0);

		return imageView;
	}


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		
		// A null or empty URL list gives zero pages.
		if(urls != null && urls.size() > 0){
			return urls.size();
		}
		return 0;
	}


	@Override
	public boolean isViewFromObject(View view, Object arg1) {
		return view == arg1;
	}


	/**
	 * Callbacks receive the page index, and long press also receives the view that was pressed.
	 */
	public interface OnPhotoActionListener{
		
		/**
		 * item点击事件
		 * @param position
		 */
		public void onPhotoClick(int position);
		
		/**
		 * item长按事件
		 * @param position
		 */
		public void onPhotoLongClick(int position,View v);
	}
	
	public void setListener(OnPhotoActionListener listener){
		this.listener = listener;
	}

}
