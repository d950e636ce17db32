/*
 * Keeps one static NIO connector and the latest connect future, shared by all callers, for sending
 * data to the server at MATool's address. getconnect() builds the connector only once, adding a
 * logging filter, a codec filter from MessageCodecFactory, a 2-second timeout and
 * MinaClientHandler. It opens a new connection on every call. The byte[] sender reconnects before
 * each write, while the String sender reuses a live session; both block until the connect attempt
 * finishes before writing.
 */
package com.jalrirex.protollib.net;

import com.jalrirex.protollib.net.helper.MessageCodecFactory;
import com.jalrirex.protollib.util.LogUtils;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.protollib.util.ObjTool;

import java.net.InetSocketAddress;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class MinaClient {
	
	public static ConnectFuture cf = null;
	public static NioSocketConnector connector = null;

	/**
	 * 建立连接服务
	 */
	static void getconnect() {
		if (!ObjTool.isNotNull(connector)) {
			LogUtils.e("connector初始化===");
			connector = new NioSocketConnector();
			// 添加日志过滤器
			connector.getFilterChain().addLast("logger", new LoggingFilter());

			// 添加编解码过滤器
			connector.getFilterChain().addLast("codec",  new ProtocolCodecFilter(
					new MessageCodecFactory()));
			// 连接超时时间 2秒
			connector.setConnectTimeoutMillis(2000);
			// 添加消息处理器
			connector.setHandler(new MinaClientHandler());
		}
			LogUtils.e("connector初始化完开始连接===");
			// 连接
			cf = connector.connect(new InetSocketAddress(
					MATool.SERVER_IP, MATool.SERVER_PORT));
			LogUtils.e("connector连接完成===" + cf);
		
	}

	/**
	 * 断开连接
	 */
	public static void disconnect() {
		// close(true) closes the session at once rather than waiting for pending writes to flush.
		cf.getSession().close(true);
	}

	/**
	 * 给服务器发送信息
	 * @param message
	 */
	public static void sendMessage(byte[] message) {
				LogUtils.e("建立新的连接:建立新的socket连接");
				getconnect();
				// Waits, ignoring interrupts, until the connect succeeds, fails or hits the
				// 2-second timeout.
				cf.awaitUninterruptibly();
                // The raw bytes are wrapped in an IoBuffer; the write is queued asynchronously.
                cf.getSession().write(IoBuffer.wrap(message));
	}
	/**
	 * socket 发送消息方法
	 * @param serviceAddress 
	 * @param message json字符串
	 */
	public static void sendMessage(final String serviceAddress, final String message) {
				// The String variant connects only while no live session exists and reuses it
				// afterwards.
				if (cf == null || !cf.isConnected() || !cf.getSession().isConnected()) {
					getconnect();
					cf.awaitUninterruptibly();
				}
                cf.getSession().write(message);
	}
	

}
