/*
 * Shows a list of OfficialServiceBean entries as tiles, each with an icon and a name.
 * onCreateViewHolder inflates the tile layout and caches its two child views in the holder, and
 * onBindViewHolder fills them from the bean at that position. A click listener set through
 * setOnItemClickListener is attached during binding, so it reaches only rows bound after it is
 * set.
 */
package com.jalrirex.official.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.official.model.OfficialServiceBean;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept as the caller's list instance; getItemCount and binding read it directly.
     */
    private List<OfficialServiceBean> serviceList;
    private OnServiceClickListener listener;

    public ServiceListAdapter(Context context, List<OfficialServiceBean> dataList) {
        this.context = context;
        this.serviceList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(
                R.layout.item_official_service, parent, false);
        ServiceViewHolder mViewHolder = new ServiceViewHolder(mView);
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder builds only this holder type.
        ServiceViewHolder myViewHolder = (ServiceViewHolder) holder;
        OfficialServiceBean serviceBean=serviceList.get(position);
        // The icon is loaded with a square placeholder drawable.
        ImageLoader2.getInstance().loadIcon(context, myViewHolder.icon, serviceBean.getIcon(),R.drawable.defaut_img_320_320);
        myViewHolder.name.setText(serviceBean.getName());
        if(ObjTool.isNotNull(listener)) {
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position passed is the one captured when the row was bound.
                    listener.onItemClick(view, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    public void setOnItemClickListener(OnServiceClickListener listener){
        this.listener=listener;
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView name;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.item_service_img);
            name=(TextView)itemView.findViewById(R.id.item_service_txt);
        }
    }

    /**
     * Callback shape also used by MixedListAdapter for its own rows.
     */
    public interface OnServiceClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
