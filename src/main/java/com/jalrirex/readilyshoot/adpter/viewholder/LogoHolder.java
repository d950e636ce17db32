/*
 * Shows a LogoBean's banner in a full-width image whose height is a fixed ratio of the screen
 * width, and hides the image when the bean or its banner is missing.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.model.LogoBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;

public class LogoHolder extends BaseViewHolder {

    private ImageView logoView;

    @Override
    public void bindData(int pos, Object obj) {
        bindLogo(pos, (LogoBean)obj);
    }

    public LogoHolder(Context context, ViewGroup parent) {
        super(context, R.layout.ssp_home_logo, parent);
    }

    @Override
    public void findView() {
        logoView = (ImageView) itemView.findViewById(R.id.img_banner);
        int w = ScreenUtil2.getScreenWidth(context);
        // The height is w*220/750, so a 1080-pixel screen gives 237600/750 = 316 after integer
        // division.
        logoView.setLayoutParams(new LinearLayout.LayoutParams(w, w * 220 / 750));
    }

    public void bindLogo(int adapPos, LogoBean bean) {
        // Both branches set the visibility, so a recycled holder is shown again once a banner
        // arrives.
        if (ObjTool.isNotNull(bean) && ObjTool.isNotNull(bean.getBanner())) {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayBanner(context, logoView, bean.getBanner(), R.drawable.defaut_img_750_320);
        } else {
            logoView.setVisibility(View.GONE);
        }
    }


}
