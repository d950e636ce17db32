/*
 * Base RecyclerView holder that keeps a Context and has each subclass look up its views once,
 * while it is being built, through findView, then fill them for each row through bindData.
 */
package com.jalrirex.readilyshoot.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;

    /**
     * @param itemViewResId 要渲染的itemView的布局资源
     * @param parent        itemView的parentView
     */
    public BaseViewHolder(Context context, int itemViewResId, ViewGroup parent) {
        this(context, LayoutInflater.from(context).inflate(itemViewResId, parent, false));
    }

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Runs before the subclass constructor body and its field initializers, so a subclass
        // field initializer must not reset views stored here.
        findView();
    }

    public Context getContext() {
        return context;
    }

    public abstract void findView();

    // This method provides a easy way to bind data to views.
    public abstract void bindData(int position, T data);
}
