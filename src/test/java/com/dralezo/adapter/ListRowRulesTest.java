/*
 * Builds model beans by hand, binds them through the station and parking list adapters with
 * getView, and checks what each row shows. The checks cover the text and span colours of the price
 * fields, distance text in kilometres or metres, and the drawable resource each ImageView was
 * created from, read through Robolectric's shadows. The second test reuses one row for two
 * stations to check that price fields are cleared when a row is rebound.
 */
package com.dralezo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralezo.adapter.menuadapter.NearbyFillingStationAdapter;
import com.dralezo.adapter.stop.NearStopPlaceAdapter;
import com.dralezo.model.FillStationListModel;
import com.dralezo.model.StopPlaceListModel;
import com.jalrirex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** The rows of the station and parking lists: price trend colours, distances, brand and status art. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ListRowRulesTest {
    /**
     * The Robolectric application context is shared by every adapter and view that the tests
     * build.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A real parent is passed to getView so the row layout is inflated against a ViewGroup.
     */
    private final ListView parent = new ListView(context);

    /**
     * Reads the colour of the first ForegroundColorSpan on the text. It assumes the adapter set a
     * Spanned text with at least one colour span; otherwise the cast or the [0] index throws.
     */
    private static int colour(TextView tv) {
        Spanned text = (Spanned) tv.getText();
        // The mask drops the alpha byte, so 0xFFF55B3C compares equal to 0xF55B3C.
        return text.getSpans(0, text.length(), ForegroundColorSpan.class)[0].getForegroundColor() & 0xFFFFFF;
    }

    @Test
    public void stationRowColoursThePriceByItsTrendAndShowsKilometres() {
        FillStationListModel.ContentsBean s = new FillStationListModel.ContentsBean();
        s.setStationname("A");
        s.setFromType("1001");
        s.setTypecode("中石化");
        // With "1" here, the brand picture expected below is the _98 variant.
        s.setFuel98("1");
        // Distance is given in metres: 1234 is expected to show as "1.2km", one decimal place.
        s.setDistance("1234");
        // Each fuel list has six entries: a grade label, then the price that is shown at index 1
        // and a second price at index 5. Here 7.05 against 6.95 is expected in colour 0xF55B3C.
        s.setFuelType1(Arrays.asList("92#", "7.05", "", "", "", "6.95"));
        s.setFuelType2(Arrays.asList("95#", "7.40", "", "", "", "7.40"));
        // A shown price of "0.00" is expected to appear as the text "无" rather than as an amount.
        s.setFuelType3(Arrays.asList("0#", "0.00", "", "", "", "6.50"));
        NearbyFillingStationAdapter adapter = new NearbyFillingStationAdapter(context, R.layout.car_life_item_nearby_fill, Collections.singletonList(s), "1");
        // A null convertView makes the adapter inflate a new row and create its holder.
        View row = adapter.getView(0, null, parent);

        TextView up = row.findViewById(R.id.tv_yj_je);
        assertEquals("￥7.05", up.getText().toString());
        // The price at index 1 of the first fuel list gets 0xF55B3C as its span colour.
        assertEquals(0xF55B3C, colour(up));
        assertEquals(0x0091C7, colour((TextView) row.findViewById(R.id.tv_yj_jw)));
        assertEquals("无", ((TextView) row.findViewById(R.id.tv_yj_l)).getText().toString());
        assertEquals("1.2km", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        // The icon is compared by the resource id its drawable was created from, because drawables
        // themselves cannot be compared.
        assertEquals(R.drawable.homepage_icon_family, shadowOf(((ImageView) row.findViewById(R.id.filltype)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.gas_pic_zhongshihua_98, shadowOf(((ImageView) row.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        // a recycled row keeps its holder
        assertSame(row, adapter.getView(0, row, parent));
    }

    @Test
    public void aRecycledStationRowShowsNoPricesOfTheStationBefore() {
        // This station has prices, so binding it fills the price fields of the row that the next
        // station then reuses.
        FillStationListModel.ContentsBean priced = new FillStationListModel.ContentsBean();
        priced.setStationname("A");
        priced.setFromType("1000");
        priced.setTypecode("中石化");
        priced.setFuel98("0");
        priced.setDistance("800");
        priced.setFuelType1(Arrays.asList("92#", "7.05", "", "", "", "6.95"));
        priced.setFuelType2(Arrays.asList("95#", "7.40", "", "", "", "7.40"));
        priced.setFuelType3(Arrays.asList("0#", "6.50", "", "", "", "6.50"));
        // This station has no fuel lists, so every price field must come out blank.
        FillStationListModel.ContentsBean unpriced = new FillStationListModel.ContentsBean();
        unpriced.setStationname("B");
        unpriced.setFromType("1000");
        unpriced.setTypecode("中石化");
        unpriced.setFuel98("0");
        unpriced.setDistance("900");
        NearbyFillingStationAdapter adapter = new NearbyFillingStationAdapter(context, R.layout.car_life_item_nearby_fill, Arrays.asList(priced, unpriced), "0");
        // The inner call binds the priced station at position 0; its row is then handed back as
        // convertView for position 1. Any text the adapter does not reset would leak into the
        // unpriced row.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);

        // All six price, label and colour fields are checked for the empty string, not only the
        // ones the last adapter argument selects.
        for (int id : new int[]{R.id.tv_yp_je, R.id.tv_yj_je, R.id.tv_yp_jw, R.id.tv_yj_jw, R.id.tv_yp_l, R.id.tv_yj_l})
            assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
    }

    @Test
    public void parkingRowShowsFreePlacesStatusAndMetres() {
        StopPlaceListModel.ContentsBean p = new StopPlaceListModel.ContentsBean();
        p.setParkname("P");
        // Status "2" is expected to select the yellow parking picture.
        p.setStatuscode("2");
        p.setEmptyNum("8");
        // Only the total is checked; the row shows it with a leading slash, as "/150".
        p.setTotalNum("150");
        p.setTypecode("露天");
        p.setPriceType("收费");
        // 800 metres stays in metres ("800m"), while 1234 in the station test was shown as
        // kilometres.
        p.setDistance("800");
        View row = new NearStopPlaceAdapter(context, R.layout.car_life_item_stop_place, Collections.singletonList(p)).getView(0, null, parent);

        assertEquals("/150", ((TextView) row.findViewById(R.id.total_num)).getText().toString());
        assertEquals("800m", ((TextView) row.findViewById(R.id.distance)).getText().toString());
        assertEquals(R.drawable.pic_parking_yellow, shadowOf(((ImageView) row.findViewById(R.id.iv)).getDrawable()).getCreatedFromResId());
        // The type and price-type strings each map to their own icon resource.
        assertEquals(R.drawable.parking_icon_lutian, shadowOf(((ImageView) row.findViewById(R.id.typecode)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.parking_icon_shoufei, shadowOf(((ImageView) row.findViewById(R.id.pricetype)).getDrawable()).getCreatedFromResId());
    }
}
