package com.jalrirex.protollib.net;

import android.util.Log;

import com.jalrirex.protollib.protobuf.AngmarCommon;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * Handles the analytics server's answers. Every send opens its own connection, so the connection
 * is closed once the server has answered it.
 */
public class MinaClientHandler extends IoHandlerAdapter {

	private static final String TAG = "MinaClientHandler";

	@Override
	public void messageReceived(IoSession session, Object message) throws Exception {
		AngmarCommon.angmar_common answer = (AngmarCommon.angmar_common) message;
		Log.d(TAG, "answer " + answer.getMsgRequest() + " " + answer.getMsgResponse());
		session.closeNow();
	}

	@Override
	public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
		Log.e(TAG, "socket error", cause);
		session.closeNow();
	}
}
