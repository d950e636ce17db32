/*
 * Binds a list of Commodity items into commodity_item rows, reusing each row's views through a
 * holder kept in the view tag. Each row shows the small picture, the title, the required gold
 * amount, the stock level and the delivery way. The delivery way is shown both as text and as an
 * icon picked by matching fa_way against four label constants.
 */
package com.jalrirex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.Commodity;
import com.jalrirex.util.ImageLoader2;

import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    /**
     * The delivery labels are compared to fa_way by exact string equality in the switch, so they
     * must match the data's text character for character.
     */
    private static final String expressDeliveryLabel = "快递发货";
    private static final String autoDeliveryLabel = "自动发货";
    private static final String fixedPointLabel = "定点兑换";
    private static final String storePickupLabel = "到店自提";

    private Context context;
    private List<Commodity> commodities;

    public CommodityAdapter(List<Commodity> commodities, Context context) {
        this.commodities = commodities;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; unlike CommentAdapter, this count has no null guard.
        return commodities.size();
    }

    @Override
    public Object getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Commodity data = commodities.get(position);

        CommodityHolder vh;
        // The holder is built only when a row is first inflated and is then stored as the tag.
        // Recycled rows reuse it, so every field below is rebound on each call to replace the
        // previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.commodity_item, parent, false);
            vh = new CommodityHolder();
            vh.imageView = (ImageView) convertView.findViewById(R.id.commodity_image);
            vh.countImageView = (ImageView) convertView.findViewById(R.id.commodity_count_image);
            vh.titleView = (TextView) convertView.findViewById(R.id.commodity_title);
            vh.goldView = (TextView) convertView.findViewById(R.id.commodity_orange);
            vh.countView = (TextView) convertView.findViewById(R.id.commodity_count);
            vh.wayView = (TextView) convertView.findViewById(R.id.commodity_way);
            vh.wayImageView = (ImageView) convertView.findViewById(R.id.commodity_way_image);
            convertView.setTag(vh);
        } else {
            vh = (CommodityHolder) convertView.getTag();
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
            // fa_way must not be null, or the string switch throws. A value matching no label
            // clears the image.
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
            // Clearing the image keeps a recycled row from showing the previous commodity's icon.
            default:
                vh.wayImageView.setImageDrawable(null);
                break;
        }

        //设置领取方式
        vh.wayView.setText(data.fa_way);

        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class CommodityHolder {
        ImageView imageView;
        ImageView countImageView;
        TextView titleView;
        TextView goldView;
        TextView countView;
        TextView wayView;
        ImageView wayImageView;
    }
}
