/*
 * Lists nearby filling stations page by page, using pull to refresh and load more.
 * initViewsAndEvents picks the station type from the "near" argument, attaches the adapter to the
 * shared list, wires the refresh and load-more handlers, and starts an automatic refresh after 200
 * ms. A refresh resets pageno to 0 and a load-more increments it. Both then call getDate, whose
 * signed request reports back to successData or errorData on this fragment. Those two methods end
 * the matching indicator, update list and centerPoint, and switch the loading view. The shared
 * state is pageno, list, flagtype and centerPoint.
 */
package com.dralezo.fragment.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.dralezo.activity.filling.FillMapStationActivity;
import com.dralezo.activity.filling.FillingStationDetialsActivity;
import com.dralezo.activity.search.SearchFillingStationActivity;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.adapter.menuadapter.NearbyFillingStationAdapter;
import com.dralezo.fragment.base.DptBaseFragment;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.model.FillStationListModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.view.LoadingView;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述：附近的加油站fragment
 */
public class NearFillingStationFragment extends DptBaseFragment implements LoadingView.OnClickReloadListener,ResultCallback {

    /**
     * These three fields are filled by the generated ViewBinder and set to null again by its
     * unbind.
     */
    @Bind(R.id.ptr_layout)
    PtrClassicFrameLayout mPullToRefreshLayout;
    @Bind(R.id.filling_list_view)
    ListView mFillingListView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * This value is set to "1000", "1001" or "1002" from the argument. It is sent as fromType and
     * is also passed to the detail and map screens.
     */
    private String flagtype;
    NearbyFillingStationAdapter nearbyFillingStationAdapter;
    /**
     * pageno is a zero-based page number. successData and errorData treat a value above 0 as a
     * load-more response and 0 as a refresh response.
     */
    private int pageno = 0;
    private boolean isflag=true;
    private boolean isdivilefirst =true;
    /**
     * centerPoint stays empty until a page returns at least one row, and the map button refuses to
     * open while it is empty.
     */
    private String centerPoint="";
    /**
     * These are the rows shown by the adapter. Item clicks index into this list by position, and
     * the map screen receives it through the application object.
     */
    List<FillStationListModel.ContentsBean> list = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.car_life_fragment_fill_near;
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {

    // getArguments() must not be null. getInt returns 0 for a missing key, which falls to default
    // and leaves flagtype null. For example, near=2 selects "1001".
    switch (getArguments().getInt("near")){
        case 1:list.clear();
                  flagtype="1000";
          break;
        case 2:list.clear();
                  flagtype="1001";
            break;
        case 3:
            list.clear();
            flagtype="1002";
            break;
        default:

            break;
      }

        nearbyFillingStationAdapter=new NearbyFillingStationAdapter(getActivity(),R.layout.car_life_item_nearby_fill,list,"0");
        mFillingListView.setAdapter(nearbyFillingStationAdapter);

        mFillingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fast repeat taps are dropped so the detail screen opens only once.
                if (! ClickUtil.isFastClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("stationId", list.get(position).getStationId());
                    bundle.putString("fromType", flagtype);
                    go(FillingStationDetialsActivity.class, bundle);
                }
            }
        });
        mPullToRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page is reset before the request so a refresh always asks for page 0. Load
                // more is re-enabled because successData turns it off after a short last page.
                pageno=0;
                getDate(flagtype);
                if(!mPullToRefreshLayout.isLoadMoreEnable()) {
                    mPullToRefreshLayout.setLoadMoreEnable(true);
                }
            }
        });
        /***
         * load more listener
         */
        mPullToRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // pageno is incremented before the request; errorData rolls it back if the request
                // fails.
                pageno++;
                getDate(flagtype);

            }
        });
        // The first load comes from this delayed auto refresh, which runs onRefreshBegin, so the
        // first request is for page 0.
        mPullToRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshLayout.autoRefresh(true);
            }
        }, 200);
        // The spinner runs until successData stops it or a failure switches it to the error state;
        // tapping reload calls onClickReload.
        mLoadingView.setOnClickReloadListener(this);
        mLoadingView.start();
    }

    @OnClick({R.id.btn_back,R.id.moshi,R.id.btn_refresh,R.id.search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.moshi:
                // The map opens only after a non-empty page has set centerPoint; otherwise a toast
                // is shown instead.
                if(!centerPoint.equals("")) {
                    ((CustomApplication) getActivity().getApplication()).setFillStationList(list);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromType", flagtype);
                    bundle.putString("centerPoint", centerPoint);
                    go(FillMapStationActivity.class, bundle);
                }else{
                    showToast("不要操作太快");
                }
                break;
            case R.id.btn_refresh:
                // The list scrolls to the top before the refresh so the pull header is visible.
                mFillingListView.setSelection(0);
                mPullToRefreshLayout.autoRefresh();
                break;
            case R.id.search:
                go(SearchFillingStationActivity.class);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onUserVisible() {

    }
    @Override
    protected void ontUserFirsVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * The MD5 from getFormatToMD5 covers only the fields put before it, so secretcode must be
     * added last. Any exception, such as a missing login model, is printed, no request is sent,
     * and it is handled as a failed request. Request id 0 is the id successData handles.
     */
    public void getDate(String fromType){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fromType", fromType);
            jsonObject.put("kanduId", ((CustomApplication) getActivity().getApplication()).getKdUser().getUserid());
            // The page is sent as a string; for example, the first load-more after a refresh sends
            // "1".
            jsonObject.put("pageno", pageno + "");
            jsonObject.put("userId", ((CustomApplication) getActivity().getApplication()).getLoginModel().getContents().getUserId());
            jsonObject.put("tokencode", ((CustomApplication) getActivity().getApplication()).getLoginModel().getContents().getTokencode());
            String secretcode = ChangeFormatUtils.getFormatToMD5(jsonObject);
            jsonObject.put("secretcode", secretcode);
            new VolleyRequest<FillStationListModel>(this, 0, getActivity(), false).askPostRequest("/client/resource/station/dataList.json", TAG_LOG, new TypeToken<FillStationListModel>() {
            }.getType(), jsonObject, "");
        } catch (Exception e) {
            e.printStackTrace();
            errorData(null, 0);
        }
    }

    @Override
    public void successData(Object obj, int id) {
        // The indicator is ended before the id is checked, so it stops even for responses this
        // switch ignores.
        if (this.pageno > 0) {
            this.mPullToRefreshLayout.loadMoreComplete(true);
        } else {
            this.mPullToRefreshLayout.refreshComplete();
        }
        switch (id) {
            case 0:
                if (obj instanceof FillStationListModel) {
                    mLoadingView.stop();
                    FillStationListModel fillStationListModel = (FillStationListModel) obj;
                    // Only this branch adds rows.
                    if (fillStationListModel.getResultcode().equals("1000")) {
                        isdivilefirst = true;
                        if(fillStationListModel.getContents().size()>0) {
                            // Page 0 replaces the rows and later pages append to them. An empty
                            // page leaves the existing rows and centerPoint untouched.
                            if(pageno==0) {
                                list.clear();
                            }
                            list.addAll(fillStationListModel.getContents());
                            nearbyFillingStationAdapter.notifyDataSetChanged();
                            centerPoint=fillStationListModel.getCenterPoint();
                        }
                        try {
                            // A page shorter than pagesize is the last one, so load more is turned
                            // off. For example, with pagesize "20", 7 rows turns it off and 20
                            // rows keeps it on. If pagesize cannot be parsed, the error is printed
                            // and the earlier indicator state stays.
                            if (fillStationListModel.getContents().size() < Integer.valueOf(fillStationListModel.getPagesize())) {
                            /*
                             * set mode is pull down refresh only , disable load more.
                             */
                                this.mPullToRefreshLayout.loadMoreComplete(false);
                            } else {
                                this.mPullToRefreshLayout.loadMoreComplete(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (fillStationListModel.getResultcode().equals("1008")) {
                        // This broadcast is sent to the application; the error view appears only
                        // when the first page fails.
                        Intent i = new Intent("com.jalrirex.app_com.userinfo.repeat.login");
                        CustomApplication.getInstance().sendBroadcast(i);
                        if(pageno==0) {
                            mLoadingView.error();
                        }
                    }else {
                        // Any other result code shows the server's message, and the error view
                        // appears only on the first page.
                        this.showToast(fillStationListModel.getResultmsg());
                        if(pageno==0) {
                            mLoadingView.error();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError volleyError, int id) {
        // A failed load-more is marked failed, and pageno is rolled back so the next attempt asks
        // for the same page; for example, a failed page 3 resets pageno to 2, and the retry
        // increments it back to 3. A failed refresh ends the refresh and shows the error view.
        if(this.pageno > 0) {
            this.mPullToRefreshLayout.setLoadMoreFail();
            this.pageno--;
        } else {
            this.mPullToRefreshLayout.refreshComplete();
            mLoadingView.error();
        }
    }

    @Override
    public void onConnectError() {
        // Only the message is shown here; neither the indicators nor pageno change.
        showSetNetDialog();
    }

    @Override
    public void onClickReload() {
        // Reload starts a refresh, which asks for page 0 again, and restarts the spinner.
        mPullToRefreshLayout.autoRefresh();
        mLoadingView.start();
    }
}
