/*
 * Shows leaderboard entries with one of two row layouts chosen by the game's gtype: 1 uses the
 * timed layout and any other value uses the distance layout. getItemViewType returns that same
 * choice, so the list only hands back recycled rows of the matching layout, and getView can reuse
 * the cached holder without checking which layout it holds. Each bind writes the entry time, game
 * name and rank, then fills the bottom pair according to gtype.
 */
package com.jalrirex.adapter.sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.model.sport.LeaderboardModel;
import com.jalrirex.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeaderboardAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private SimpleDateFormat dateFormat;
    private List<LeaderboardModel> models;

    public LeaderboardAdapter(Context context,List<LeaderboardModel> mList) {
        this.models = mList;
        this.inflater = LayoutInflater.from(context);
        // One formatter per adapter, with a year, month, day, hour and minute pattern that uses
        // Chinese date characters.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getGame().getGtype() == 1 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardModel model = (LeaderboardModel) getItem(position);
        LeaderboardHolder mHolder;
        if (convertView == null) {
            if(model.getGame().getGtype()==1){// 1: 计时布局, 2: 距离布局
                convertView = inflater.inflate(
                        R.layout.act_leaderboard_listview_item_time, parent,
                        false);
            }else{
                convertView = inflater.inflate(
                        R.layout.act_leaderboard_listview_item_distance, parent,
                        false);
            }
            mHolder = new LeaderboardHolder();

            mHolder.timeView=(TextView)convertView.findViewById(R.id.time);
            mHolder.topLeftView=(TextView)convertView.findViewById(R.id.top_left_textview);
            mHolder.topRightView=(TextView)convertView.findViewById(R.id.top_right_textview);
            mHolder.bottomLeftView=(TextView)convertView.findViewById(R.id.bottom_left_textview);
            mHolder.bottomRightView=(TextView)convertView.findViewById(R.id.bottom_right_textview);
            convertView.setTag(mHolder);
        } else {
            mHolder = (LeaderboardHolder) convertView.getTag();
        }
        // getTime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic. For
        // example, 2,000,000,000 seconds becomes 2,000,000,000,000 ms instead of overflowing int's
        // 2,147,483,647 limit.
        mHolder.timeView.setText(dateFormat.format(new Date(model.getTime()*1000L)));;

        mHolder.topLeftView.setText(model.getGame().getName());;
        mHolder.topRightView.setText(model.getRank()+"");
        // The bottom fields swap roles by gtype. For gtype 1 the game tag is formatted as a time
        // and the score is shown raw; for gtype 2 the tag is shown raw and the score is formatted
        // as a time.
        if(model.getGame().getGtype()==1){
            mHolder.bottomLeftView.setText(TimeUtil.formatTime(model.getGame().getTag()));;
            mHolder.bottomRightView.setText(model.getScore()+"");;
    	}else if (model.getGame().getGtype()==2){
        mHolder.bottomLeftView.setText(model.getGame().getTag()+"");;
		mHolder.bottomRightView.setText(TimeUtil.formatTime(model.getScore()));;
    	}

    	return convertView;
	}

    /**
     * The fields are named by screen position because both layouts use these ids but put different
     * values in them.
     */
    class LeaderboardHolder {
    	TextView timeView;
    	TextView topLeftView;
    	TextView topRightView;
    	TextView bottomLeftView;
    	TextView bottomRightView;
    }
}
