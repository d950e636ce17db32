/*
 * Binds a list of UserAddress entries to item_user_address rows and passes taps on each row's
 * default, delete and edit areas to a UserAddressCallback, along with that row's address. The
 * adapter reads the caller's list directly, so changes to it show after notifyDataSetChanged.
 * showProgress and dismissProgress bracket the request in setDefaultAddress: the dialog opens
 * before the call and closes on both the response and the error path.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.UserApi;
import com.jalrirex.app.R;
import com.jalrirex.model.UserAddress;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.List;

import okhttp3.Call;

/**
 * 我的地址列表适配器
 * 
 */
public class UserAddressAdapter extends BaseAdapter {

	/**
	 * The caller's own list, not a copy; getCount and getItem read it directly, so a null list
	 * fails on first use.
	 */
	private List<UserAddress> addresses;
	private Context context;
	/**
	 * May be null; each click handler checks it with ObjTool.isNotNull first, so taps are then
	 * ignored.
	 */
	private UserAddressCallback callback;
	/**
	 * Created lazily by showProgress and reused for later requests.
	 */
	private ProgressDialog progressDialog;
	
	public UserAddressAdapter(Context context,List<UserAddress> list,UserAddressCallback callBack){
		this.addresses = list;
		this.context = context;
		this.callback = callBack;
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
		final UserAddress data = (UserAddress) getItem(position);
		AddressViewHolder holder = null;
		// A new row is inflated and its holder stored as the tag only when no view is offered for
		// reuse; otherwise the holder stored earlier is taken back.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_address, parent,false);
			holder = new AddressViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AddressViewHolder) convertView.getTag();
			// The recycled row's listeners are cleared before new ones that capture this
			// position's data are set below, so a tap never reaches the address the row showed
			// before.
			holder.defaultLayout.setOnClickListener(null);
			holder.editLayout.setOnClickListener(null);
			holder.deleteLayout.setOnClickListener(null);
		}
		// The selected state marks the default address; setting it on every bind overwrites
		// whatever a recycled row left behind.
		holder.defaultIcon.setSelected(data.isIs_default());
		// Plain string concatenation, so a null part appears as the text "null".
		holder.addressText.setText(data.getAddress_base()+data.getAddress());
		holder.phoneText.setText(data.getMobile());
		holder.nameText.setText(data.getName());
		//设置默认地址
		holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ObjTool.isNotNull(callback))
					callback.onSetDefault(data);
			}
		});
		//删除
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ObjTool.isNotNull(callback))
					callback.onDelete(data);
			}
		});
		//编辑
		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ObjTool.isNotNull(callback))
					callback.onEdit(data);
			}
		});
		return convertView;
	}
	
	/**
	 * 设置默认收货地址
	 * @param uoid
	 */
	private void setDefaultAddress(String uoid){
		showProgress();
		// Sends "app", the session auth token and the given id through UserApi; the result object
		// is cast to SingleResult<UserAddress> in handleResponse.
		UserApi.getInstance().getAddress("app",UserSession.getAuthToken(), uoid, new JsonObjectCallback() {
					@Override
					public void onResponse(Object o) {
						handleResponse((SingleResult<UserAddress>) o);
					}
					@Override
					public void onError(Call call, Exception e) {
						dismissProgress();
						AppTool.tlMsg(context, "设置默认收货地址失败");
					}
					
					public void handleResponse(SingleResult<UserAddress> response){
						dismissProgress();
						if(response==null)
							LogUtils.e("--------->response==null");
						else{
							// Only code 0 refreshes the list; the server message is shown as a
							// toast either way, and the "" prefix turns a null message into the
							// text "null" instead of a failure.
							if(response.getCode() == 0){
								notifyDataSetChanged();
							}
							AppTool.tlMsg(context, ""+response.getMessage());
						}
					}
				});
	}

	
	/**
	 * Each method receives the UserAddress of the row whose area was tapped.
	 */
	public interface UserAddressCallback{
		/**
		 * 设置默认地址
		 */
		public void onSetDefault(UserAddress address);
		/**
		 * 删除
		 * @param address
		 */
		public void onDelete(UserAddress address);
		
		/**
		 * 编辑
		 * @param address
		 */
		public void onEdit(UserAddress address);;
	}
	
	/**
	 * Holds the row's child views, looked up once when the row is inflated, so later binds skip
	 * findViewById.
	 */
	class AddressViewHolder{
		
		TextView addressText;
		TextView phoneText;
		TextView nameText;
		ImageView defaultIcon;
		LinearLayout defaultLayout;
		LinearLayout deleteLayout;
		LinearLayout editLayout;
		
		public AddressViewHolder(View view){
			addressText = (TextView) view.findViewById(R.id.user_address);
			phoneText = (TextView) view.findViewById(R.id.user_phone);
			nameText = (TextView) view.findViewById(R.id.user_name);
			defaultIcon = (ImageView) view.findViewById(R.id.default_icon);
			defaultLayout = (LinearLayout) view.findViewById(R.id.default_layout);
			deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);
			editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
		}
	}
	
	
	protected void showProgress() {
		if(progressDialog == null)
			progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("数据处理中,请稍候...");
		// Back can close the dialog early; dismissProgress then finds it not showing and does
		// nothing.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	protected void dismissProgress() {
		// Makes the call harmless when the dialog was never created or is already closed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	
}
