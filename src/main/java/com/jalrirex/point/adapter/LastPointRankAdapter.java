/*
 * Feeds a RecyclerView with last period's ranking rows, each inflated from item_point_rank and
 * bound from a LastPointRankBean in the list passed to the constructor. The inner holder looks up
 * the five row views once per inflated row. onBindViewHolder then chooses between a medal image
 * and plain rank text, fills in the user's name, the entry's title and the avatar, and attaches a
 * click handler. The click handler is attached during binding, so a listener set with
 * setOnItemClickListener only reaches rows bound after that call.
 */
package com.jalrirex.point.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.official.adapter.ServiceListAdapter;
import com.jalrirex.point.model.LastPointRankBean;
import com.jalrirex.util.ImageLoader2;
import com.evnoto.util.ObjTool;

import java.util.List;

/**
 * Des：上期排行适配器
 */
public class LastPointRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<LastPointRankBean> dataList;
	/**
	 * Null until setOnItemClickListener is called; while it is null, rows get no click handler.
	 */
	private ServiceListAdapter.OnServiceClickListener listener;
	public interface LastPointRankItemListener{void onItemClick(View view, int position);void onItemLongClick(View view , int position);}


	public LastPointRankAdapter(Context mContext, List<LastPointRankBean> mDataList) {
		context = mContext;
		dataList = mDataList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View mView = LayoutInflater.from(context).inflate(R.layout.item_point_rank, parent, false);
		LastPointRankViewHolder holder = new LastPointRankViewHolder(mView);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		LastPointRankViewHolder myViewHolder = (LastPointRankViewHolder) holder;
		LastPointRankBean data = dataList.get(position);

		// The rank arrives as a string, so only the exact texts "1", "2" and "3" pick a medal; a
		// value such as "01" falls to the plain-text branch.
		if ("1".equals(data.getWeek_rank_number()) || "2".equals(data.getWeek_rank_number()) || "3".equals(data.getWeek_rank_number())) {
			// Visibility is set in both branches because holders are reused: a row that last
			// showed a medal must hide the image when it is rebound to, for example, rank 4.
			myViewHolder.rankTxt.setVisibility(View.GONE);
			myViewHolder.rankImg.setVisibility(View.VISIBLE);
			if ("1".equals(data.getWeek_rank_number())) {
				myViewHolder.rankImg.setImageResource(R.drawable.icon_gold_medal);
			}
			if ("2".equals(data.getWeek_rank_number())) {
				myViewHolder.rankImg.setImageResource(R.drawable.icon_silver_medal);
			}
			if ("3".equals(data.getWeek_rank_number())) {
				myViewHolder.rankImg.setImageResource(R.drawable.icon_bronze_medal);
			}
		} else {
			myViewHolder.rankTxt.setVisibility(View.VISIBLE);
			myViewHolder.rankImg.setVisibility(View.GONE);
			// Appending an empty string turns the rank value into text for setText.
			myViewHolder.rankTxt.setText(data.getWeek_rank_number() + "");
		}

		myViewHolder.nicknameTxt.setText(data.getUser().getUsername());
		myViewHolder.awardTxt.setText(data.getFa_title() + "");
		ImageLoader2.getInstance().displayUserImage(context, myViewHolder.userThumbImg, data.getUser().getAvatar(), R.drawable.def_user);


		if (ObjTool.isNotNull(listener)) {
			myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The position passed is the one captured when this row was bound.
					listener.onItemClick(view, position);
				}
			});
		}

	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	public void setOnItemClickListener(ServiceListAdapter.OnServiceClickListener onItemClickLitener) {
		listener = onItemClickLitener;
	}


	class LastPointRankViewHolder extends RecyclerView.ViewHolder {


		private TextView rankTxt;
		private ImageView rankImg;
		private ImageView userThumbImg;
		private TextView nicknameTxt;
		private TextView awardTxt;

		public LastPointRankViewHolder(View itemView) {
			super(itemView);
			rankTxt = (TextView) itemView.findViewById(R.id.rank_txt);
			rankImg = (ImageView) itemView.findViewById(R.id.rank_img);
			userThumbImg = (ImageView) itemView.findViewById(R.id.user_thumb_img);
			nicknameTxt = (TextView) itemView.findViewById(R.id.user_nikename_txt);
			awardTxt = (TextView) itemView.findViewById(R.id.award_txt);

		}
	}

}
