/*
 * Shows an activity channel as two swipeable pages of ActivityFragment, one for ongoing and one
 * for finished activities, under a tab strip and a header bar. onCreateView inflates the layout
 * and binds the indicator and pager fields. onActivityCreated then reads the menu entry from the
 * arguments, builds both pages and the tab strip, and only afterwards fills the header title from
 * that menu. The tab strip takes its labels from titles, so the order of titles must match the
 * order in which pages are added. A tab click switches the page and sends an action log.
 */
package com.jalrirex.fragment.home;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalrirex.adapter.FragmentListPagerAdapter;
import com.jalrirex.app.R;
import com.jalrirex.fragment.ActivityFragment;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.model.Block;
import com.jalrirex.model.HolderHeader;
import com.jalrirex.protollib.model.OnClickInfo;
import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.yixia.weibo.sdk.util.ConvertToUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

/**
 * 活动频道Fragment
 *
 */
public class ActivityPageFragment extends BaseFragment {

    /**
     * Values passed as act_status to the pages: the first page gets underway and the second gets
     * end.
     */
    private static final String STATUS_UNDERWAY = "underway";
    private static final String STATUS_END = "end";
    private static final int DIVIDER_DP = 13;       //自定义指示器多余空间均分时的Divider的dp大小

    @Bind(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @Bind(R.id.viewpager)
    ViewPager mViewPager;

    /**
     * Set from the arguments in setupViewPager and may stay null, in which case the pages get no
     * catid and the header falls back to defaultTitle.
     */
    private Block.MenusEntity menu;
    /**
     * Tab labels by position: index 0 labels the underway page and index 1 the end page, and the
     * length sets both the tab count and the divider math.
     */
    private String[] titles = {"进行中","已结束"};

    /**
     * Handed to the pager adapter and cleared before refilling, so a second setup still holds
     * exactly two pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListPagerAdapter pagerAdapter;
    private String defaultTitle = "活动";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_page_fragment_layout,container,false);
        // Binding has to happen here because onActivityCreated uses mViewPager and magicIndicator
        // right away.
        ButterKnife.bind(this,rootView);
        this.activity = getActivity();
        initData3();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 先读取参数中的menu，标题才能使用它的名称
        setupViewPager();
        setupHeader();
    }

    @Override
    protected void initData3() {

    }

    private void setupHeader() {
        HolderHeader holder = new HolderHeader();
        holder.headLeftTv = (TextView)findView(R.id.headLeft);
        holder.headTitleTv = (TextView)findView(R.id.headTitle);
        holder.headRightTv = (TextView)findView(R.id.headRight);
        holder.headRightTv2 = (TextView)findView(R.id.headRight2);
        holder.hContainer = (RelativeLayout)findView(R.id.headRl);

        //设置左边按钮
        holder.headLeftTv.setVisibility(View.GONE);
        // Both right-hand buttons are hidden as well, so only the title stays visible.
        holder.headRightTv.setVisibility(View.GONE);
        holder.headRightTv2.setVisibility(View.GONE);

        // The menu name is used only when both menu and its name are non-null; with no arguments
        // the header shows defaultTitle.
        holder.headTitleTv.setText(ObjTool.isNotNull(menu) && ObjTool.isNotNull(menu.getName()) ? menu.getName():defaultTitle);
    }

    private void setupViewPager() {
        // Arguments may be absent; menu then keeps its previous value, which is null on first use.
        Bundle bundle = getArguments();
        if (ObjTool.isNotNull(bundle)) {
           menu = (Block.MenusEntity)bundle.getSerializable("activity_page");
        }
        Bundle args1 = new Bundle();
        Bundle args2 = new Bundle();
        args1.putString("act_status",STATUS_UNDERWAY);
        args2.putString("act_status",STATUS_END);
        // Both pages share the same catid, and it is added only when the menu carries type data;
        // otherwise the pages differ only by act_status.
        if (ObjTool.isNotNull(menu) && ObjTool.isNotNull(menu.getType_data())) {
            String catid = menu.getType_data().getCatid();
            args1.putString("catid",catid);
            args2.putString("catid",catid);
        }
        ActivityFragment activityFragment1 = new ActivityFragment();
        activityFragment1.setArguments(args1);
        ActivityFragment activityFragment2 = new ActivityFragment();
        activityFragment2.setArguments(args2);
        fragments.clear();
        fragments.add(activityFragment1);
        fragments.add(activityFragment2);
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
        //设置磁性指示器
        setupIndicator();
        pagerAdapter.notifyDataSetChanged();
        // Opens on index 0, the underway page.
        mViewPager.setCurrentItem(0);


    }

    @Override
    public void onClick(View v) {

    }


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setupIndicator() {
        // Relies on activity, which onCreateView assigns, so this must not run before
        // onCreateView.
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, not from fragments; both hold two entries.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a badge container around a color-transition title, which blends
                // between the normal and selected colors while paging.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.ss_comment_time));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_333333));
                // 24dp of left and right padding widens each tab, which also raises the width
                // measured for the divider.
                simplePagerTitleView.setPadding(ConvertToUtils.dipToPX(context,24.0F), 0, ConvertToUtils.dipToPX(context,24.0F), 0);
                simplePagerTitleView.setText(titles[index]);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimension already returns pixels, so
                // the size is not scaled a second time.
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.text_size_14));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so the listener always refers to the tapped tab; the
                        // page switches before the log is sent.
                        mViewPager.setCurrentItem(index);

                        OnClickInfo clickInfo = new OnClickInfo();
                        clickInfo.setLabel(titles[index]);

                        // Sends the tab label, the nav_click key and the label serialized as JSON
                        // to the action log.
                        MATool.getInstance().sendActionLog(
                                activity,
                                titles[index],
                                "nav_click",
                                JSONHelper.toJSON(clickInfo)
                        );
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is 2dp tall and uses the indicator color resource.
                indicator.setLineHeight(ConvertToUtils.dipToPX(context,2.0F));
                indicator.setMode(0);
                indicator.setColors(getResources().getColor(R.color.gov_indicator_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers appear only between tabs, so with two titles there is a single divider, and its
        // width sets the gap.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                // Spreads the leftover screen width over titles.length + 1 gaps and falls back to
                // DIVIDER_DP when space is short. At 3 px per dp, DIVIDER_DP is 39 px: on a 1080
                // px screen with tabs measuring 600 px, 600 + 3 × 39 = 717 fits, so the gap is
                // (1080 − 600) / 3 = 160 px; with tabs measuring 1000 px, 1117 exceeds 1080 and 39
                // px is returned.
                int screenWidth = PhoneUtil.getDMWidth(activity);
                int measureWidth = measureWidth(magicIndicator);
                if (screenWidth < measureWidth + (titles.length + 1) * ConvertToUtils.dipToPX(activity,DIVIDER_DP)) {
                    return ConvertToUtils.dipToPX(activity,DIVIDER_DP);
                }
                int dw = (screenWidth - measureWidth) / (titles.length + 1);
                return dw;
            }
        });
        // Links pager scrolling and selection to the indicator once the navigator is installed.
        ViewPagerHelper.bind(magicIndicator,mViewPager);
    }

    /**
     * Uses UNSPECIFIED specs, so the view reports its natural content width with no limit from its
     * parent.
     */
    public int measureWidth(View child) {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        child.getMeasuredHeight();
        int width = child.getMeasuredWidth();
        return width;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed view hierarchy.
        ButterKnife.unbind(this);
    }
}
