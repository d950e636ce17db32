/*
 * Feeds an expandable RecyclerView list whose items are BaseBean objects, mapping each item's
 * runtime class to a view type and each view type to a holder. getItemViewType returns TYPE_GROUP
 * for HomePageRecyclerGroup and TYPE_CHILD for HomePageGather. onCreateViewHolder builds
 * HomeAggregationViewGroup or HomeAggregationViewGroupChild for those types, and onBindViewHolder
 * hands each holder its position and item through bindData.
 */
package com.jalrirex.adapter.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalrirex.model.BaseBean;
import com.jalrirex.model.HomePageRecyclerGroup;
import com.jalrirex.model.response.HomePageGather;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.view.homepage.HomeAggregationViewGroup;
import com.jalrirex.view.homepage.HomeAggregationViewGroupChild;

public class HomePageGroupAdapter extends com.qbw.recyclerview.expandable.ExpandableAdapter<BaseBean>{

    private Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public HomePageGroupAdapter(Context context) {
        this.context = context;
    }

    public class ViewTypes {
        public static final int TYPE_GROUP = 1;
        public static final int TYPE_CHILD = 2;
    }

    public BaseViewHolder<HomePageGather> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // Only the two ViewTypes constants produce a holder here; any other view type returns
        // null.
        switch (viewType) {
            case ViewTypes.TYPE_GROUP:
                baseViewHolder = new HomeAggregationViewGroup(context, viewGroup);
                break;
            case ViewTypes.TYPE_CHILD:
                baseViewHolder = new HomeAggregationViewGroupChild(context, viewGroup);
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        // The holder is used as a raw BaseViewHolder, so bindData receives the bean unchecked and
        // each holder must accept the bean class its view type came from.
        holder.bindData(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean bean = getItem(position);
        // Beans of neither class take the superclass's view type.
        return bean instanceof HomePageRecyclerGroup ? ViewTypes.TYPE_GROUP :
                bean instanceof HomePageGather ? ViewTypes.TYPE_CHILD : super.getItemViewType(position);
    }
}
