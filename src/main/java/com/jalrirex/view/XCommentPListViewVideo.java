/*
 * Fetches the first page of comments for one piece of content, renders up to 15 of them as
 * inflated rows with nested reply floors, and lets the user like or unlike a comment or post a
 * comment or reply through popup windows. initCatID stores the identifiers and calls loadData,
 * whose response callback stores the ReviewDetails in rd, converts each list entry with
 * JumpRouter.parseComment, fills mConList and mConListShow, and calls showList, which calls
 * addComment for each shown item. When a popup sends a comment, CommentSender inserts it into
 * mConList locally and redraws through refreshData without a new request. In topic mode rd must
 * already hold a loaded response, because showList and the topic popup both read
 * rd.getTopicinfo().
 */
package com.jalrirex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.api.CommentApi2;
import com.jalrirex.app.R;
import com.jalrirex.common.floorview.Comments;
import com.jalrirex.common.floorview.view.CommentList;
import com.jalrirex.common.floorview.view.FloorView;
import com.jalrirex.common.floorview.view.FloorViewFactory;
import com.jalrirex.model.CommentListZan;
import com.jalrirex.model.CommentStruct;
import com.jalrirex.model.Pagebar;
import com.jalrirex.model.ReviewDetails;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.jump.JumpRouter;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.view.popupwindow.PopupWindowComment;
import com.jalrirex.view.popupwindow.PopupWindowCommentTopic;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class XCommentPListViewVideo extends BaseFrameLayout implements View.OnClickListener {

    /**
     * Cast to Activity in addComment and in both popup methods, so this view must be created with
     * an Activity context.
     */
    private Context mContext = null;
    private String catID;
    /**
     * Reset to 1 by initCatID and onResume and never advanced here, so every request asks for the
     * first page.
     */
    private int currPage = 1;
    /**
     * Every loaded comment plus those added locally by CommentSender; this is the list a new
     * comment is inserted into.
     */
    private List<CommentStruct> mConList = new ArrayList<CommentStruct>();
    /**
     * The list showList renders; after a successful load it refers to the same object as
     * rd.getLists(), and refreshData rewrites its contents in place.
     */
    private List<CommentStruct> mConListShow = new ArrayList<CommentStruct>();

    private LinearLayout container;
    private String conID;
    private String conTitle;
    private LinearLayout topic;
    /**
     * Chooses the support/oppose topic popup over the plain one and makes showList show the topic
     * bar with percentages.
     */
    private boolean isTopic;
    private TextView support_tv, not_support_tv;
    /**
     * Latest successful response data; null until the first load with code 0 arrives.
     */
    private ReviewDetails rd = null;
    /**
     * Full-width, wrap-height params for the "more comments" link and the empty-state label added
     * by showList.
     */
    LinearLayout.LayoutParams mLayout = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LoadOverListener mLoadOverListener;
    /**
     * Created lazily and shared by every like button in the list.
     */
    public ProgressDialog progressDialog;

    /**
     * Receives the Pagebar of each successful response whose data is not null, before the rows are
     * rebuilt.
     */
    public interface LoadOverListener {
        void loadOver(Pagebar pb);
    }

    public XCommentPListViewVideo(Context context) {
        super(context);
        init(context);
    }

    public XCommentPListViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XCommentPListViewVideo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout with this view as parent, so its children attach here; loadingView is
     * the field that showLoading and disLoading take.
     */
    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.view_p_commlist_video, this);
        container = (LinearLayout) findViewById(R.id.container);
        loadingView = view.findViewById(R.id.loading_view);
        support_tv = view.findViewById(R.id.support_tv);
        not_support_tv = view.findViewById(R.id.not_support_tv);
        topic = view.findViewById(R.id.topic);
    }

    /**
     * Only structs with a comment list get a row. The last element of that list is the comment
     * shown in the row header, and every element before it goes into the FloorView as the quoted
     * chain above it.
     */
    private void addComment(final CommentStruct commentStruct) {
        if (ObjTool.isNotNull(commentStruct.getCommentLists())) {
            Comments cmt = commentStruct.getCommentLists().get(commentStruct.getCommentLists().size() - 1);
            final ViewGroup floor = (ViewGroup) ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.comment_list_item, null);
            ImageView imageView = (ImageView) floor.findViewById(R.id.floor_avater);

            TextView floor_date = (TextView) floor.findViewById(R.id.floor_date);
            TextView reply = (TextView) floor.findViewById(R.id.reply);
            TextView floor_username = (TextView) floor.findViewById(R.id.floor_username);
            TextView floor_content = (TextView) floor.findViewById(R.id.floor_content);
            final CheckBox mZanBtn = (CheckBox) floor.findViewById(R.id.zan_num);
            // A missing or "0" like count shows no number rather than a zero.
            if (ObjTool.isNotNull(commentStruct.getZan_num()) && !"0".equals(commentStruct.getZan_num())) {
                mZanBtn.setText(commentStruct.getZan_num());
            } else {
                mZanBtn.setText("");
            }
            // A zan_status of "1" marks a comment the current user has already liked.
            if ("1".equals(commentStruct.getZan_status())) {
                mZanBtn.setChecked(true);
            } else {
                mZanBtn.setChecked(false);
            }
            mZanBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before its click listener runs, so isChecked()
                    // here is the state the user asked for. The listener reverts it at once and
                    // sets it only after the server confirms, and the button stays disabled
                    // meanwhile so taps cannot stack requests.
                    showProgressDialog();
                    mZanBtn.setEnabled(false);
                    if (mZanBtn.isChecked()) {
                        mZanBtn.setChecked(false);
                        CommentApi2.getInstance().loadCommentListZan(
                                commentStruct.getId(), "like",
                                UserSession.getAuthToken(),
                                PhoneUtil.getDeviceId(mContext),
                                new JsonObjectCallback() {

                                    @Override
                                    public void onResponse(Object o) {
                                        SingleResult<CommentListZan> response = (SingleResult<CommentListZan>) o;
                                        handleZanResponse(response);

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissProgressDialog();
                                        mZanBtn.setEnabled(true);
                                        AppTool.tsMsg(mContext, "网络连接异常");
                                    }

                                    // Code 0 confirms the like and shows the server's count; any
                                    // other code leaves the reverted state with no message, and a
                                    // code-0 response is expected to carry data.
                                    public void handleZanResponse(SingleResult<CommentListZan> response) {
                                        dismissProgressDialog();
                                        mZanBtn.setEnabled(true);
                                        if (response == null) {
                                            LogUtils.e("--------->response==null");
                                            return;
                                        }
                                        if (response.getCode() == 0) {
                                            mZanBtn.setChecked(true);
                                            if (ObjTool.isNotNull(response.getData().getZan_num()) && !"0".equals(response.getData().getZan_num())) {
                                                mZanBtn.setText(response.getData().getZan_num());
                                            } else {
                                                mZanBtn.setText("");
                                            }
                                        }
                                    }

                                });
                    } else {
                        // Mirror of the like path: the checkbox turned unchecked, so it is
                        // restored to checked and an "unlike" is sent.
                        mZanBtn.setChecked(true);
                        CommentApi2.getInstance().loadCommentListZan(
                                commentStruct.getId(), "unlike",
                                UserSession.getAuthToken(),
                                PhoneUtil.getDeviceId(mContext),
                                new JsonObjectCallback() {

                                    @Override
                                    public void onResponse(Object o) {
                                        SingleResult<CommentListZan> response = (SingleResult<CommentListZan>) o;
                                        handleZanResponse(response);

                                    }

                                    @Override
                                    public void onError(Call call, Exception e) {
                                        dismissProgressDialog();
                                        mZanBtn.setEnabled(true);
                                        AppTool.tsMsg(mContext, "网络连接异常");
                                    }

                                    public void handleZanResponse(SingleResult<CommentListZan> response) {
                                        dismissProgressDialog();
                                        mZanBtn.setEnabled(true);
                                        if (response == null) {
                                            LogUtils.e("--------->response==null");
                                            return;
                                        }
                                        if (response.getCode() == 0) {
                                            // The unlike is confirmed, so the box ends unchecked
                                            // with the count the server returned.
                                            mZanBtn.setChecked(false);
                                            if (ObjTool.isNotNull(response.getData().getZan_num()) && !"0".equals(response.getData().getZan_num())) {
                                                mZanBtn.setText(response.getData().getZan_num());
                                            } else {
                                                mZanBtn.setText("");
                                            }
                                        }
                                    }

                                });
                    }
                }

            });


            // Date, name and text come from the last comment in the list, while the avatar comes
            // from the struct itself.
            floor_date.setText(cmt.getDate());
            floor_username.setText(cmt.getUserName());
            floor_content.setText(cmt.getContent());
            ImageLoader2.getInstance().displayImage(mContext, imageView, commentStruct.getAvatar(), R.drawable.def_user);

            FloorView floorView = (FloorView) floor.findViewById(R.id.sub_floors);
            // In topic mode a reply opens the topic popup with the current support selection;
            // otherwise the plain popup, both with this struct as the reply target.
            reply.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isTopic) {
                        showCommentTopicPopWin(support_tv.isSelected(), commentStruct);
                    } else {
                        showCommentPopWin(commentStruct);
                    }
                }
            });
            // A parent id of -1 is what CommentSender gives a new top-level comment, which has no
            // quoted chain, so the floor is hidden.
            if (cmt.getParentId() != -1l) {
                List<Comments> list = new ArrayList<>();
                // Copies all but the last element; for a list of three comments, elements 0 and 1
                // become floors and element 2 is the header row.
                for (int i = 0; i < commentStruct.getCommentLists().size() - 1; i++) {
                    list.add(commentStruct.getCommentLists().get(i));
                }
                CommentList cmts = new CommentList(list);
                floorView.setComments(cmts);
                floorView.setFactory(new FloorViewFactory());
                floorView.setBoundDrawer(ContextCompat.getDrawable(mContext, R.drawable.bound));
                floorView.populate();
            } else {
                floorView.setVisibility(View.GONE);
            }
            container.addView(floor);
        }
    }

    /**
     * 初始化加载数据
     *
     * @param catID
     * @param conID
     * @param conTitle
     * @param isTopic
     */
    public void initCatID(String catID, String conID, String conTitle, boolean isTopic, String lable) {
        this.catID = catID;
        this.conID = conID;
        this.conTitle = conTitle;
        this.isTopic = isTopic;
        pageName = lable;
        this.currPage = 1;
        support_tv.setOnClickListener(this);
        not_support_tv.setOnClickListener(this);
        container.removeAllViews();
        showLoading(loadingView);
        loadData(conListRefreshCallBack);
    }

    /**
     * Reloads page 1 without clearing rows or showing the loading view; a successful response
     * clears the container itself.
     */
    public void onResume() {
        this.currPage = 1;
        loadData(conListRefreshCallBack);
    }

    @Override
    public void onClick(View v) {
        // Marks the tapped side as selected and opens the topic popup with no target comment, so
        // the comment is posted at top level.
        switch (v.getId()) {
            case R.id.support_tv:
                support_tv.setSelected(true);
                not_support_tv.setSelected(false);
                showCommentTopicPopWin(true, null);
                break;
            case R.id.not_support_tv:
                support_tv.setSelected(false);
                not_support_tv.setSelected(true);
                showCommentTopicPopWin(false, null);
                break;
        }
    }

    public PopupWindowCommentTopic commentTopicPopWin;

    /**
     * Reads rd's topic percentages, so it needs a loaded response with topic info. The popup is
     * shown at the bottom centre over the Activity's R.id.main view, and ADJUST_RESIZE with
     * INPUT_METHOD_NEEDED keeps its input usable while the soft keyboard is open.
     */
    private void showCommentTopicPopWin(boolean isSupport, CommentStruct cs) {
        commentTopicPopWin = new PopupWindowCommentTopic((Activity) mContext,
                catID, conID, conTitle, pageName, rd.getTopicinfo().getZheng_per(),
                rd.getTopicinfo().getFan_per(), isSupport, new TopicDismissUpdater(),
                cs, new CommentSender());

        commentTopicPopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentTopicPopWin
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentTopicPopWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Applies the support choice the topic popup reports when it closes, keeping exactly one of
     * the two buttons selected.
     */
    class TopicDismissUpdater implements PopupWindowCommentTopic.PopDismissLIstener {
        @Override
        public void upUi(boolean isSupport) {//回调 判断是否 “支持” 做相应设置
            if (isSupport) {
                support_tv.setSelected(true);
                not_support_tv.setSelected(false);
            } else {
                support_tv.setSelected(false);
                not_support_tv.setSelected(true);
            }
        }
    }

    /**
     * Returns the same list as getmConList, not a copy.
     */
    public List<CommentStruct> getCommentList() {
        return mConList;
    }

    /**
     * Copies the given list into mConListShow, then rebuilds every row from scratch, so rows added
     * earlier are not kept.
     */
    public void refreshData(List<CommentStruct> list) {
        mConListShow.clear();
        mConListShow.addAll(list);
        container.removeAllViews();
        showList();
    }

    public PopupWindowComment commentPopWin;

    /**
     * Same popup setup as the topic version but with no support choice; cs is the reply target or
     * null.
     */
    public void showCommentPopWin(CommentStruct cs) {
        commentPopWin = new PopupWindowComment((Activity) mContext,
                catID, conID, conTitle, pageName, cs, new CommentSender());

        commentPopWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        commentPopWin
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        commentPopWin.showAtLocation((View) ((Activity) mContext).findViewById(R.id.main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Builds the posted text into the local list so it shows without a reload; the user name falls
     * back to a default string when no user is signed in.
     */
    private class CommentSender implements PopupWindowComment.CommentListener {
        @Override
        public void sentComment(String commentId, String connect) {
            String userName =
                    getResources().getString(R.string.default_user_name);
            if (ObjTool.isNotNull(UserSession.currentUser)) {
                userName = UserSession.currentUser.getUsername();
            }
            boolean isNew = true;
            // With a comment id, a struct in mConList with the same id gets the reply appended;
            // without a match a new struct carrying that id is put first.
            if (ObjTool.isNotNull(commentId)) {
                for (int k = 0; k < mConList.size(); k++) {
                    if (commentId.equals(mConList.get(k).id)) {
                        List<Comments> list = mConList.get(k).getCommentLists();
                        // The reply goes to the end of the list, so addComment shows it as the
                        // header row and the earlier entries as floors. For a struct with one
                        // comment the reply gets index 1 and the original becomes its only floor.
                        int index = list.size();
                        // Any parent id other than -1 makes addComment build floors for the
                        // earlier entries.
                        Comments comments = new Comments(2, connect,
                                userName, "", commentId, index);
                        list.add(comments);
                        mConList.get(k).setCommentLists(list);
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    Comments comments = new Comments(-1, connect,
                            userName, "", commentId, 1);
                    List<Comments> list = new ArrayList<>();
                    list.add(comments);
                    CommentStruct commentStruct = new CommentStruct("", "",
                            UserSession.getUserId(), userName, 0, connect, commentId, list);
                    // Builds a new list with the new struct first and then refills mConList, so
                    // the new comment is drawn at the top and, past 15 items, the last item drops
                    // out of view.
                    List<CommentStruct> conListTemp = new ArrayList<>();
                    conListTemp.add(commentStruct);
                    for (int n = 0; n < mConList.size(); n++) {
                        conListTemp.add(mConList.get(n));
                    }
                    mConList.clear();
                    mConList.addAll(conListTemp);
                }
            } else {
                // A post without a comment id becomes a new top-level struct with an empty id,
                // placed first the same way.
                Comments comments = new Comments(-1, connect,
                        userName, "", commentId, 1);
                List<Comments> list = new ArrayList<>();
                list.add(comments);
                CommentStruct commentStruct = new CommentStruct("", "",
                        UserSession.getUserId(), userName, 0, connect, "", list);
                List<CommentStruct> conListTemp = new ArrayList<>();
                conListTemp.add(commentStruct);
                for (int n = 0; n < mConList.size(); n++) {
                    conListTemp.add(mConList.get(n));
                }
                mConList.clear();
                mConList.addAll(conListTemp);
            }
            // Redraws from mConList; nothing is reloaded from the server here.
            refreshData(mConList);
        }

    }

    /**
     * 加载评论数据
     *
     * @param netCallBack
     */
    private void loadData(JsonObjectCallback<SingleResult<ReviewDetails>> netCallBack) {
        if (ObjTool.isNotNull(catID)) {
            StringBuffer sb = new StringBuffer("content_");
            sb.append(catID).append("-").append(conID).append("-1");

            CommentApi2.getInstance().loadReviewDetails(netCallBack, sb.toString(),
                    currPage, 15, UserSession.getAuthToken(), PhoneUtil.getDeviceId(mContext));
        } else {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, "栏目ID为空，无法获取数据");
        }
    }

    /**
     * Shared by initCatID and onResume; on a network error only the loading view is hidden and a
     * toast is shown, leaving any old rows in place.
     */
    JsonObjectCallback<SingleResult<ReviewDetails>> conListRefreshCallBack = new JsonObjectCallback() {
        @Override
        public void onResponse(Object o) {
            SingleResult<ReviewDetails> response = (SingleResult<ReviewDetails>) o;
            handleResponse(response);
        }

        @Override
        public void onError(Call call, Exception e) {
            disLoading(loadingView);
            AppTool.tsMsg(mContext, "网络连接异常");
        }

        public void handleResponse(SingleResult<ReviewDetails> response) {
            if (response == null) {
                disLoading(loadingView);
                LogUtils.e("--------->response==null");
                return;
            }
            // On code 0 the old rows are removed and rd is replaced before the listener is told
            // about paging.
            if (response.getCode() == 0) {
                container.removeAllViews();
                rd = response.getData();
                if (mLoadOverListener != null && rd != null) {
                    mLoadOverListener.loadOver(rd.getPagebar());
                }
                if (ObjTool.isNotNull(rd) && ObjTool.isNotNull(rd.getLists())) {
                    // Replaces each raw entry in place with its parsed CommentStruct, so
                    // rd.getLists() holds only CommentStructs afterwards.
                    for (int i = 0; i < rd.getLists().size(); i++) {
                        CommentStruct cs = JumpRouter.parseComment(rd.getLists().get(i));
                        rd.getLists().set(i, cs);
                    }
                }
                // Cleared on every successful response, so an empty result also drops comments
                // added locally.
                mConList.clear();
                if (ObjTool.isNotNull(rd) && ObjTool.isNotNull(rd.getLists())) {
                    mConList.addAll(rd.getLists());
                    mConListShow = rd.getLists();
                    showList();
                } else {
                    disLoading(loadingView);

                    TextView tv = new TextView(mContext);
                    tv.setText("暂无评论");
                    tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp20), 0,
                            getResources().getDimensionPixelOffset(R.dimen.dp20));
                    tv.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
                    tv.setTextSize(PhoneUtil.px2dip(mContext, getResources().getDimensionPixelOffset(R.dimen.dp17)));
                    tv.setGravity(Gravity.CENTER);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    container.addView(tv, lp);
                }
            } else {
                disLoading(loadingView);
                AppTool.tsMsg(mContext, "" + response.getMessage());
            }
        }
    };

    //展示评论数据
    public void showList() {
        if (isTopic) {
            topic.setVisibility(View.VISIBLE);
            support_tv.setText(rd.getTopicinfo().getZheng_per());
            not_support_tv.setText(rd.getTopicinfo().getFan_per());
        }
        int listCount = 0;
        if (ObjTool.isNotNull(mConListShow)) {
            listCount = mConListShow.size();
            if (listCount > 15) {
                listCount = 15;
            }
            for (int i = 0; i < listCount; i++) {
                addComment(mConListShow.get(i));
            }
            if (mConListShow.size() > 15) {
                TextView textView = new TextView(mContext);
                textView.setText(getResources().getString(R.string.more_comments));
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue));
                textView.setTextSize(PhoneUtil.px2dip(mContext, getResources().getDimension(R.dimen.text_size_15)));
                textView.setGravity(Gravity.START);
                textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dp50), getResources().getDimensionPixelOffset(R.dimen.dp15), 0, getResources().getDimensionPixelOffset(R.dimen.dp15));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpRouter.toCommentList(mContext, catID, conID, conTitle, isTopic);
                    }
                });
                container.addView(textView, mLayout);
            }
        } else {
            TextView tv = new TextView(mContext);
            tv.setText("暂无评论");
            tv.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dp20), 0,
                    getResources().getDimensionPixelOffset(R.dimen.dp20));
            tv.setTextColor(ContextCompat.getColor(mContext, R.color.cwzx_gray));
            tv.setTextSize(PhoneUtil.px2dip(mContext, getResources().getDimension(R.dimen.text_size_17)));
            tv.setGravity(Gravity.CENTER);

            container.addView(tv, mLayout);
        }
        disLoading(loadingView);
    }

    public List<CommentStruct> getmConList() {
        return mConList;
    }

    /**
     * Replaces the list that CommentSender edits and refreshData redraws from.
     */
    public void setmConList(List<CommentStruct> mConList) {
        this.mConList = mConList;
    }

    /**
     * Reuses one dialog for every request; it can be cancelled by the user, but the like button
     * stays disabled until the callback runs.
     */
    protected void showProgressDialog() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(mContext);

        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already gone.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Set before initCatID so the first response is reported.
     */
    public void setLoadOverListener(LoadOverListener listen) {
        mLoadOverListener = listen;
    }
}
