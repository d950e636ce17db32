/*
 * Binds each TextColorModel to one TextView through CommonAdapter's setConvert hook. The text
 * comes from the model, the background is picked by a flag string, and the text colour is parsed
 * from the model's colour string.
 */
package com.dralezo.adapter.car;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.dralezo.model.TextColorModel;
import com.jalrirex.app.R;
import com.gu.baselibrary.adapter.CommonAdapter;
import com.gu.baselibrary.adapter.ViewHolder;

import java.util.List;

public class CarCodeAdapter extends CommonAdapter<TextColorModel> {

    public CarCodeAdapter(Context context, int layoutId, List<TextColorModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, TextColorModel s) {
        viewHolder.setText(R.id.tv,s.getTextcontext());
        // Only the exact string "1" selects bg_car_code; any other value selects the _select
        // drawable.
        if(s.getIstextbackground().equals("1")){
            viewHolder.findView(R.id.tv).setBackgroundResource(R.drawable.bg_car_code);
        }else {
            viewHolder.findView(R.id.tv).setBackgroundResource(R.drawable.bg_car_code_select);
        }
        ((TextView)viewHolder.findView(R.id.tv)).setTextColor(Color.parseColor(s.getTextcolorselect()));
    }
}
