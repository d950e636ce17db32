/* Working replacement (written for this build) of the expandable RecyclerView adapter base: groups,
   each followed by its children, flattened into positions. getItem(position) gives the group or child
   at a position. */
package com.qbw.recyclerview.expandable;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> groups = new ArrayList<>();
    private final List<List<T>> children = new ArrayList<>();

    public void addGroup(T group) {
        groups.add(group);
        children.add(new ArrayList<T>());
        notifyDataSetChanged();
    }

    public void insertGroup(int index, T group) {
        groups.add(index, group);
        children.add(index, new ArrayList<T>());
        notifyDataSetChanged();
    }

    /** Adds a child at the end of group {@code groupIndex}. */
    public void insertGroupData(int groupIndex, T child) {
        children.get(groupIndex).add(child);
        notifyDataSetChanged();
    }

    public void clearGroups() {
        groups.clear();
        children.clear();
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return groups.size();
    }

    /** The group or child at a flattened position. */
    public T getItem(int position) {
        int p = position;
        for (int g = 0; g < groups.size(); g++) {
            if (p == 0) return groups.get(g);
            p--;
            if (p < children.get(g).size()) return children.get(g).get(p);
            p -= children.get(g).size();
        }
        return null;
    }

    @Override
    public int getItemCount() {
        int n = groups.size();
        for (List<T> c : children) n += c.size();
        return n;
    }
}
