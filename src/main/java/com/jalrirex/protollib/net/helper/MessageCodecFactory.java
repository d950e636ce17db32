/*
 * Supplies the codec filter with a single MessageDecoder, created once per factory and returned
 * for every session; getEncoder returns null, so this factory provides no encoder.
 */
package com.jalrirex.protollib.net.helper;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 消息编解码工厂
 */
public class MessageCodecFactory implements ProtocolCodecFactory {

	private final MessageDecoder decoder;

	public MessageCodecFactory() {
		decoder =  new MessageDecoder();
	}

	@Override
	public ProtocolDecoder getDecoder(IoSession arg0) {
		return decoder;
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession arg0) {
		return null;
	}

}
