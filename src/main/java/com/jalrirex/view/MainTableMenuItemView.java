/*
 * Renders one bottom-menu tab: a label, an icon loaded from a local file and a small notice badge.
 * initView binds a Block.MenusEntity and its index, and setViewSelect later swaps between the
 * normal and selected icon and label colour. The index kept in id is what the parent menu uses to
 * find this item among its children.
 */
package com.jalrirex.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Block;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.FileTool;

public class MainTableMenuItemView extends BaseFrameLayout {
	public TextView text;
	public ImageView img;
	public Block.MenusEntity menu;
	public int id;
	private Context mContext=null;
	private View mMessageNoticeView;
	private boolean isShowNotice=false;

	/**
	 * Only this constructor inflates the layout; the other two leave text, img and
	 * mMessageNoticeView null, so initView, setViewSelect and showNotice need an instance built
	 * here.
	 */
	public MainTableMenuItemView(Context context) {
		super(context);
		this.mContext=context;
		View view= LayoutInflater.from(mContext).inflate(R.layout.gridview_item_main, this);
		text = (TextView) view.findViewById(R.id.gridview_text);
		img = (ImageView) view.findViewById(R.id.gridview_img);
		mMessageNoticeView=view.findViewById(R.id.message_notice_view);
	}

	public MainTableMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainTableMenuItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public void initView(Block.MenusEntity menu, boolean isSelect, int id) {
		this.menu = menu;
		this.id = id;
		if( TextUtils.isEmpty(menu.getName())){
			text.setVisibility(View.GONE);
		}else{
			text.setVisibility(View.VISIBLE);
			text.setText(menu.getName());
		}
		String icon = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon(), "/cdtv_mobile/cwzx/imge/");
		String icon_select = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon_selected(), "/cdtv_mobile/cwzx/imge/");
        if (isSelect) {
        	text.setTextColor(ContextCompat.getColor(mContext, R.color.main_menu_select));
        	ImageLoader2.getInstance().displayImage(mContext, img, icon_select,  R.drawable.transparent_drawable);
		}else{
			ImageLoader2.getInstance().displayImage(mContext, img, icon,  R.drawable.transparent_drawable);
			text.setTextColor(ContextCompat.getColor(mContext, R.color.menu_default));
		}
		
	}
	
	/**
	 * Needs menu from an earlier initView call. Unlike initView, it always sets the label text and
	 * leaves the label's visibility as it was.
	 */
	public void setViewSelect(boolean isSelect){
		text.setText(menu.getName());

		String icon = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon(), "/cdtv_mobile/cwzx/imge/");
		String icon_select = "file://" + FileTool.getAbsoluteFilePath(menu.getIcon_selected(), "/cdtv_mobile/cwzx/imge/");
        if (isSelect) {
			text.setTextColor(ContextCompat.getColor(mContext, R.color.main_menu_select));
        	ImageLoader2.getInstance().displayImage(mContext, img, icon_select,  R.drawable.transparent_drawable);
		}else{
			ImageLoader2.getInstance().displayImage(mContext, img, icon,  R.drawable.transparent_drawable);
			text.setTextColor(ContextCompat.getColor(mContext, R.color.menu_default));
		}
	}


	/**
	 * The flag is kept so callers can read the badge state back through isShowNotice.
	 */
	public void showNotice(boolean isShow){
		isShowNotice = isShow;
		mMessageNoticeView.setVisibility(isShowNotice ? VISIBLE : GONE);
	}

	public boolean isShowNotice() {
		return isShowNotice;
	}
}
