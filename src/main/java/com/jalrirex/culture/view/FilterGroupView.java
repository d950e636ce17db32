/*
 * Renders one filter field as a title and a flow of selectable tags, and turns the taps into a
 * filter selection. setData stores the filter bean, and applyData fills options with a synthetic
 * "all" entry at index 0 followed by the field's own OptionsBean objects, at most eight of them
 * until the group is expanded. The tag adapter is built over the options list itself in init, so
 * any change to that list or its flags shows after refreshAdapter. Tag taps toggle flags directly
 * on the settings beans, and getSelectedItem reads those flags back into a new
 * OraganizationFilterBean.
 */
package com.jalrirex.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.adapter.FilterAdapter;
import com.jalrirex.culture.flowlayout.FlowLayout;
import com.jalrirex.culture.flowlayout.TagFlowLayout;
import com.jalrirex.culture.model.OptionsBean;
import com.jalrirex.culture.model.OraganizationFilterBean;
import com.jalrirex.culture.model.SettingsBean;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class FilterGroupView extends BaseFrameLayout implements View.OnClickListener,AdapterView.OnItemClickListener{

    private Context context;
    /**组件容器**/
    private View rootView;
    /**标题文本**/
    private TextView titleText;
    /**展开/收缩触发布局**/
    private LinearLayout showAllLayout;
    /**展开/收缩图片**/
    private ImageView showAllImage;
    /**标签布局**/
    private TagFlowLayout tagLayout;
    /**过滤标签数据源**/
    private OraganizationFilterBean filterBean;
    /**
     * Built over options in setupTags, before any data arrives, so at first it has nothing to
     * show.
     */
    private FilterAdapter tagAdapter;
    /**默认显示标签数**/
    private static final int VISIBLE_LIMIT = 8;
    /**全部默认选中字符**/
    private static final String SELECT_ALL_VALUE = "SELECT_ALL_FILTER";
    /**默认呈现标签数据**/
    private List<OptionsBean> options = new ArrayList<>();
    /**全部展开标签数据**/
    private List<OptionsBean> expandedOptions = new ArrayList<>();
    /**是否已展开**/
    private boolean expanded = false;
    public FilterGroupView(Context context) {
        super(context);
        init(context);
    }

    public FilterGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterGroupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * setupTags needs tagLayout, so bindViews must run first.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_culture_filter_group, this);
        bindViews();
        setupTags();
    }

    private void bindViews() {
        titleText = (TextView) rootView.findViewById(R.id.filter_group_name_txt);
        showAllLayout = (LinearLayout) rootView.findViewById(R.id.filter_show_all_layout);
        showAllImage = (ImageView) rootView.findViewById(R.id.filter_show_all_img);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.filter_group_gv);
        showAllLayout.setOnClickListener(this);
    }

    private void setupTags() {
        tagAdapter = new FilterAdapter(options, context);
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener(){

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped entry is toggled first. Tapping "all" then clears every real option,
                // including those hidden while collapsed; if "all" was already on, the toggle
                // turns it off too and no tag stays selected. Tapping a real tag always turns
                // "all" off, even when that tap deselected the last real tag.
                options.get(position).setIsSelected(!options.get(position).isIsSelected());
                //用户选中全部，清空其他
                if(SELECT_ALL_VALUE.equals(options.get(position).getValue())){
                    for (OptionsBean bean : filterBean.getSettings().getOptions()){
                        bean.setIsSelected(false);
                    }
                } else {
                    //用户选中具体标签，则屏蔽全部
                    options.get(0).setIsSelected(false);
                }
                refreshAdapter();
                return true;
            }
        });
    }

    private void refreshAdapter() {
        if(ObjTool.isNotNull(tagAdapter)){
            tagAdapter.notifyDataChanged();
        }
    }


    /**
     * 置入过滤标签数据初始化
     */
    public void setData(OraganizationFilterBean bean) {
        // A null bean is ignored, leaving the previous title and tags in place.
        if (ObjTool.isNotNull(bean)) {
            this.filterBean = bean;
            applyData();
        }
    }

    /**
     * 返回选中的数据对象
     */
    public OraganizationFilterBean getSelectedItem(){
        // Returns a bean with no field name or settings when "all" is selected or every tag
        // is, meaning no filter. Relies on options[0] being the "all" entry, so setData must have
        // filled options first.
        OraganizationFilterBean filterBean = new OraganizationFilterBean();
        List<OptionsBean> cacheList = new ArrayList<>();
        // When "all" is on, the empty bean made above is returned unchanged.
        if(!options.get(0).isIsSelected()){
            // Reads flags from the full settings list rather than from options, so tags hidden by
            // collapsing still count.
            List<OptionsBean> allOptions = this.filterBean.getSettings().getOptions();
            for(OptionsBean bean:allOptions){
                if(bean.isIsSelected()){
                    cacheList.add(bean);
                }
            }
            // 全部具体标签都选中时等同于不过滤
            if (cacheList.size() != allOptions.size()) {
                // The count is against all options, shown or hidden. With 12 options collapsed to 8,
                // selecting all 8 shown is still a filter. With fewer selected, only those go
                // into the settings.
                SettingsBean settingsBean = new SettingsBean();
                settingsBean.setOptions(cacheList);
                filterBean.setFieldName(this.filterBean.getFieldName());
                filterBean.setSettings(settingsBean);
            }
            return filterBean;
        }
        return filterBean;
    }

    /**
     * 重置标签选择
     */
    public void resetSelection(){
        // If setData never filled options, the loop runs zero times and filterBean is not read.
        for(int i = 0 ; i < options.size(); i++){
            if(i == 0){
                // Index 0 is the "all" entry. Tags hidden by collapsing are cleared too.
                options.get(i).setIsSelected(true);
                for (OptionsBean bean : filterBean.getSettings().getOptions()){
                    bean.setIsSelected(false);
                }
            } else {
                options.get(i).setIsSelected(false);
            }
        }
        refreshAdapter();
    }


    private void applyData(){
        titleText.setText(filterBean.getName());

        // A new "all" entry starts selected each time data is applied. The real options keep
        // whatever selection flags the incoming beans already carry.
        OptionsBean allBean = new OptionsBean();
        allBean.setIsSelected(true);
        allBean.setText(getResources().getString(R.string.filter_all));
        allBean.setValue(SELECT_ALL_VALUE);
        // With no settings or option list, the title is still set but options keeps its previous
        // entries.
        if(ObjTool.isNotNull(filterBean.getSettings()) && ObjTool.isNotNull(filterBean.getSettings().getOptions())){
            List<OptionsBean> cacheList = filterBean.getSettings().getOptions();
            options.clear();
            options.add(allBean);
            // Example: 12 options give "all" plus the first 8, with the toggle shown and expanded
            // false. 5 options give "all" plus those 5, with the toggle hidden and expanded true.
            if(filterBean.getSettings().getOptions().size() > VISIBLE_LIMIT){
                for(int i = 0 ; i < VISIBLE_LIMIT ; i++){
                    options.add(cacheList.get(i));
                }
                showAllLayout.setVisibility(VISIBLE);
                expanded = false;
            } else {
                options.addAll(cacheList);
                showAllLayout.setVisibility(GONE);
                expanded = true;
            }
            refreshAdapter();
        }
    }


    /**
     * 更新展开或折叠
     */
    private void updateOptions(boolean expand){
        // Only the "all" flag is carried over explicitly. Real tags keep their flags because the
        // same OptionsBean objects are re-added. Tags hidden by collapsing keep theirs too, and
        // getSelectedItem counts them.
        boolean selected = options.get(0).isIsSelected();
        options.clear();
        // A fresh "all" entry replaces the old one and carries over only its selected flag.
        OptionsBean allBean = new OptionsBean();
        allBean.setIsSelected(selected);
        allBean.setText(getResources().getString(R.string.filter_all));
        allBean.setValue(SELECT_ALL_VALUE);
        options.add(allBean);
        List<OptionsBean> cacheList = filterBean.getSettings().getOptions();
        if(expand){
            options.addAll(cacheList);
        } else {
            // Collapsing takes the first VISIBLE_LIMIT options. The toggle is visible only when
            // there are more options than that, so these indexes exist.
            for(int i = 0 ; i < VISIBLE_LIMIT ; i++){
                options.add(cacheList.get(i));
            }
        }
        refreshAdapter();
    }


    /**
     * 更新展开或折叠图标
     */
    private void updateExpandIcon(boolean expand){
        // Up arrow when expanded, down arrow when collapsed.
        if(expand){
            showAllImage.setImageResource(R.drawable.icon_filter_collapsing_up);
        } else {
            showAllImage.setImageResource(R.drawable.icon_filter_collapsing_down);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //展开/收缩全部
            case R.id.filter_show_all_layout:
                // expanded flips first, then the icon and the tag list follow the new state.
                expanded = !expanded;
                updateExpandIcon(expanded);
                updateOptions(expanded);
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Same toggle rule as the tag listener, except that tapping "all" clears only entries 1
        // onward in options, so tags hidden by collapsing keep their flags.
        options.get(position).setIsSelected(!options.get(position).isIsSelected());
        //用户选中全部，清空其他
        if(SELECT_ALL_VALUE.equals(options.get(position).getValue())){
            for (int i = 1 ; i < options.size() ; i++){
                options.get(i).setIsSelected(false);
            }
        } else {
            //用户选中具体标签，则屏蔽全部
            options.get(0).setIsSelected(false);
        }
        refreshAdapter();
    }
}
