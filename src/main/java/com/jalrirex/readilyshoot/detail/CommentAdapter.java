/*
 * Binds a list of CommentStruct entries to list rows. Each row shows the last entry of that
 * comment's thread: avatar, name, date, text, a reply link, and a like checkbox with its count.
 * For a reply, the earlier thread entries go to a FloorView as nested floors. Reply taps go to the
 * listener given to setReplyListener. Like taps call ReadilyShootApi directly behind a shared
 * progress dialog, and they update both the checkbox and the CommentStruct's stored count only
 * when the server answers with code 0.
 */
package com.jalrirex.readilyshoot.detail;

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

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.common.floorview.view.CommentList;
import com.jalrirex.common.floorview.view.FloorView;
import com.jalrirex.common.floorview.view.FloorViewFactory;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: (评论列表适配器)
 */
public class CommentAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, so the caller's later edits to the list appear once the adapter is
     * refreshed.
     */
    private List<CommentStruct> comments;
    private Context context;
    private OnReplyListener replyListener;
    /**
     * Created on the first showProgress call and then reused by every like request from every row.
     */
    public ProgressDialog progressDialog;

    public CommentAdapter(Context context, List<CommentStruct> mList) {
        this.context = context;
        this.comments = mList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder mHolder;
        View view;
        final CommentStruct commentStruct = (CommentStruct) getItem(position);
        // Each CommentStruct needs at least one entry, since size() - 1 picks the last one as the
        // comment this row stands for.
        final Comments cmt = commentStruct.getCommentLists().get(commentStruct.getCommentLists().size() - 1);


        // convertView is not reused: a row is inflated and its views looked up on each call, and
        // the holder lives only as long as the listeners that capture it.
        view = inflater.inflate(R.layout.comment_list_item, parent, false);

        mHolder = new ViewHolder();
        mHolder.avatar = (ImageView) view.findViewById(R.id.floor_avater);
        mHolder.date = (TextView) view.findViewById(R.id.floor_date);
        mHolder.reply = (TextView) view.findViewById(R.id.reply);
        mHolder.username = (TextView) view.findViewById(R.id.floor_username);
        mHolder.content = (TextView) view.findViewById(R.id.floor_content);
        mHolder.subFloors = (FloorView) view.findViewById(R.id.sub_floors);
        mHolder.zanCheckBox = (CheckBox) view.findViewById(R.id.zan_num);

        // A null count or "0" shows an empty label; for example "3" shows 3, while "0" shows
        // nothing.
        if(ObjTool.isNotNull(commentStruct.getZan_num()) && !"0".equals(commentStruct.getZan_num())){
            mHolder.zanCheckBox.setText(commentStruct.getZan_num());
        }else{
            mHolder.zanCheckBox.setText("");
        }
        //设置点赞
        if (ObjTool.isNotNull(commentStruct.getZan_status())
                && commentStruct.getZan_status().equals("1")) {
            mHolder.zanCheckBox.setChecked(true);
        }else {
            mHolder.zanCheckBox.setChecked(false);
        }
        mHolder.content.setText(cmt.getContent());
        mHolder.date.setText(cmt.getDate());
        // The avatar comes from the CommentStruct itself, while name, text and date come from the
        // last thread entry.
        ImageLoader2.getInstance().loadImage(context, mHolder.avatar, commentStruct.getAvatar(),
                R.drawable.def_user);
        mHolder.username.setText(cmt.getUserName());
        mHolder.reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (replyListener != null)
                    replyListener.onReply(commentStruct);
            }
        });


        // A parentId of -1 marks a top-level comment; any other value means a reply, so every
        // entry before the last is shown as a quoted floor. For example, a three-entry list puts
        // entries one and two in the FloorView and entry three in the row's own text.
        if (cmt.getParentId() != -1) {
            //回复的评论评论中只显示父评论的内容
            List<Comments> list = new ArrayList<Comments>();
            for (int i = 0; i < commentStruct.getCommentLists().size() - 1; i++) {
                list.add(commentStruct.getCommentLists().get(i));
            }
            CommentList cmts = new CommentList(list);

            mHolder.subFloors.setComments(cmts);
            mHolder.subFloors.setFactory(new FloorViewFactory());
            mHolder.subFloors.setBoundDrawer(ContextCompat.getDrawable(context,
                    R.drawable.bound));
            mHolder.subFloors.populate();
        } else {
            //以上条件都不满足，隐藏回复区域
            mHolder.subFloors.setVisibility(View.GONE);
        }
        //点击点赞
        mHolder.zanCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                // 点赞
                mHolder.zanCheckBox.setEnabled(false);
                // The tap has already toggled the box, so checked here means the user is liking.
                // The box is put back to its old state at once and moves to the new state only
                // after the server returns code 0.
                if (mHolder.zanCheckBox.isChecked()) {
                    // 未选中按钮的时候选中并增加点赞
                    mHolder.zanCheckBox.setChecked(false);
                    // On code 0 the stored count is parsed as an integer and raised by one, e.g.
                    // "4" becomes "5". It is written back into commentStruct so that a later
                    // rebind shows the same number.
                    ReadilyShootApi.getInstance().fetchItemInfoById(commentStruct.getId(), new JsonObjectCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mHolder.zanCheckBox.setEnabled(true);
                            // A body that fails to parse leaves jsonObj null, and a non-zero code
                            // is ignored. In both cases the box is enabled again but keeps its old
                            // state and count.
                            if (jsonObj == null) {
                                LogUtils.e("--------->response==null");
                            } else {
                                if (jsonObj.optInt("code") == 0) {
                                    mHolder.zanCheckBox.setChecked(true);
                                    String zanNum = "" + (Integer.parseInt(commentStruct.getZan_num()) + 1);
                                    commentStruct.setZan_num(zanNum);
                                    mHolder.zanCheckBox.setText(zanNum);
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception error) {
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            AppTool.tsMsg(context, "网络连接异常");
                        }
                    });
                } else {
                    // The unlike path mirrors the like path: the box is reverted, the request goes
                    // out, and the box is cleared and the count lowered by one only on code 0.
                    mHolder.zanCheckBox.setChecked(true);
                    // 取消点赞
                    ReadilyShootApi.getInstance().fetchItemStatusById(commentStruct.getId(), new JsonObjectCallback<String>() {
                        @Override
                        public void onResponse(String response) {
                            hideProgress();
                            JSONObject jsonObj = null;
                            try {
                                jsonObj = new JSONObject(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mHolder.zanCheckBox.setEnabled(true);
                            if (jsonObj == null) {
                                LogUtils.e("--------->response==null");
                            } else {
                                if (jsonObj.optInt("code") == 0) {
                                    mHolder.zanCheckBox.setChecked(false);
                                    String zanNum = "" + (Integer.parseInt(commentStruct.getZan_num()) - 1);
                                    commentStruct.setZan_num(zanNum);

                                    // A count that drops to "0" is shown as an empty label again,
                                    // matching the first binding.
                                    if(ObjTool.isNotNull(commentStruct.getZan_num()) && !"0".equals(commentStruct.getZan_num())){
                                        mHolder.zanCheckBox.setText(commentStruct.getZan_num());
                                    }else{
                                        mHolder.zanCheckBox.setText("");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception error) {
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            AppTool.tsMsg(context, "网络连接异常");
                        }
                    });
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView avatar;
        TextView date, reply, username;
        TextView content;
        FloorView subFloors;
        CheckBox zanCheckBox;
    }

    /**
     * One dialog is reused, with its message and cancelable flag set again on each call. Because
     * it is cancelable, the user can dismiss it while the request is still running.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already gone, so both response and
     * error handlers can call it.
     */
    protected void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Receives the whole CommentStruct of the row whose reply link was tapped.
     */
    public interface OnReplyListener {
        public void onReply(CommentStruct cs);
    }

    /**
     * The click handler reads replyListener at tap time, so it may be set after rows are bound;
     * while it is null, reply taps do nothing.
     */
    public void setReplyListener(OnReplyListener listen) {
        this.replyListener = listen;
    }
}
