/*
 * Inflates a list-item layout once and stores this holder in the view's tag, so a recycled
 * convertView brings its holder back through get(). findView() looks up child views by id and
 * caches them. Each set and load method finds a child through findView(), puts text or an image
 * into it and returns the holder, so calls can be chained.
 */
package com.gu.baselibrary.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gu.baselibrary.utils.ImageUtils;
import com.gu.baselibrary.view.MTextView;

/**
 * ViewHolder
 */
public class ViewHolder {

    /**
     * Maps a view id to the child found under itemView. findView fills it lazily, so each id that
     * is found is searched for in the layout only once.
     */
    private SparseArray<View> views;

    private View itemView;

    private int position;

    private Context context;

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params. Tagging
     * itemView with this holder is what lets get() find it again later.
     */
    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<>();
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.position = position;
        this.context = context;
        itemView.setTag(this);
    }

    /**
     * 只创建一次
     */
    public static ViewHolder get(Context context, ViewGroup parent, int layoutId, int position, View convertView) {
        // Any convertView passed here must have been made by this class, because its tag is cast
        // to ViewHolder. layoutId is only used when a new view is inflated; for a reused view only
        // the position is updated.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
        }
        return holder;
    }

    /**
     * 通过viewId获取控件
     * @param viewId ID
     */
    public <T extends View> T findView(int viewId) {
        // If findViewById returns null, null is stored and the next call searches again. The cast
        // to T is unchecked, so asking for the wrong widget type throws ClassCastException where
        // the result is assigned.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取总布局
     */
    public View getItemView() {
        return itemView;
    }

    /**
     * 获取索引
     */
    public int getPosition() {
        return position;
    }

    /**
     * 注意，加载条目在ui上显示得是什么，就把它的类型全部定义成什么类型。
     */
    public ViewHolder setText(int viewId, String content) {
        TextView tv = findView(viewId);
        tv.setText(content);
        return this;
    }

    public ViewHolder setSpannedText(int viewId, Spanned content) {
        TextView tv = findView(viewId);
        tv.setText(content);
        return this;
    }

    public ViewHolder setSpannableText(int viewId, SpannableString content) {
        TextView tv = findView(viewId);
        tv.setText(content);
        return this;
    }

    /**
     * content is a string resource id, which TextView.setText(int) resolves.
     */
    public ViewHolder setTextResource(int viewId, int content) {
        TextView tv = findView(viewId);
        tv.setText(content);
        return this;
    }

    public ViewHolder setRichText(int viewId, String content) {
        // The plain string is wrapped in a SpannableString before MTextView takes it, and
        // invalidate then asks the view to redraw.
        SpannableString ss = new SpannableString(content);
        MTextView tv = findView(viewId);
        tv.setMText(ss);
        tv.invalidate();
        return this;
    }

    public ViewHolder loadImage(int viewId, String path, int id) {
        ImageView iv = findView(viewId);
        ImageUtils.displayImage(iv, path, id);
        return this;
    }

    public ViewHolder loadRoundImage(int viewId, String path, float radius) {
        ImageView iv = findView(viewId);
        ImageUtils.showImage(iv, path);
        return this;
    }

    public ViewHolder loadImageDefault(int viewId, String path) {
        ImageView iv = findView(viewId);
        ImageUtils.displayWithDefault(iv, path, 0);
        return this;
    }

    public ViewHolder loadImageWithResource(int viewId, String path, int resource) {
        ImageView iv = findView(viewId);
        ImageUtils.displayWithDefault(iv, path, resource);
        return this;
    }

    public ViewHolder loadResourceImage(int viewId, int resourceId, float radius) {
        ImageView iv = findView(viewId);
        ImageUtils.displayResource(iv, resourceId);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resourceId) {
        ImageView iv = findView(viewId);
        iv.setImageResource(resourceId);
        return this;
    }

}
