/*
 * Sets CustomCalenderView to a known month and a list of checked-in days, then walks the grid
 * adapter's cells. A cell with a null day is a blank before the 1st, and type "1" marks a
 * checked-in day. It also checks that the first real cell shows the 1st.
 */
package com.jalrirex.point;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.point.model.MonthDayBean;
import com.jalrirex.point.view.CustomCalenderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The check-in calendar: a month's cells after blanks for the weekday, and the checked-in days marked (zero-padded or not). */
@RunWith(RobolectricTestRunner.class)
public class CheckInCalendarTest {

    @Test
    public void marksTheCheckedInDaysOfTheMonth() {
        CustomCalenderView calendar = new CustomCalenderView(RuntimeEnvironment.getApplication());
        calendar.setDate(2026, 11);   // December 2026, months from 0
        List<MonthDayBean> days = new ArrayList<>();
        // The day strings mix a zero-padded "05" with "6" and "31", so the marks show that "05" is
        // matched as day 5.
        for (String d : Arrays.asList("05", "6", "31")) {
            MonthDayBean b = new MonthDayBean();
            b.setDay(d);
            days.add(b);
        }
        calendar.setSelectedDays(days);

        GridView grid = (GridView) calendar.findViewById(R.id.month_grid_view);
        List<String> marked = new ArrayList<>();
        int blanks = 0;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            MonthDayBean cell = (MonthDayBean) grid.getAdapter().getItem(i);
            // Every null-day cell is counted, so asserting 2 also shows that the grid adds no
            // blanks after the 31st.
            if (cell.getDay() == null) blanks++;
            if ("1".equals(cell.getType())) marked.add(cell.getDay());
        }
        assertEquals(2, blanks);   // 1 December 2026 is a Tuesday: Sunday and Monday stay blank
        assertEquals(Arrays.asList("5", "6", "31"), marked);
        // The cell right after the blanks, position 2 here, must show the 1st.
        TextView first = (TextView) grid.getAdapter().getView(blanks, null, grid).findViewById(R.id.item_month_day_txt);
        assertEquals("1", first.getText().toString());
    }
}
