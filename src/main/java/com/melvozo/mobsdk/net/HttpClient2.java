/*
 * Sends HTTP requests to the back end and fires one-off pings. post and get build key=value pairs
 * joined by &, optionally run them through DeviceInfo2.sign, and target UrlConfig.baseUrl plus a
 * method path. post sends the pairs as a form body, and get sends them in the query string.
 * Failures are printed rather than thrown, so callers get null or a possibly empty string.
 */
package com.melvozo.mobsdk.net;

import android.content.Context;
import android.util.Log;

import com.melvozo.mobsdk.config.Config;
import com.melvozo.mobsdk.config.UrlConfig;
import com.melvozo.mobsdk.util.DeviceInfo2;
import com.melvozo.mobsdk.util.StreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient2 {
	/**
	 * Both timeouts are in milliseconds (30 s). Only post applies them; the other methods keep the
	 * connection defaults.
	 */
	private static int connectTimeout = 30000;//连接超时时间
    private static int readTimeout = 30000;//读取超时时间
    /**
     * When this is non-null, post routes through this proxy. A successful post resets it to null,
     * and a failed one leaves it in place.
     */
    private static Proxy proxy = null;
    
	/**
	 * Values are appended without URL encoding, unlike get. The body is returned only for HTTP
	 * 200; any other status or an IOException yields null. An empty map makes deleteCharAt(-1)
	 * throw.
	 */
	public static String post(Map<String, Object> params, String method, Context context,boolean signature) {  
        StringBuffer sb = new StringBuffer();  
        for (Map.Entry<String, Object> e : params.entrySet()) {  
            sb.append(e.getKey()).append("=").append(e.getValue().toString()).append("&");  
        }  
        // Drops the trailing &, so {a=1, b=2} gives a=1&b=2&, which becomes a=1&b=2. Pair order
        // follows the map's iteration order.
        String data = sb.deleteCharAt(sb.length()-1).toString();

        // Whatever sign returns replaces the data and is what gets sent.
        if(signature)
        data = DeviceInfo2.sign(context, data);

        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(UrlConfig.baseUrl + method);
            if (proxy != null){
                conn = (HttpURLConnection) url.openConnection(proxy);
            }else{
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setDoInput(true);  
            conn.setDoOutput(true);  
            conn.setRequestMethod("POST");  
            conn.setUseCaches(false);  
            conn.setInstanceFollowRedirects(true);  
            byte[] requestStringBytes = data.getBytes("UTF-8");                  
            conn.setConnectTimeout(connectTimeout);                          
            conn.setReadTimeout(readTimeout);                                
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");             
            conn.setRequestProperty("Charset", "UTF-8");  
            conn.connect();  
            OutputStream dos = conn.getOutputStream();                        
            dos.write(requestStringBytes);                                   
            dos.flush();                                                    
            
            // getResponseCode sends the written body and waits for the reply before the status is
            // checked.
            if(conn.getResponseCode() == 200) { 
            	InputStream content = conn.getInputStream();
            	String strResponse = StreamUtil.readString(content);                 
            	Log.d("response", "response :" + strResponse);
                proxy = null;
                return strResponse;
            }                                                                
        } catch (MalformedURLException e) {                                   
            e.printStackTrace();
        } catch (IOException e) {                                             
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
	
	/**
	 * Encodes as UTF-8 form data, so spaces become +. If an exception is caught, the input is
	 * returned unchanged.
	 */
	public static String urlEncode(String str) {
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	/**
	 * Each value is URL-encoded but keys are not, so {q=a b} becomes q=a+b. Any exception is
	 * printed, and whatever was read so far is returned, often an empty string and never null.
	 * This includes the IOException that getInputStream throws for 4xx/5xx statuses.
	 */
	public static String get(Map<String, Object> params, String method, Context context, boolean signature) {
		String result = "";
		BufferedReader in = null;
        StringBuffer sb = new StringBuffer();  
        for (Map.Entry<String, Object> e : params.entrySet()) {  
            sb.append(e.getKey()).append("=").append(urlEncode(e.getValue().toString())).append("&");  
        }
        String data = sb.deleteCharAt(sb.length()-1).toString();
        
        // Signing runs after encoding, so it sees the already-encoded query string.
        if(signature){
        	
        	data = DeviceInfo2.sign(context, data);
        }
        
		try {
			URL realUrl = new URL(UrlConfig.baseUrl + method + "?" + data);
			if(Config.debugEnabled){
				Log.d("url",UrlConfig.baseUrl + method + "?" + data);
			}
			// 打开和URL之间的连接
			HttpURLConnection con = (HttpURLConnection)realUrl.openConnection();
			
			// 设置通用的请求属性
			con.setRequestProperty("accept", "*/*");
			con.setRequestProperty("connection", "Keep-Alive");

			con.setRequestMethod("GET");
			
			con.setDoOutput(false);
			
			// 建立实际的连接
			con.connect();
		
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line;
			// readLine strips line terminators, so a multi-line body is concatenated without
			// newlines.
			while ((line = in.readLine()) != null) {
				result += line;
			}
			
			if(Config.debugEnabled){
				Log.d("response", "responseGet: " + result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * param is appended after ? verbatim with no encoding, so it must already be an encoded query;
	 * an empty param still leaves a bare ?. Errors are printed and yield the text read so far.
	 */
	public static String fetchUrl(String url, String param) {
		String result = "";
		BufferedReader in = null;
		try {
			String urlName = url + "?" + param;
			URL realUrl = new URL(urlName);
			// 打开和URL之间的连接
			URLConnection conn = realUrl.openConnection();
			// 设置通用的请求属性
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			// 建立实际的连接
			conn.connect();
			 
			// 定义BufferedReader输入流来读取URL的响应
			in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				result += line;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The request is sent but the response body is never read. A null or empty URL returns
	 * immediately, and success is never reported to the caller.
	 */
	public static void ping(String url) {
		if(url==null || "".equals(url)){
			return ;
		}
		URLConnection con = null;
		try{
			URL realUrl = new URL(url);
			if(Config.debugEnabled){
				Log.d("url-request-only",url);
			}
			
			// 打开和URL之间的连接
			con = realUrl.openConnection();
			
			con.setDoOutput(false);
			
			// 建立实际的连接
			con.connect();
			// 获取响应头字段
			con.getContentLength();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Only HttpURLConnection has disconnect, so connections for other schemes are not
			// closed explicitly.
			if(con instanceof HttpURLConnection){
				((HttpURLConnection) con).disconnect();
			}
		}
	}
}
