/*
 * Shows each TextColorModel's text in one TextView. The text colour is parsed from the model's
 * colour string, which Color.parseColor rejects with an exception if the format is not recognised.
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

public class CarOilAdapter extends CommonAdapter<TextColorModel> {

    public CarOilAdapter(Context context, int layoutId, List<TextColorModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void setConvert(ViewHolder viewHolder, TextColorModel s) {
        // Unlike the code adapter, no background is set, so the layout's own background stays.
        viewHolder.setText(R.id.tv,s.getTextcontext());
        ((TextView)viewHolder.findView(R.id.tv)).setTextColor(Color.parseColor(s.getTextcolorselect()));
    }
}
