/*
 * Drives the official-account and government-affairs screens under Robolectric. Most tests start a
 * screen with the intent Screens.routed gets from JumpRouter for a switch type and value. A test
 * then walks a chain, building each next screen from the intent the previous one started, for
 * example area grid, then one area, then its guides, then the query screen. Some tests sign in
 * part way through with MessageScreensTest.login(), and @After clears that session. tapGridItem
 * finds a grid entry by its Block.MenusEntity name and clicks it through the grid's item listener.
 */
package com.jalrirex.services;

import static com.jalrirex.services.Screens.routed;
import static com.jalrirex.services.Screens.texts;
import static com.jalrirex.services.Screens.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrirex.government.AffairCategoryActivity;
import com.jalrirex.government.AffairContentActivity;
import com.jalrirex.government.AffairQueryActivity;
import com.jalrirex.government.AffairQueryResultActivity;
import com.jalrirex.government.GovAreaActivity;
import com.jalrirex.government.GovAreaSelectedActivity;
import com.jalrirex.government.GovDocCategoryActivity;
import com.jalrirex.model.Block;

import com.jalrirex.activity.AreaLocationActivity;
import com.jalrirex.activity.user.LoginActivity;
import com.jalrirex.activity.user.MyFollowActivity;
import com.jalrirex.app.R;
import com.jalrirex.official.OfficialMainActivity;
import com.jalrirex.util.user.UserSession;
import com.chanven.lib.cptr.PtrClassicFrameLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screen;
import testsupport.StandIn;

/** Official accounts and government affairs, each screen started with the intent JumpRouter builds. */
@RunWith(RobolectricTestRunner.class)
public class OfficialAndGovernmentScreensTest {

    @Before
    public void start() {
        // Each test starts from StandIn.start().
        StandIn.start();
    }

    @After
    public void logout() {
        UserSession.clearUser();
    }

