/*
 * Builds a video section screen: a strip of category tabs above a ViewPager with one page view per
 * category. Categories start from a file cache keyed by the menu's catid, plus a fixed default tab
 * kept at index 0, and are refreshed from ContentApi each time the fragment becomes visible.
 * updateCategories merges the server list, rewrites the cache and calls loadColumnsAsync, which
 * rebuilds tabs and pages on the main thread. Tab taps and swipes both go through the ViewPager,
 * whose listener calls selectPage to load that page and log the action. The sort popup replaces
 * the category order and triggers the same rebuild.
 */
package com.jalrirex.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalrirex.adapter.PageViewAdapter;
import com.jalrirex.api.ContentApi;
import com.jalrirex.app.R;
import com.jalrirex.common.AppConstants;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.model.Block;
import com.jalrirex.model.CategoryStruct;
import com.jalrirex.model.response.ColumnListData;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.VideoPageChoiceView;
import com.jalrirex.view.VideoPageNew;
import com.jalrirex.view.VideoPageTitleView;
import com.jalrirex.view.popupwindow.PopupWindowUtil;
import com.jalrirex.view.popupwindow.PopupWindowVideoSequence;
import com.jalrirex.view.scrollview.MyHorizontalScrollView;
import com.evnoto.util.FileTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频栏目页
 */
@SuppressLint("ValidFragment")
public class VideoPageFragment extends BaseFragment implements MyHorizontalScrollView.onHorizonztailScrollChangedListener {

    // menu数据
    private Block.MenusEntity menu;
    // 用于存放视频标签的布局
    private VideoPageTitleView titleView;
    // 视频标签子view的容器
    private ViewPager viewPager;
    /**
     * Pages are fetched from the adapter by position, so pageViews must stay in the same order as
     * categorys.
     */
    private PageViewAdapter adapter;

    /**
     * The same list instance is handed to the adapter in setupPages and is cleared and refilled in
     * place, never reassigned, so the adapter keeps seeing the current pages.
     */
    private List<View> pageViews = new ArrayList<View>();

    /**
     * The hosting Activity comes in through the constructor instead of arguments, which is why the
     * lint check on fragment constructors is suppressed.
     */
    public VideoPageFragment(Activity activity) {
        super(activity);
    }

    // 用于控制标签一排的左侧透明度
    private View leftBg;
    // 用于控制标签一排的右侧透明度
    private View topRightLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is assigned before initData3 so the view lookups there run after the layout
        // exists.
        rootView = inflater.inflate(R.layout.act_video_page, container, false);

        // Without a "video_page" argument menu stays null, and setupPages keeps the title "视频", an
        // empty catId and no cached categories.
        if (getArguments() != null) {
            menu = (Block.MenusEntity) getArguments().getSerializable("video_page");
        }

