/*
 * Feeds an ExpandableListView with IndexValueBean groups whose children are also IndexValueBean
 * entries. Group rows show the group name, and child rows show a name with an optional unit plus
 * the entry's values joined on one line. Rows are recycled through GroupHolder and ChildHolder
 * kept in the view tag. The holders extend View but serve only to keep references and bind data.
 */
package com.jalrirex.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.model.IndexValueBean;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

/**
 * IndexValueAdapter
 * 
 * <p> page:文化单位的适配器
 */
public class IndexValueAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<IndexValueBean> indexValues = new ArrayList<>();

    public IndexValueAdapter(Context mContext, List<IndexValueBean> mDataList) {
        this.context = mContext;
        // The field's initial empty list is replaced here; every group must have a non-null
        // children list, because getChildrenCount and getChild read it without a check.
        this.indexValues = mDataList;
    }

    @Override
    public int getGroupCount() {
        return indexValues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return indexValues.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return indexValues.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return indexValues.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are not reported as
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oraganization_details_title, null);
            groupHolder = new GroupHolder(context, convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Bound on every call because a recycled row still shows its previous group.
        groupHolder.bind(indexValues.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_oraganization_details, null);
            childHolder = new ChildHolder(context, convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The child is fetched through the same unchecked path as in getChild.
        childHolder.bind(indexValues.get(groupPosition).getChildren().get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildHolder extends View {
        private View indexView;
        private TextView titleView;
        private TextView infoView;

        ChildHolder(Context context, View view) {
            super(context);
            indexView = view.findViewById(R.id.details_index_view);//左边的提示数据布局
            titleView = (TextView) view.findViewById(R.id.details_title_txt);//标题,如成立时间
            infoView = (TextView) view.findViewById(R.id.details_infor_txt);//成立时间数据,如"2008年"
        }

        private void bind(IndexValueBean data) {
            // Layout type 1 shows the left index marker; any other value hides it, which also
            // resets recycled rows.
            if (1 == data.getItemLayoutType()) {
                indexView.setVisibility(VISIBLE);
            } else {
                indexView.setVisibility(GONE);
            }
            // With a unit the label reads name(unit): , e.g. name "Area" and unit "km" give
            // "Area(km): "; without one it is "Area: ".
            if (ObjTool.isNotNull(data.getUnit()))
                titleView.setText(data.getName()+"("+data.getUnit()+"): ");
            else
                titleView.setText(data.getName() + ": ");

            if (ObjTool.isNotNull(data.getValue())) {
                List<IndexValueBean.ValueBean> valueBeans = data.getValue();
                StringBuffer textBuffer = new StringBuffer();
                // Each text is followed by the mark 、 and the substring drops the last one, e.g.
                // values "A" and "B" build "A、B、" and show "A、B".
                for (IndexValueBean.ValueBean valueBean : valueBeans) {
                    textBuffer.append(valueBean.getText());
                    textBuffer.append("、");
                }
                infoView.setText(textBuffer.substring(0, textBuffer.length() - 1));
            } else {
                // Clears values left on a recycled row.
                infoView.setText("");
            }
        }
    }

    /**
     * Keeps the group row's title view, found once when the row is inflated.
     */
    class GroupHolder extends View {
        private TextView titleView;

        GroupHolder(Context context, View view) {
            super(context);
            titleView = (TextView) view.findViewById(R.id.oraganizaitoion_details_title_txt);//分类标签
        }

        private void bind(IndexValueBean data) {
            titleView.setText(data.getName());
        }
    }
}
