/*
 * Shows a comment's content block: it inflates its own child layout into itself and keeps
 * references to the container, image and text views. setData shows the container when either a
 * thumbnail or text is present and shows the text line only when text is present.
 */
package com.jalrirex.mycomment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

public class MyCommentContentView extends BaseFrameLayout {

    private Context context;
    private View rootView;
    private LinearLayout itemContentLayout;
    private ImageView contentImg;
    private TextView contentTxt;

    public MyCommentContentView(Context context) {
        super(context);
        initLayout(context);
    }

    public MyCommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public MyCommentContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        this.context = context;
        // Passing this as the root attaches the layout to this view, so rootView is this view
        // itself and the lookups below search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_my_comment_content_layout, this);
        itemContentLayout = (LinearLayout) rootView.findViewById(R.id.item_content_layout);
        contentImg = (ImageView) rootView.findViewById(R.id.content_img);
        contentTxt = (TextView) rootView.findViewById(R.id.content_txt);
    }

    public void setData(String thumb, String content){
        // Example: thumb present and content null keeps the container visible but hides the text
        // line; both null hide the whole container.
        if(ObjTool.isNotNull(thumb) || ObjTool.isNotNull(content)){
            itemContentLayout.setVisibility(View.VISIBLE);
        }else{
            itemContentLayout.setVisibility(View.GONE);
        }
        if(ObjTool.isNotNull(content)){
            contentTxt.setText(content);
            contentTxt.setVisibility(View.VISIBLE);
        }else{
            contentTxt.setVisibility(View.GONE);
        }
    }

}
