/*
 * Builds an AddressPickerPopup on a bare Activity, starting at 成都市 / 锦江区, and reads what its
 * confirm button reports through OnAddressSelectedListener. Both tests use a plain Application, so
 * the app's own application class is not started. The first test shows the popup as the profile
 * does and lays it out to check that the district wheel has real rows, then picks a government
 * area by name. The second passes ids missing from the bundled list and expects the shown
 * selection and its ids to be answered unchanged.
 */
package com.jalrirex.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.jalrirex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screen;


/** The profile's area picker: a government area answers its name and city but no area id (saved by name). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaPickersTest {

    @Test
    public void aGovernmentAreaHasANameButNoAreaId() {
        org.robolectric.android.controller.ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).create();
        Activity a = c.get();
        // A content view plus visible() gives the window a decor view for showAtLocation to anchor
        // to.
        a.setContentView(new android.widget.FrameLayout(a));
        c.visible();
        AddressPickerPopup popup = new AddressPickerPopup(a, "成都市", "锦江区");
        popup.showAtLocation(a.getWindow().getDecorView(), android.view.Gravity.BOTTOM, 0, 0); // as the profile shows it
        // Laid out here so the wheel and its first row have heights to check.
        Screen.layOut(popup.getContentView());
        android.view.View wheel = popup.getContentView().findViewById(R.id.wv_address_city);
        // A wheel of zero height, or one whose rows have zero height, would show no rows even with
        // data bound.
        assertTrue("the district wheel shows its rows", wheel.getHeight() > 0 && ((android.view.ViewGroup) wheel).getChildAt(0).getHeight() > 0);
        final String[] got = new String[4];
        popup.setAddressListener(new AddressPickerPopup.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String city, String area, String cityId, String areaId) {
                got[0] = city; got[1] = area; got[2] = cityId; got[3] = areaId;
            }
        });
        popup.selectGovArea("高新区");
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        // A government area answers city id 2401 but an empty area id, so the joined string ends
        // in a space.
        assertEquals("成都市 高新区 2401 ", got[0] + " " + got[1] + " " + got[2] + " " + got[3]);
    }

    @Test
    public void unknownSavedIdsKeepTheShownAreaAndConfirmAnswersIt() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AddressPickerPopup popup = new AddressPickerPopup(a, "成都市", "锦江区");
        final String[] got = new String[1];
        popup.setAddressListener(new AddressPickerPopup.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String city, String area, String cityId, String areaId) {
                got[0] = city + " " + area + " " + cityId + " " + areaId;
            }
        });
        popup.setCurrentByIds("9901", "990101"); // ids the bundled list no longer has
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        // The unknown ids leave 锦江区 shown, so confirm answers its own ids, 2401 and 240101.
        assertEquals("成都市 锦江区 2401 240101", got[0]);
    }
}
