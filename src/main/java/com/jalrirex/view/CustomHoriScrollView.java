/*
 * Adds an elastic edge to horizontal scrolling: once the content is scrolled to its left or right
 * end, more finger movement shifts the first child by relayout, and lifting the finger animates it
 * back. onTouchEvent passes each event to commOnTouchEvent and still runs the normal scrolling.
 * The rect normal is the shared state: empty means no drag is in progress, the first move at an
 * edge fills it, and animation puts the child back there and empties it.
 */
package com.jalrirex.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.evnoto.util.LogUtils;

/**
 * 左右拉到边缘时可回弹的ScrollView
 */
public class CustomHoriScrollView extends HorizontalScrollView {
    private String tag = "CustomHoriScrollView";
    private Context context;

    private View inner;// 孩子View

    /**
     * Last x seen, updated on every move so that each delta is taken from the previous event.
     */
    private float x;// 点击时x坐标

    private Rect normal = new Rect();// 矩形(保存正常的布局位置,并用于判断是否需要动画.)

    /**
     * Limit in pixels on the child's left edge, measured from 0, while dragging: a left of 350
     * with deltaX -20 would give 370, so that move is skipped.
     */
    private final int MAX_SCROLL_DIS = 360;

    public CustomHoriScrollView(Context context) {
        super(context);
    }

    public CustomHoriScrollView(Context context, AttributeSet attrs) {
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
                x = event.getX();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float nowX = event.getX();
                // Example: the finger moving right from 100 to 130 gives deltaX -30, and the child
                // shifts 30 pixels right.
                int deltaX = (int) (x - nowX);
                // 每次滚动记录上次坐标
                x = nowX;

                if (isNeedMove()) {
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(inner.getLeft(), inner.getTop(),
                                inner.getRight(), inner.getBottom());

                    } else {
                        int xx = inner.getLeft() - deltaX;
                        if(Math.abs(xx) <=MAX_SCROLL_DIS){
                            // 移动布局,left, top, right, bottom
                            inner.layout(inner.getLeft() - deltaX, inner.getTop(),
                                    inner.getRight() - deltaX, inner.getBottom());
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
        TranslateAnimation ta = new TranslateAnimation(inner.getLeft(),
                normal.left, 0, 0);
        // The translation was built from the child's dragged left before the layout call below
        // resets it, so these steps must run in this order.
        ta.setDuration(500);
        ta.setInterpolator(AnimationUtils.loadInterpolator(context, android
                .R.anim.anticipate_overshoot_interpolator));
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
     * 是否需要移动布局 inner.getMeasuredWidth():获取的是控件的总宽度
     * <p/>
     * getScrollX()：是获得控件滚动的距离
     */
    public boolean isNeedMove() {

        LogUtils.d("inner.getMeasuredWidth():" + inner.getMeasuredWidth() + "   getWidth:" + getWidth() + "  getScrollX:" +
                getScrollX());

        // offset is the largest scroll distance: a child 1000 wide in a view 400 wide gives 600,
        // so scrollX 0 or 600 counts as an edge. A child narrower than the view makes offset
        // negative, so every move counts.
        int offset = inner.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        // 0是最左边，后面那个是最右边
        return scrollX <= 0 || scrollX >= offset;
    }
}
