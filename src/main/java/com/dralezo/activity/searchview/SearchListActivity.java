/*
 * Shows a list of car brand entries fetched from the server, lets the user jump to a letter with a
 * side index bar, and returns the tapped entry to the caller as the activity result. onCreate
 * wires the views and listeners, sends the request and starts the loading indicator. successData
 * appends the response to the shared datas list, sorts it and refreshes the adapter, which is
 * built over that same list. errorData switches the loading view to its error state, and its
 * reload callback restarts the indicator and sends the request again; a connection failure instead
 * opens a dialog offering the system settings screen.
 */
package com.dralezo.activity.searchview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dralezo.activity.util.ChangeFormatUtils;
import com.dralezo.httprequest.VolleyRequest;
import com.dralezo.kandu.view.searchview.SideBar;
import com.dralezo.model.CarTypeModel;
import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.util.ClickUtil;
import com.jalrirex.view.LoadingView;
import com.jalrirex.view.dialog.CustomDialog;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.reflect.TypeToken;
import com.gu.baselibrary.httprequest.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class SearchListActivity extends Activity implements LoadingView.OnClickReloadListener, ResultCallback {

    /**
     * Passed as the tag of every brand-list request; nothing in this class assigns it.
     */
    protected static String TAG_LOG = null;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private MyAdapter adapter;
    private LoadingView mLoadingView;
    private ImageView btn_back;
    /**
     * Backing list shared with the adapter: successData fills and sorts it, and item clicks index
     * into it by list position, so the adapter must be notified after any change.
     */
    private List<CarTypeModel.ContentsBean> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_life_activity_search_util);
        sideBar = (SideBar) this.findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        btn_back = (ImageView) this.findViewById(R.id.btn_back);
        sortListView = (ListView) this.findViewById(R.id.country_lvcountry);
        sideBar.setTextView(dialog);
        datas = new ArrayList<>();
        adapter = new MyAdapter(datas, this);
        sortListView.setAdapter(adapter);
        sideBar.setOnSelectChangeListener(new SideBar.OnSelectChangeListener() {
            @Override
            public void onSelectChange(String letter) {
                // The selected letter's first character becomes its char code, for example "B"
                // gives 66, which goes to the adapter's lookup; -1 is treated as no match and
                // leaves the list where it is.
                int ascii = letter.charAt(0);
                int position = adapter.getPositionFroAscii(ascii);
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        // 点击item回调
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // Taps that ClickUtil.isFastClick reports as fast are dropped, so a quick double
                // tap cannot set the result twice.
                if (!ClickUtil.isFastClick()) {
                    Intent intent = new Intent();
                    // The list position maps straight into datas because the adapter shows the
                    // same list; the entry is returned under "carModel" with RESULT_OK.
                    intent.putExtra("carModel", (Serializable) datas.get(index));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getNetWorkDatas();
        // The reload listener is registered here so a tap on the error state reaches
        // onClickReload.
        mLoadingView = (LoadingView) this.findViewById(R.id.loading_view);
        mLoadingView.start();
        mLoadingView.setOnClickReloadListener(this);
    }

    public void getNetWorkDatas() {
        try {
            JSONObject json = new JSONObject();
            json.put("kanduId", ((CustomApplication) getApplication()).getKdUser().getUserid());
            json.put("userId", ((CustomApplication) getApplication()).getLoginModel().getContents().getUserId());
            json.put("tokencode", ((CustomApplication) getApplication()).getLoginModel().getContents().getTokencode());
            // The MD5 signature is computed over the three fields already in the object, before
            // secretcode itself is added, so the signature is not part of its own input.
            String secretcode = ChangeFormatUtils.getFormatToMD5(json);
            json.put("secretcode", secretcode);
            // Request id 0 routes the response to case 0 in successData and errorData, with this
            // activity as the callback.
            new VolleyRequest<CarTypeModel>(this, 0, this).askPostRequest(
                    "/client/user/brand/brandList.json", TAG_LOG,
                    new TypeToken<CarTypeModel>() {
                    }.getType(), json, "");
        } catch (Exception e) {
            // If building the body throws, for example while reading login data, the error is only
            // printed and no request is sent, so nothing stops the loading view.
            e.printStackTrace();
        }
    }

    @Override
    public void successData(Object t, int reqId) {
        switch (reqId) {
            case 0:
                // Results of any other type are ignored and leave the loading view running.
                if (t instanceof CarTypeModel) {
                    mLoadingView.stop();
                    CarTypeModel carTypeModel = (CarTypeModel) t;
                    // Entries are appended to whatever the list already holds rather than
                    // replacing it.
                    datas.addAll(carTypeModel.getContents());
                    // "#" entries go to the end of the list
                    Collections.sort(datas, new Comparator<CarTypeModel.ContentsBean>() {
                        @Override
                        public int compare(CarTypeModel.ContentsBean o1, CarTypeModel.ContentsBean o2) {
                            // Traced: first chars "B", "#", "A" sort to "A", "B", "#". Other
                            // values compare by String.compareTo, so upper case comes before lower
                            // case, and since Collections.sort is stable, entries with the same
                            // first char keep the server's order.
                            if (o1.getFirstChar().equals("#")) {
                                return o2.getFirstChar().equals("#") ? 0 : 1;
                            } else if (o2.getFirstChar().equals("#")) {
                                return -1;
                            } else {
                                return o1.getFirstChar().compareTo(o2.getFirstChar());
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void errorData(VolleyError error, int reqId) {
        // The list is left as it was; the user retries through the reload callback.
        mLoadingView.error();
    }

    @Override
    public void onConnectError() {
        // Only the dialog is shown here; the loading view is not changed.
        showSetNetDialog();
    }

    public void showSetNetDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.notice_title));
        builder.setMessage(getResources().getString(R.string.no_net_dialog_message));
        builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the general system settings screen, from which the user can turn the
                // network on.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create(false).show();
    }
    /**
     * Shows a dialog with its title hidden; both buttons only dismiss it, so the caller learns
     * nothing about the choice.
     */
    protected void materialDialogNoTitleById(String notice_title, String delete_dongtai, Context context, String yes, String no, int flag) {
        final NormalDialog dialog = new NormalDialog(context);
        dialog.isTitleShow(false).title(notice_title).content(delete_dongtai).btnText(yes, no).show();
        dialog.setOnBtnLeftClickL(new com.flyco.dialog.listener.OnBtnLeftClickL() {
            @Override
            public void onBtnLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
            @Override
            public void onBtnRightClick() {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onClickReload() {
        // The indicator restarts before the request is sent again; successData stops it once a
        // CarTypeModel arrives.
        mLoadingView.start();
        getNetWorkDatas();
    }
}
