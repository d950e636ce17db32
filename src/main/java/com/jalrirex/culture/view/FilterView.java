/*
 * Hosts a list of filter groups with reset and confirm buttons. setData replaces the stored filter
 * beans, and renderGroups rebuilds filterLayout with one FilterGroupView per bean, in list order.
 * Reset calls resetSelection on every group. Confirm only notifies confirmListener, with no data
 * attached, and the caller reads the choices through getSelectedFilters.
 */
package com.jalrirex.culture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.model.OraganizationFilterBean;
import com.jalrirex.view.BaseFrameLayout;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends BaseFrameLayout implements View.OnClickListener{

    private Context context;
    /**组件容器**/
    private View rootView;
    /**重置按钮**/
    private TextView resetButton;
    /**确认按钮**/
    private TextView confirmButton;
    /**过滤标签组容器布局**/
    private LinearLayout filterLayout;
    /**过滤信息集合**/
    private List<OraganizationFilterBean> filterBeans = new ArrayList<>();
    /**确认回调**/
    private ConfirmListener confirmListener;
    public FilterView(Context context) {
        super(context);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.view_culture_filter, this);
        bindViews();
    }

    private void bindViews(){
        resetButton = (TextView) rootView.findViewById(R.id.culture_filter_reset_txt);
        confirmButton = (TextView) rootView.findViewById(R.id.culture_filter_confirm_txt);
        filterLayout = (LinearLayout) rootView.findViewById(R.id.culture_filter_layout);
        resetButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    /**
     * 置入过滤信息
     */
    public void setData(List<OraganizationFilterBean> dataList){
        // A null list is ignored. Any non-null list, an empty one included, replaces the groups.
        if(ObjTool.isNotNull(dataList)){
            filterBeans.clear();
            filterBeans.addAll(dataList);
            renderGroups();
        }

    }

    /**
     * 渲染过滤标签组
     */
    private void renderGroups(){
        // The old group views are dropped first. Their choices survive only as the selection flags
        // on the OptionsBean objects, so passing the same beans again brings them back.
        filterLayout.removeAllViews();
        for(OraganizationFilterBean bean : filterBeans){
            FilterGroupView groupView = new FilterGroupView(context);
            groupView.setData(bean);
            filterLayout.addView(groupView);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //重置
            case R.id.culture_filter_reset_txt:
                resetAll();
                break;
            //确认
            case R.id.culture_filter_confirm_txt:
                // Without a listener, confirm does nothing.
                if (ObjTool.isNotNull(confirmListener)) {
                    confirmListener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重置所有选择
     */
    private void resetAll(){
        int viewCount = filterLayout.getChildCount();
        for(int i = 0 ; i < viewCount ; i++){
            // The instanceof check skips any child of filterLayout that is not a filter group.
            if(filterLayout.getChildAt(i) instanceof FilterGroupView){
                ((FilterGroupView)filterLayout.getChildAt(i)).resetSelection();
            }
        }
    }

    /**
     * 返回选中的过滤字段集合
     */
    public List<OraganizationFilterBean> getSelectedFilters(){
        // Returns one entry per group in layout order. A group with "all" on, or with every tag
        // on, still adds a bean, only without field name or settings.
        int viewCount = filterLayout.getChildCount();
        List<OraganizationFilterBean> filterSelectedList = new ArrayList<>();
        for(int i = 0 ; i < viewCount ; i++){
            if(filterLayout.getChildAt(i) instanceof FilterGroupView){
                filterSelectedList.add(((FilterGroupView) filterLayout.getChildAt(i)).getSelectedItem());
            }
        }
        return filterSelectedList;
    }

    /**
     * 确认回调监听接口
     */
    public interface ConfirmListener {
        void onConfirm();
    }


    public void setOnConfirmLisenter(ConfirmListener onconfirmLisenter) {
        confirmListener = onconfirmLisenter;
    }

}
