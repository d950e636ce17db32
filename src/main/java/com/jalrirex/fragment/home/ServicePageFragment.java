/*
 * Builds a service page with a header of weather and traffic restriction data, a vertical list of
 * menu blocks, and a banner placed after the first block. Each pull-to-refresh starts three
 * requests in parallel: the blocks, the weather and restriction data, and the banner content. It
 * runs automatically 200 ms after setup and again on reload. When the blocks include the
 * government block, the last known location is turned into an area code, and that area's menu is
 * swapped into the block before rendering. The banner is added only after both the blocks are
 * rendered and the banner request has finished, tracked by blocksShown and conLoaded.
 */
package com.jalrirex.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrirex.api.ContentApi;
import com.jalrirex.api.SystemApi;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.fragment.BaseFragment;
import com.jalrirex.government.api.GovAffairApi;
import com.jalrirex.government.model.GovAreaBean;
import com.jalrirex.model.Block;
import com.jalrirex.model.ChildrenMenuList;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.model.TempAndLimit;
import com.jalrirex.model.response.ConListData;
import com.jalrirex.model.template.ListResult;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.GlideFitXyImageLoader;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.MyScrollView;
import com.jalrirex.view.ServiceView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * ValidFragment is suppressed because the only constructor takes an Activity rather than having no
 * arguments.
 */
@SuppressLint("ValidFragment")
public class ServicePageFragment extends BaseFragment implements LoadingView.OnClickReloadListener {
    private PtrClassicFrameLayout pullToRefresh;
    private MyScrollView scrollView;
    private LinearLayout blockContainer;
    private TextView tempTxt, tempDescribeTxt;
    private TextView airQualityValueTxt ;
    private TextView pm25ValueTxt ;
    private TextView limitNumberTxt ;
    private TextView limitTimeTxt ;
    private View limitTimeLayout;
    private RelativeLayout serviceHeaderLayout;
    /**
     * A second set of header views, filled from the same weather and restriction data as the views
     * above.
     */
    private TextView tempValueTxt;
    private TextView weatherTxt;
    private TextView airQualityTitleTxt;
    private TextView airQualityTxt;
    private TextView pm25TitleTxt;
    private TextView pm25Txt;
    private TextView trafficRestrictionTitleTxt;
    private TextView firstRestrictionNumberTxt;
    private TextView secondRestrictionNumberTxt;
    private TextView restrictionTimeTitleTxt;
    private TextView restrictionTimeTxt;
    private String govAreaCode = "";       //成都所在区code
    /**
     * Replaced by each successful blocks response. loadGovMenus may edit the government block's
     * menu list in place before showBlocks renders it.
     */
    private List<Block> blocks = new ArrayList<>();
    /**
     * Kept parallel to bannerContents: entry i is the thumb of content i.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<ContentStruct> bannerContents = new ArrayList<>();
    /**
     * Set true when the banner request finishes, whether it succeeds or fails, and reset at the
     * start of every refresh.
     */
    private boolean conLoaded = false;
    /**
     * Set by showBlocks. Together with conLoaded it decides whether showBanner may add the banner.
     */
    private boolean blocksShown = false;
    private View titleLayout;
    private TextView titleTxt;
    /**
     * The government child menu whose type data code equals govAreaCode, or null when none
     * matched.
     */
    private Block.MenusEntity currentGovMenu;
    private LoadingView loadingView;
    private Block.MenusEntity servicePageMenu;

    public ServicePageFragment(Activity mActivity){
        super(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.act_service_page, container,false);
        // getArguments() is used without a check, so arguments must be set before the view is
        // created. A missing "service_page" entry gives null, and the default title is used.
        servicePageMenu = (Block.MenusEntity) getArguments().getSerializable("service_page");
        initData3();
        // The result of isLocationEnabled is only logged here. It does not affect the area lookup.
        LogUtils.e("Location : " + isLocationEnabled());
        return rootView;
    }

