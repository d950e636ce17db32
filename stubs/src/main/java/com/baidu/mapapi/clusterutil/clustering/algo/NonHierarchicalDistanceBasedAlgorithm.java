/* Plain stand-in for the Baidu map cluster utility (not served): keeps its items; each item is a cluster of its own. */
package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class NonHierarchicalDistanceBasedAlgorithm<T extends ClusterItem> implements Algorithm<T> {
    private final Collection<T> items = new ArrayList<>();

    @Override
    public void addItem(T item) {
        items.add(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    @Override
    public void clearItems() {
        items.clear();
    }

    @Override
    public void removeItem(T item) {
        items.remove(item);
    }

    /** Each item is a cluster of its own. */
    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        // The zoom argument is ignored here. The library's algorithm merges items that lie within
        // a zoom-dependent distance of each other into one cluster.
        Set<Cluster<T>> clusters = new LinkedHashSet<>();
        for (final T item : items) {
            clusters.add(new Cluster<T>() {
                @Override
                public LatLng getPosition() {
                    return item.getPosition();
                }

                @Override
                public Collection<T> getItems() {
                    return Collections.singletonList(item);
                }

                @Override
                public int getSize() {
                    return 1;
                }
            });
        }
        return clusters;
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }
}
