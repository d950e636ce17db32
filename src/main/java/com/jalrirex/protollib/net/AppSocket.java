package com.jalrirex.protollib.net;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * The analytics socket that CdtvSocketService sends through: each message goes out as one frame,
 * a 4-byte big-endian length followed by the bytes, over MinaClient to MATool's server.
 */
public class AppSocket {

	/**
	 * serviceAddress is not used, as in MinaClient's String variant: the host is MATool's.
	 * Synchronized because MinaClient keeps one shared connect future for every caller.
	 */
	public synchronized void sendMsg(byte[] msg, String serviceAddress) {
		IoBuffer frame = IoBuffer.allocate(4 + msg.length);
		frame.putInt(msg.length);
		frame.put(msg);
		MinaClient.sendMessage(frame.array());
	}
}
