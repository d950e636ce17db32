/*
 * Renders live-broadcast comments in a ListView, each row showing the last entry of the comment's
 * chain, with earlier entries nested in a FloorView, plus a reply button and a like checkbox.
 * Reply taps go to the registered ReplyListener. Like taps call LiveApi to like or cancel, showing
 * a shared ProgressDialog and disabling the checkbox until the callback returns. The checkbox
 * state only changes for good when the server answers with code 0, and the returned count is then
 * shown.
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

import com.jalrirex.api.LiveApi;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.common.floorview.view.CommentList;
import com.jalrirex.common.floorview.view.FloorView;
import com.jalrirex.common.floorview.view.FloorViewFactory;
import com.jalrirex.model.GraphicLiveZan;
import com.jalrirex.model.GrphicLiveCommentStuct;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.ObjTool;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GraphicLiveCommentAdapter extends BaseAdapter {

    private List<GrphicLiveCommentStuct> comments;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Created lazily by showProgress and shared by every row, so one dialog covers whichever like
     * request is in flight.
     */
    public ProgressDialog progressDialog;
    /**
     * Optional; reply clicks are ignored while it is null.
     */
    private ReplyListener replyListener;


    public GraphicLiveCommentAdapter(Context context,List<GrphicLiveCommentStuct> mList){
        this.context = context;
        comments = mList;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GrphicLiveCommentStuct commentStruct = (GrphicLiveCommentStuct) getItem(position);
        // The last element of the chain is the comment this row displays, so the chain must be
        // non-empty or the index becomes -1.
        final Comments cmt = commentStruct.getCommentLists().get(commentStruct.getCommentLists().size()-1);
        View v = null;
        // A fresh row is inflated on every call and convertView is ignored, so each row gets new
        // listeners bound to its own holder and comment.
        v = inflater.inflate(R.layout.graphic_lice_comment_list_item, parent, false);
        final CommentViewHolder mHolder = new CommentViewHolder();
        mHolder.avatarImage = (ImageView) v.findViewById(R.id.floor_avater);
        mHolder.dateText = (TextView) v.findViewById(R.id.floor_date);
        mHolder.replyText = (TextView) v.findViewById(R.id.reply);
        mHolder.userNameText = (TextView) v.findViewById(R.id.floor_username);
        mHolder.contentText = (TextView) v.findViewById(R.id.floor_content);
        mHolder.subFloors = (FloorView) v.findViewById(R.id.sub_floors);
        mHolder.zanCheckBox = (CheckBox) v.findViewById(R.id.zan_num);
        // A null or "0" count leaves the label empty instead of showing 0.
        if(ObjTool.isNotNull(commentStruct.getZan_num()) && !commentStruct.getZan_num().equals("0")){
            mHolder.zanCheckBox.setText(commentStruct.getZan_num());
        }else{
            mHolder.zanCheckBox.setText("");
        }

        mHolder.contentText.setText(cmt.getContent());
        mHolder.dateText.setText(cmt.getDate());
            ImageLoader2.getInstance().displayAvatar(context, mHolder.avatarImage, commentStruct.getAvatar(), R.drawable.def_user);
            mHolder.userNameText.setText(cmt.getUserName());

        /**
         * 增加回复点击事件
         */
        mHolder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(replyListener!=null){
                    replyListener.onReplyClick(commentStruct);
                }
            }
        });
        // A parentId of -1 marks a top-level comment with no quoted floors. Otherwise every chain
        // entry except the last goes to the FloorView; e.g. a chain of 3 puts entries 0 and 1 in
        // the nested floors and shows entry 2 in the row.
        if(cmt.getParentId()!=-1){//-1默认为父节点 其他为子节点
            List<Comments> list = new ArrayList<Comments>();
            for(int i = 0;i<commentStruct.getCommentLists().size()-1;i++){
                list.add(commentStruct.getCommentLists().get(i));
            }
            CommentList cmts = new CommentList(list);
            mHolder.subFloors.setComments(cmts);
            mHolder.subFloors.setFactory(new FloorViewFactory());
            mHolder.subFloors.setBoundDrawer(ContextCompat.getDrawable(context, R.drawable.bound));
            mHolder.subFloors.populate();
        }else{
            mHolder.subFloors.setVisibility(View.GONE);
        }
        // A zan_status of 1 means the current user already liked this comment.
        if(ObjTool.isNotNull(commentStruct.getZan_status()) && commentStruct.getZan_status()==1){
            mHolder.zanCheckBox.setChecked(true);
        }else{
            mHolder.zanCheckBox.setChecked(false);
        }

        /**
         * 赞
         */
        mHolder.zanCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress();
                // Disabling blocks repeat taps until a callback enables the checkbox again.
                mHolder.zanCheckBox.setEnabled(false);
                // A CheckBox toggles itself before onClick runs, so checked here means the user is
                // asking to like.
                if(mHolder.zanCheckBox.isChecked()){ //点赞的操作
                    // The automatic toggle is undone at once; the box only becomes checked after
                    // the server reports success.
                    mHolder.zanCheckBox.setChecked(false);
                    LiveApi.getInstance().likeGraphicLive(UserSession.getAuthToken(), PhoneUtil.getDeviceId(context), commentStruct.getId(),new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleZanResponse((SingleResult) response);
                        }
                        @Override
                        public void onError(Call call, Exception e) {
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            // On failure the box keeps its state from before the tap, which was
                            // already restored above.
                            AppTool.tsMsg(context,"网络连接异常");
                        }
                        public void  handleZanResponse(SingleResult<GraphicLiveZan> response){
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            // A null response or a non-zero code leaves the box unchecked and the
                            // count unchanged.
                            if(response==null){
                                LogUtils.e("--------->response==null");
                            }else if(response.getCode()==0){ //点赞成功
                                mHolder.zanCheckBox.setChecked(true);
                                // The label shows the server's new total, and is blank when that
                                // total is 0 or less.
                                if(response.getData().getZan_num()>0){
                                    mHolder.zanCheckBox.setText(""+response.getData().getZan_num());
                                }else{
                                    mHolder.zanCheckBox.setText("");
                                }
                            }
                        }

                    });
                }else{  //取消赞的操作
                    // Unchecked here means the user is cancelling a like; the box is re-checked
                    // until the server confirms.
                    mHolder.zanCheckBox.setChecked(true);
                    LiveApi.getInstance().cancelGraphicLiveLike(UserSession.getAuthToken(), PhoneUtil.getDeviceId(context), commentStruct.getId(),new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleZanResponse((SingleResult) response);
                        }
                        @Override
                        public void onError(Call call, Exception e) {
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            AppTool.tsMsg(context,"网络连接异常");
                        }
                        public void  handleZanResponse(SingleResult<GraphicLiveZan> response){
                            hideProgress();
                            mHolder.zanCheckBox.setEnabled(true);
                            if(response==null){
                                LogUtils.e("--------->response==null");
                            }else if(response.getCode()==0){
                                // Only a code of 0 clears the box; any other outcome leaves it
                                // checked.
                                mHolder.zanCheckBox.setChecked(false);
                                if(response.getData().getZan_num()>0){
                                    mHolder.zanCheckBox.setText(""+response.getData().getZan_num());
                                }else{
                                    mHolder.zanCheckBox.setText("");
                                }
                            }
                        }

                    });
                }
            }
        });
        return v;
    }

    protected void showProgress() {
        // Reuses the single dialog; the message and cancelable flag are set again on every call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    protected void hideProgress() {
        // Does nothing when the dialog was never created or is no longer showing, e.g. after the
        // user cancelled it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Holds one row's views; it is created per row and captured by that row's listeners instead of
     * being stored as a view tag.
     */
    class CommentViewHolder{
        ImageView avatarImage;
        TextView dateText;
        TextView replyText;
        TextView userNameText;
        TextView contentText;
        FloorView subFloors;
        CheckBox zanCheckBox;
    }


    /**
     * Replaces any previous listener; passing null stops reply clicks from being forwarded.
     */
    public void setReplyListener(GraphicLiveCommentAdapter.ReplyListener listen){
        this.replyListener = listen;
    }
    /**
     * Receives the whole comment struct whose reply button was tapped.
     */
    public interface ReplyListener{
        void onReplyClick(GrphicLiveCommentStuct comment);
    }
}
