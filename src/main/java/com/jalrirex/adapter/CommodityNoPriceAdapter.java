/*
 * Binds Commodity items into the same commodity_item rows as the priced variant, but hides the
 * price layout. Views are reused through a holder kept in the tag. Each row gets the picture,
 * title, gold amount, stock level and delivery way, with the delivery icon chosen by matching
 * fa_way against four label constants.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Commodity;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

public class CommodityNoPriceAdapter extends BaseAdapter {
    /**
     * These must equal the fa_way strings exactly, because the switch compares them with equals.
     */
    private static final String expressDeliveryLabel = "快递发货";
    private static final String autoDeliveryLabel = "自动发货";
    private static final String fixedPointLabel = "定点兑换";
    private static final String storePickupLabel = "到店自提";

    private Context context;
    private List<Commodity> commodities;

    public CommodityNoPriceAdapter(List<Commodity> commodities, Context context) {
        this.commodities = commodities;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; this count has no null guard.
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Commodity data = commodities.get(position);
        CommodityNoPriceHolder vh;
        // The holder is created only on first inflation and stored as the tag, so all per-item
        // fields below are rebound on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.commodity_item, parent, false);
            vh = new CommodityNoPriceHolder();
            vh.imageView = (ImageView) convertView.findViewById(R.id.commodity_image);
            vh.countImageView = (ImageView) convertView.findViewById(R.id.commodity_count_image);
            vh.titleView = (TextView) convertView.findViewById(R.id.commodity_title);
            vh.goldView = (TextView) convertView.findViewById(R.id.commodity_orange);
            vh.countView = (TextView) convertView.findViewById(R.id.commodity_count);
            vh.wayView = (TextView) convertView.findViewById(R.id.commodity_way);
            vh.priceLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_price);
            vh.wayImageView = (ImageView) convertView.findViewById(R.id.commodity_way_image);

            // Hidden once at inflation. Recycled rows keep it hidden, since nothing in this
            // adapter makes it visible again.
            vh.priceLayout.setVisibility(View.GONE);

            convertView.setTag(vh);
        } else {
            vh = (CommodityNoPriceHolder) convertView.getTag();
        }

        //设置图片
        ImageLoader2.getInstance().displayImage(context, vh.imageView, data.fa_pic_small, R.drawable.default_img_goods);

        //设置标题
        vh.titleView.setText(data.fa_title);

        //设置所需橙币
        vh.goldView.setText("" + data.fa_gold);

        //设置剩余数量
        if (data.fa_store >= 100) {
            vh.countView.setText("奖品充足");
            vh.countImageView.setImageResource(R.drawable.duo);
        } else {
            vh.countView.setText(data.fa_store + "件");
            vh.countImageView.setImageResource(R.drawable.shao);
        }

        //设置领取方式图片
        switch (data.fa_way) {
            case expressDeliveryLabel:
                vh.wayImageView.setImageResource(R.drawable.kuaidi);
                break;
            case autoDeliveryLabel:
                vh.wayImageView.setImageResource(R.drawable.duihuan);
                break;
            case fixedPointLabel:
                vh.wayImageView.setImageResource(R.drawable.dingdian);
                break;
            case storePickupLabel:
                vh.wayImageView.setImageResource(R.drawable.tiqufangshi_2);
                break;
        }

        //设置领取方式
        vh.wayView.setText(data.fa_way);

        return convertView;
    }

    /**
     * Holds the row's views, including the price layout that is hidden once.
     */
    class CommodityNoPriceHolder {
        ImageView imageView;
        ImageView countImageView;
        TextView titleView;
        TextView goldView;
        TextView countView;
        TextView wayView;
        ImageView wayImageView;
        LinearLayout priceLayout;
    }
}
