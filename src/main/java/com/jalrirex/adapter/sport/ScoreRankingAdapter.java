/*
 * Lists score rankings from a ScoreRankingBean and puts the current user's own entry on top when
 * they rank fourth or lower. The constructor builds that entry from the bean's my_rank and the
 * user in UserSession, then sortRankings orders the bean's list in place, so the bean sees the new
 * order. getView colours the top three ranks with badge backgrounds, highlights rows that match
 * the user's rank in green, and shows the score either as plain text or as a time, depending on
 * the flag.
 */
package com.jalrirex.adapter.sport;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.sport.ScoreRanking;
import com.jalrirex.model.sport.ScoreRankingBean;
import com.jalrirex.util.ImageLoader2;
import com.jalrirex.util.TimeUtil;
import com.jalrirex.util.user.UserSession;
import com.evnoto.util.ObjTool;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreRankingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ScoreRanking> rankings;
    /**
     * With 1, the score is shown as text with the right-hand label; with 2, the score is parsed as
     * an int and formatted as a time.
     */
    private int type;
    private Context context;
    private ScoreRanking myRank;
    private ScoreRankingBean bean;

    public ScoreRankingAdapter(Context context, int flag, ScoreRankingBean mBean) {
        this.context = context;
        this.bean = mBean;
        this.type = flag;
        this.rankings = bean.getList();
        // With no my_rank, the user gets rank 0 and an empty score, which sortRankings treats as
        // unranked. Integer.parseInt needs the session user id to be a decimal string, or it
        // throws NumberFormatException.
        if (ObjTool.isNotNull(mBean.getMy_rank()))
            this.myRank = new ScoreRanking(UserSession.currentUser.getAvatar(), bean.getMy_rank().getRank(), "" + bean.getMy_rank().getScore(), Integer.parseInt(UserSession.getUserId()), "我的排名");
        else
            this.myRank = new ScoreRanking(UserSession.currentUser.getAvatar(), 0, "", Integer.parseInt(UserSession.getUserId()), "我的排名");
        this.inflater = LayoutInflater.from(context);
        this.sortRankings();
    }

    public void sortRankings() {
        // Nothing is sorted for an unranked user; the list keeps the bean's order.
        if (myRank.getRank() != 0) {
            Collections.sort(rankings, new Comparator() {
                @Override
                public int compare(Object o, Object o2) {
                    ScoreRanking p1 = (ScoreRanking) o;
                    ScoreRanking p2 = (ScoreRanking) o2;
                    return compareByRank(p1, p2);
                }

                public int compareByRank(ScoreRanking p1, ScoreRanking p2) {
                    Integer age1 = p1.getRank();
                    Integer age2 = p2.getRank();
                    return age1.compareTo(age2);
                }
            });

            // Ranks 1 to 3 already head the sorted list, so only lower ranks are moved. The list
            // entry with the user's rank is removed and myRank is put first. For example, rank 7
            // over ranks 1 to 10 gives 7,1,2,3,4,5,6,8,9,10. Breaking right after remove ends the
            // for-each before its iterator can throw ConcurrentModificationException.
            if (myRank.getRank() >= 4) {
                for (ScoreRanking mScoreRanking : rankings) {
                    if (mScoreRanking.getRank() == myRank.getRank()) {
                        rankings.remove(mScoreRanking);
                        break;
                    }
                }
                rankings.add(0, myRank);
            }
        }
    }

    @Override
    public int getCount() {
        return rankings.size();
    }

    @Override
    public Object getItem(int position) {
        return rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ScoreRanking model = (ScoreRanking) getItem(position);
        RankingHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_sport_score_ranking_item, parent, false);
            mHolder = new RankingHolder();
            mHolder.rankTv = (TextView) convertView.findViewById(R.id.rank);
            mHolder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
            mHolder.userNameTv = (TextView) convertView.findViewById(R.id.user_name);
            mHolder.scoreTv = (TextView) convertView.findViewById(R.id.score);
            mHolder.rightTv = (TextView) convertView.findViewById(R.id.right);
            convertView.setTag(mHolder);
        } else {
            mHolder = (RankingHolder) convertView.getTag();
        }

        // Each case sets both the text colour and the background, so a recycled row that showed a
        // top-three badge loses it.
        switch (model.getRank()) {
            case 1:
                mHolder.rankTv.setTextColor(Color.parseColor("#ffffff"));
                mHolder.rankTv.setBackgroundResource(R.drawable.rankinglist_bg_paiming1_normal);
                break;
            case 2:
                mHolder.rankTv.setTextColor(Color.parseColor("#ffffff"));
                mHolder.rankTv.setBackgroundResource(R.drawable.rankinglist_bg_paiming2_normal);
                break;
            case 3:
                mHolder.rankTv.setTextColor(Color.parseColor("#ffffff"));
                mHolder.rankTv.setBackgroundResource(R.drawable.rankinglist_bg_paiming3_normal);
                break;

            default:
                mHolder.rankTv.setBackgroundColor(Color.parseColor("#00000000"));
                mHolder.rankTv.setTextColor(Color.parseColor("#666666"));
                break;
        }

        // Rows are matched to the user by rank value, not by user id.
        if (model.getRank() == myRank.getRank()) {
            mHolder.userNameTv.setTextColor(Color.parseColor("#00D93D"));
            mHolder.scoreTv.setTextColor(Color.parseColor("#00D93D"));
        } else {
            mHolder.userNameTv.setTextColor(Color.parseColor("#666666"));
            mHolder.scoreTv.setTextColor(Color.parseColor("#666666"));
        }

        mHolder.userNameTv.setText(model.getUsername());
        mHolder.rankTv.setText(model.getRank() + "");

        if (type == 1) {
            mHolder.scoreTv.setText(model.getScore());
            mHolder.rightTv.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            // The empty score of an unranked myRank never reaches this parse, because myRank is
            // only inserted when its rank is 4 or more.
            mHolder.scoreTv.setText(TimeUtil.formatTime(Integer.parseInt(model.getScore())));
            mHolder.rightTv.setVisibility(View.GONE);
        }

        // 头像
        ImageLoader2.getInstance().displayUserImage(context, mHolder.userImage, model.getAvatar(), R.drawable.def_user);
        return convertView;
    }

    class RankingHolder {
        TextView rankTv;
        ImageView userImage;
        TextView userNameTv;
        TextView scoreTv;
        TextView rightTv;
    }
}
