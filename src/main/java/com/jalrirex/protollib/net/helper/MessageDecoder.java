package com.jalrirex.protollib.net.helper;

import com.jalrirex.protollib.protobuf.AngmarCommon;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Decodes the server's frames (a 4-byte big-endian length, then an angmar_common envelope) and
 * waits for more bytes while a frame is incomplete.
 */
public class MessageDecoder extends CumulativeProtocolDecoder {

	@Override
	protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
		if (!in.prefixedDataAvailable(4)) {
			return false;
		}
		byte[] data = new byte[in.getInt()];
		in.get(data);
		out.write(AngmarCommon.angmar_common.parseFrom(data));
		return true;
	}
}
