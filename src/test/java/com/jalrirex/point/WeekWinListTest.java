package com.jalrirex.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.point.view.LastRankListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** Week win's list of past winners (LastRankListView through PointApi.getWeekWinList) from the stand-in: medals and prizes. */
@RunWith(RobolectricTestRunner.class)
public class WeekWinListTest {

    @Test
    public void pastWinnersShowWithTheirMedalAndPrize() {
        StandIn.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LastRankListView list = new LastRankListView(activity);
        activity.setContentView(list);
        list.refresh("points", "0", null);
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.RecyclerView);
        assertTrue("no rows", StandIn.waitFor(() -> rv.getAdapter().getItemCount() >= 2));

        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(0));
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.rank_img).getVisibility());
        assertEquals("电影票两张", ((TextView) row.itemView.findViewById(R.id.award_txt)).getText().toString());
        RecyclerView.ViewHolder second = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(1));
        rv.getAdapter().bindViewHolder(second, 1);
        assertEquals("老城", ((TextView) second.itemView.findViewById(R.id.user_nikename_txt)).getText().toString());
    }
}
