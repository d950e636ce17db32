/*
 * Binds one category record to a card with image, name, description, optional live-time lines and
 * an optional Weibo link. setCatData derives the page name and parent category name from the full
 * path, fills the views and then attaches click handlers, so the handlers always read the record
 * that was set last. Tapping the card opens the category; tapping the Weibo text opens its URL in
 * a web page.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.jump.JumpRouter;
import com.evnoto.util.ObjTool;
import com.evnoto.util.StringTool;

public class CatImgModeView extends BaseFrameLayout {

    private TextView catNameTv;
    private TextView timeTv;
    private TextView timeStrTv;
    private TextView descTv;
    private TextView weiboTv;
    private ImageView imgTv;

    /**
     * Record last passed to setCatData; the click handlers read it at click time.
     */
    private CategoryStruct cStruct;

    private View view;

    public CatImgModeView(Context context) {
        super(context);
        init(context);
    }

    public CatImgModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CatImgModeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(
                R.layout.widget_cat_img_mode, this, true);
        catNameTv = (TextView) view.findViewById(R.id.cat_name_tv);
        timeTv = (TextView) view.findViewById(R.id.time_tv);
        timeStrTv = (TextView) view.findViewById(R.id.time_str_tv);
        descTv = (TextView) view.findViewById(R.id.cat_desc_tv);
        weiboTv = (TextView) view.findViewById(R.id.webo_tv);
        imgTv = (ImageView) view.findViewById(R.id.cat_img_iv);
    }

    public void setCatData(CategoryStruct cStruct) {
        this.cStruct = cStruct;
        // Both values come from full_path; pageName is sent along with the category click.
        pageName = StringTool.getParentPath(cStruct.getFull_path());
        wCat = StringTool.getParentCatName(cStruct.getFull_path());
        ImageLoader2.getInstance().display(mContext, imgTv, cStruct.getImage(),R.drawable.ssp_bg_bj_normal);
        catNameTv.setText(cStruct.getCatname());
        descTv.setText(cStruct.getDescription());

        // The time views are shown whenever itv_other is present, even if no entry below matches,
        // in which case they keep their earlier text.
        if (ObjTool.isNotNull(cStruct.getItv_other())) {
            timeTv.setVisibility(VISIBLE);
            timeStrTv.setVisibility(VISIBLE);
            for (int i = 0; i < cStruct.getItv_other().size(); i++) {
                // Only entries of type live_time_str that have an icon value are read; if several
                // match, the last one's text wins.
                if ("live_time_str".equals(cStruct.getItv_other().get(i).getType())
                        && ObjTool.isNotNull(cStruct.getItv_other().get(i)
                        .getIcon())) {
                    // The icon holds up to two parts split on ";;": "Live;;20:00" sets timeStrTv
                    // to "Live" and timeTv to "20:00", while "Live" alone fills only timeStrTv;
                    // String.split drops trailing empty parts, so "Live;;" also gives one part.
                    String[] liveTimeStr = cStruct.getItv_other().get(i).getIcon()
                            .split(";;");
                    if (liveTimeStr.length > 0) {
                        timeStrTv.setText(liveTimeStr[0]);
                    }
                    if (liveTimeStr.length > 1) {
                        timeTv.setText(liveTimeStr[1]);
                    }
                }
            }
        } else {
            timeTv.setVisibility(GONE);
            timeStrTv.setVisibility(GONE);
        }
        // The Weibo text is shown only when weiboUrl passes the null check; its click handler
        // opens that same field.
        if (ObjTool.isNotNull(cStruct.weiboUrl)) {
            weiboTv.setVisibility(VISIBLE);
        } else
            weiboTv.setVisibility(GONE);

        setListener();
    }

    /**
     * Attaches both listeners again on every bind, and each one replaces the previous listener on
     * its view.
     */
    void setListener() {

        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                JumpRouter.onCategoryClick(mContext, cStruct, pageName, "列表查看");

            }
        });
        weiboTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                JumpRouter.openWeb(mContext,
                        cStruct.weiboUrl, "微博");

            }
        });
    }
}
