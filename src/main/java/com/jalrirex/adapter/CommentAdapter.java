/*
 * Turns a list of CommentStruct items into comment rows, each built from the item's list of
 * Comments. The last entry fills the row's name, date and text, and the earlier entries are drawn
 * as nested quoted floors by a FloorView. A like checkbox calls CommentApi2 with "like" or
 * "unlike" and shows the server's result, and reply taps go to the ReplyListener passed to
 * setReplyListener. One ProgressDialog, kept in a field and shared by all rows, is shown while a
 * like request runs and is hidden by its callbacks.
 */
package com.jalrirex.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.common.floorview.view.CommentList;
import com.jalrirex.common.floorview.view.FloorView;
import com.jalrirex.common.floorview.view.FloorViewFactory;
import com.jalrirex.model.CommentListZan;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CommentAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;
	/**
	 * Stored as the caller's list reference; getCount treats a null list as empty.
	 */
	private List<CommentStruct> commentList;
	/**
	 * Created on the first showLoadingDialog call and then reused for every row and every request.
	 */
	public ProgressDialog progressDialog;
	private ReplyListener replyListener;

	public CommentAdapter(Context context,List<CommentStruct> mList){
		this.context = context;
		commentList = mList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, so the adapter can be attached before any comments have
		// loaded.
		int size = 0;
		if(ObjTool.isNotNull(commentList)){
			size = commentList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Has no null or range guard; the list only calls it with positions below getCount.
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCommentLists must hold at least one entry, or the size()-1 index below is -1 and get
		// throws.
		final CommentStruct commentStruct = (CommentStruct) getItem(position);
		// The last entry is this comment itself; the entries before it are the quoted parent comments.
		Comments cmt = commentStruct.getCommentLists().get(commentStruct.getCommentLists().size()-1);
		// convertView is ignored, so each call inflates and binds a new row, and the holder is
		// never stored as a tag.
		View view = inflater.inflate(R.layout.comment_list_item, parent, false);
		CommentHolder mHolder = new CommentHolder();
		mHolder.avatarView = (ImageView) view.findViewById(R.id.floor_avater);
		mHolder.dateView = (TextView) view.findViewById(R.id.floor_date);
		mHolder.replyButton = (TextView) view.findViewById(R.id.reply);
		mHolder.usernameView = (TextView) view.findViewById(R.id.floor_username);
		mHolder.contentView = (TextView) view.findViewById(R.id.floor_content);
		mHolder.subFloors = (FloorView) view.findViewById(R.id.sub_floors);
		mHolder.zanCheckBox = (CheckBox)view.findViewById(R.id.zan_num);
		// A null or "0" count shows an empty label. For example, "12" shows "12" and "0" shows "".
		if(ObjTool.isNotNull(commentStruct.getZan_num()) && !"0".equals(commentStruct.getZan_num())){
			mHolder.zanCheckBox.setText(commentStruct.getZan_num());
		}else{
			mHolder.zanCheckBox.setText("");
		}
		// Only a zan_status of exactly "1" starts the box checked; null or any other value leaves
		// it unchecked.
		if(ObjTool.isNotNull(commentStruct.getZan_status()) && commentStruct.getZan_status().equals("1")){
				mHolder.zanCheckBox.setChecked(true);
		}else{
			mHolder.zanCheckBox.setChecked(false);
		}

		mHolder.contentView.setText(cmt.getContent());
		mHolder.dateView.setText(cmt.getDate());
		ImageLoader2.getInstance().displayAvatar(context,mHolder.avatarView,commentStruct.getAvatar(), R.drawable.def_user);
		mHolder.usernameView.setText(cmt.getUserName());
		mHolder.replyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(replyListener!=null){
					replyListener.onReply(commentStruct);
				}
			}
		});

		// A parentId of -1 marks a top-level comment, so there are no floors and the FloorView is
		// hidden. Otherwise every entry except the last is copied. With three entries, the first
		// two become floors and the third is the row's own comment.
		if (cmt.getParentId() != -1L) {
			List<Comments> list = new ArrayList<Comments>();
			for (int i = 0; i < commentStruct.getCommentLists().size()-1; i++) {
				Comments comment = commentStruct.getCommentLists().get(i);
				list.add(comment);
			}
			CommentList cmts = new CommentList(list);
			mHolder.subFloors.setComments(cmts);
			// The factory and the bound drawable are set before populate, which builds the floors
			// from them.
			mHolder.subFloors.setFactory(new FloorViewFactory());
			mHolder.subFloors.setBoundDrawer(ContextCompat.getDrawable(context, R.drawable.bound));
			mHolder.subFloors.populate();
		} else {
			mHolder.subFloors.setVisibility(View.GONE);
		}

		mHolder.zanCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				// Disabling the box while the request runs stops a second tap from sending a
				// second request before the first one answers.
				mHolder.zanCheckBox.setEnabled(false);
				// The click already toggled the box; undo it until the server confirms.
				if (mHolder.zanCheckBox.isChecked()) {
					mHolder.zanCheckBox.setChecked(false);
					// The box was unchecked before the tap, so this request likes the comment.
					CommentApi2.getInstance().loadCommentListZan(commentStruct.getId(), "like", UserSession.getAuthToken(), PhoneUtil.getDeviceId(context),new JsonObjectCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// On a network error the box stays in the state it had before the tap,
							// because the toggle was already undone.
							dismissLoadingDialog();
							mHolder.zanCheckBox.setEnabled(true);
							AppTool.tsMsg(context, "网络连接异常");
						}

						@Override
						public void onResponse(Object o) {
							SingleResult<CommentListZan> response = (SingleResult<CommentListZan>)o;
							dismissLoadingDialog();
							mHolder.zanCheckBox.setEnabled(true);
							// A null response or a nonzero code leaves the pre-tap state in place.
							// Only code 0 applies the new check state and the server's count,
							// using the same "0"-means-empty rule as the initial binding.
							if (response == null) {
								LogUtils.e("--------->response==null");
							} else if (response.getCode() == 0) {
								mHolder.zanCheckBox.setChecked(true);
								if (ObjTool.isNotNull(response.getData().getZan_num()) && !"0".equals(response.getData().getZan_num())) {
									mHolder.zanCheckBox.setText(response
											.getData().getZan_num());
								} else {
									mHolder.zanCheckBox.setText("");
								}

							}
						}
					});
				} else {
					mHolder.zanCheckBox.setChecked(true);
					// This mirrors the like branch: the box was checked before the tap, so this
					// request sends "unlike" and restores the check only on success.
					CommentApi2.getInstance().loadCommentListZan(commentStruct.getId(), "unlike", UserSession.getAuthToken(), PhoneUtil.getDeviceId(context),new JsonObjectCallback() {

						@Override
						public void onError(Call call, Exception e) {
							dismissLoadingDialog();
							mHolder.zanCheckBox.setEnabled(true);
							AppTool.tsMsg(context, "网络连接异常");
						}

						@Override
						public void onResponse(Object o) {
						SingleResult<CommentListZan> response = (SingleResult<CommentListZan>)o;
						dismissLoadingDialog();
						mHolder.zanCheckBox.setEnabled(true);
						if (response == null) {
							LogUtils.e("--------->response==null");
						} else if (response.getCode() == 0) {
							mHolder.zanCheckBox.setChecked(false);
							if (ObjTool.isNotNull(response.getData().getZan_num()) && !"0".equals(response.getData().getZan_num())) {
								mHolder.zanCheckBox.setText(response
										.getData().getZan_num());
							} else {
								mHolder.zanCheckBox.setText("");
							}

						}
						}
					});
				}
			}
		});
		return view;
	}

	/**
	 * One dialog is reused. Because it is cancelable, the user can close it with back while the
	 * request keeps running.
	 */
	protected void showLoadingDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	protected void dismissLoadingDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}


	class CommentHolder {
		ImageView avatarView;
		FloorView subFloors;
		TextView dateView;
		TextView replyButton;
		TextView usernameView;
		TextView contentView;
		CheckBox zanCheckBox;

	}

	/**
	 * Receives the whole CommentStruct of the row whose reply button was tapped.
	 */
	public interface ReplyListener {
		void onReply(CommentStruct commentsStruct);
	}

	public void setReplyListener(ReplyListener listen){
		replyListener = listen;
	}
}
