/*
 * Holds one shared AppSocket and a five-thread pool, and sends protobuf envelopes over that socket
 * off the caller's thread. Callers get the lazily created instance from getService, then call
 * sendMessage, which serializes the message on a pool thread.
 */
package com.jalrirex.protollib.service;

import com.jalrirex.protollib.net.AppSocket;
import com.jalrirex.protollib.protobuf.AngmarCommon;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *
 * socket服务类
 */
public class CdtvSocketService {

    private static CdtvSocketService service = null;

    private AppSocket socket=new AppSocket();


    /**
     * With five threads, messages submitted back to back may reach the socket in a different order
     * than they were submitted.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);

    /**
     * 获取服务实例
     *
     * @return
     */
    public static synchronized CdtvSocketService getService() {
        if (service == null) {
            try {
                service = new CdtvSocketService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return service;
    }


    public AppSocket getSocket(){
        return socket;
    }

    /**
     * 发送消息
     *
     * @param c
     */
    public void sendMessage(final AngmarCommon.angmar_common c) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                // Serialization and send failures are only printed, so the caller is never told
                // that a message was lost.
                try {
                    byte[] msg = c.toByteArray();
                    socket.sendMsg(msg,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
