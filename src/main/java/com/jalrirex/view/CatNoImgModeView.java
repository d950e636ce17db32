/*
 * Shows a category title with a horizontal strip of its content items and a "more" link.
 * setCatData derives the page and parent names from the full path, rebuilds the strip with one
 * inflated item per content entry and then sets the "more" handler. Tapping an item opens that
 * content, tagged with the parent name plus "_推荐"; tapping "more" opens the category list.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

import java.util.ArrayList;

public class CatNoImgModeView extends BaseFrameLayout {

	private TextView titleInfo;
	private TextView titleMore;
	private CustomHoriScrollView scrollView;
	private LinearLayout container;

	private CategoryStruct cStruct;
	private ArrayList<ContentStruct> vList;

	public CatNoImgModeView(Context context) {
		super(context);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CatNoImgModeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.widget_cat_noimg_mode, this, true);
		titleInfo = (TextView) view.findViewById(R.id.item_title_info);
		titleMore = (TextView) view.findViewById(R.id.item_title_more);
		container = (LinearLayout) view.findViewById(R.id.container);
		scrollView = (CustomHoriScrollView) view.findViewById(R.id.hscrollView);
	}

	public void setCatData(CategoryStruct cStruct) {
		this.cStruct = cStruct;
		pageName = StringTool.getParentPath(cStruct.getFull_path());
		wCat = StringTool.getParentCatName(cStruct.getFull_path());
		titleInfo.setText(cStruct.getCatname());
		vList = cStruct.getLists();
		container.removeAllViews();
		// When ObjTool.isNotNull rejects the list, the whole strip is hidden but the title and the
		// "more" link stay.
		if (ObjTool.isNotNull(vList)) {
			scrollView.setVisibility(VISIBLE);
			// One params object is shared by all items: the width wraps the item, the height fills
			// the strip, and every side has a 10 pixel margin (raw pixels, not dp).
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);// 实例化布局对象
			params.leftMargin = 10;
			params.topMargin = 10;
			params.bottomMargin = 10;
			params.rightMargin = 10;
			// Container is cleared first, so a second setCatData replaces the previous set.
			for (final ContentStruct vs : vList) {
				View childView = LayoutInflater.from(mContext).inflate(
						R.layout.program_item, null);
				ImageView innerIv = (ImageView) childView.findViewById(R.id.piv);
				TextView innerTv = (TextView) childView.findViewById(R.id.pdesc);
				innerTv.setText(vs.getTitle());
				ImageLoader2.getInstance().display(mContext, innerIv, vs.getThumb(),R.drawable.default_img_conlist);
				// Each listener captures its own final vs, so a tap opens that item and not the
				// last one in the loop.
				childView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tag is wCat followed by "_推荐"; for example, the parent name "News"
						// gives "News_推荐".
						JumpRouter.onContentClick(
								mContext, vs, pageName,
								wCat+"_推荐");
					}
				});
				container.addView(childView, params);
			}
		} else {
			scrollView.setVisibility(GONE);
		}

		setListener();
	}

	void setListener() {
		titleMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Recomputes the page name from full_path at click time; it is the same value as
				// the pageName field set in setCatData.
				String pageName = StringTool.getParentPath(cStruct
						.getFull_path());
				JumpRouter.onCategoryClick(mContext, cStruct, pageName,
						"列表查看");

			}
		});
	}

}
