/*
 * Tests UserChannelAdapter and ChannelManage together on four channels, the first of them fixed.
 * The test reorders and removes channels in the adapter and checks the delete icons in edit mode.
 * It then saves the adapter's list into SQLite and reads it back in the same order.
 */
package com.jalrirex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.jalrirex.app.CustomApplication;
import com.jalrirex.app.R;
import com.jalrirex.model.ChannelEntity;
import com.jalrirex.model.ChannelManage;
import com.jalrirex.model.RssInfo.RssChannelEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Channel management: the user's channels reordered and removed in the adapter, kept in SQLite as the popup saves them. */
@RunWith(RobolectricTestRunner.class)
public class ChannelManagementTest {

    /**
     * The fixed flag is "1" for a channel that keeps its place and "0" for a movable one. Every
     * channel shares cate_id "1" and sort "0", so the sort field sets no order among them.
     */
    private static ChannelEntity channel(String id, String name, String fixed) {
        ChannelEntity c = new ChannelEntity();
        c.setRss_id(id);
        c.setName(name);
        c.setFixed(fixed);
        c.setCate_id("1");
        c.setSort("0");
        return c;
    }

    private static List<String> names(List<ChannelEntity> list) {
        List<String> out = new ArrayList<>();
        for (ChannelEntity c : list) out.add(c.getName());
        return out;
    }

    @Test
    public void reorderedAndRemovedChannelsAreKeptFixedOnesStay() {
        List<ChannelEntity> mine = new ArrayList<>();
        mine.add(channel("1", "Local", "1"));
        mine.add(channel("2", "News", "0"));
        mine.add(channel("3", "Sport", "0"));
        mine.add(channel("4", "Video", "0"));
        UserChannelAdapter adapter = new UserChannelAdapter(RuntimeEnvironment.getApplication(), mine);

        assertFalse(adapter.exchange(0, 2)); // a fixed channel keeps its place
        // This moves Video from 3 to 1 and shifts the rest down, giving Local, Video, News, Sport.
        // A plain swap would leave News last, and the list checked at the end would differ.
        assertTrue(adapter.exchange(3, 1));
        adapter.setEditMode(true);
        // This layout is only the parent that getView inflates against.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 0 is the fixed Local, which shows no delete icon even in edit mode.
        assertEquals(View.GONE, adapter.getView(0, null, parent).findViewById(R.id.icon_delete).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, parent).findViewById(R.id.icon_delete).getVisibility());
        adapter.setRemovePosition(2);
        // This removes News at position 2, leaving Local, Video, Sport.
        adapter.remove();
        assertEquals(3, adapter.getCount());

        // Saved as PopupWindowChannelNew.saveChannel does, then read back.
        ChannelManage manage = ChannelManage.getManage(((CustomApplication) RuntimeEnvironment.getApplication()).getSqlHelper());
        // Wiping the table first keeps rows saved by an earlier test out of the read-back.
        manage.deleteAllChannel();
        RssChannelEntity user = new RssChannelEntity();
        user.setCate_id("1");
        user.setName("Mine");
        user.setLists(adapter.getChannelList());
        manage.saveUserChannel(user, 1);
        // The read-back must match the adapter's list after the edits, and the next line pins that
        // order exactly.
        assertEquals(names(adapter.getChannelList()), names(manage.getUserChannel().getLists()));
        assertEquals(java.util.Arrays.asList("Local", "Video", "Sport"), names(manage.getUserChannel().getLists()));
    }
}
