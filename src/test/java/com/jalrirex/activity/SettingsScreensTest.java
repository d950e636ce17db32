/*
 * Drives the settings and about screens under Robolectric. Each test builds the screen directly,
 * taps its rows, and checks toasts, popups, dialogs, started activities and started services
 * through Robolectric shadows. Cache clearing is checked against a 3 MB file written to external
 * storage before the screen opens. The update check runs against an installed version lowered to
 * 1.0.0, and the invite code against three inputs in a fixed order.
 */
package com.jalrirex.activity;

import static com.jalrirex.activity.Screens.settle;
import static com.jalrirex.activity.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrirex.app.R;
import com.jalrirex.upgrade.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Screen;
import testsupport.StandIn;

/** Settings (cache clearing, the no-Wi-Fi notice, GPS settings) and About (update check, invite code, info pages), opened as the mine tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        StandIn.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void settingsClearTheCacheSetTheNoWifiNoticeAndOpenGpsSettings() throws Exception {
        // A file of known size in the cache folder on external storage, written before the screen
        // opens so its size row has a known value to show.
        File cached = new File(Environment.getExternalStorageDirectory(), "cditv_wuhou/data/big.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3*1024*1024 = 3145728 zero bytes, which the size row must show as 3MB.
            out.write(new byte[3 * 1024 * 1024]);
        }
        Activity settings = Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().visible().get();
        TextView size = settings.findViewById(R.id.size);
        assertEquals("3MB", size.getText().toString());
        Screen.assertShown("the cache size", size);
        settings.findViewById(R.id.clearCache).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        // The row reads 0MB after clearing, so the size is measured again rather than kept.
        assertEquals("0MB", size.getText().toString());

        settings.findViewById(R.id.no_wifi_notice_layout).performClick();
        // The notice choice is made in a popup; the one-time button must set the row's text to the
        // matching string resource.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.one_time_btn).performClick();
        assertEquals(app.getString(R.string.no_wifi_notice_once), ((TextView) settings.findViewById(R.id.no_wifi_notice_type_txt)).getText().toString());
        Screen.assertShown("the no-Wi-Fi notice setting", settings.findViewById(R.id.no_wifi_notice_type_txt));

        settings.findViewById(R.id.gps_set_layout).performClick();
        assertEquals(GPSSetActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOffersTheNewerVersionAndDownloadsIt() {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // With the installed version at 1.0.0, the 1.1.0 apk named in the check below is the newer
        // one.
        info.versionName = "1.0.0";
        Activity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
        about.findViewById(R.id.jcgx_ll).performClick();
        // The update dialog appears only after the check answers, so settle waits until it is
        // showing.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("修复已知问题"));
        Screens.assertShows(dialog, "修复已知问题");
        // Earlier service starts are dropped, so the next started service must be the one the
        // update button starts.
        shadowOf(app).clearStartedServices();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the SD card is in
        Screens.tap(dialog, "马上更新");
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Only the end of apkUrl is checked, so its host part may vary.
        assertTrue(download.getStringExtra("apkUrl").endsWith("/appStore/download/app-1.1.0.apk"));

        about.findViewById(R.id.gywm_ll).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(TxtImgNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("46", page.getStringExtra("catID"));
    }

    @Test
    public void anInviteCodeIsCheckedBeforeItIsKept() {
        Activity about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().visible().get();
        // Three inputs in order: an empty code is refused with a toast at once, an unknown code is
        // rejected, and a known one is stored and shown.
        invite(about, "");
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        invite(about, "NOPE42");
        // The unknown code's toast comes later than the tap, unlike the empty case, so settle
        // waits for it.
        assertTrue(settle(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast())));
        invite(about, "CD2026");
        assertTrue(settle(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("CD2026", ((TextView) about.findViewById(R.id.tv_invitecode)).getText().toString());
        Screen.assertShown("the invite code", about.findViewById(R.id.tv_invitecode));
    }

    /** Opens the invite code editor, types the code and confirms. */
    private void invite(Activity about, String code) {
        // Each call opens the editor popup again, so getLatestPopupWindow returns the one just
        // opened.
        about.findViewById(R.id.layout_invite_code).performClick();
        View editor = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) editor.findViewById(R.id.content)).setText(code);
        editor.findViewById(R.id.botton_ok).performClick();
    }
}
