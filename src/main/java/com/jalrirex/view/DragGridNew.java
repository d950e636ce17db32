/*
 * A long press on a channel, when the adapter is a DragAdapter, turns on edit mode, tells the edit
 * listener and marks that position as dragged. Each move then swaps it with the cell under the
 * finger until the touch ends.
 */
package com.jalrirex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 我的频道: 长按进入编辑并拖动排序 (拖过其他频道时与之交换位置)
 */
public class DragGridNew extends GridView {

    public interface OnEditListener {
        void onEdit();
    }

    /** 可拖动排序的适配器 */
    public interface DragAdapter {
        /** 交换位置, 固定频道不可移动时返回 false */
        boolean exchange(int from, int to);

        void setEditMode(boolean editMode);
    }

    private OnEditListener onEditListener;
    /** 正在拖动的位置, -1 为未拖动 */
    private int dragPosition = -1;

    public DragGridNew(Context context) {
        super(context);
        init();
    }

    public DragGridNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridNew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = getAdapter();
                // With any other adapter the long press is not consumed, so no drag begins.
                if (!(adapter instanceof DragAdapter)) return false;
                ((DragAdapter) adapter).setEditMode(true);
                if (onEditListener != null) onEditListener.onEdit();
                dragPosition = position;
                return true;
            }
        });
    }

    public void setOnEditListener(OnEditListener listener) {
        this.onEditListener = listener;
    }

    public int getDragPosition() {
        return dragPosition;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != -1 && getAdapter() instanceof DragAdapter) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    // The adapter decides each swap. When it refuses, as for a fixed channel,
                    // dragPosition stays, so moving on to another cell retries from the same
                    // place. For example, dragging from 2 over 5 swaps them and the drag continues
                    // from 5.
                    if (to != INVALID_POSITION && to != dragPosition
                            && ((DragAdapter) getAdapter()).exchange(dragPosition, to)) {
                        dragPosition = to;
                    }
                    // Every move during a drag is consumed, so the grid does not scroll while a
                    // channel is dragged.
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the touch stops only the drag; edit mode stays on in the adapter.
                    dragPosition = -1;
                    return true;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
