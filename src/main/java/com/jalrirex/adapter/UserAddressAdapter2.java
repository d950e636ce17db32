/*
 * Lists a user's delivery addresses with a delete button on each row. Tapping delete sends a
 * request through UserApi with the session token and shows a ProgressDialog meanwhile. On a
 * success code it removes that address from the shared list, refreshes the list and tells the
 * CountListener the new size. The server message is shown as a toast whether or not the deletion
 * succeeded.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;

import java.util.List;

import okhttp3.Call;

/**
 * 地址编辑
 */
public class UserAddressAdapter2 extends BaseAdapter{

    private Context context;
    /**
     * Held by reference and changed by deleteAddress, so the caller's list shrinks too.
     */
    private List<UserAddress> addresses;
    /**
     * Created on the first showProgress and reused for later deletes.
     */
    private ProgressDialog progressDialog;
    /**
     * Optional; notified only after a successful delete.
     */
    private CountListener countListener;

    public UserAddressAdapter2(List<UserAddress> list ,Context context){
        this.addresses = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_address_editor, parent,false);
            holder = new AddressViewHolder();
            holder.addressText = (TextView) convertView.findViewById(R.id.user_address);
            holder.phoneText = (TextView) convertView.findViewById(R.id.user_phone);
            holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.deleteText = (TextView) convertView.findViewById(R.id.delete_address);
            convertView.setTag(holder);
        }else{
            holder = (AddressViewHolder) convertView.getTag();
            // Clears the listener left over from the row's previous position before a new one is
            // bound.
            holder.deleteText.setOnClickListener(null);
        }

        final UserAddress data = addresses.get(position);
        // The listener captures this position and its address, so a recycled row deletes the item
        // it currently shows.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e("delete address: "+data.getId());
                deleteAddress(position,data.getId());
            }
        });
        // address_base and address are joined with no separator.
        holder.addressText.setText(data.getAddress_base()+data.getAddress());
        holder.phoneText.setText(data.getMobile());
        holder.nameText.setText(data.getName());

        return convertView;
    }

    private void deleteAddress(final int index, String uoid) {
        // The object is read now and later removed by identity rather than by index, so the
        // intended entry is removed even if positions shift while the request runs.
        final UserAddress target = addresses.get(index);
        // show progress
        showProgress();
        // request
        UserApi.getInstance().deleteAddress("app", UserSession.getAuthToken(), uoid,new JsonObjectCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((SingleResult) response);
            }
            @Override
            public void onError(Call call, Exception e) {
                hideProgress();
                // Network errors only show a toast; the list stays unchanged.
                AppTool.tlMsg(context,"删除收货地址失败");
            }
            public void handleResponse(SingleResult<UserAddress> response){
                hideProgress();
                if(response==null){
                    LogUtils.e("--------->response==null");
                }else{
                    // Only code 0 removes the entry; e.g. with 3 addresses, a success leaves 2 and
                    // calls onCountChanged(2).
                    if(response.getCode()==0){ //成功
                        addresses.remove(target);
                        notifyDataSetChanged();
                        if(countListener!=null){
                            countListener.onCountChanged(addresses.size());
                        }
                    }
                    // The server's message is shown for any non-null response, whether it
                    // succeeded or not.
                    AppTool.tlMsg(context,""+response.getMessage());
                }
            }
        });
    }

    protected void showProgress() {
        // Reuses one dialog; the message and cancelable flag are set again on each call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("数据处理中,请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void hideProgress() {
        // Does nothing when the dialog was never shown or the user already cancelled it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setCountListener(CountListener listener) {
        this.countListener = listener;
    }
    /**
     * Receives the number of remaining addresses after each successful delete.
     */
    public interface CountListener{
        void onCountChanged(int count);
    }
    class AddressViewHolder {
        TextView addressText;
        TextView phoneText;
        TextView nameText;
        TextView deleteText;
    }

}
