/*
 * Changes how an AppBarLayout reacts to nested flings from its scrolling content.
 * onNestedPreScroll records the direction of the latest pre-scroll, and onNestedFling reads it to
 * force the fling velocity's sign to match. For negative velocities, onNestedFling then finds the
 * RecyclerView being flung and marks the fling consumed only when its first laid-out item is past
 * the threshold position. Only after that does it pass everything to AppBarLayout.Behavior.
 */
package com.jalrirex.official.behavior;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.util.LogUtils;

public final class FlingBehavior extends AppBarLayout.Behavior{

    /** 阈值位置 */
    private static final int POSITION_THRESHOLD = 3;

    /**
     * 滑动方向是否向上滑动
     */
    private boolean positiveScroll;



    public FlingBehavior(){
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        LogUtils.e("onNestedFling: velocityY : " + velocityY  + " | isPositive : " + positiveScroll);
        // Makes the velocity sign follow the last pre-scroll direction: velocityY 1200 after a dy
        // of -5 becomes -1200.
        if((velocityY > 0 && !positiveScroll) || (velocityY < 0 && positiveScroll)){
            velocityY = velocityY * -1.0f;
        }
        /**
         * target 可能不是 RecyclerView，从 target 内部查找 RecyclerView
         */
        if(!(target instanceof RecyclerView) && velocityY<0){
            // target is cast to ViewGroup here, so a target that is not a RecyclerView must be a
            // ViewGroup when the velocity is negative.
            RecyclerView recycler = findRecyclerView((ViewGroup) target);
            if(recycler !=null ){
                target = recycler;
            }
        }

        /**
         *  如果target是RecyclerView，第一个child的位置不大于阈值时不消耗 fling
         */
        if(target instanceof RecyclerView && velocityY <0){
            RecyclerView recyclerView = ((RecyclerView) target);
            View firstChild = recyclerView.getChildAt(0);
            int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            LogUtils.e("childAdapterPosition : " + childAdapterPosition);
            // Replaces the caller's consumed flag: a first item at position 5 gives true, and one
            // at position 2 or 3 gives false.
            consumed = childAdapterPosition > POSITION_THRESHOLD;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }



    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        positiveScroll = dy > 0;
    }

    @Nullable
    private RecyclerView findRecyclerView(ViewGroup container) {
        RecyclerView recyclerView = null;
        // Searches depth-first in child order and returns the first RecyclerView found, or null
        // when the subtree has none.
        for(int i =0;i<container.getChildCount();i++){
            View view  = container.getChildAt(i);
            if(view instanceof RecyclerView){
                recyclerView = ((RecyclerView) view);
                break;
            }else if(view instanceof ViewGroup){
                recyclerView = findRecyclerView((ViewGroup) view);
                if(recyclerView != null){
                    break;
                }
            }
        }
        return recyclerView;
    }


}
