package com.jalrirex.area;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.jalrirex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The province/city/district data of the address pickers, read from the app's assets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaPickersTest {

    @Test
    public void addressLevelsComeFromAreasJson() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        AreaRepository repo = AreaRepository.getInstance();
        repo.loadAreas(a);
        List<String> provinces = new ArrayList<>();
        for (AreaBean p : repo.getProvinces()) provinces.add(p.getArea_name());
        assertEquals("[北京市, 广东省, 四川省]", provinces.toString());
        List<String> cities = new ArrayList<>();
        for (AreaBean c : repo.getChildren("24")) cities.add(c.getArea_name());
        assertEquals("[成都市, 绵阳市]", cities.toString());
        assertEquals("610041", repo.getAreaById("240104").getZipcode());
    }

    @Test
    public void profileAreaPickerAnswersNamesAndIds() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        a.setContentView(new android.widget.FrameLayout(a));
        AddressPickerPopup popup = new AddressPickerPopup(a, "成都市", "锦江区");
        final String[] got = new String[4];
        popup.setAddressListener(new AddressPickerPopup.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String city, String area, String cityId, String areaId) {
                got[0] = city; got[1] = area; got[2] = cityId; got[3] = areaId;
            }
        });
        popup.setCurrentByIds("2401", "240104");
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("成都市 武侯区 2401 240104", got[0] + " " + got[1] + " " + got[2] + " " + got[3]);

        popup.selectGovArea("高新区");
        popup.getContentView().findViewById(R.id.btn_myinfo_sure).performClick();
        assertEquals("成都市 高新区 2401 ", got[0] + " " + got[1] + " " + got[2] + " " + got[3]);
    }
}
