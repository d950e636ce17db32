/*
 * Shows a banner of ContentStruct items in a TopGallery, with one dot per item and the current
 * item's title below. init inflates the layout, sizes the gallery and loads the two dot drawables.
 * setData then either hides the whole view or stores the list and runs fillGallery. fillGallery
 * installs a new GalleryAdapter, rebuilds the dots and wires selection and click listeners, which
 * map gallery positions back to list indices with pos % size; pageName and wCat are kept for click
 * routing.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.adapter.GalleryAdapter;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.BitmapUtil;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;

/**
 * 不可左右滑动，具有循环切换的图片轮播组件
 * 单个文章项
 */
public class AutoNoSwitchCenterDotGallery extends BaseFrameLayout {

	private TopGallery topGallery;
	private LinearLayout lytopNews;
	private TextView topItemTitle;

	private ArrayList<ContentStruct> topGalleryList;
	private GalleryAdapter adapter;

	private Drawable dSelected,dUnselected;

	public AutoNoSwitchCenterDotGallery(Context context) {
		super(context);
		init(context);
	}

	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoNoSwitchCenterDotGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext=context;
		View homeView=LayoutInflater.from(context).inflate(
				R.layout.widget_auto_centerdot_gallery, this);
		topGallery=(TopGallery) homeView.findViewById(R.id.top_gallery);
		// The height is the screen width scaled by IMAGE_HEIGHT_260 over IMAGE_WIDTH_600.
		// Multiplying before dividing means integer division truncates only once, after scaling.
		topGallery.setLayoutParams(new RelativeLayout.LayoutParams(PhoneUtil.getDMWidth(context), ScreenUtil2.getScreenWidth(context)*AppConstants.IMAGE_HEIGHT_260/AppConstants.IMAGE_WIDTH_600));
		lytopNews=(LinearLayout) homeView.findViewById(R.id.ly_desc_ll);
		topItemTitle=(TextView) homeView.findViewById(R.id.desc_titl_tv);
		if (dSelected==null) {
			dSelected=BitmapUtil.getDrawable(context, R.drawable.news_topdoc_blue_h);
		}
		if (dUnselected==null) {
			dUnselected=BitmapUtil.getDrawable(context, R.drawable.news_topdoc);
		}

	}
	
	/**
	 * 填充数据
	 * @param topGalleryList
	 */
	@SuppressWarnings("unchecked")
	public void setData(ArrayList<ContentStruct> topGalleryList,String pageName, String wCat){
        this.pageName=pageName;
        this.wCat=wCat;
		// Otherwise the stored list and the adapter are dropped, and both the view and its title
		// are hidden.
		if (ObjTool.isNotNull(topGalleryList)) {
			this.setVisibility(View.VISIBLE);
			topItemTitle.setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			fillGallery();
		}else {
			this.topGalleryList=null;
			this.setVisibility(View.GONE);
			topItemTitle.setVisibility(View.GONE);
			topGallery.setAdapter(null);
		}
	}
	
	private void fillGallery(){
		adapter = new GalleryAdapter(topGalleryList,mContext);
        topGallery.setAdapter(adapter);

        // Dots are rebuilt on every fill, so their count follows the current list's size.
        lytopNews.removeAllViews();
        if (lytopNews.getChildCount()==0) {
			//添加图片索引
			for (int i = 0; i < topGalleryList.size(); i++) {
				ImageView im=new ImageView(mContext);

				// Dots are 25 by 25 pixels, with 5 pixels to their left and 10 above. Only the
				// first starts with the selected drawable.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(25, 25);
				params.leftMargin = 5;
				params.topMargin = 10;
				if (i==0) {
					im.setImageDrawable(dSelected);
				}else {
					im.setImageDrawable(dUnselected);
				}
				lytopNews.addView(im, params);
			}
		}

        topGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Gallery positions can run past the list, so they are reduced modulo its size.
				// With four items, position 9 gives index 1, which lights dot 1 and shows that
				// item's title.
				int i=pos%topGalleryList.size();
				int count=lytopNews.getChildCount();

				for (int index = 0; index < count; index++) {
					ImageView im=(ImageView) lytopNews.getChildAt(index);
					if (index==i) {
						im.setImageDrawable(dSelected);
					}else {
						im.setImageDrawable(dUnselected);
					}
				}

				topItemTitle.setText(topGalleryList.get(i).getTitle());

				Runtime.getRuntime().gc();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
        
        topGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
                // A tap that ClickUtil reports as a fast repeat is ignored, so one tap opens one
                // target.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
            	// The tapped item and its index, reduced the same way, go to JumpRouter with
            	// pageName and wCat. The index is passed as a string, for example "1".
            	JumpRouter.onSlideClick(mContext,topGalleryList.get(pos%topGalleryList.size()),pageName, wCat, true, "" + (pos%topGalleryList.size()));
			}
		});
	}
	
}