    @Test
    public void officialAccountShowsItsDetailAndContentsThenFollowAndUnfollow() {
        Intent intent = routed("government_home", "302");
        OfficialMainActivity a = Robolectric.buildActivity(OfficialMainActivity.class, intent).setup().get();
        waitShows(a, "成都文旅", "关注");
        // its contents under the header and tabs
        waitShows(a, "Evening news");
        Screens.laidOut(a, "成都文旅", "Evening news");
        TextView follow = (TextView) a.findViewById(R.id.follow_btn_txt);
        TextView follows = (TextView) a.findViewById(R.id.follow_num_txt);
        // The follower count is filled in after the page loads, so it is awaited first. An empty
        // text would make parseInt throw.
        assertTrue(StandIn.waitFor(() -> follows.getText().length() > 0));
        // The starting count is kept so that follow must make it before + 1 and unfollow must
        // bring it back, for example 12 to 13 and back to 12.
        int before = Integer.parseInt(follows.getText().toString());

        // a guest is sent to the login screen first
        follow.performClick();
        // A guest's click only starts LoginActivity. getNextStartedActivity pops that intent, so
        // later checks start from an empty queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Signing in directly stands for returning from the login screen, and the same button is
        // clicked again.
        MessageScreensTest.login();
        follow.performClick();
        assertTrue(StandIn.waitFor(() -> "已关注".equals(follow.getText().toString())));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> String.valueOf(before + 1).equals(follows.getText().toString())));
        // the Mine tab's "my follows": the account on its official-accounts page
        MyFollowActivity mine = Robolectric.buildActivity(MyFollowActivity.class, new Intent(a, MyFollowActivity.class)).setup().get();
        ((ViewPager) mine.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The followed account must also appear on page 1 of MyFollowActivity's pager.
        waitShows(mine, "成都文旅");

        follow.performClick();
        // A second click on the same button unfollows.
        assertTrue(StandIn.waitFor(() -> "关注".equals(follow.getText().toString())));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.waitFor(() -> String.valueOf(before).equals(follows.getText().toString())));
    }

    /** An official account's service of switch type "url" opens its page in the web screen. */
    @Test
    public void anOfficialAccountsWebServiceOpensItsPage() {
        OfficialMainActivity a = Robolectric.buildActivity(OfficialMainActivity.class, routed("government_home", "301")).setup().get();
        waitShows(a, "办事指南");
        // Finds the shown TextView whose whole text matches, so a label that only contains the
        // words does not count.
        TextView service = Screens.find(a, "办事指南");
        testsupport.Screen.assertShown("the service", service);
        View v = service;
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        // The walk up from the text stops at a view with its own click listener, or at a direct
        // child of an AdapterView. A grid child is clicked with performItemClick so that the
        // grid's item listener runs.
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) v.getParent();
            grid.performItemClick(v, grid.getPositionForView(v), 0);
        } else v.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(com.jalrirex.activity.WebInnerOpenActivity.class.getName(), web.getComponent().getClassName());
        // The started web screen must receive exactly this webUrl extra for account 301.
        assertEquals("http://127.0.0.1:18080/mpOpen/app/301/1", web.getStringExtra("webUrl"));
    }

    /** The grid item whose name is the text, clicked as the user taps it. */
    static void tapGridItem(GridView grid, String name) {
        // Matches the adapter item's name, not the view's text. getChildAt(i) stands for item i
        // only while the grid shows from its first item, and i is passed as both position and id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (name.equals(((Block.MenusEntity) grid.getAdapter().getItem(i)).getName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        // A name that no item has fails the test with that name in the message.
        throw new AssertionError(name + " not in the grid");
    }

    @Test
    public void governmentAreasLeadToAnAreasServicesAndItsGuides() {
        // Switch type sys_menu_children with value 700 opens the area grid.
        GovAreaActivity areas = Robolectric.buildActivity(GovAreaActivity.class, routed("sys_menu_children", "700")).setup().get();
        waitShows(areas, "成都政务", "武侯区", "青羊区");
        Screens.laidOut(areas, "武侯区", "青羊区");
        tapGridItem((GridView) areas.findViewById(R.id.gov_area_grid_view), "武侯区");
        // Each step reads the intent the previous screen started and builds the next screen from
        // it.
        Intent next = shadowOf(areas).getNextStartedActivity();
        assertEquals(GovAreaSelectedActivity.class.getName(), next.getComponent().getClassName());

        GovAreaSelectedActivity area = Robolectric.buildActivity(GovAreaSelectedActivity.class, next).setup().get();
        waitShows(area, "武侯区政务", "武侯区政务服务中心", "办事指南", "办件查询", "全部区县");
        Screens.laidOut(area, "办事指南", "办件查询");
        tapGridItem((GridView) area.findViewById(R.id.gov_area_grid_view), "办事指南");
        next = shadowOf(area).getNextStartedActivity();
        assertEquals(AffairCategoryActivity.class.getName(), next.getComponent().getClassName());

        AffairCategoryActivity guides = Robolectric.buildActivity(AffairCategoryActivity.class, next).setup().get();
        // the tab of the menu's default column shows its guides, a page at a time
        waitShows(guides, "办事分类", "户籍办理", "区领导", "身份证办理指南", "户口迁移指南", "点击加载更多");
        Screens.laidOut(guides, "户籍办理", "身份证办理指南");
        ((ViewPager) guides.findViewById(R.id.view_pager)).setCurrentItem(0, false);
        waitShows(guides, "户籍办理", "社保医保");
        // The header's right text opens the query screen.
        guides.findViewById(R.id.header_right_txt).performClick();
        assertEquals(AffairQueryActivity.class.getName(), shadowOf(guides).getNextStartedActivity().getComponent().getClassName());
    }

    /** An area page whose menu names neither keyword nor area code ends a load-more at once instead of loading for good. */
    @Test
    public void anAreaPageWithoutKeywordOrAreaCodeEndsItsLoadMore() {
        // as GovAreaActivity opens it, with the government menu, whose current entry has only a switch type
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaLocationActivity.class)
                .putExtra("position", "7001").putExtra("menuId", "700");
        AreaLocationActivity page = Robolectric.buildActivity(AreaLocationActivity.class, intent).setup().get();
        waitShows(page, "武侯区", "Library opens at night"); // the menu's entries, then the position's newest contents
        PtrClassicFrameLayout frame = (PtrClassicFrameLayout) page.findViewById(R.id.main_ptr_layout);
        // With neither keyword nor area code, the footer click must end at once. The no-more-data
        // text is read straight after the click, without waiting.
        frame.getFooterView().performClick();
        assertEquals("暂无更多数据", frame.getFooterView().getText().toString());
    }

    @Test
    public void documentsTabShowsItsCategoriesAsBanners() {
        // a guide menu whose one tab is the documents' category list (GovDocListView, GovDocAdapter)
        AffairCategoryActivity docs = Robolectric.buildActivity(AffairCategoryActivity.class,
                routed("gov_service_tab_category", "10;;10;;办事指南;;10,法规文件,category_list,zhengwu_faw_category_list")).setup().get();
        // The first pager child is the documents tab. Its list is looked up inside that page, not
        // across the whole activity.
        ListView list = (ListView) ((ViewPager) docs.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.affair_list_view);
        // Waits until the adapter holds at least one row beyond its header and footer views.
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
        Screen.layOut(list);
        // The first category row sits right after the header views, and its banner image must be
        // laid out and shown.
        Screen.assertShown("the first category's banner", list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.item_gov_doc_category_img));
    }

    /** The footer's refresh on a document category whose tabs failed to load leaves the page on its error. */
    @Test
    public void documentCategoryFooterRefreshWithoutTabsKeepsTheError() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GovDocCategoryActivity.class);
        intent.putExtra("catId", "30");
        intent.putExtra("title", "法规文件");
        GovDocCategoryActivity docs = Robolectric.buildActivity(GovDocCategoryActivity.class, intent).setup().get();
        // Opened directly with only a category id and a title, the page ends on its retry text.
        waitShows(docs, "加载失败，点击重试");
        docs.findViewById(R.id.refresh_btn).performClick();
        // After the refresh the retry text must still be showing.
        waitShows(docs, "加载失败，点击重试");
    }

    @Test
    public void guideListShowsAPageAtATimeAndMoreOnTheFooter() {
        // Switch type gov_service_bszn_list with value 101 opens the guide list.
        AffairContentActivity guides = Robolectric.buildActivity(AffairContentActivity.class, routed("gov_service_bszn_list", "101")).setup().get();
        waitShows(guides, "身份证办理指南", "户口迁移指南", "点击加载更多");
        // The third guide must not be on the first page. The footer click below then has to bring
        // it in.
        assertTrue(!Screens.texts(guides).contains("居住证办理指南"));
        // The footer is found by its text and clicked like any plain view.
        Screens.find(guides, "点击加载更多").performClick();
        waitShows(guides, "身份证办理指南", "户口迁移指南", "居住证办理指南");
        Screens.laidOut(guides, "身份证办理指南", "居住证办理指南");
    }

    @Test
    public void affairQueryRefusesAnEmptyOrUnknownNumberAndShowsTheResultOfAKnownOne() {
        MessageScreensTest.login();
        // The query screen is routed with an empty value.
        AffairQueryActivity q = Robolectric.buildActivity(AffairQueryActivity.class, routed("gov_service_bszn_bjcx", "")).setup().get();
        View search = q.findViewById(R.id.search_btn_img);
        // An empty number is refused by a toast at once, so the toast is checked without waiting.
        search.performClick();
        assertEquals("办件流水号不能为空！", ShadowToast.getTextOfLatestToast());
        EditText number = (EditText) q.findViewById(R.id.serial_number_edit);
        number.setText("WH0");
        search.performClick();
        // An unknown number gets its answer as a notice under the field, not as a new screen.
        waitShows(q, "未查询到该办件信息，请核对流水号");
        Screen.assertShown("the notice under the number", q.findViewById(R.id.notice_txt));

        number.setText("WH20261210002");
        search.performClick();
        // A known number starts the result screen once the query returns, so the test polls for
        // the started activity.
        assertTrue(StandIn.waitFor(() -> shadowOf(q).peekNextStartedActivity() != null));
        AffairQueryResultActivity r = Robolectric.buildActivity(AffairQueryResultActivity.class, shadowOf(q).getNextStartedActivity()).setup().get();
        waitShows(r, "WH20261210002", "审核中");
        Screen.assertShown("the number", r.findViewById(R.id.serial_number_txt));
        Screen.assertShown("the status", r.findViewById(R.id.affair_status_txt));
    }

    /** A reload of a result shows the case's status name on the status line, as the first display does. */
    @Test
    public void affairResultReloadShowsTheStatusName() {
        MessageScreensTest.login();
        // The result screen is opened with only a serial number extra.
        Intent shown = new Intent(RuntimeEnvironment.getApplication(), AffairQueryResultActivity.class).putExtra("serialNumber", "WH20261201001");
        AffairQueryResultActivity r = Robolectric.buildActivity(AffairQueryResultActivity.class, shown).setup().get();
        // onClickReload is called directly. The status line must then hold exactly the status
        // name, as on the first display.
        r.onClickReload();
        waitShows(r, "WH20261201001", "居住证办理");
        assertEquals("已办结", ((TextView) r.findViewById(R.id.affair_status_txt)).getText().toString());
    }
}
