/*
 * Shows the same looping banner as the centre-dot variant: a TopGallery of ContentStruct items,
 * one indicator dot per item and the selected item's title. Its height applies the ratio h/w to
 * the screen width, starting at IMAGE_HEIGHT_310 over IMAGE_WIDTH_640, and setWidthAndHight can
 * change it later. setTitleVisible shows or hides the whole title bar. setData hides the view when
 * ObjTool.isNotNull rejects the list; otherwise fillGallery installs the adapter, rebuilds the
 * dots and attaches listeners that reduce positions modulo the list size.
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
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.List;

/**
 * 不具备左右滑动，具备循环切换的图片轮播组件
 * 单个文章项
 */
public class AutoNoSwitchGallery extends BaseFrameLayout {

	private TopGallery topGallery;
	private LinearLayout lytopNews;
	private RelativeLayout ly_desc_rl;
	private TextView topItemTitle;

	private List<ContentStruct> topGalleryList;
	private GalleryAdapter adapter;

	private Drawable dSelected,dUnselected;

    /**
     * These are the height and width of the banner's aspect ratio. Only their ratio matters, and w
     * divides, so it must be non-zero.
     */
    private int h = AppConstants.IMAGE_HEIGHT_310;
    private int w = AppConstants.IMAGE_WIDTH_640;

	/**
	 * Rebuilds the gallery's layout params from the new ratio. For example, setWidthAndHight(600,
	 * 300) on a screen ScreenUtil2 reports as 1080 pixels wide gives 1080*300/600 = 540 pixels of
	 * height. The gallery exists from construction, so this can be called at any time afterwards.
	 */
	public void setWidthAndHight(int width,int hight) {
		w = width;
		h = hight;
		topGallery.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(mContext), ScreenUtil2.getScreenWidth(mContext)*h/w));
	}
	
	/**
	 * Shows the title bar for true and hides it for false.
	 */
	public void setTitleVisible(boolean is) {
		ly_desc_rl.setVisibility(is ? View.VISIBLE : View.GONE);
	}
	
	public AutoNoSwitchGallery(Context context) {
		super(context);
		init(context);
	}

	public AutoNoSwitchGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AutoNoSwitchGallery(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext=context;
		View homeView=LayoutInflater.from(context).inflate(
				R.layout.widget_auto_gallery, this);
		topGallery=(TopGallery) homeView.findViewById(R.id.top_gallery);
		topGallery.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(context), ScreenUtil2.getScreenWidth(context)*h/w));
		lytopNews=(LinearLayout) homeView.findViewById(R.id.ly_desc_ll);
		ly_desc_rl=(RelativeLayout) homeView.findViewById(R.id.ly_desc_rl);
		topItemTitle=(TextView) homeView.findViewById(R.id.desc_titl_tv);
		if (dSelected==null) {
			dSelected=BitmapUtil.getDrawable(context, R.drawable.news_topdoc_h);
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
	public void setData(List<ContentStruct> topGalleryList,String pageName, String wCat){
        this.pageName=pageName;
        this.wCat=wCat;
		// Unlike the centre-dot variant, setData never changes the title bar's visibility; only
		// setTitleVisible does.
		if (ObjTool.isNotNull(topGalleryList)) {
			this.setVisibility(View.VISIBLE);
			this.topGalleryList = topGalleryList;
			fillGallery();
		}else {
			this.topGalleryList=null;
			this.setVisibility(View.GONE);
			topGallery.setAdapter(null);
		}
	}
	
	private void fillGallery(){
		
		adapter = new GalleryAdapter(topGalleryList,mContext);
        topGallery.setAdapter(adapter);
        
        // Dots are rebuilt on every fill, so their count follows the current list.
        lytopNews.removeAllViews();
        if (lytopNews.getChildCount()==0) {
			//添加图片索引
			for (int i = 0; i < topGalleryList.size(); i++) {
				ImageView im=new ImageView(mContext);

				// Dots are 18 by 18 pixels, with a 5-pixel left gap and no top margin. Only the
				// first starts with the selected drawable.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(18, 18);
				params.leftMargin = 5;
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
				// Reduces the gallery position to a list index: with three items, position 7 gives
				// index 1, which selects dot 1 and that item's title. The index and the list size
				// are also logged.
				int i=pos%topGalleryList.size();
				LogUtils.e("pos:topGalleryList.size()-"+i+":"+topGalleryList.size());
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
                // Taps that ClickUtil judges to be fast repeats are dropped.
                if (ClickUtil.isFastDoubleClick()) {
                    return;
                }
            	// Passes the tapped item, its reduced index as a string, pageName, wCat and true
            	// to JumpRouter.onSlideClick.
            	JumpRouter.onSlideClick(mContext, topGalleryList.get(pos%topGalleryList.size()), pageName,wCat,true, ""+(pos%topGalleryList.size()));
			}
		});
	}
	
}
