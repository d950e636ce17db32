/* Plain stand-in for the Baidu map cluster utility (not served): keeps its items; each item is a cluster of its own. */
package com.baidu.mapapi.clusterutil.clustering.algo;

import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * Unlike the library's decorator, caches no clusters per zoom level; every call goes straight to
 * the wrapped algorithm.
 */
public class PreCachingAlgorithmDecorator<T extends ClusterItem> implements Algorithm<T> {
    private final Algorithm<T> algorithm;

    public PreCachingAlgorithmDecorator(Algorithm<T> algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public void addItem(T item) {
        algorithm.addItem(item);
    }

    @Override
    public void addItems(Collection<T> items) {
        algorithm.addItems(items);
    }

    @Override
    public void clearItems() {
        algorithm.clearItems();
    }

    @Override
    public void removeItem(T item) {
        algorithm.removeItem(item);
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(double zoom) {
        return algorithm.getClusters(zoom);
    }

    @Override
    public Collection<T> getItems() {
        return algorithm.getItems();
    }
}
