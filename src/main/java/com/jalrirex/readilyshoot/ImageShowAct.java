/*
 * Shows one image whose location arrives in the "path" extra, loaded through ImageLoader2 with
 * pic_thumb as the placeholder; without a path the screen closes at once.
 */
package com.jalrirex.readilyshoot;

import android.os.Bundle;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.img.settings.UriUtils;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

public class ImageShowAct extends BaseActivityReadilyshoot{
    private ImageView image;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssp_img_brower);
        image = (ImageView) findViewById(R.id.img);
        initTitle();
        titleText.setText("图片详情");
        String url=getIntent().getStringExtra("path");
        if (!ObjTool.isNotNull(url)) {
        	finish();
		}else {
			// Values not starting with "http" are treated as local paths and turned into a Uri by
			// UriUtils.toUri; all others are passed on as URLs.
			if (!url.startsWith("http")) {
				ImageLoader2.getInstance().display(context,image, UriUtils.toUri(url), R.drawable.pic_thumb);
			}else {
				ImageLoader2.getInstance().display(context,image,url, R.drawable.pic_thumb);
			}


		}
    }

}
