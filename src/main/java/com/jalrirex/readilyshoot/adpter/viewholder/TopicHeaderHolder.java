/*
 * Binds the header of a channel's topic list from a ReadilyShootTypeBean: a top image sized to a
 * fixed ratio of the screen width, a topic count, an optional description and an optional
 * activity-rule link. bindChannel stores the bean, and a later tap on the rule link opens
 * ShowHtmlActivity with that bean's activity rule as the "html" extra. A null bean leaves every
 * view as the previous bind left it.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.activity.ShowHtmlActivity;
import com.jalrirex.app.R;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.model.ReadilyShootTypeBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.ScreenUtil2;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

public class TopicHeaderHolder extends BaseViewHolder implements View.OnClickListener {


    private ImageView topImage;
    private TextView countView;
    private TextView descView;
    private View imgLayout;
    private TextView ruleView;

    private ReadilyShootTypeBean channel;

    @Override
    public void bindData(int pos, Object obj) {
        bindChannel(pos, (ReadilyShootTypeBean)obj);
    }

    public TopicHeaderHolder(Context context, ViewGroup parent) {
        super(context, R.layout.ssp_conlist_top, parent);
    }

    @Override
    public void findView() {
        countView = (TextView) itemView.findViewById(R.id.tv_count);
        descView = (TextView) itemView.findViewById(R.id.tv_description);
        // Starts hidden and is shown by bindChannel only when the channel has a rule.
        descView.setVisibility(View.GONE);
        imgLayout = itemView.findViewById(R.id.layout_img);
        topImage = (ImageView) itemView.findViewById(R.id.img_top);
        ruleView = (TextView) itemView.findViewById(R.id.activity_rule);
        ruleView.setOnClickListener(this);

        int w = ScreenUtil2.getScreenWidth(context);
        // The height is w*22/75, so a 1080-pixel screen gives 23760/75 = 316 after integer
        // division.
        imgLayout.setLayoutParams(new LinearLayout.LayoutParams(w, w * 22 / 75));

    }

    public void bindChannel(int adapPos, ReadilyShootTypeBean channel) {
        if (ObjTool.isNotNull(channel)) {
            this.channel = channel;
            ImageLoader2.getInstance().displayImage(context, topImage, channel.getImg2(), R.drawable.defaut_img_750_320);
            // A null quantity is shown as 0 followed by the suffix.
            countView.setText((channel.getQuantity() == null ? 0 : channel.getQuantity()) + "话题");
            // The rule link appears only when activity equals "1" and an activity rule exists; the
            // rule text itself is used only on click.
            if (ObjTool.isNotNull(channel.getActivity())
                    && channel.getActivity().equals("1")
                    && ObjTool.isNotNull(channel.getActivity_rule())) {
                ruleView.setVisibility(View.VISIBLE);
            } else {
                ruleView.setVisibility(View.GONE);
            }
            if (ObjTool.isNotNull(channel.getRule())) {
                descView.setText((channel.getRule() == null ? "" : channel.getRule()));
                descView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_rule:
                Bundle bundle = new Bundle();
                // Uses the channel stored by the last bindChannel that received a non-null bean.
                bundle.putString("html", channel.getActivity_rule());
                TranTool.toAct(context, ShowHtmlActivity.class, bundle);
                break;
        }
    }
}
