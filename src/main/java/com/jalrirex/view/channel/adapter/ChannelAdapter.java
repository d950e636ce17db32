/*
 * Renders a list of BaseBean rows, where each row's getItemLayoutType selects one of five view
 * holder kinds and any unknown type falls back to the list holder. It reads the caller's list
 * directly, so the caller must notify after changing it. When attached to a GridLayoutManager it
 * installs span sizes per type, and binding wires item clicks and long clicks to an optional
 * OnItemClickLitener.
 */
package com.jalrirex.view.channel.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrirex.app.R;
import com.jalrirex.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

/***
 * @Des: 频道列表适配器
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /***header分类*/
    public static final int TYPE_CHANNEL_TITLE = 65283;
    /***列表分类*/
    public static final int TYPE_CHANNEL_LIST = 65281;
    /***格子分类*/
    public static final int TYPE_CHANNEL_GRID = 65282;
    /***分类尾部点击*/
    public static final int TYPE_CHANNEL_FOOTER = 65284;
    /***分类板块*/
    public static final int TYPE_CHANNEL_BLOCK = 65285;
    /**
     * The initializer is replaced in the constructor by the caller's list, which is stored without
     * copying.
     */
    private List<BaseBean> mDataList = new ArrayList<BaseBean>();
    private Context mContext;

    public ChannelAdapter(List<BaseBean> dataList, Context mContext) {
        this.mDataList = dataList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType is the value returned by getItemViewType, i.e. the bean's layout type.
        switch (viewType) {
            case TYPE_CHANNEL_LIST:
                viewHolder = new ChannelListViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_list, parent, false));
                break;
            case TYPE_CHANNEL_GRID:
                viewHolder = new ChannelGridViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_grid, parent, false));
                break;
            case TYPE_CHANNEL_TITLE:
                viewHolder = new ChannelTitleViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_title, parent, false));
                break;
            case TYPE_CHANNEL_FOOTER:
                viewHolder = new ChannelFooterViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_footer, parent, false));
                break;
            case TYPE_CHANNEL_BLOCK:
                viewHolder = new ChannelBlockViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_block, parent, false));
                break;
            default:
                viewHolder = new ChannelListViewHolder(LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_channel_list, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class; each holder's bindData casts the bean, so the row at this
        // position must still match the type the holder was created for.
        if (holder instanceof ChannelTitleViewHolder) {
            ((ChannelTitleViewHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof ChannelListViewHolder) {
            ((ChannelListViewHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof ChannelGridViewHolder) {
            ((ChannelGridViewHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof ChannelFooterViewHolder){
            ((ChannelFooterViewHolder) holder).bindData(mDataList.get(position));
        } else if (holder instanceof ChannelBlockViewHolder){
            ((ChannelBlockViewHolder) holder).bindData(mDataList.get(position));
        }

        // The listener is read at bind time, so one set later applies only to rows bound after
        // that.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time and the row currently at that
                    // index.
                    mOnItemClickLitener.onItemClick(holder.itemView, mDataList.get(position), position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(holder.itemView, mDataList.get(position), position);
                    // Returning false leaves the long press unconsumed, so the view's own click
                    // handling can still run on release.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's own layout type, which ChannelListViewNew sets to one of the
        // TYPE constants.
        return mDataList.get(position).getItemLayoutType();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        //判断是否是GridLayoutManager
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            //设置占位规则，spanCount是总共的列数
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With three columns, grid cells take one column and every other known type
                    // takes the full row; unknown types use the manager's span count.
                    int type = getItemViewType(position);
                    switch (type) {
                        case TYPE_CHANNEL_TITLE:
                            return 3;
                        case TYPE_CHANNEL_LIST:
                            return 3;
                        case TYPE_CHANNEL_GRID:
                            return 1;
                        case TYPE_CHANNEL_FOOTER:
                            return 3;
                        case TYPE_CHANNEL_BLOCK:
                            return 3;
                        default:
                            return gridManager.getSpanCount();
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemClickLitener is called, and then no click listeners are attached during
     * binding.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener
    {
        void onItemClick(View view,  BaseBean itemData, int position);

        void onItemLongClick(View view, BaseBean itemData, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener)
    {
        this.mOnItemClickLitener = onItemClickLitener;
    }
}
