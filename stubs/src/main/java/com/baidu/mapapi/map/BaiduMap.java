/* Plain stand-in for the Baidu map SDK (not served): draws nothing but a placeholder and keeps what it is given in fields. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: keeps its status, overlays, location data and listeners in fields. */
public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChangeStart(MapStatus mapStatus, int reason);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private MapStatus status = new MapStatus.Builder().target(new LatLng(30.579117, 104.072399)).build();
    public final List<Overlay> overlays = new ArrayList<>();
    public MyLocationData locationData;
    public MyLocationConfiguration locationConfiguration;
    public boolean myLocationEnabled;
    public InfoWindow infoWindow;
    public OnMapClickListener mapClickListener;
    public OnMapLoadedCallback mapLoadedCallback;
    public OnMapStatusChangeListener statusChangeListener;
    public OnMarkerClickListener markerClickListener;
    private final UiSettings uiSettings = new UiSettings();

    public Overlay addOverlay(OverlayOptions options) {
        // The overlay is only kept in the list; nothing draws it, unlike the SDK, which shows it
        // on the map.
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        // Only onMapStatusChangeFinish is called, at once on the caller's thread; no start or
        // in-progress callback fires, though the SDK sends those around a change.
        status = new MapStatus.Builder().target(update.target != null ? update.target : status.target)
                .zoom(update.zoom != null ? update.zoom : status.zoom).build();
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(status);
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Sets the status at once, unlike the SDK, which animates the move over time.
        setMapStatus(update);
    }

    /** The area the map may show; the whole world here. */
    public LatLngBounds getMapStatusLimit() {
        return new LatLngBounds(new LatLng(90, 180), new LatLng(-90, -180));
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> in = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) {
                in.add((Marker) o);
            }
        }
        return in;
    }

    /** No indoor map is ever focused. */
    public Object getFocusedBaseIndoorMapInfo() {
        return null;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The placeholder map is loaded at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
