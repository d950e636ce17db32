/*
 * Shows organizations as groups of child entries in an expandable list with a pinned group header,
 * pull-to-refresh and a keyword search box. setData copies the incoming groups into sourceList and
 * filteredList. The adapter is built over filteredList, so filterByKeyword rebuilds that list in
 * place, and updateList then notifies the adapter and expands every group. Typing, the search key
 * and setupAdapter all go through the same filter. The close and back buttons hide the view,
 * notify dismissListener and clear the search text. Tapping a child hides the keyboard and passes
 * that child bean to itemClickListener.
 */
package com.jalrirex.culture.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.culture.adapter.OrganizationExpandAdapter;
import com.jalrirex.culture.model.OraganizationBeanLight;
import com.jalrirex.view.BaseFrameLayout;
import com.jalrirex.view.PinnedHeaderExpandableListView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

public class CultureOraganizationListView extends BaseFrameLayout {

  /**滚动组件容器**/
  private PtrClassicFrameLayout refreshLayout;
  /**列表**/
  private PinnedHeaderExpandableListView listView;
  /**列表适配器**/
  private OrganizationExpandAdapter adapter;
  /**搜索框**/
  private EditText searchEdit;
  /**关闭按钮**/
  private ImageView closeButton;
  /**返回按钮**/
  private ImageView backButton;
  private ImageView refreshButton;
  /**空界面视图**/
  private View emptyView;
  // 按关键字筛选后的数据源
  private List<OraganizationBeanLight> filteredList = new ArrayList<OraganizationBeanLight>();
  // 初始化数据源
  private List<OraganizationBeanLight> sourceList = new ArrayList<OraganizationBeanLight>();
  /**上下文**/
  private Context context;
  private View rootView;

  /**
   * Receives the child bean that was tapped; while it is null, taps are still consumed but nothing
   * is called.
   */
  private ItemClickListener itemClickListener;
  /**刷新监听**/
  private RefreshListener refreshListener;
  /**弹框打开监听**/
  private OpenPopupListener openPopupListener;
  /**
   * Called by both the close and back buttons before the view is hidden.
   */
  private DismissListener dismissListener;
  /**ListView可见组监听**/
  private GroupChangeListener groupChangeListener = null;

  public CultureOraganizationListView(Context context) {
    super(context);
    init(context);
  }

