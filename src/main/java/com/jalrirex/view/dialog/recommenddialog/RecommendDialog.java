/*
 * Builds a dialog that lists recommended-reading titles and has a close button. create() must be
 * called once per Builder. It makes the dialog with a translucent style, inflates its layout,
 * wires the close button and the list, then copies the given items into the adapter's backing list
 * and refreshes it. Tapping a row opens that item through JumpRouter and dismisses the dialog,
 * while tapping the close image only dismisses it.
 */
package com.jalrirex.view.dialog.recommenddialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalrirex.app.R;
import com.jalrirex.model.ContentStruct;
import com.jalrirex.util.jump.JumpRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 推荐阅读弹窗
 */

public class RecommendDialog extends Dialog{

    public RecommendDialog(Context context) {
        super(context);
    }

    public RecommendDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RecommendDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder implements View.OnClickListener{
        private Context mContext;							//上下文
        private ViewGroup mRootView;						//根view

        private ImageView mCloseBtn;						//关闭按钮
        private ListView mRecommendLv;						//推荐阅读列表

        private List<ContentStruct> mDataList;				//数据列表
        private RecommendAdapter mRecommendAdapter;			//数据列表适配器

        /**
         * Set by create(). The row and close click handlers dismiss this instance, so they rely on
         * create() having run first.
         */
        private RecommendDialog dialog;						//当前dialog实例

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * 创建dialog，并初始化数据
         */
        public RecommendDialog create(boolean cancel,List<ContentStruct> dataList) {
            dialog = new RecommendDialog(mContext, R.style.translucence_dialog_style);

            // Inflated with no parent; addContentView then gives it full width and wrap-content
            // height.
            mRootView = (ViewGroup)LayoutInflater
                    .from(mContext).inflate(R.layout.dialog_recommend_layout, null);

            dialog.addContentView(mRootView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // cancel governs only whether a touch outside the dialog closes it.
            dialog.setCanceledOnTouchOutside(cancel);

            init();

            // mDataList is the fresh list built in initListView and shared with the adapter, so it
            // is filled in place rather than replaced. dataList must not be null, and its items
            // are copied over, so later changes to dataList do not reach the list.
            mDataList.clear();
            mDataList.addAll(dataList);
            notifyData();

            return dialog;
        }

        /**
         * 初始化
         */
        private void init(){
            initView();
            initData();
            initListView();
        }

        private void initView(){
            mCloseBtn = (ImageView)mRootView.findViewById(R.id.close_dialog_img);
            mCloseBtn.setOnClickListener(this);

            mRecommendLv = (ListView)mRootView.findViewById(R.id.recommend_list_view);
        }

        private void initData(){

        }

        private void initListView(){

            // The adapter keeps this same list instance, which is why create() and the row click
            // handler both go through mDataList.
            mDataList = new ArrayList<ContentStruct>();
            mRecommendAdapter = new RecommendAdapter(mContext, mDataList);
            mRecommendLv.setAdapter(mRecommendAdapter);

            mRecommendLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // position indexes mDataList directly, which holds because no header views are
                    // added to this ListView.
                    ContentStruct bean = mDataList.get(position);

                    JumpRouter.onContentClick(mContext, bean, "", "");

                    dialog.dismiss();
                }
            });
        }

        private void notifyData(){
            mRecommendAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.close_dialog_img:
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
