/*
 * Binds a list of AwardStruct records to rows that show a title, a source, a status, a thumbnail
 * and, when one is set, a return code. A row whose return code is set and whose fre_ifget is "0"
 * shows a get button. Tapping it opens a progress dialog and asks ProgramApi for a fresh record by
 * fre_id, passing the shared callback field. A successful reply closes the dialog, replaces the
 * matching entry in the list at the same position and calls notifyDataSetChanged so the row is
 * bound again. An error closes the dialog and shows a toast.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.AwardStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.api.ProgramApi;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.List;

import okhttp3.Call;

public class AwardAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given, and replaceAward changes it in place, so the caller
     * sees the replaced entries too.
     */
    private List<AwardStruct> awards;
    private Context context;
    /**
     * Null until the first showProgress call, then reused for every later refresh.
     */
    private ProgressDialog progressDialog;

    public AwardAdapter(List<AwardStruct> listDatas, Context c) {
        this.awards = listDatas;
        this.context = c;
    }

    @Override
    public int getCount() {
        return awards.size();
    }

    @Override
    public Object getItem(int position) {
        return awards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AwardStruct data = (AwardStruct) getItem(position);
        AwardViewHolder vh = null;

        // Child views are looked up only when a row is first inflated; a recycled row brings its
        // holder back through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_award_done_conlist, parent, false);

            vh = new AwardViewHolder();
            vh.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            vh.sourceTv = (TextView) convertView.findViewById(R.id.source_tv);
            vh.statusTv = (TextView) convertView.findViewById(R.id.zt_tv);
            vh.returnCodeTv = (TextView) convertView.findViewById(R.id.return_code_tv);
            vh.codeTitleTv = (TextView) convertView.findViewById(R.id.yzm_til_tv);
            vh.getTv = (TextView) convertView.findViewById(R.id.get_tv);
            vh.thumbIv = (ImageView) convertView.findViewById(R.id.thumb_iv);
            vh.bottomLayout = convertView.findViewById(R.id.bottom_layout);

            convertView.setTag(vh);
        } else {
            vh = (AwardViewHolder) convertView.getTag();
        }

        vh.titleTv.setText(data.getFa_title());
        vh.sourceTv.setText(data.getFrig_way_info());
        vh.statusTv.setText(data.getFrig_ifget_info());

        // The code label and the code value are always shown or hidden together.
        if (ObjTool.isNotNull(data.getFre_return_code())) {
            vh.codeTitleTv.setVisibility(View.VISIBLE);
            vh.returnCodeTv.setVisibility(View.VISIBLE);
            vh.returnCodeTv.setText(data.getFre_return_code());
        } else {
            vh.codeTitleTv.setVisibility(View.GONE);
            vh.returnCodeTv.setVisibility(View.GONE);
        }

        // Both branches set visibility because a recycled row may still carry the button state of
        // an earlier item. The listener captures this row's final data, so a tap refreshes that
        // record.
        if (ObjTool.isNotNull(data.getFre_return_code()) && ObjTool.isNotNull(data.getFre_ifget())
                && "0".equalsIgnoreCase(data.getFre_ifget())) {
            vh.bottomLayout.setVisibility(View.VISIBLE);
            vh.getTv.setVisibility(View.VISIBLE);
            vh.getTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshVerifyCode(data);
                }
            });

        } else {
            vh.bottomLayout.setVisibility(View.GONE);
            vh.getTv.setVisibility(View.GONE);
        }

        ImageLoader2.getInstance().displayImage(context, vh.thumbIv,data.getFa_pic_small(), R.drawable.default_img_goods);

        return convertView;
    }

    /**
     * One callback serves every refresh request. Both paths call dismissProgress first, so the
     * dialog closes whatever the outcome.
     */
    JsonObjectCallback<SingleResult<AwardStruct>> callback = new JsonObjectCallback<SingleResult<AwardStruct>>() {

        @Override
        public void onResponse(SingleResult<AwardStruct> response) {
            handleResult(response);
        }

        @Override
        public void onError(Call call, Exception error) {
            dismissProgress();
            AppTool.tsMsg(context, "刷新验证码失败");
        }

        // A null response is only logged. The list changes only when result is 1 and data passes
        // ObjTool.isNotNull; any other result just closes the dialog.
        public void handleResult(SingleResult<AwardStruct> response) {
            dismissProgress();
            if (response == null) {
                LogUtils.e("--------->response==null");
                return;
            }
            if (response.getResult() == 1 && ObjTool.isNotNull(response.getData())) {
                replaceAward(response.getData());
                notifyDataSetChanged();
            }
        }
    };


    /**
     * 刷新验证码
     *
     * @param doneData
     */
    void refreshVerifyCode(AwardStruct doneData) {
        // The dialog is opened before the request, so the callback's dismissProgress has a showing
        // dialog to close.
        showProgress("验证码刷新中...");
        ProgramApi.getInstance().getAwardStruct(callback,
                doneData.getFre_id(),
                UserSession.getAuthToken());

    }

    /**
     * 替换修改后数据
     *
     * @param doneData
     */
    private void replaceAward(AwardStruct doneData) {
        // Searches by fre_id, ignoring case, and replaces the first match at the same index, so
        // the order of rows stays the same. For example, ids [a, b, c] and a response id "B" give
        // index 1, and the list becomes [a, B, c]. With no match the list is left unchanged.
        if (doneData != null) {
            int index = -1;
            for (int i = 0; i < awards.size(); i++) {

                if (doneData.fre_id.equalsIgnoreCase(awards.get(i).fre_id)) {
                    index = i;
                    break;
                }

            }
            if (index < 0) {
                return;
            }
            awards.remove(index);
            awards.add(index, doneData);

        }
    }


    class AwardViewHolder {
        TextView titleTv, sourceTv, statusTv, codeTitleTv, returnCodeTv, getTv;
        ImageView thumbIv;
        View bottomLayout;
    }

    protected void showProgress(String msg) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(context);
        }
        this.progressDialog.setMessage(msg);
        // Because the dialog can be cancelled, the user may close it before the reply comes;
        // dismissProgress then finds it not showing and does nothing.
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();
    }

    protected void dismissProgress() {
        // Skips the call when no dialog has been created yet or when it is already closed.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
