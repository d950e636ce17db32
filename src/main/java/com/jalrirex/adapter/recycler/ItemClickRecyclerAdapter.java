/*
 * Base for RecyclerView adapters that report item clicks and long clicks through one shared
 * listener; the public field stays null until setOnItemClickListener stores one.
 */
package com.jalrirex.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //二：声明变量
    public OnItemClickListener onItemClickListener;

    //三：定义接口
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    //四：定义一个设置点击监听的方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

}
