package com.jalrirex.readilyshoot;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.jalrirex.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screen;
import testsupport.StandIn;

/** The readily-shoot home, opened as the home menu opens it, lists the stand-in's public articles. */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootHomeTest {

    @Before
    public void start() {
        StandIn.start();
    }

    @Test
    public void homeListsTheArticles() {
        ReadilyshootHomeAct act = Robolectric.buildActivity(ReadilyshootHomeAct.class).setup().get();
        final RecyclerView list = (RecyclerView) act.findViewById(R.id.recycleview_ssp);
        assertTrue(StandIn.waitFor(() -> rows(list).contains("傍晚灯笼一盏盏亮起来。")));
        // Grouped under today's hot, newest first, with author and place.
        assertTrue(rows(list).startsWith("今日热门|街拍老王|"));
        assertTrue(rows(list).contains("傍晚灯笼一盏盏亮起来。|宽窄巷子|"));
        assertTrue(rows(list).contains("冬天的太阳，猫最懂。"));
        // ... and laid out on the screen, under the type tabs.
        Screen.assertShown("the newest article", text(list, "傍晚灯笼一盏盏亮起来。"));
        Screen.assertShown("the next article", text(list, "冬天的太阳，猫最懂。"));
    }

    /** A first page that fails leaves the loading view in its error state, where a tap reloads. */
    @Test
    public void aFailedFirstPageKeepsTheReloadShown() {
        backend.StandInServer.route("/readilyshoot/api/article/index", r -> { throw new IllegalStateException("down"); });
        ReadilyshootHomeAct act = Robolectric.buildActivity(ReadilyshootHomeAct.class).setup().get();
        assertTrue(StandIn.waitFor(() -> "获取数据失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertTrue(act.findViewById(R.id.loading_view).getVisibility() == android.view.View.VISIBLE);
    }

    /** The laid-out TextView under the view whose text is the text, or null. */
    static android.widget.TextView text(android.view.View v, String text) {
        Screen.layOut(v);
        return find(v, text);
    }

    private static android.widget.TextView find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The texts of every row, each bound through the list's adapter and holders. */
    @SuppressWarnings("unchecked")
    static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            sb.append(titles(holder.itemView));
        }
        return sb.toString();
    }

    /** The texts shown in a view. */
    static String titles(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(titles(g.getChildAt(i)));
        }
        return sb.toString();
    }
}
