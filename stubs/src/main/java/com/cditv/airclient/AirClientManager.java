/*
 * Plain stand-in for the casting library's manager (not served): it browses no network. The devices it
 * knows are those put in its map (none unless a caller adds one); what it is asked to cast is kept in
 * fields. Its members stand under each name its callers use.
 */
package com.cditv.airclient;

import android.content.Context;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class AirClientManager {
    private static AirClientManager instance;

    public final Map<String, ServiceInfo> devices = new LinkedHashMap<>();
    public final Client client = new Client();
    public Context context;
    public boolean running;

    public static synchronized AirClientManager getInstance() {
        if (instance == null) instance = new AirClientManager();
        return instance;
    }

    /** Casts to a device; keeps the last URL and device. */
    public static class Client {
        public URL url;
        public ServiceInfo service;

        public void connect(URL url, ServiceInfo service) {
            this.url = url;
            this.service = service;
        }

        public void play(URL url, ServiceInfo service) { connect(url, service); }

        public void playVideo(URL url, ServiceInfo service) { connect(url, service); }
    }

    public void init(JmDNS jmdns, Context context) {
        this.context = context;
        running = true;
    }

    public void register(JmDNS jmdns, Context context) { init(jmdns, context); }

    public void unregister() { release(); }

    public void release() {
        running = false;
        context = null;
    }

    public Map<String, ServiceInfo> getDevices() { return devices; }
    public Map<String, ServiceInfo> getDeviceMap() { return devices; }
    public Map<String, ServiceInfo> getServiceMap() { return devices; }

    public Client getConnector() { return client; }
    public Client getPlayer() { return client; }
    public Client getPlayController() { return client; }
    public Client getAirPlayClient() { return client; }
}
