/*
 * Vertical LinearLayout that renders a CommentList as stacked rows built by a FloorViewFactory.
 * setComments and setFactory must be called before populate, which appends rows: the whole thread
 * when the last floor number is below 7, otherwise the first two rows, a tappable placeholder and
 * the last row. Tapping the placeholder rebuilds every row. layoutChildren gives each row full
 * width and a transparent background. dispatchDraw paints the boundDrawer drawable as a 1px
 * divider under every row but the last, and an empty view measures as 0x0.
 */
package com.jalrirex.common.floorview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;

import java.util.Iterator;

public class FloorView extends LinearLayout implements View.OnClickListener
{
    private CommentList comments;
    
    private FloorViewFactory factory;
    
    private int spacing;
    
    private Drawable boundDrawer;
    
    public interface OnViewClickListener
    {
        public void onViewClick(View v);
    }
    
    public FloorView(Context context)
    {
        super(context);
        init(context);
    }
    
    public FloorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }
    
    public void setBoundDrawer(Drawable bg){
        boundDrawer = bg;
    }
    
    public void setComments(CommentList comments)
    {
        this.comments = comments;
    }
    
    public void setFactory(FloorViewFactory factory)
    {
        this.factory = factory;
    }
    
    public int getFloorNum()
    {
        return getChildCount();
    }
    
    private void init(Context context)
    {
        setOrientation(VERTICAL);
        // 3dp converted to pixels, e.g. density 2.0 gives 6.
        spacing = (int)(context.getResources().getDisplayMetrics().density * 3);
    }
    
    public void populate()
    {
        // comments must already be set, or this throws; the null-iterator check covers a
        // CommentList built from null. populate does not clear existing children, so each call
        // appends more rows.
        if (null != comments.iterator() && comments.getCount() > 0)
        {
            View view;
            // The choice uses the last item's floor number, not the count: last floor 6 shows
            // every row, while 7 collapses to four rows.
            if (comments.getLastFloorNum() < 7)
            {
                Iterator<Comments> it = comments.iterator();
                while (it.hasNext())
                {
                    view = factory.createFloorView(it.next(), this);
                    view.setOnClickListener(this);
                    addView(view);
                }
            }
            else
            {
                // Long threads: first two floors, a collapsed placeholder, then the last floor
                view = factory.createFloorView(comments.getItem(0), this);
                view.setOnClickListener(this);
                addView(view);
                
                view = factory.createFloorView(comments.getItem(1), this);
                view.setOnClickListener(this);
                addView(view);
                
                // The placeholder is built from the third item.
                view = factory.createHideFloorView(comments.getItem(2), this);
                view.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        TextView hide_text = (TextView)v.findViewById(R.id.hide_text);
                        hide_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        View hide_pb = v.findViewById(R.id.hide_pb);
                        hide_pb.setVisibility(View.VISIBLE);
                        
                        // Every child, including this placeholder, is removed before the full list
                        // is re-added, so expanding happens at most once per populate.
                        removeAllViews();
                        Iterator<Comments> it = comments.iterator();
                        while (it.hasNext()){
                            View view = factory.createFloorView(it.next(), FloorView.this);
                            view.setOnClickListener(FloorView.this);
                            addView(view);
                        }
                        // The new children need the same layout params and background as the rows
                        // that populate adds.
                        layoutChildren();
                    }
                });
                addView(view);
                
                view = factory.createFloorView(comments.getItem(comments.getCount() - 1), this);
                view.setOnClickListener(this);
                addView(view);
            }
            layoutChildren();
        }
    }
    
    public void layoutChildren()
    {
        int count = getChildCount();
        LayoutParams lp;
        View child;
        for (int i = 0; i < count; i++)
        {
            child = getChildAt(i);
            // Rows get a transparent background so the view's own background and the dividers show
            // through.
            child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            
            // Each row fills the width and wraps its height, replacing the params that addView
            // would otherwise default to.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            child.setLayoutParams(lp);
        }
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        int count = getChildCount();
        if (null != boundDrawer && count > 1){
            View child;
            // Starts at the second-to-last child, so the last row gets no divider; e.g. with 4
            // children, dividers go under children 2, 1 and 0.
            for (int i = count - 2; i >= 0; i--){
                child = getChildAt(i);
                boundDrawer.setBounds(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom());
                boundDrawer.draw(canvas);
            }
        }
        // Dividers are drawn before the children, so the rows paint over them.
        super.dispatchDraw(canvas);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // With no rows the view takes no space instead of the size from its measure specs.
        if (getChildCount() <= 0){
            setMeasuredDimension(0, 0);
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    public void onClick(View v)
    {

    }
    
}
