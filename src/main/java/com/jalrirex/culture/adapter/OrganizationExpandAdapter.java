/*
 * Shows OraganizationBeanLight entries as an expandable list: each top-level entry is a group, and
 * its getOrganizations list gives the child rows, both labelled by name. Groups and children use
 * separate layouts and holders kept in the view tag. The typed getGroupItem and getChildItem back
 * the framework's getGroup and getChild.
 */
package com.jalrirex.culture.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * OrganizationExpandAdapter
 * 
 * <p> page:文化单位三级目录的适配器
 */
public class OrganizationExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    LayoutInflater inflater;
    /**
     * Held by reference and must be non-null, since getGroupCount reads its size.
     */
    List<OraganizationBeanLight> organizations;

    public OrganizationExpandAdapter(List<OraganizationBeanLight> mContentList, Context mContext) {
        this.organizations = mContentList;
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getGroupCount() {
        return organizations.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose organizations list fails the null check reports zero children, so it
        // expands to nothing.
        return ObjTool.isNotNull(organizations.get(groupPosition).getOrganizations()) ?
                organizations.get(groupPosition).getOrganizations().size() : 0;
    }
    public OraganizationBeanLight getGroupItem(int groupPosition) {
        return organizations.get(groupPosition);
    }
    public OraganizationBeanLight getChildItem(int groupPosition, int childPosition) {
        // Unlike getChildrenCount this reads the list without a check, so the position must come
        // from a group that has children.
        return organizations.get(groupPosition).getOrganizations().get(childPosition);
    }
    @Override
    public Object getGroup(int i) {
        return getGroupItem(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return getChildItem(i,i1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //get resId
        int resId = R.layout.expendlist_group;
        GroupHolder groupHolder;
        if (convertView == null) {
            // inflater.from calls the static LayoutInflater.from through the instance, so a new
            // inflater is made from context rather than the field being used; the parent is null.
            convertView = inflater.from(context).inflate(resId, null);
            groupHolder = new GroupHolder();
            groupHolder.title = (TextView) convertView.findViewById(R.id.txt);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // A null group name shows as empty text.
        groupHolder.title.setText(getGroupItem(groupPosition).getName() == null ? "" : getGroupItem(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //get resId
        int resId = R.layout.expendlist_item;
        ItemHolder itemHolder;
        if (convertView == null) {
            convertView = inflater.from(context).inflate(resId, null);
            itemHolder = new ItemHolder();
            itemHolder.title = (TextView) convertView.findViewById(R.id.txt);
            itemHolder.icon = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // The child title has no null fallback, unlike the group title.
        itemHolder.title.setText(getChildItem(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ItemHolder {
        public ImageView icon;
        public TextView title;
    }

    class GroupHolder {
        public TextView title;
        public ImageView icon;

    }
}
