/*
 * Shows an optional thumbnail and optional text for the item a message refers to, and collapses
 * the container when both are missing. setData sets the visibility of the container and of each
 * child separately, so the view can be bound again with different data.
 */
package com.jalrirex.msgCenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

/**
 * 评论文章视图
 */

public class ContentView extends BaseFrameLayout {

    private Context context;
    private View contentRoot;
    private ImageView contentImg;
    private TextView contentTxt;
    private LinearLayout itemLayout;


    public ContentView(Context context) {
        super(context);
        initialize(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * 初始化
     */
    private void initialize(Context context) {
        initViews(context);
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout, so the lookups below find its
        // children.
        contentRoot = LayoutInflater.from(context).inflate(R.layout.view_content_layout, this);
        itemLayout = (LinearLayout) contentRoot.findViewById(R.id.item_content_layout);
        contentImg = (ImageView) contentRoot.findViewById(R.id.content_img);
        contentTxt =  (TextView) contentRoot.findViewById(R.id.content_txt);
    }

    /**
     * 赋值
     */
    public void setData(String imgUrl,String contentStr) {

        // The container is shown if either value is present and hidden only when both are missing.
        if(ObjTool.isNotNull(imgUrl)||ObjTool.isNotNull(contentStr)){
            itemLayout.setVisibility(VISIBLE);
        }else{
            itemLayout.setVisibility(GONE);
        }

        //缩略图
        if(ObjTool.isNotNull(imgUrl)){
            ImageLoader2.getInstance().displayImage(context, contentImg, imgUrl, R.drawable.default_img_goods);
            contentImg.setVisibility(VISIBLE);
        }else{
            contentImg.setVisibility(GONE);
        }

        //文章内容
        if(ObjTool.isNotNull(contentStr)){
            contentTxt.setText(contentStr);
            contentTxt.setVisibility(VISIBLE);
        }else{
            contentTxt.setVisibility(GONE);
        }
    }
}
