package com.jalrirex.readilyshoot;

import static com.jalrirex.readilyshoot.ReadilyshootHomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalrirex.app.R;
import com.jalrirex.util.user.UserSession;
import com.jalrirex.readilyshoot.detail.AticleDetailAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import testsupport.Screen;
import testsupport.StandIn;

/**
 * Compose as the photo screen opens it: "send" uploads the photo (token, then the file) and, with no
 * text, stops with the code's own message; with text the post goes out and then shows in "mine",
 * opened as the user centre opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadilyshootComposeTest {

    @Before
    public void start() {
        StandIn.start();
        ReadilyshootListsTest.signIn();
        // EditAct drops a tap within 500 ms of its last one (a static of its own): not the previous test's
        org.robolectric.util.ReflectionHelpers.setStaticField(EditAct.class, "lastClickTime", 0L);
    }

    @After
    public void signOut() {
        UserSession.clearUser();
    }

    @Test
    public void aPhotoIsUploadedThenThePostShowsInMine() throws Exception {
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(ReadilyshootCaptureTest.photo("street.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAct.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("imgs", imgs);
        intent.putExtra("typeBean", (java.io.Serializable) null);
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();

        edit.findViewById(R.id.tv_title_right).performClick();
        // The photo is uploaded first (token, then the file); the missing text stops the post.
        assertTrue(StandIn.waitFor(() -> ReadilyshootDetailTest.later() && "请输入您的想法..".equals(ShadowToast.getTextOfLatestToast())));

        Thread.sleep(600); // a tap within 500 ms (wall clock) of the last one is dropped
        ((EditText) edit.findViewById(R.id.et_content)).setText("巷口的糖油果子");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertTrue(StandIn.waitFor(() -> "发布成功，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(edit.isFinishing());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyReadliyshootAct.class);
        mine.putExtra("type", 1);
        MyReadliyshootAct act = Robolectric.buildActivity(MyReadliyshootAct.class, mine).setup().get();
        RecyclerView all = (RecyclerView) act.findViewById(R.id.viewpager).findViewById(R.id.channel_lv);
        assertTrue(StandIn.waitFor(() -> ReadilyshootHomeTest.rows(all).contains("巷口的糖油果子")));
        assertTrue(titles(act.findViewById(R.id.menu_tabs_indicator)).contains("全部"));
        Screen.assertShown("the new post in mine", ReadilyshootHomeTest.text(all, "巷口的糖油果子"));
        // Its row opens its detail, whose photo loads back from the stand-in (it kept the uploaded bytes).
        RecyclerView.Adapter adapter = all.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(all, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            if (titles(holder.itemView).contains("巷口的糖油果子")) holder.itemView.findViewById(R.id.layout).performClick();
        }
        AticleDetailAct detail = Robolectric.buildActivity(AticleDetailAct.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.publish_content_img_grid);
        assertTrue(StandIn.waitFor(() -> grid.getChildCount() == 1 && ReadilyshootDetailTest.loaded((ImageView) grid.getChildAt(0).findViewById(R.id.item_img))));
    }

    /**
     * The place picker as the compose screen opens it: the office buildings within 3 km of the fix,
     * nearest first; a typed keyword lists its places in their stead; the place picked is shown on the compose screen.
     */
    @Test
    public void placePickerOffersNearbyAndTypedPlacesAndThePickIsShown() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(30.579117);
        here.setLongitude(104.072399);
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, here);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(app, EditAct.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("imgs", new ArrayList<String>());
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        Thread.sleep(600); // a tap within 500 ms (wall clock) of the last one is dropped
        edit.findViewById(R.id.tv_adress).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        MyAdressSelectAct picker = Robolectric.buildActivity(MyAdressSelectAct.class, pick).setup().get();
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.listview);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals(java.util.Arrays.asList("天府国际金融中心", "银泰中心写字楼", "环球中心写字楼"), names(list));
        testsupport.Screen.assertShown("the nearest place", list.getChildAt(0));

        EditText search = (EditText) picker.findViewById(R.id.seach_edit_text);
        search.setText("会展");
        shadowOf(picker).setCurrentFocus(search);
        search.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        assertTrue(StandIn.waitFor(() -> names(list).contains("新会展中心")));

        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("新会展中心", ((android.widget.TextView) edit.findViewById(R.id.tv_adress)).getText().toString());
    }

    /** A permission the user denied once (not for good) is asked for again on the next tap: the camera from each list's "add", the location from the place. */
    @Test
    public void aPermissionDeniedOnceIsAskedForAgainOnTheNextTap() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION, true);
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.<Class<? extends android.app.Activity>>asList(
                MyReadliyshootAct.class, ReadilyshootHomeAct.class, ReadilyshootConListAct.class)) {
            android.app.Activity act = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("id", "11")).setup().get();
            act.findViewById(R.id.foot_middle_btn).performClick();
            assertEquals(screen.getName(), android.Manifest.permission.CAMERA, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        }
        Intent intent = new Intent(app, EditAct.class);
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("imgs", new ArrayList<String>());
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().get();
        edit.findViewById(R.id.tv_adress).performClick();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
    }

    static java.util.List<String> names(android.widget.ListView list) {
        java.util.List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((com.baidu.mapapi.search.core.PoiInfo) list.getAdapter().getItem(i)).name);
        return out;
    }

    /** From an activity's footer (typeBean 最美街景): a tap on the type lists the categories; the one picked goes out with the post. */
    @Test
    public void theTypePickedOnTheComposeScreenGoesOutWithThePost() throws Exception {
        com.jalrirex.readilyshoot.model.ReadilyShootTypeBean activity = new com.jalrirex.readilyshoot.model.ReadilyShootTypeBean();
        activity.setChannel_id("11");
        activity.setName("最美街景");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAct.class); // as CameraFragment's "next" builds it
        intent.putExtra("type", 0);
        intent.putStringArrayListExtra("imgs", new ArrayList<String>());
        intent.putExtra("typeBean", activity);
        EditAct edit = Robolectric.buildActivity(EditAct.class, intent).setup().visible().get();
        android.widget.TextView type = (android.widget.TextView) edit.findViewById(R.id.tv_type);
        assertEquals("最美街景", type.getText().toString());

        type.performClick();
        assertTrue(StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null));
        android.widget.ListView types = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.lv_popup_list);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            Object t = types.getAdapter().getItem(i);
            if (t != null && "萌宠".equals(((com.jalrirex.readilyshoot.model.ReadilyShootTypeBean) t).getName())) {
                types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
            }
        }
        assertEquals("萌宠", type.getText().toString());

        Thread.sleep(600); // a tap within 500 ms (wall clock) of the last one is dropped
        ((EditText) edit.findViewById(R.id.et_content)).setText("晒太阳的橘猫");
        edit.findViewById(R.id.tv_title_right).performClick();
        assertTrue(StandIn.waitFor(() -> "发布成功，请等待审核".equals(ShadowToast.getTextOfLatestToast())));
        // The post is listed in "mine" under the category picked.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyReadliyshootAct.class);
        mine.putExtra("type", 1);
        RecyclerView all = (RecyclerView) Robolectric.buildActivity(MyReadliyshootAct.class, mine).setup().get()
                .findViewById(R.id.viewpager).findViewById(R.id.channel_lv);
        assertTrue(StandIn.waitFor(() -> ReadilyshootHomeTest.rows(all).contains("晒太阳的橘猫")));
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = all.getAdapter().onCreateViewHolder(all, all.getAdapter().getItemViewType(i));
            all.getAdapter().onBindViewHolder(row, i);
            if (titles(row.itemView).contains("晒太阳的橘猫")) row.itemView.findViewById(R.id.layout).performClick();
        }
        assertEquals("3", ApiConfig.currentArticle.getChannel_id());
    }
}
