/*
 * Base adapter that supplies item count, items and views to a FlowLayout, with a package-private
 * listener through which notifyDataChanged reports changes; subclasses only implement getView. The
 * deprecated selection set is a separate store of positions that is replaced as a whole and
 * followed by a change notification.
 */
package com.jalrirex.culture.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class FlowDataAdapter<T> {

    private List<T> datas;

    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();
    private OnDataChangedListener changedListener;

    public FlowDataAdapter(List<T> datas) {
        this.datas = datas;
    }

    @Deprecated
    public FlowDataAdapter(T[] datas) {
        // Copies the array into a new ArrayList, so the adapter's list can grow or shrink without
        // affecting the array.
        this.datas = new ArrayList<>(Arrays.asList(datas));
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        changedListener = listener;
    }

    /**
     * 将传入的位置保存为选中集合,并通知数据变化
     *
     * @param positions 选中的item序号
     */
    @Deprecated
    public void setSelectedPositions(int... positions) {
        Set<Integer> set = new HashSet<>();
        // Duplicates collapse in the set, e.g. (2, 5, 5) stores {2, 5}.
        for (int i : positions) set.add(i);
        setSelectedSet(set);
    }

    /**
     * 用传入的集合替换选中集合(为null时清空),并通知数据变化
     *
     * @param set selectedSet
     */
    @Deprecated
    public void setSelectedSet(Set<Integer> set) {
        selectedPositions.clear();
        if (set != null) selectedPositions.addAll(set);
        notifyDataChanged();
    }

    /**
     * 获取selectedPosition集合
     *
     * @return 保存的选中集合本身
     */
    @Deprecated
    HashSet<Integer> getSelectedSet() {
        // Returns the live set, so changes made through it send no change notification.
        return selectedPositions;
    }

    public int getCount() {
        // A null list counts as empty, but getItem would still throw for it.
        return datas == null ? 0 : datas.size();
    }

    public void notifyDataChanged() {
        if (changedListener != null) changedListener.onChanged();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * item 选中时的操作,预留方法
     *
     * @param p 选中的item序号
     * @param v 选中的view
     */
    public void onSelected(int p, View v) {
    }

    /**
     * item 取消选中时的操作,预留方法
     *
     * @param p 取消选中的item序号
     * @param v 取消选中的item
     */
    public void onUnselected(int p, View v) {
    }

    /**
     * 返回该item是否可选,预留方法
     *
     * @param p 选中的item序号
     * @param t 值
     * @return true 能选中该item, false 不能选中该item
     */
    public boolean isSelectable(int p, T t) {
        // The default keeps every item unselectable until a subclass overrides it.
        return false;
    }

    interface OnDataChangedListener {
        public void onChanged();
    }
}