    @Override
    protected void initData3() {
        if (ObjTool.isNotNull(servicePageMenu) && ObjTool.isNotNull(servicePageMenu.getName())){
            title = servicePageMenu.getName();
        }else {
            title = "服务";
        }
        pullToRefresh = findView(R.id.pull_to_refresh);
        scrollView = findView(R.id.scroll_view);
        blockContainer = findView(R.id.view);
        tempTxt =  findView(R.id.temp);
        tempDescribeTxt = findView(R.id.temp_describe);
        airQualityValueTxt = findView(R.id.air_quality);
        pm25ValueTxt = findView(R.id.pm25);
        limitNumberTxt = findView(R.id.limit_number);
        limitTimeTxt = findView(R.id.limit_time);
        limitTimeLayout = findView(R.id.limit_time_layout);
        serviceHeaderLayout = findView(R.id.service_header_layout);
        tempValueTxt = findView(R.id.temp_txt);
        weatherTxt = findView(R.id.weather_txt);
        airQualityTitleTxt = findView(R.id.air_quality_title_txt);
        airQualityTxt = findView(R.id.air_quality_txt);
        pm25TitleTxt = findView(R.id.pm25_title_txt);
        pm25Txt = findView(R.id.pm25_txt);
        trafficRestrictionTitleTxt = findView(R.id.traffic_restriction_title_txt);
        firstRestrictionNumberTxt = findView(R.id.first_traffic_restriction_number_txt);
        secondRestrictionNumberTxt = findView(R.id.second_traffic_restriction_number_txt);
        restrictionTimeTitleTxt = findView(R.id.restriction_time_title_txt);
        restrictionTimeTxt = findView(R.id.restriction_time_txt);
        // The header keeps a 1125:414 ratio to the screen width. For example, a width of 1080
        // gives 1080*414/1125 = 397 after integer division.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) serviceHeaderLayout.getLayoutParams();
        params.width = ScreenUtil2.getScreenWidth(activity);
        params.height = params.width * 414 / 1125;
        serviceHeaderLayout.setLayoutParams(params);
        titleLayout = findView(R.id.title_layout);
        titleTxt = findView(R.id.title_txt);
        titleTxt.setText(title);
        // Fades the title bar in as the page scrolls down and out as it returns to the top.
        scrollView.setScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Does nothing until the title bar has been laid out with a non-zero height, which
                // also keeps the division below from dividing by zero.
                if (titleLayout != null && titleLayout.getHeight() > 0){
                    int height = titleLayout.getHeight();
                    int mAlpha;
                    if (y < height) {
                        // The alpha is proportional to the scroll offset within one title-bar
                        // height. For example, height 200 and y 50 give 50/200*255 = 63.75,
                        // truncated to 63; any y at or past the height gives 255.
                        mAlpha = (int) (new Float(y) / new Float(height) * 255);
                    }else {
                        mAlpha = 255;
                    }
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not reach other views that share the same background drawable.
                    titleLayout.getBackground().mutate().setAlpha(mAlpha);
                    titleLayout.setVisibility(View.VISIBLE);
                    // The title text is white with the same alpha as the bar, so the bar and its
                    // text fade together.
                    titleTxt.setTextColor(Color.parseColor(alphaToHexColor(mAlpha)));
                }
            }
        });
        loadingView = findView(R.id.loading_view);

        setupRefresh();
    }
    /**
     * 根据透明度从0~255得到对应的0~FF的 16进制表示，构造出对应的带透明度的#AARRGGBB格式的字符串
     */
    private String alphaToHexColor(int alpha) {
        //0~255 透明度值 ，如果小于0，则赋值0
        String alphaHex = Integer.toHexString(alpha < 0 ? 0 : alpha);
        // Callers pass at most 255, so the hex part has one or two digits. For example, 10 gives
        // "a", padded to "#0aFFFFFF", and 200 gives "#c8FFFFFF".
        String hexColor;
        if (alphaHex.length() < 2) {
            hexColor = "#" + '0' + alphaHex + "FFFFFF";
        } else {
            hexColor = "#" + alphaHex + "FFFFFF";
        }
        return hexColor;
    }


    /**
     * Installs the refresh handler, schedules the first refresh, shows the loading indicator and
     * registers this fragment for reload clicks.
     */
    public void setupRefresh(){
        pullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Clear the banner state so that a banner from an earlier refresh is not inserted
                // into the new block list. Blocks, weather/limit and the banner content are requested
                // in parallel.
                conLoaded = false;
                blocksShown = false;
                bannerImages.clear();
                bannerContents.clear();
                // Returns the page to the top before its content is replaced.
                scrollView.scrollTo(0,0);
                // The blocks response may chain into the area and menu lookups before showBlocks
                // runs.
                SystemApi.getInstance().getBlocks(blocksCallback);
                SystemApi.getInstance().getTempAndLimit(tempLimitCallback);
                loadBanner();
            }
        });
        startDelayedRefresh();
        loadingView.start();
        loadingView.setOnClickReloadListener(this);
    }

    /**
     * Reads CustomApplication.lastLocation as "longitude:latitude". For example, "1.5:2.5" sends
     * longitude "1.5" and latitude "2.5". With no stored location, empty strings are sent. A value
     * without a colon skips the area lookup and renders the blocks as they are.
     */
    public void loadGovArea(){
        String latitude = "", longitude = "";
        if (ObjTool.isNotNull(CustomApplication.lastLocation)) {
            String[] split = CustomApplication.lastLocation.split(":");
            if (split.length < 2) {
                showBlocks();
                return;
            }
            longitude = split[0];
            latitude = split[1];
        }
        // Every outcome ends in showBlocks, either directly or through loadGovMenus.
        GovAffairApi.getInstance().getGeoArea(longitude, latitude, new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showBlocks();
            }

            @Override
            public void onResponse(Object response) {
                onGovAreaResult((SingleResult<GovAreaBean>) response);
            }

            public void onGovAreaResult(SingleResult<GovAreaBean> response){
                // Accepts only a code-0 response whose area code is present and not "0". Anything
                // else renders the blocks without a district menu.
                if (ObjTool.isNotNull(response) && response.getCode() == 0
                        && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getCode())
                        && !"0".equals(response.getData().getCode())){
                    govAreaCode = response.getData().getCode();
                    loadGovMenus();
                }else {
                    showBlocks();
                }
            }
        });
    }
    public void loadGovMenus(){
        // Fetches the children of menu "257". The same id is one of the markers used below to find
        // the entry to replace.
        GovAffairApi.getInstance().getChildrenMenu("257", new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showBlocks();
            }

            @Override
            public void onResponse(Object response) {
                onChildrenMenusResult((SingleResult<ChildrenMenuList>) response);
            }

            public void onChildrenMenusResult(SingleResult<ChildrenMenuList> response){
                if (ObjTool.isNotNull(response) && response.getCode() == 0
                        && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getChildren())){
                    // The children are copied into a new list before they are searched.
                    List<Block.MenusEntity> childrenList = new ArrayList<Block.MenusEntity>();
                    childrenList.addAll(response.getData().getChildren());
                    currentGovMenu = null;
                    // The first child whose type data code equals the area code wins. Each child
                    // is expected to have type data.
                    for (int i = 0; i < childrenList.size(); i++) {
                        if (govAreaCode.equals(childrenList.get(i).getType_data().getCode())){
                            currentGovMenu = childrenList.get(i);
                            break;
                        }
                    }
                    // 在第一个政务板块中，用当前所在区的菜单替换区县政务入口
                    if (ObjTool.isNotNull(currentGovMenu)) {
                        // The label lets the replacement leave both loops at once.
                        someLoop:
                        for (Block block : blocks) {
                            // Only the first block with id "11" and a menu list is examined. The
                            // plain break below stops the search after it, even if none of its
                            // entries matched.
                            if (ObjTool.isNotNull(block.getMenus()) && "11".equals(block.getBlock_id())) {
                                List<Block.MenusEntity> menus = block.getMenus();
                                for (int i = 0; i < menus.size(); i++) {
                                    Block.MenusEntity entity = menus.get(i);
                                    // An entry matches on any one of three markers: its switch
                                    // type, its name or its menu id.
                                    if ("gov_service_district_list".equals(entity.getType_data().getSwitch_type())
                                            || "区县政务".equals(entity.getName())
                                            || "257".equals(entity.getMenu_id())) {
                                        // Removing and then inserting at the same index keeps the
                                        // district menu in the slot of the entry it replaces.
                                        menus.remove(i);
                                        menus.add(i, currentGovMenu);
                                        break someLoop;
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
                // Runs on every response, so the blocks are rendered even when the menu lookup
                // fails.
                showBlocks();
            }
        });
    }
    /**
     * Requests page 1 of category "1671" for the banner slides.
     */
    private void loadBanner(){
        ContentApi.getInstance().loadCategoryPage("1671", 1, new JsonObjectCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request still counts as finished, so showBanner is not left waiting.
                // The lists stay empty because the refresh cleared them.
                conLoaded = true;
                showBanner();
            }

            @Override
            public void onResponse(Object response) {
                onConListResult((SingleResult<ConListData>) response);
            }

            public void onConListResult(SingleResult<ConListData> response){
                conLoaded = true;
                if (ObjTool.isNotNull(response) && response.getCode() == 0
                        && ObjTool.isNotNull(response.getData()) && ObjTool.isNotNull(response.getData().getLists())){
                    // Cleared again so the lists hold only this response's items, with thumbs in
                    // the same order as the contents.
                    bannerImages.clear();
                    bannerContents.clear();
                    bannerContents.addAll(response.getData().getLists());
                    for (ContentStruct content : bannerContents) {
                        bannerImages.add(content.getThumb());
                    }
                }
                // Has no effect until showBlocks has run for this refresh.
                showBanner();
            }
        });
    }
    /**
     * Both outcomes end the refresh animation. A response with a non-zero code leaves the header
     * as it was.
     */
    JsonObjectCallback<SingleResult<TempAndLimit>> tempLimitCallback = new JsonObjectCallback() {
        @Override
        public void onError(Call call, Exception e) {
            dismissLoading();
            pullToRefresh.refreshComplete();
        }

        @Override
        public void onResponse(Object response) {
            onTempLimitResult((SingleResult<TempAndLimit>) response);
        }

        public void onTempLimitResult(SingleResult<TempAndLimit> response){
            dismissLoading();
            pullToRefresh.refreshComplete();
            if (response == null){
                LogUtils.e("--------->response==null");
            }else if (response.getCode() == 0){
                showWeatherAndLimit(response.getData());
            }
        }

    };
    /**
     * A failed request shows the error state of the loading view, and a successful one stops it. A
     * null response, a non-zero code or null data renders nothing new, so blocksShown stays false
     * and no banner is added for this refresh.
     */
    JsonObjectCallback<ListResult<Block>> blocksCallback = new JsonObjectCallback() {
        @Override
        public void onError(Call call, Exception e) {
            dismissLoading();
            pullToRefresh.refreshComplete();
            loadingView.error();
        }

        @Override
        public void onResponse(Object response) {
            onBlocksResult((ListResult<Block>) response);
        }

        public void onBlocksResult(ListResult<Block> response){
            loadingView.stop();
            dismissLoading();
            pullToRefresh.refreshComplete();
            if (response == null){
                LogUtils.e("--------->response==null");
            }else if (response.getCode() == 0){
                if (ObjTool.isNotNull(response.getData())) {
                    // The whole list is replaced before the government check, so loadGovMenus
                    // edits the fresh blocks.
                    blocks.clear();
                    blocks.addAll(response.getData());
                    boolean hasGov = false;
                    for (Block mBlock : blocks) {
                        // The government block is found by id "11" or by name. The menu
                        // replacement later matches only the id.
                        if ("11".equals(mBlock.getBlock_id()) || "成都政务服务中心".equals(mBlock.getName())) {
                            hasGov = true;
                            break;
                        }
                    }
                    if (hasGov){
                        loadGovArea();
                    }else {
                        showBlocks();
                    }
                }
            }
        }

    };

    /**
     * Inflates a banner with the stored slides and inserts it after the first block view.
     */
    private void showBanner(){
        // Called both when the blocks are rendered and when the banner request finishes. Whichever
        // comes last passes this check.
        if (!blocksShown || !conLoaded || !ObjTool.isNotNull(bannerContents)) return;
        View bannerView = LayoutInflater.from(activity).inflate(R.layout.view_gov_banner_view, null);
        Banner banner = bannerView.findViewById(R.id.banner);
        // The width comes from PhoneUtil and the height is 16/75 of the screen width. For example,
        // 1080 gives 1080*16/75 = 230 after integer division.
        banner.setLayoutParams(new LinearLayout.LayoutParams(PhoneUtil.getDMWidth(activity), ScreenUtil2.getScreenWidth(activity) * 16 / 75));
        // With more than one slide the banner uses style 1 and advances every 6000 ms. Otherwise
        // it uses style 0 with autoplay off.
        if (bannerContents.size() > 1) {
            banner.setImages(bannerImages)
                    .setBannerStyle(1)
                    .setIndicatorGravity(6)
                    .setImageLoader(new GlideFitXyImageLoader())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The click position is treated as 1-based. Position 1 opens slide 0,
                            // and that zero-based index is also passed to JumpRouter as a string.
                            int index = position - 1;
                            if (index < 0 || index >= bannerContents.size()) return;
                            ContentStruct contentStruct = bannerContents.get(index);
                            if (ObjTool.isNotNull(contentStruct)) {
                                JumpRouter.onSlideClick(activity, contentStruct, title, "", true, index + "");
                            }
                        }
                    })
                    .setDelayTime(6000)
                    .start();
        }else {
            banner.setImages(bannerImages)
                    .setBannerStyle(0)
                    .setIndicatorGravity(6)
                    .setImageLoader(new GlideFitXyImageLoader())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // Same mapping as above: position 1 opens bannerContents entry 0, and
                            // positions outside the list are ignored.
                            int index = position - 1;
                            if (index < 0 || index >= bannerContents.size()) return;
                            ContentStruct contentStruct = bannerContents.get(index);
                            if (ObjTool.isNotNull(contentStruct)) {
                                JumpRouter.onSlideClick(activity, contentStruct, title, "", true, index+"");
                            }
                        }
                    })
                    .isAutoPlay(false)
                    .start();
        }
        // Index 1 places the banner right after the first block. An empty container gets no
        // banner.
        if (blockContainer.getChildCount() > 0){
            blockContainer.addView(bannerView, 1);
        }
    }

    /**
     * Fills both header sets from one response. For example, tempn 12 and temp 20 give "12~20" in
     * the first set and "12-20" in the second.
     */
    private void showWeatherAndLimit(TempAndLimit data) {
        if (ObjTool.isNotNull(data)){
            if (ObjTool.isNotNull(data.getTianqi())){
                tempTxt.setText(data.getTianqi().getTempn() + "~" + data.getTianqi().getTemp());
                tempDescribeTxt.setText(data.getTianqi().getWeather()+"");
                airQualityValueTxt.setText(data.getTianqi().getAqi_level()+"");
                pm25ValueTxt.setText(data.getTianqi().getAqi_pm25()+"");
                tempValueTxt.setText(data.getTianqi().getTempn() + "-" + data.getTianqi().getTemp());
                weatherTxt.setText(data.getTianqi().getWeather());
                // A missing AQI level hides both its title and its value. INVISIBLE keeps their
                // space, so the layout does not shift.
                if (!ObjTool.isNotNull(data.getTianqi().getAqi_level())){
                    airQualityTitleTxt.setVisibility(View.INVISIBLE);
                    airQualityTxt.setVisibility(View.INVISIBLE);
                }else {
                    airQualityTitleTxt.setVisibility(View.VISIBLE);
                    airQualityTxt.setVisibility(View.VISIBLE);
                    airQualityTxt.setText(data.getTianqi().getAqi_level());
                }
                if (!ObjTool.isNotNull(data.getTianqi().getAqi_pm25())){
                    pm25TitleTxt.setVisibility(View.INVISIBLE);
                    pm25Txt.setVisibility(View.INVISIBLE);
                }else {
                    pm25TitleTxt.setVisibility(View.VISIBLE);
                    pm25Txt.setVisibility(View.VISIBLE);
                    pm25Txt.setText(data.getTianqi().getAqi_pm25());
                }
            }
            // When the restriction entry is absent, the restriction views keep whatever they
            // showed before.
            if (ObjTool.isNotNull(data.getXianhao())) {
                // Both the number list and the time list must be present. Otherwise the "no
                // restriction today" state is shown.
                if (ObjTool.isNotNull(data.getXianhao().getNum()) && ObjTool.isNotNull(data.getXianhao().getTime())) {
                    trafficRestrictionTitleTxt.setText("限行尾号");
                    // For example, numbers ["1","6"] give "1,6", and times ["07:30","20:00"] give
                    // "07:30-20:00".
                    limitNumberTxt.setText(joinWithSeparator(data.getXianhao().getNum(), ","));
                    limitTimeTxt.setText(joinWithSeparator(data.getXianhao().getTime(), "-"));
                    limitTimeLayout.setVisibility(View.VISIBLE);
                    firstRestrictionNumberTxt.setVisibility(View.VISIBLE);
                    secondRestrictionNumberTxt.setVisibility(View.VISIBLE);
                    restrictionTimeTitleTxt.setVisibility(View.VISIBLE);
                    restrictionTimeTxt.setVisibility(View.VISIBLE);
                    // A missing second entry leaves the second number empty.
                    String firstNumber = data.getXianhao().getNum().get(0);
                    firstRestrictionNumberTxt.setText(firstNumber);
                    String secondNumber = data.getXianhao().getNum().size() > 1 ? data.getXianhao().getNum().get(1) : "";
                    secondRestrictionNumberTxt.setText(secondNumber);
                    restrictionTimeTxt.setText(joinWithSeparator(data.getXianhao().getTime(), "-"));
                }else {
                    limitNumberTxt.setText("今日不限行");
                    limitTimeLayout.setVisibility(View.GONE);
                    trafficRestrictionTitleTxt.setText("今日不限行");
                    firstRestrictionNumberTxt.setVisibility(View.INVISIBLE);
                    secondRestrictionNumberTxt.setVisibility(View.INVISIBLE);
                    restrictionTimeTitleTxt.setVisibility(View.INVISIBLE);
                    restrictionTimeTxt.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Joins the strings with the separator and returns "" for a null list. A separator goes before
     * an element only when text has already been added, so ["", "a"] with "," gives "a" rather
     * than ",a".
     */
    private String joinWithSeparator(List<String> list, String spit){
        String ret = "";
        if (ObjTool.isNotNull(list)){
            StringBuffer buffer = new StringBuffer();
            for (String string : list) {
                if (ObjTool.isNotNull(buffer.toString())){
                    buffer.append(spit);
                }
                buffer.append(string);
            }
            ret = buffer.toString();
        }
        return ret;
    }

    /**
     * Rebuilds the container from blocks and skips blocks without menus. Removing all views also
     * removes an earlier banner, and showBanner adds it back when conLoaded is set.
     */
    public void showBlocks(){
        if (blockContainer.getChildCount() > 0){
            blockContainer.removeAllViews();
        }
        for(Block mBlock : blocks){
            if (ObjTool.isNotNull(mBlock.getMenus())) {
                ServiceView serviceView = new ServiceView(activity);
                serviceView.setData(mBlock);
                blockContainer.addView(serviceView);
            }
        }
        // Set only after the block views exist, so showBanner always has a first block to insert
        // after.
        blocksShown = true;
        showBanner();
    }

    /**
     * No view registers this fragment as its click listener in the code here, so the handler does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Posted on the refresh layout with a 200 ms delay. autoRefresh(true) then starts the
     * handler's onRefreshBegin.
     */
    public void startDelayedRefresh(){
        pullToRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefresh.autoRefresh(true);
            }
        }, 200);
    }

    /**
     * Reload shows the loading state again and repeats the same delayed refresh used at setup.
     */
    @Override
    public void onClickReload() {
        loadingView.start();
        startDelayedRefresh();
    }

    /**
     * From KitKat on, reads LOCATION_MODE and treats anything but OFF as enabled. A missing
     * setting returns false. Older versions check that the allowed-providers string is non-empty.
     */
    public boolean isLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                int locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }
}
