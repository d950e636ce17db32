/*
 * Binds one article into a list row: author, text, time, avatar, an optional address, a status
 * icon and a grid of image or video thumbnails. It also wires the row's clicks. A tap on the row
 * opens the article detail screen, and a tap on a thumbnail opens the picture viewer or the video
 * player. Taps on the share and comment-count views go to an ArticleActionListener set by the
 * owner. findView must run before bindArticle, since binding writes into the views it looks up.
 * bindArticle records the position and bean that the click handlers later pass on.
 */
package com.jalrirex.readilyshoot.adpter.viewholder;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrirex.api.ReadilyShootApi;
import com.jalrirex.activity.ShowPicActivity;
import com.jalrirex.app.R;
import com.jalrirex.model.template.SingleResult;
import com.jalrirex.protollib.util.PhoneTool;
import com.jalrirex.readilyshoot.ApiConfig;
import com.jalrirex.readilyshoot.adpter.BaseViewHolder;
import com.jalrirex.readilyshoot.detail.AticleDetailAct;
import com.jalrirex.readilyshoot.detail.CommentInputPopup;
import com.jalrirex.readilyshoot.model.AticleBean;
import com.jalrirex.readilyshoot.model.FileItem;
import com.jalrirex.readilyshoot.vrecorder.VideoPlayerActivity;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.JsonObjectCallback;
import com.jalrirex.util.ScreenUtil2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.AppContext;
import com.jalrirex.view.NoScrollGridView;
import com.jalrirex.view.popupwindow.PopupWindowCommentNew;
import com.evnoto.util.AppTool;
import com.evnoto.util.LogUtils;
import com.evnoto.util.ObjTool;
import com.evnoto.util.TranTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleItemHolder extends BaseViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {

    public TextView contentView;
    public TextView nameView;
    public TextView timeView;
    public ImageView adoptedIcon;
    LinearLayout commentLayout;
    TextView addressView;
    public TextView likeView;

    private ImageView headImage;
    private NoScrollGridView gridView;

    private PicGridAdapter picAdapter;

    private List<String> imageUrls = new ArrayList<>();
    private CommentInputPopup detailHelper;
    private PopupWindowCommentNew commentPopup;

    public View layout;
    private View dividerView;
    private boolean hideDivider = false;

    /**
     * Adapter position from the last bindArticle, and -1 until the holder is first bound; onClick
     * passes it along with article.
     */
    private int position = -1;
    private AticleBean article;
    private ProgressDialog progressDialog;
    private ArticleActionListener actionListener;
    private Context appContext;



    /**
     * Callbacks the owner implements for the row's actions; each one receives the adapter position
     * and the bound bean.
     */
    public interface ArticleActionListener {
        void onLike(int pos, AticleBean articleBean);
        void onShare(int pos, AticleBean articleBean);
        void onComment(int pos, AticleBean articleBean);
    }

    @Override
    public void bindData(int pos, Object obj) {
        // The adapter hands over an untyped object, so anything other than an AticleBean fails at
        // this cast with ClassCastException.
        bindArticle(pos, (AticleBean)obj);
    }

    public ArticleItemHolder(Context context, ViewGroup parent) {
        // Both constructors inflate the same item layout; appContext keeps the given context for
        // the thumbnail adapter, the viewers and the toast.
        super(context, R.layout.aticle_item, parent);
        this.appContext = context;
    }

    public ArticleItemHolder(Context context, ViewGroup parent, boolean hideDivider) {
        super(context, R.layout.aticle_item, parent);
        this.appContext = context;
        // When true, every bindArticle hides the divider line under this row.
        this.hideDivider = hideDivider;
    }

    @Override
    public void findView() {
        contentView = (TextView) itemView.findViewById(R.id.tv_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        adoptedIcon = (ImageView) itemView.findViewById(R.id.img_adopted);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.comment_layout);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
        gridView = (NoScrollGridView) itemView.findViewById(R.id.grid_view);
        layout = itemView.findViewById(R.id.layout);
        headImage = (ImageView) itemView.findViewById(R.id.img_head);
        dividerView = itemView.findViewById(R.id.line_view);
        // These two views report to onClick, registered once per holder here instead of on each
        // bind.
        itemView.findViewById(R.id.tv_commentcount).setOnClickListener(this);
        itemView.findViewById(R.id.iv_share).setOnClickListener(this);
    }

    public void bindArticle(int adapPos, final AticleBean bean) {
        // Stored so that onClick, which runs later, forwards the row that is currently bound
        // rather than one captured at creation.
        position = adapPos;
        article = bean;
        // A null name or content is shown as an empty string.
        nameView.setText(article.getUsername() == null ? "" : article.getUsername());
        contentView.setText(bean.getArticle_content() == null ? "" : bean.getArticle_content());
        // The add time is treated as seconds and three zeros are appended to get milliseconds, so
        // an add time of 1500000000 becomes 1500000000000 before formatting.
        timeView.setText(TimeUtil.formatTimestamp(Long.parseLong(article.getArticle_addtime() + "000")));

        // The adopted icon shows only when the status string equals "7"; every other status, null
        // included, hides it, which also clears it on a recycled row.
        if ("7".equals(bean.getArticle_status())) {
            adoptedIcon.setVisibility(View.VISIBLE);
        } else {
            adoptedIcon.setVisibility(View.GONE);
        }

        // The address line appears only when the bean has a position string; otherwise it is
        // removed from the layout.
        if (ObjTool.isNotNull(bean.getPosition())) {
            addressView.setText(bean.getPosition());
            addressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setVisibility(View.GONE);
        }
        ImageLoader2.getInstance().displayAvatar(context, headImage, article.getAvatar(), R.drawable.def_user);

        // The column count follows the file count, capped at three: 1 file gives 1 column, 2 files
        // give 2, and 5 files give 3. A new PicGridAdapter is built on every bind, and it sizes
        // its cells from the same count.
        if (ObjTool.isNotNull(article.getFileList())) {
            if (article.getFileList().size() < 3) {
                gridView.setNumColumns(article.getFileList().size());
            } else {
                gridView.setNumColumns(3);
            }
            picAdapter = new PicGridAdapter(appContext, article.getFileList());
            gridView.setAdapter(picAdapter);
            gridView.setOnItemClickListener(this);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind so it captures the bean now bound. It opens the
        // detail screen with the article id, and FLAG_ACTIVITY_NEW_TASK lets startActivity work
        // from a context that is not an Activity. The bean is then left in the static
        // ApiConfig.currentArticle, which is shared across the app.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final  Intent intent = new Intent(context, AticleDetailAct.class);
                intent.putExtra("articleId", bean.getArticle_id());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ApiConfig.currentArticle = bean;
            }
        });
        // Both branches set the visibility, so a recycled row always matches this holder's
        // hideDivider setting.
        if (hideDivider) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

    }



    private void likeArticle(final int pos, final AticleBean aticleBean) {
        if (!aticleBean.isLike()) {
            showProgress("点赞..");
            ReadilyShootApi.getInstance().submitArticleAction(aticleBean.getArticle_id(),
                    AppContext.getAuthToken(), PhoneTool.getDeviceId(context),
                    new JsonObjectCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleLikeResult((SingleResult<String>) response);
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            dismissProgress();
                            AppTool.tsMsg(context, "网络连接异常");
                        }

                        public void handleLikeResult(final SingleResult<String> response) {
                            dismissProgress();
                            if (response == null) {
                                LogUtils.e("--------->response==null");
                            } else {
                                if (response.getCode() == 0) {
                                    aticleBean.setZan_num(aticleBean.getZan_num() + 1);
                                    aticleBean.setLike(true);
                                    bindArticle(pos, aticleBean);
                                }
                                 onFloatAction("float_type_action");
                                if (ObjTool.isNotNull(response.getMessage()) && response.getMessage().contains("#CREDIT#")) {
                                    showCredit(response.getMessage().replace("#CREDIT#", ""));
                                }
                            }
                        }
                    });
        } else {
            AppTool.tlMsg(appContext.getApplicationContext(), "您已经点过赞了");
        }
    }



    public void showCredit(String msg) {
    }


    /**
     * The dialog is created on first use and reused afterwards; being cancelable, it can be closed
     * with the back key.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so any callback path
     * may call it.
     */
    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileItem data = (FileItem) parent.getAdapter().getItem(position);
        List<String> imageUrls = ((PicGridAdapter)parent.getAdapter()).getImageUrls();
        if (ObjTool.isNotNull(data)) {
            if (data.getFiletype() == 1) {
                //查看图片
                int index = 0;
                int leng = imageUrls.size();
                for (int i = 0; i < leng; i++) {
                    if (data.getImgurl().equals(imageUrls.get(i))) {
                        index = i;
                        break;
                    }
                }
                // Skipped when the picture viewer is already open, so repeated taps do not stack a
                // second viewer.
                if (!ScreenUtil2.isActivityOpened(appContext, ShowPicActivity.class)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageUrls", (Serializable) imageUrls);
                    bundle.putInt("index", index);
                    TranTool.toAct(appContext, ShowPicActivity.class, bundle);
                }
            } else if (data.getFiletype() == 2) {
                //视频
                if (!ScreenUtil2.isActivityOpened(appContext, VideoPlayerActivity.class)) {
                    Intent intent = new Intent(appContext, VideoPlayerActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("path", data.getFileurl());
                    appContext.startActivity(intent);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_share:
                if (ObjTool.isNotNull(actionListener)){
                    actionListener.onLike(position, article);
                }

                break;
            case R.id.tv_commentcount:
                if (ObjTool.isNotNull(actionListener)){
                    actionListener.onShare(position, article);
                }
                break;

        }
    }

    public void setActionListener(ArticleActionListener onButtonClickListener) {
        actionListener = onButtonClickListener;
    }

    /**
     * Both measure specs are UNSPECIFIED, so the result is the width the view asks for with no
     * limit from a parent.
     */
    public int measureWidth(View pView) {
        int iWidthSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        int iHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        pView.measure(iWidthSpec, iHeightSpec);
        return pView.getMeasuredWidth();
    }

    public void onFloatAction(String type){

    }


}
