/*
 * Binder interface for the download service: callers ask it to start downloading, and the nested
 * stub registers itself under a fixed descriptor so an in-process binder can be turned back into
 * this interface.
 */
package com.jalrirex.upgrade.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 下载服务接口 (bound from DownloadService)
 */
public interface IDownloadService extends IInterface {

    void startDownload() throws RemoteException;

    abstract class DownloadServiceStub extends Binder implements IDownloadService {
        private static final String DESCRIPTOR = "com.jalrirex.upgrade.service.IDownloadService";

        public DownloadServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownloadService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            // Only a binder that the stub's constructor registered in this process under the
            // descriptor resolves; any other binder yields null.
            return local instanceof IDownloadService ? (IDownloadService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
