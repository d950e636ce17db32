/*
 * Shows a comment's quoted replies as a vertical stack of floor views. init clears the children
 * and asks the factory for one view per floor, or for the short form with a placeholder. Clicking
 * the placeholder rebuilds the full list in place. layoutChildren then gives every child a
 * full-width, wrap-height layout and a transparent background. dispatchDraw paints the optional
 * drawable as a 1px line along the bottom of every child but the last, before the children are
 * drawn. onMeasure makes an empty stack take no space.
 */
package com.jalrirex.common.floorview.cdtv5;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrirex.app.R;
import com.jalrirex.model.VideoCommentStruct;

import java.util.Iterator;

/**
 * The stacked floors (the comments replied to) above a comment, built by CommentViewFactory from a
 * VideoCommentList, as common.floorview.view.FloorView does for its comments: a thread up to floor
 * 6 shows whole; a longer one the first two floors, a placeholder that opens the rest, and the last.
 * setComments and setFactory come before init, which (re)builds the floors.
 */
public class FloorView extends LinearLayout {

    private VideoCommentList comments;
    private CommentViewFactory factory;
    /**
     * Optional, and may be null; setting it does not invalidate, so a new drawable shows at the
     * next draw.
     */
    private Drawable boundDrawer;

    public FloorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public FloorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setComments(VideoCommentList comments) {
        this.comments = comments;
    }

    public void setFactory(CommentViewFactory factory) {
        this.factory = factory;
    }

    public void setBoundDrawer(Drawable bg) {
        boundDrawer = bg;
    }

    public void init() {
        removeAllViews();
        // comments must be set, or this throws NullPointerException; an empty list leaves no
        // children, so onMeasure reports 0x0.
        if (null == comments.iterator() || comments.getCount() == 0) {
            return;
        }
        // The choice uses the last floor's number rather than the item count. Example: a last
        // floor number of 9 shows items 0 and 1, a placeholder made from item 2, and the last
        // item. This path reads items 0, 1 and 2, so the list must hold at least three of them.
        if (comments.getLastFloorNum() < 7) {
            addAll();
        } else {
            addView(factory.createFloorView(comments.getItem(0), this));
            addView(factory.createFloorView(comments.getItem(1), this));
            View hide = factory.createHideFloorView(comments.getItem(2), this);
            hide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The placeholder is removed along with the other children, and layoutChildren
                    // must run again for the new views. This does not change comments, so a later
                    // init collapses the thread again.
                    removeAllViews();
                    addAll();
                    layoutChildren();
                }
            });
            addView(hide);
            addView(factory.createFloorView(comments.getItem(comments.getCount() - 1), this));
        }
        layoutChildren();
    }

    private void addAll() {
        Iterator<VideoCommentStruct> it = comments.iterator();
        while (it.hasNext()) {
            addView(factory.createFloorView(it.next(), this));
        }
    }

    private void layoutChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Replaces any background the factory set, so the container and the divider lines show
            // through each floor.
            child.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            child.setLayoutParams(lp);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = getChildCount();
        if (null != boundDrawer && count > 1) {
            // Goes from the second-to-last child up to the first. Example: with 3 children, lines
            // go under children 1 and 0; with 1 child, none are drawn.
            for (int i = count - 2; i >= 0; i--) {
                View child = getChildAt(i);
                boundDrawer.setBounds(child.getLeft(), child.getBottom() - 1, child.getRight(), child.getBottom());
                boundDrawer.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A childless stack measures 0x0 whatever its padding or layout params ask for.
        if (getChildCount() <= 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
