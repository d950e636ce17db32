/*
 * Turns each OptionsBean into a filter chip view for a FlowLayout: getView inflates a fresh item
 * layout and wraps it in a FilterHolder that looks up the background, icon and title views, and
 * bind switches all three between a selected and a normal look based on the bean's selection flag.
 */
package com.jalrirex.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.flowlayout.FlowDataAdapter;
import com.jalrirex.culture.flowlayout.FlowLayout;
import com.jalrirex.culture.model.OptionsBean;

import java.util.List;

public class FilterAdapter extends FlowDataAdapter<OptionsBean> {

    /**
     * Used both to inflate items and, through the holder, to reach resources; only the
     * two-argument constructor sets it, so getView needs an adapter built with that constructor.
     */
    private Context context;

    public FilterAdapter(List<OptionsBean> datas) {
        super(datas);
    }

    public FilterAdapter(List<OptionsBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, OptionsBean optionsBean) {
        // A new view is inflated on every call with no reuse, and it is not attached to the parent
        // here.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_culture_filter, parent, false);
        FilterHolder holder = new FilterHolder(context, convertView);
        holder.bind(optionsBean);
        return convertView;
    }

    /**
     * Subclasses View only to reach getResources through the given context; the item view itself
     * is held only through the three child views looked up here.
     */
    class FilterHolder extends View {
        private LinearLayout layout;
        private ImageView selectorImage;
        private TextView titleText;

        FilterHolder(Context context, View view) {
            super(context);
            layout = view.findViewById(R.id.filter_layout);
            selectorImage = view.findViewById(R.id.filter_selector_img);
            titleText = view.findViewById(R.id.filter_title_txt);
        }

        private void bind(OptionsBean data) {
            titleText.setText(data.getText());
            // Background, icon and text colour change together, so a chip never mixes the two
            // styles.
            if (data.isIsSelected()) {
                layout.setBackgroundResource(R.drawable.culture_filter_selected_bg);
                selectorImage.setImageResource(R.drawable.icon_culture_filter_selected);
                titleText.setTextColor(getResources().getColor(R.color.color_E54037));
            } else {
                layout.setBackgroundResource(R.drawable.culture_filter_normal_bg);
                selectorImage.setImageResource(R.drawable.icon_culture_filter_normal);
                titleText.setTextColor(getResources().getColor(R.color.color_333333));
            }
        }
    }
}
