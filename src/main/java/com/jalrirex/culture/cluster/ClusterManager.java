/*
 * Keeps a set of map items in the Baidu clustering algorithm and recomputes clusters off the main
 * thread for the map's current zoom. Item changes take the items write lock, while each background
 * ClusterTask takes the read lock while asking the algorithm for clusters, so edits and clustering
 * never overlap. recluster replaces any running task with a new one. The finished clusters go to
 * the registered listener rather than being drawn here.
 */
package com.jalrirex.culture.cluster;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.baidu.mapapi.clusterutil.MarkerManager;
import com.baidu.mapapi.clusterutil.clustering.Cluster;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.algo.Algorithm;
import com.baidu.mapapi.clusterutil.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.baidu.mapapi.clusterutil.clustering.algo.PreCachingAlgorithmDecorator;
import com.baidu.mapapi.map.BaiduMap;
import com.evnoto.util.ObjTool;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClusterManager<T extends ClusterItem> {
    /**
     * itemsLock guards the algorithm's item set; clusterLock only serialises recluster calls that
     * replace clusterTask.
     */
    private final ReadWriteLock itemsLock = new ReentrantReadWriteLock();
    private final ReadWriteLock clusterLock = new ReentrantReadWriteLock();

    private OnClusterLoadOverListener<T> clusterListener;

    /**
     * The map.
     */
    private BaiduMap map;

    /**
     * The algorithm.
     */
    private Algorithm<T> algorithm;

    private ClusterTask clusterTask;

    public ClusterManager(Context context, BaiduMap map) {
        this(map, new MarkerManager(map));
    }

    public ClusterManager(BaiduMap map, MarkerManager markerManager) {
        this.map = map;
        // The pre-caching decorator wraps the distance-based algorithm and caches the cluster sets
        // it returns for each zoom level.
        this.algorithm = new PreCachingAlgorithmDecorator<T>(new NonHierarchicalDistanceBasedAlgorithm<T>());
        this.clusterTask = new ClusterTask();
    }

    public void clearItems() {
        itemsLock.writeLock().lock();
        try {
            algorithm.clearItems();
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    public void addItems(Collection<T> items) {
        itemsLock.writeLock().lock();
        try {
            algorithm.addItems(items);
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    /**
     * Adds an item to the ClusterManager.
     */
    public void addItem(final T myItem) {
        itemsLock.writeLock().lock();
        try {
            algorithm.addItem(myItem);
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    /**
     * Removes an item from the ClusterManager.
     */
    public void removeItem(T item) {
        itemsLock.writeLock().lock();
        try {
            algorithm.removeItem(item);
        } finally {
            itemsLock.writeLock().unlock();
        }
    }

    public void recluster() {
        clusterLock.writeLock().lock();
        try {
            // Cancel the running task and cluster again at the current zoom
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            // Before Honeycomb, execute already ran tasks in parallel; from Honeycomb on it runs
            // them one at a time, so the thread pool executor is named to keep the new task from
            // waiting behind another.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                clusterTask.execute(map.getMapStatus().zoom);
            } else {
                clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Float)map.getMapStatus().zoom);
            }
        } finally {
            clusterLock.writeLock().unlock();
        }
    }

    /**
     * Runs doCluster on a worker thread and delivers the result on the main thread; a task
     * cancelled by recluster skips onPostExecute, so its stale clusters are not delivered.
     */
    private class ClusterTask extends AsyncTask<Float, Void, Set<? extends Cluster<T>>> {

        @Override
        protected Set<? extends Cluster<T>> doInBackground(Float... zoom) {
            return doCluster(zoom);
        }

        @Override
        protected void onPostExecute(Set<? extends Cluster<T>> clusters) {
            onClustersLoaded(clusters);
        }

        protected Set<? extends Cluster<T>> doCluster(Float... params) {
            itemsLock.readLock().lock();
            try {
                // Only the first zoom value is used; recluster always passes exactly one.
                return algorithm.getClusters(params[0]);
            } finally {
                itemsLock.readLock().unlock();
            }
        }

        protected void onClustersLoaded(Set<? extends Cluster<T>> clusters) {
            // With no listener registered, the clusters are dropped.
            if (ObjTool.isNotNull(clusterListener)) {
                clusterListener.onClusterLoadOver(clusters);
            }
        }
    }

    public void setOnClusterLoadOverListener(OnClusterLoadOverListener<T> onClusterLoadOverListener) {
        clusterListener = onClusterLoadOverListener;
    }

    public interface OnClusterLoadOverListener<T extends ClusterItem> {
        void onClusterLoadOver(Set<? extends Cluster<T>> clusters);
    }
}