        initData3();
        return rootView;
    }

    @Override
    protected void initData3() {
        leftBg = findView(R.id.left_bg);
        topRightLayout = findView(R.id.top_right_layout);

        sequenceBtn = (ImageView) findView(R.id.sequence_btn);
        sequenceBtnBottom = (ImageView) findView(R.id.sequence_btn_bottom);
        titleView = (VideoPageTitleView) findView(R.id.video_column);
        viewPager = (ViewPager) findView(R.id.view_pager);
        // The title strip reports scroll flags back to onScrollChanged, which switches the edge
        // shades.
        titleView.setOnScrollChangedListener(this);
        loadingView = (LoadingView) findView(R.id.loading_v);
        // The spinner is stopped only at the end of a rebuild in loadColumnsAsync.
        loadingView.start();

        setupPages();
    }

    private ImageView sequenceBtn;// 右侧的排序
    private ImageView sequenceBtnBottom;// 底部的排序
    private PopupWindowVideoSequence popupWindowVideoSequence;// 右侧的排序

    /**
     * 用于装填Tab内容
     */
    private final String defaultTabName = "精选";// 固定第一个
    /**
     * Created once in setupPages; the code checks it both with equals and by identity, so this
     * same instance must stay in categorys.
     */
    private CategoryStruct defaultCategory;
    private LoadingView loadingView;
    /**
     * After each rebuild index 0 holds defaultCategory and indexes 1 and up hold the real
     * categories, which are what the cache file stores.
     */
    private List<CategoryStruct> categorys = new ArrayList<CategoryStruct>();
    /**
     * refreshCurrentPage does nothing while this is still null, that is before the first rebuild.
     */
    private CategoryStruct currentCategory = null;
    private String categoryCache = "";
    private String catId = "";
    // 最近加载数据的标签位置
    private int selectedIndex = 0;
    /**
     * Position the user last moved to; it survives rebuilds and is reset to 0 only when the list
     * shrinks below it.
     */
    private int currentIndex = 0;

    public void setupPages() {

        title = "视频";
        // The cache is read only when a menu exists; a parse result failing isNotNull leaves
        // categorys empty until the server answers.
        if (ObjTool.isNotNull(menu)) {
            title = menu.getName();
            catId = menu.getType_data().getVod_catlist_catid();
            categoryCache = FileTool.readFile(AppConstants.LIST_CONTENT_DIR + catId);
            List<CategoryStruct> ls = JSON.parseArray(categoryCache, CategoryStruct.class);
            if (ObjTool.isNotNull(ls)) {
                categorys.addAll(ls);
            }
        }
        adapter = new PageViewAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Only sequenceBtn gets a listener; sequenceBtnBottom is shown and hidden around the
        // popup.
        sequenceBtn.setOnClickListener(this);

        defaultCategory = new CategoryStruct();
        defaultCategory.setCatname(defaultTabName);
        defaultCategory.setCatid("888");
        defaultCategory.setSlide_catid("1420");
        // With five cached categories the list becomes six entries, the default first.
        categorys.add(0, defaultCategory);// 默认添加

        loadColumnsAsync();
    }

    // 防止重复异步加载columns
    private boolean ready = true;

    /**
     * 异步初始columns
     */
    private void loadColumnsAsync() {

        if (!ready || !ready) {
            return;
        }
        // ready stays false until onPostExecute; calls made in between return at once, so an
        // update arriving mid-rebuild is dropped rather than queued.
        ready = false;

        // doInBackground does no work; the task only defers the rebuild to onPostExecute on the
        // main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // Read from index 0 before the reordering below, and handed to the default page as
                // its category.
                currentCategory = categorys.get(0);
                selectedIndex = 0;

                // 默认标签放第一个
                if (!categorys.contains(defaultCategory)) {
                    categorys.add(0, defaultCategory);
                } else if (categorys.get(0) != defaultCategory) {
                    categorys.remove(defaultCategory);
                    categorys.add(0, defaultCategory);
                }

                // The tab height is converted to dp; TitleItemListener forwards tab taps to the
                // pager.
                titleView.initColumn(categorys, PhoneUtil.px2dip(activity, getResources().getDimensionPixelOffset(R.dimen.dp50)), new TitleItemListener());
                pageViews.clear();
                // The default page goes to position 0 and the others are appended, giving the same
                // order as categorys; only the default page loads here, the others load when
                // selected.
                for (CategoryStruct column : categorys) {
                    if (column.equals(defaultCategory)) {
                        VideoPageChoiceView choiceView = new VideoPageChoiceView(activity);
                        choiceView.loadData(title + defaultTabName, currentCategory);
                        pageViews.add(0, choiceView);
                    } else {
                        VideoPageNew xpListView = new VideoPageNew(activity);
                        pageViews.add(xpListView);
                    }
                }

                adapter.notifyDataSetChanged();

                // For example currentIndex 4 with only three categories left falls back to 0.
                if (currentIndex >= categorys.size()) {
                    currentIndex = 0;
                }
                titleView.slidingAround(currentIndex);
                // Setting the pager to the item it already shows does not fire onPageSelected, so
                // the rebuilt page is loaded directly; page 0 is skipped because the default page
                // loaded above.
                boolean samePage = viewPager.getCurrentItem() == currentIndex;
                viewPager.setCurrentItem(currentIndex);
                if (samePage && currentIndex > 0) {
                    selectPage(currentIndex);
                }
                loadingView.stop();
                ready = true;
            }

        }.execute();
    }

    /**
     * columns数据的回调
     */
    JsonObjectCallback<SingleResult<ColumnListData>> columnCallback = new JsonObjectCallback<SingleResult<ColumnListData>>() {

        @Override
        public void onResponse(SingleResult<ColumnListData> response) {
            handleColumns(response);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        // Only code 0 with non-null data and children reaches updateCategories; a null response is
        // logged, other failures and onError leave the cached tabs as they are.
        public void handleColumns(SingleResult<ColumnListData> response) {
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else {
                if (response.getCode() == 0 && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())) {
                    updateCategories(response.getData().getChildren());
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A request goes out on every switch to visible, asking only for the listed fields.
        if (isVisibleToUser) {
            // 可见时更新视频columns数据
            ContentApi.getInstance().loadColumnList(catId, "catid,catname,slide_catid,app_icon", columnCallback);
        }
    }

    /**
     * With an empty server list only the default tab remains and no cache is written. With no
     * stored categories (size below 2, just the default) the server list is appended and cached.
     * Otherwise the lists are merged, keeping the user's order.
     */
    public void updateCategories(List<CategoryStruct> list) {
        if (!ObjTool.isNotNull(list)) {// 当网络返回数据没有值,设默认
            categorys.clear();
            categorys.add(defaultCategory);
            loadColumnsAsync();
        } else if (categorys.size() < 2) {// 没有选择数据,显示json返回的数据
            categorys.addAll(list);

            try {
                // subList(1, size) leaves the default tab out of the cache.
                FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, JSON.toJSONString(categorys.subList(1, categorys.size())));
            } catch (IOException e) {
                e.printStackTrace();
            }

            loadColumnsAsync();
        } else {
            boolean cache = false;
            // Equal entries are replaced in place and unknown ones appended. For example [D,A,B,C]
            // merged with [C,A,E] gives [D,A,B,C,E], and the removal below turns it into
            // [D,A,C,E].
            for (CategoryStruct data : list) {
                if (categorys.contains(data)) {
                    categorys.set(categorys.indexOf(data), data);
                } else {
                    categorys.add(data);
                    cache = true;
                }
            }

            if (categorys.size() > 1) {
                // Walking from the end keeps the remaining indexes valid, and stopping before
                // index 0 keeps the default tab.
                for (int i = categorys.size() - 1; i > 0; i--) {
                    CategoryStruct s = categorys.get(i);
                    if (!list.contains(s)) {
                        categorys.remove(i);
                        cache = true;
                    }
                }
            }

            // Replacements alone neither rewrite the cache nor rebuild; only additions or removals
            // do.
            if (cache) {
                try {
                    FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, JSON.toJSONString(categorys.subList(1, categorys.size())));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                loadColumnsAsync();
            }
        }
    }

    /**
     * A tap only moves the pager; loading and logging happen in PageChangeListener.
     */
    public class TitleItemListener implements VideoPageTitleView.OnItemSelectedListener {
        @Override
        public void onItemSelected(View view, CategoryStruct category, int pos) {
            viewPager.setCurrentItem(pos);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int position) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Positions with no matching category are ignored.
         */
        public void onPageSelected(int pos) {
            if (categorys.size() > pos) {
                currentIndex = pos;
                titleView.slidingAround(pos);
                selectPage(pos);
                clickInfo.setLabel("视频_顶部_" + categorys.get(pos).getCatname());
                MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
            }
        }
    }

    /**
     * Every selection calls loadData again, even for a page loaded before.
     */
    private void selectPage(int pos) {
        selectedIndex = pos;

        LogUtils.e("+++++++++++++++点击请求数据次数");
        currentCategory = categorys.get(pos);
        // The page type at this position chooses which loader and which category fields are used.
        if (adapter.getPage(pos) instanceof VideoPageChoiceView) {
            ((VideoPageChoiceView) adapter.getPage(pos)).loadData(title + defaultTabName, currentCategory);
        } else if (adapter.getPage(pos) instanceof VideoPageNew) {
            ((VideoPageNew) adapter.getPage(pos)).loadData(currentCategory.getCatid(), currentCategory.getSlide_catid(), currentCategory.getCatname(), title);
        }
        clickInfo.setLabel(buildTabLabel(currentCategory.getCatname()));
        MATool.getInstance().sendActionLog(activity, buildTabLabel(currentCategory.getCatname()), "nav_click", JSONHelper.toJSON(clickInfo));
    }

    /**
     * 生成统计接口——打点label
     */
    private String buildTabLabel(String catName) {
        return title + "_" + catName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sequence_btn:
                // 右侧的排序
                popupWindowVideoSequence = new PopupWindowVideoSequence(activity, categorys);
                popupWindowVideoSequence.setOnPopDismissListener(new PopupWindowVideoSequence.OnPopDismissListener() {
                    @Override
                    public void onPopDismiss(List<CategoryStruct> list) {
                        sequenceBtnBottom.setVisibility(View.GONE);
                        if (ObjTool.isNotNull(list)) {
                            categorys.clear();
                            categorys.add(defaultCategory);
                            categorys.addAll(list);

                            try {
                                FileTool.writeFileSdcardFile(AppConstants.LIST_CONTENT_DIR + catId, JSON.toJSONString(list));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            loadColumnsAsync();
                            // 选中第一个
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
                View topView = findView(R.id.top_layout);
                PopupWindowUtil.showAsDropDown(popupWindowVideoSequence, topView, 0, 0);
                // Shown while the popup is open and hidden in its dismiss callback.
                sequenceBtnBottom.setVisibility(View.VISIBLE);

                clickInfo.setLabel("视频_顶部_排序");
                MATool.getInstance().sendActionLog(activity, title, "btn_click", JSONHelper.toJSON(clickInfo));
                break;
        }

    }

    /**
     * 刷新当前页面
     */
    public void refreshCurrentPage() {
        // Both checks keep refresh from running before the first rebuild has set currentCategory.
        if (currentCategory != null && defaultCategory != null) {

            // selectedIndex is the page whose data was last loaded. Each column rebuild sets it
            // to the visible page.
            if (adapter.getPage(selectedIndex) instanceof VideoPageChoiceView) {
                ((VideoPageChoiceView) adapter.getPage(selectedIndex)).refresh();
            } else if (adapter.getPage(selectedIndex) instanceof VideoPageNew) {
                ((VideoPageNew) adapter.getPage(selectedIndex)).refresh();
            }
        }
    }

    @Override
    public void onScrollChanged(int flag) {
        // Flag 0 shades only the right edge, 1 only the left, and any other value both.
        if (flag == 0) {
            leftBg.setBackgroundResource(R.drawable.transparent);
            topRightLayout.setBackgroundResource(R.drawable.matte_image_right);
        } else if (flag == 1) {
            leftBg.setBackgroundResource(R.drawable.matte_image_left2);
            topRightLayout.setBackgroundResource(R.drawable.transparent);
        } else {
            leftBg.setBackgroundResource(R.drawable.matte_image_left2);
            topRightLayout.setBackgroundResource(R.drawable.matte_image_right);
        }
    }

}