  public CultureOraganizationListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }
    public CultureOraganizationListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }
  /**
   * Each constructor ends here. Inflating with this view as root attaches the layout as its
   * children, so bindViews can find the widgets.
   */
  private void init(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(this.context).inflate(R.layout.view_culture_oraganization_list, this);
    bindViews(rootView);
  }

  /**
   * 绑定组件
   */
  private void bindViews(View rootView) {
    listView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.con_listview);
    refreshLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.list_view_frame);
    closeButton = (ImageView) rootView.findViewById(R.id.img_close);
    closeButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        // The listener runs before the view goes GONE. Clearing the text afterwards fires the text
        // watcher, which restores the unfiltered list once data is loaded, so the next opening
        // starts unfiltered.
        if (ObjTool.isNotNull(dismissListener)) {
          dismissListener.onDismiss();
        }
        setVisibility(View.GONE);
        // 清空输入框
        searchEdit.setText("");
      }
    });
    backButton = (ImageView) rootView.findViewById(R.id.back_btn);
    refreshButton = (ImageView) rootView.findViewById(R.id.refresh_btn);
    // Same steps as the close button.
    backButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        if (ObjTool.isNotNull(dismissListener)) {
          dismissListener.onDismiss();
        }
        setVisibility(View.GONE);
        // 清空输入框
        searchEdit.setText("");
      }
    });
    refreshButton.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View view) {
        // Starts the refresh layout's own refresh; the handler set below forwards each refresh
        // start to refreshListener with the layout as the view.
        refreshLayout.autoRefresh(true);
      }
    });

    // The child click handler reads the adapter, which stays null until setData runs; the list has
    // no children to tap before then.
    bindChildClick();


    refreshLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        if (ObjTool.isNotNull(refreshListener)) {
          refreshListener.onRefresh(refreshLayout);
        }
      }
    });

    // 禁用加载更多
    refreshLayout.setLoadMoreEnable(false);


    searchEdit = (EditText) rootView.findViewById(R.id.seach_edit_text);
    searchEdit.setFocusable(true);

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String keyWord = searchEdit.getText().toString().trim();
        // Acts only on the search key with a non-blank keyword and loaded data. The text watcher
        // has already filtered by then, so this mainly hides the keyboard and runs the filter
        // again. Returning false in the other cases leaves the key to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(keyWord)) {
          if (ObjTool.isNotNull(sourceList) && sourceList.size() > 0) {
            hideKeyboard(searchEdit, context);
            updateList();
            return true;
          }
        }
        return false;
      }

    });

    // 监听搜索输入框内容变化
    searchEdit.addTextChangedListener(new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Guarding on loaded data keeps updateList from touching the adapter before setData has
        // created it.
        if (ObjTool.isNotNull(sourceList) && sourceList.size() > 0) {
          updateList();
        }

      }

    });
  }

  /**
   * 绑定子项点击
   */
  private void bindChildClick() {
    listView.setOnChildClickListener(
        new ExpandableListView.OnChildClickListener() {
          @Override
          public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                      long id) {
            hideKeyboard(searchEdit, context);
            // 搜索框取消焦点
            searchEdit.clearFocus();

            // Positions index into the adapter's current groups, so after filtering the bean comes
            // from the filtered copy of the group. Returning true marks the click as handled.
            OraganizationBeanLight bean = adapter.getChildItem(groupPosition, childPosition);
            if (ObjTool.isNotNull(itemClickListener)) {
              itemClickListener.onItemClick(bean);
            }
            return true;
          }
        }
    );
  }

  public void hideKeyboard(EditText mEditText, Context mContext) {
    InputMethodManager imm = (InputMethodManager) mContext
        .getSystemService(Context.INPUT_METHOD_SERVICE);
    // Uses the search box's window token, and HIDE_NOT_ALWAYS hides the keyboard unless it was
    // shown with SHOW_FORCED.
    imm.hideSoftInputFromWindow(mEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

  }

  /**
   * 更新阵列组件列表
   */
  public void updateList() {
    // 取到搜索关键字
    String keyWord = searchEdit.getText().toString().trim();
    // 对当前列表项进行关键字筛选
    filterByKeyword(keyWord);
    // 刷新阵列组件列表
    adapter.notifyDataSetChanged();
    // 更新阵列组件列表后，展开所有组
    for (int i = 0; i < adapter.getGroupCount(); i++) {
      // Every group is expanded after the data changes, counted through the adapter, which now
      // presents the filtered groups.
      listView.expandGroup(i);
    }
  }

  /**
   * 按搜索框关键字筛选数据源
   */
  public void filterByKeyword(String keyword) {
    // A blank keyword shows all groups: filteredList gets the same group objects as sourceList,
    // not copies.
    if (TextUtils.isEmpty(keyword)) {
      filteredList.clear();
      filteredList.addAll(sourceList);
    } else {
      filteredList.clear();
      for (int i = 0; i < sourceList.size(); i++) {
        OraganizationBeanLight organizationBean = sourceList.get(i);
        List<OraganizationBeanLight> organizations = organizationBean.getOrganizations();
        // Each group is copied with its location, id and name but with a fresh child list. The
        // groups in sourceList therefore keep all their children while the copy holds only
        // matches.
        OraganizationBeanLight organizationBeanItem = new OraganizationBeanLight();
        organizationBeanItem.setLatitude(organizationBean.getLatitude());
        organizationBeanItem.setLongitude(organizationBean.getLongitude());
        organizationBeanItem.setId(organizationBean.getId());
        organizationBeanItem.setName(organizationBean.getName());
        List<OraganizationBeanLight> organizationBeanList = new ArrayList<OraganizationBeanLight>();
        organizationBeanItem.setOrganizations(organizationBeanList);
        for (int j = 0; j < organizations.size(); j++) {
          OraganizationBeanLight contentStruct = organizations.get(j);
          // Matching is a case-sensitive substring test on the child name. Example: a group with
          // children Museum and Library and the keyword Lib gives a copy holding only Library.
          if (contentStruct.getName().contains(keyword)) {
            organizationBeanList.add(contentStruct);
          }
        }
        // A group with no matching child is left out of filteredList entirely.
        if (organizationBeanList.size() > 0) {
          filteredList.add(organizationBeanItem);
        }
      }
    }
  }

  /**
   * 初始化数据
   */
  public void setData(List<OraganizationBeanLight> dataList) {
    // A null list is ignored and the current data stays. An empty list clears both lists and still
    // builds the adapter.
    if (ObjTool.isNotNull(dataList)) {
      filteredList.clear();
      filteredList.addAll(dataList);
      sourceList.clear();
      sourceList.addAll(dataList);
      setupAdapter();
    }
  }

  /**
   * 激活适配器
   */
  private void setupAdapter() {
    // With text already in the box, the new data is shown filtered instead of building a fresh
    // adapter, and the adapter from the previous call is reused when one exists.
    String keyWord = searchEdit.getText().toString().trim();
    if (TextUtils.isEmpty(keyWord) || adapter == null) {//未输入关键字时，正常列表加载展示
      // Also covers a first call made while text is already typed, since adapter is still null
      // then. The new adapter takes filteredList itself, which later filtering rebuilds in place.
      filterByKeyword(keyWord);
      // 阵列组件列表
      adapter = new OrganizationExpandAdapter(filteredList, context);
      listView.setAdapter(adapter);
      // 设置分组置顶标题渲染
      listView.setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {

        @Override
        // 获取标题（适配器）
        public View getPinnedHeader() {
          // A new header view is inflated on each call, full width and wrapped height so it fits
          // as a list row.
          View headerView = LayoutInflater.from(context).inflate(R.layout.expendlist_group, null);
          headerView.setLayoutParams(new AbsListView.LayoutParams(
              AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
          return headerView;
        }

        @Override
        // 更新标题数据
        public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
          OraganizationBeanLight
              firstVisibleGroup = adapter.getGroupItem(firstVisibleGroupPos);
          TextView textView = (TextView) headerView.findViewById(R.id.txt);
          textView.setText(firstVisibleGroup.getName());
        }
      });
      // 默认展开全部组
      for (int i = 0; i < filteredList.size(); i++) {
        listView.expandGroup(i);
      }
    } else {
      //如果之前有关键字，需要按过滤展示
      updateList();
    }
  }


  /**
   * 设置列表项点击监听
   */
  public void setOnItemClickListener(ItemClickListener onItemClickListener) {
    itemClickListener = onItemClickListener;
  }

  /**
   * 设置刷新监听
   */
  public void setOnRefreshListener(RefreshListener onRefreshListener) {
    refreshListener = onRefreshListener;
  }

  /**
   * 设置弹框打开监听
   */
  public void setOnOpenPopupWindowListener(OpenPopupListener onOpenPopupWindowListener) {
    openPopupListener = onOpenPopupWindowListener;
  }

  /**
   * 设置弹框关闭监听
   */
  public void setOnDismissListener(DismissListener onDismissListener) {
    dismissListener = onDismissListener;
  }


  /***
   * 列表项点击监听接口
   *
   */
  public interface ItemClickListener {
    void onItemClick(OraganizationBeanLight bean);
  }


  /***
   * 刷新监听接口
   *
   */
  public interface RefreshListener {
    /**
     * Called with refreshLayout itself as the view.
     */
    void onRefresh(View view);
  }

  /***
   * 弹框打开监听接口
   *
   */
  public interface OpenPopupListener {
    void onOpen();
  }

  /***
   * 弹框关闭监听接口
   *
   */
  public interface DismissListener {
    void onDismiss();
  }

  /***
   * ListView可见组变更监听接口
   *
   */
  public interface GroupChangeListener {
    void onGroupChanged(int groupPosition);
  }

  /**
   * Selects the first group in filteredList whose id matches the bean's id. The index used is the
   * group's position among the filtered groups, and if that group has been filtered out nothing is
   * selected.
   */
  public void setSelectionGroup(OraganizationBeanLight bean) {
    for (int i = 0; i < filteredList.size(); i++) {
      OraganizationBeanLight itemBean = filteredList.get(i);
      if (bean.getId() == itemBean.getId()) {
        listView.setSelectedGroup(i);
        break;
      }
    }
  }
}
