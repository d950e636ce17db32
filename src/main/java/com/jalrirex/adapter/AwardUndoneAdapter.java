package com.jalrirex.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.activity.NXDHSWActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.TranTool;

import java.util.List;

/**
 * Adapter for won awards not yet collected: the award list of AwardAdapter in rows of their own.
 * While an award can still be collected, its row offers a button that opens the claim screen
 * (NXDHSWActivity) with the award as "awardStruct".
 */
public class AwardUndoneAdapter extends AwardAdapter {

    public AwardUndoneAdapter(List<AwardStruct> listDatas, Context c) {
        super(listDatas, c);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AwardStruct data = (AwardStruct) getItem(position);
        final Context context = parent.getContext();
        AwardViewHolder vh = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_award_undone_conlist, parent, false);

            vh = new AwardViewHolder();
            vh.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            vh.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            vh.endTv = (TextView) convertView.findViewById(R.id.end_tv);
            vh.getTv = (TextView) convertView.findViewById(R.id.get_tv);
            vh.thumbIv = (ImageView) convertView.findViewById(R.id.thumb_iv);

            convertView.setTag(vh);
        } else {
            vh = (AwardViewHolder) convertView.getTag();
        }

        vh.titleTv.setText(data.getFa_title());
        vh.sourceTv.setText(data.getFrig_way_info());
        vh.endTv.setText(data.getFrig_end_info());

        if (data.isCanGet()) {
            vh.getTv.setVisibility(View.VISIBLE);
            // Replaced on every bind so that it captures this row's award rather than a recycled row's.
            vh.getTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putSerializable("awardStruct", data);
                    TranTool.toAct(context, NXDHSWActivity.class, b);
                }
            });
        } else {
            vh.getTv.setVisibility(View.GONE);
        }

        ImageLoader2.getInstance().displayImage(context, vh.thumbIv, data.getFa_pic_small(), R.drawable.default_img_goods);

        return convertView;
    }

    class AwardViewHolder {
        TextView titleTv, sourceTv, endTv, getTv;
        ImageView thumbIv;
    }
}
