package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalrirex.readilyshoot.adpter.viewholder.ArticleItemHolder;
import com.jalrirex.readilyshoot.adpter.viewholder.GroupHolder;
import com.jalrirex.readilyshoot.adpter.viewholder.HeaderHolder;
import com.jalrirex.readilyshoot.adpter.viewholder.LogoHolder;
import com.jalrirex.readilyshoot.adpter.viewholder.TopicHeaderHolder;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.GroupBean;
import com.jalrirex.readilyshoot.model.HeaderBean;
import com.jalrirex.readilyshoot.model.LogoBean;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The readily-shoot lists: rows of articles, grouped under group rows ("今日热门", "最新发布" or a
 * banner), after head rows (logo, categories, the category's own header). Each row's holder is
 * chosen by its data: AticleBean, GroupBean, HeaderBean, LogoBean, ReadilyShootTypeBean.
 */
public class ArticleListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ARTICLE = 0, TYPE_GROUP = 1, TYPE_HEADER = 2, TYPE_LOGO = 3, TYPE_TOPIC = 4;

    private final Context context;
    /** Every row in order. */
    private final List<Object> rows = new ArrayList<Object>();
    /** The group rows, by group index. */
    private final List<Object> groups = new ArrayList<Object>();
    private ArticleItemHolder.ArticleActionListener actionListener;

    public ArticleListAdapter(Context context) {
        this.context = context;
    }

    public void setActionListener(ArticleItemHolder.ArticleActionListener listener) {
        actionListener = listener;
    }

    public void setOnButtonClickListener(ArticleItemHolder.ArticleActionListener listener) {
        setActionListener(listener);
    }

    /** A row at the end. */
    public void addItem(Object item) {
        rows.add(item);
        notifyDataSetChanged();
    }

    /** A row at the position (at the end past it). */
    public void addItem(int position, Object item) {
        rows.add(Math.min(Math.max(position, 0), rows.size()), item);
        notifyDataSetChanged();
    }

    /** A group row at the end; its articles follow through addItems(its index, ...). */
    public void addGroup(Object group) {
        rows.add(group);
        groups.add(group);
        notifyDataSetChanged();
    }

    /** A row at the end; a GroupBean starts a group. */
    public void appendItem(Object item) {
        if (item instanceof GroupBean) addGroup(item);
        else addItem(item);
    }

    /** Rows at the end of the group (at the end of the list when there is no such group). */
    public void addItems(int groupIndex, List<?> items) {
        int at = rows.size();
        if (groupIndex >= 0 && groupIndex < groups.size()) {
            int start = indexOf(groups.get(groupIndex));
            at = start + 1;
            while (at < rows.size() && !isGroup(rows.get(at))) at++;
        }
        rows.addAll(at, items);
        notifyDataSetChanged();
    }

    /** Rows at the end. */
    public void addData(List<?> items) {
        rows.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        rows.clear();
        groups.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public void clearData() {
        clear();
    }

    /** How many article rows there are. */
    public int getDataCount() {
        int n = 0;
        for (Object o : rows) if (o instanceof AticleBean) n++;
        return n;
    }

    public Object getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    private boolean isGroup(Object o) {
        for (Object g : groups) if (g == o) return true;
        return false;
    }

    private int indexOf(Object o) {
        for (int i = 0; i < rows.size(); i++) if (rows.get(i) == o) return i;
        return -1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object o = rows.get(position);
        if (o instanceof GroupBean) return TYPE_GROUP;
        if (o instanceof HeaderBean) return TYPE_HEADER;
        if (o instanceof LogoBean) return TYPE_LOGO;
        if (o instanceof ReadilyShootTypeBean) return TYPE_TOPIC;
        return TYPE_ARTICLE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_GROUP:
                return new GroupHolder(context, parent);
            case TYPE_HEADER:
                return new HeaderHolder(context, parent);
            case TYPE_LOGO:
                return new LogoHolder(context, parent);
            case TYPE_TOPIC:
                return new TopicHeaderHolder(context, parent);
            default:
                return new ArticleItemHolder(context, parent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ArticleItemHolder) ((ArticleItemHolder) holder).setActionListener(actionListener);
        holder.bindData(position, rows.get(position));
    }
}
