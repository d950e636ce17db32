/*
 * Plain stand-in for the casting library's device chooser (not served): a popup listing the devices'
 * names (or "no device"); a click on one hands it to the listener.
 */
package com.cditv.airclient;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.jmdns.ServiceInfo;

/**
 * Lists each device's name, or one "no device" row when none are given; a click dismisses the
 * popup and hands a real device's ServiceInfo to the listener.
 */
public class AirPlayDevicePopup extends PopupWindow {
    public final List<ServiceInfo> services;

    public AirPlayDevicePopup(Context context, final AirPlayListener listener, Collection<ServiceInfo> devices) {
        super(context);
        services = new ArrayList<>(devices);
        List<String> names = new ArrayList<>();
        for (ServiceInfo s : services) names.add(s.getName());
        if (names.isEmpty()) names.add("no device");
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (position < services.size()) listener.onServiceSelected(services.get(position));
            }
        });
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
