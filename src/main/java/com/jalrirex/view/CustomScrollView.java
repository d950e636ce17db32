/*
 * Adds an elastic edge to vertical scrolling: once the content is at its top or bottom, more
 * finger movement shifts the first child by relayout, and lifting the finger animates it back.
 * onTouchEvent passes each event to commOnTouchEvent and still runs the normal scrolling. The rect
 * normal is the shared state: empty means no drag is in progress, the first move at an edge fills
 * it, and animation puts the child back there and empties it.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.evnoto.util.LogUtils;

/**
 * 上下拉到边缘时可回弹的ScrollView
 */
public class CustomScrollView extends ScrollView {
    private String tag = "CustomScrollView";
    private Context context;

    private View inner;//孩子View

    /**
     * Last y seen, updated on every move so that each delta is taken from the previous event.
     */
    private float y;//点击时y坐标

    private Rect normal = new Rect();//矩形(保存正常的布局位置,并用于判断是否需要动画.)

    /**
     * Limit in pixels on the child's top edge, measured from 0, while dragging: a top of 470 with
     * deltaY -20 would give 490, so that move is skipped.
     */
    private final int MAX_SCROLL_DIS = 480;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        LogUtils.d("onFinishInflate");
        // Only the first child present after inflation is tracked; with no child, touches go
        // straight to the plain scroll view.
        if (getChildCount() > 0) {
            inner = getChildAt(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (inner == null) {
            return super.onTouchEvent(ev);
        } else {
            commOnTouchEvent(ev);
        }
        // The parent still handles every event, so ordinary scrolling goes on alongside the edge
        // drag.
        return super.onTouchEvent(ev);
    }

    public void commOnTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                y = event.getY();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // Example: the finger moving down from 200 to 240 gives deltaY -40, and the child
                // shifts 40 pixels down.
                int deltaY = (int) (y - nowY);
                // 每次滚动记录上次坐标
                y = nowY;

                if (isNeedMove()) {
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(inner.getLeft(), inner.getTop(),
                                inner.getRight(), inner.getBottom());
                    } else {
                        int yy = inner.getTop() - deltaY;

                        if (Math.abs(yy) <= MAX_SCROLL_DIS) {
                            // 移动布局
                            inner.layout(inner.getLeft(), inner.getTop() - deltaY,
                                    inner.getRight(), inner.getBottom() - deltaY);

                        }

                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * 开启移动动画
     */
    public void animation() {
        // 开启动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, inner.getTop(),
                normal.top);
        // The translation was built from the child's dragged top before the layout call below
        // resets it, so these steps must run in this order.
        ta.setDuration(600);
        ta.setInterpolator(AnimationUtils.loadInterpolator(context, android
                .R.anim.decelerate_interpolator));
        inner.startAnimation(ta);

        // 设置回到正常的布局位置
        inner.layout(normal.left, normal.top, normal.right, normal.bottom);

        // Emptying the rect ends the drag, so the next edge drag records the position afresh.
        normal.setEmpty();

    }

    /**
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !normal.isEmpty();
    }

    /**
     * 是否需要移动布局 inner.getMeasuredHeight():获取的是控件的总高度
     * <p/>
     * getScrollY()：是获得控件滚动的距离
     */
    public boolean isNeedMove() {

        Log.d(tag, "inner.getMeasuredHeight():" + inner.getMeasuredHeight() + "   getHeight:" +
                getHeight() + "  getScrollY:" + getScrollY());

        // offset is the largest scroll distance: a child 1500 high in a view 600 high gives 900,
        // so scrollY 0 or 900 counts as an edge. A child shorter than the view makes offset
        // negative, so every move counts.
        int offset = inner.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 0是顶部，后面那个是底部
        return scrollY <= 0 || scrollY >= offset;
    }
}
