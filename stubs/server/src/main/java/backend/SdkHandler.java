/*
 * The stand-in server's routes for the in-house SDKs (see StandInServer): the analytics receiver,
 * a MINA socket on ANALYTICS_PORT that decodes the app's framed angmar_common envelopes (a 4-byte
 * length, then the bytes), keeps each log with its fields and answers each frame with an
 * acknowledgement envelope; the crash and event tracker's uploads (/analytics/recv/,
 * /analytics/debugreport), kept as parsed JSON; and a plain ad server (/mobsdk/app/...): apps and
 * ads from the seed p8.json, shows and clicks counted per ad.
 */
package backend;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.jalrirex.protollib.protobuf.AngmarCommon;
import com.jalrirex.protollib.protobuf.MobileAnalysis;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Resets the shared logs and counters on each register call, then starts the analytics socket and
 * the ad image server; each is started only while its field is null, and stop disposes it and
 * nulls the field so a later register can bind the port again. A frame is decoded only once its
 * whole 4-byte length prefix and body are buffered. A mobile_analysis log of a known msg_request
 * is stored with msg_response 0, and anything else is answered with 1 and not stored. The
 * analytics list is locked on itself because socket threads add to it while analytics(request)
 * reads copies out.
 */
public class SdkHandler {
    /** The analytics socket's port on the api_host setting's host (MATool.SERVER_PORT). */
    public static final int ANALYTICS_PORT = 3333;

    /** Every analytics log that arrived: msg_type, msg_request and the decoded log's fields. */
    public static final List<Map<String, Object>> analytics = new ArrayList<>();

    /** Track records (header + commands) and exception reports that the tracker uploaded. */
    public static final List<Object> trackRecords = new ArrayList<>();
    public static final List<Object> trackExceptions = new ArrayList<>();
    /** Shows and clicks per ad impl_id, counted from the log requests and the tracking pings. */
    public static final Map<String, Integer> adShows = new HashMap<>(), adClicks = new HashMap<>(), adPings = new HashMap<>();

    private static List<Object> adApps;
    private static List<Map<String, Object>> ads;
    private static NioSocketAcceptor acceptor;
    /** The ads' image host (the string answers of StandInServer carry no image bytes). */
    public static final int AD_IMAGE_PORT = 18082;
    private static HttpServer adImages;

    @SuppressWarnings("unchecked")
    static void register() throws IOException {
        synchronized (analytics) { analytics.clear(); }
        startAnalytics();
        trackRecords.clear();
        trackExceptions.clear();
        adShows.clear();
        adClicks.clear();
        adPings.clear();
        startAdImages();
        Map<String, Object> seed = State.seed("p8");
        adApps = (List<Object>) seed.get("adApps");
        ads = (List<Map<String, Object>>) seed.get("ads");

        // The tracker posts "v=<sdk version>&json=<record>" as plain text.
        StandInServer.route("/analytics/recv/", req -> {
            int at = req.body.indexOf("json=");
            if (at < 0) throw new IllegalArgumentException("no json field");
            Object record = Json.parse(req.body.substring(at + 5));
            if (!(record instanceof Map) || !((Map<?, ?>) record).containsKey("header"))
                throw new IllegalArgumentException("not a track record");
            trackRecords.add(record);
            return State.ok(State.obj("received", trackRecords.size()));
        });
        StandInServer.route("/analytics/debugreport", req -> {
            trackExceptions.add(Json.parse(req.body));
            return State.ok(State.obj("received", trackExceptions.size()));
        });

        StandInServer.route("/mobsdk/app/Init", req -> {
            Map<String, Object> p = adParams(req);
            if (!adApps.contains(p.get("a"))) return adError(1001, "unknown app");
            return State.obj("errorcode", 0, "version", 1);
        });
        StandInServer.route("/mobsdk/app/getAd", req -> {
            Map<String, Object> p = adParams(req);
            if (!adApps.contains(p.get("a"))) return adError(1001, "unknown app");
            for (Map<String, Object> ad : ads) {
                if (ad.get("slot").equals(p.get("s"))) {
                    String base = "http://127.0.0.1:" + StandInServer.PORT + "/mobsdk/";
                    String id = (String) ad.get("impl_id");
                    return State.obj("errorcode", 0, "impl_id", id,
                            "img_src", "http://127.0.0.1:" + AD_IMAGE_PORT + "/img/" + ad.get("img"),
                            "click_through_url", base + "page/" + id, "iurl", base + "ping/show/" + id,
                            "curl", base + "ping/click/" + id);
                }
            }
            return adError(1002, "no ad for slot " + p.get("s"));
        });
        StandInServer.route("/mobsdk/app/showLog", req -> count(adShows, adParams(req)));
        StandInServer.route("/mobsdk/app/clickLog", req -> count(adClicks, adParams(req)));
        StandInServer.route("/mobsdk/ping/", req -> {
            adPings.merge(req.rest, 1, Integer::sum);
            return "";
        });
        StandInServer.route("/mobsdk/page/", req -> {
            for (Map<String, Object> ad : ads)
                if (ad.get("impl_id").equals(req.rest)) return "<html><body><h1>" + ad.get("title") + "</h1></body></html>";
            return "<html><body>no such ad</body></html>";
        });
    }

    /** Serves /img/NAME from the resources backend/ads/NAME as PNG. */
    private static void startAdImages() throws IOException {
        if (adImages != null) return;
        adImages = HttpServer.create(new InetSocketAddress("127.0.0.1", AD_IMAGE_PORT), 0);
        adImages.createContext("/img/", ex -> {
            String name = ex.getRequestURI().getPath().substring(5);
            InputStream in = name.contains("/") ? null : SdkHandler.class.getResourceAsStream("/backend/ads/" + name);
            byte[] png = in == null ? new byte[0] : StandInServer.readAll(in);
            ex.getResponseHeaders().set("Content-Type", "image/png");
            ex.sendResponseHeaders(in == null ? 404 : 200, png.length == 0 ? -1 : png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        adImages.start();
    }

    /** The ad request's fields: the "data" parameter is URL-safe Base64 of a JSON object. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> adParams(StandInServer.Req req) {
        String data = req.param("data");
        if (data == null) throw new IllegalArgumentException("no data");
        return (Map<String, Object>) Json.parse(new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
    }

    private static Map<String, Object> adError(int code, String message) {
        return State.obj("errorcode", code, "errormessage", message);
    }

    private static Map<String, Object> count(Map<String, Integer> counts, Map<String, Object> p) {
        String id = String.valueOf(p.get("ii"));
        for (Map<String, Object> ad : ads) {
            if (ad.get("impl_id").equals(id)) {
                counts.merge(id, 1, Integer::sum);
                return State.obj("errorcode", 0, "count", counts.get(id));
            }
        }
        return adError(1003, "unknown ad " + id);
    }

    static void stop() {
        if (adImages != null) {
            adImages.stop(0);
            adImages = null;
        }
        if (acceptor != null) {
            acceptor.dispose(true);
            acceptor = null;
        }
    }

    /** The analytics logs that arrived so far with the given msg_request (action_log, error_log, client_session). */
    public static List<Map<String, Object>> analytics(String request) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (analytics) {
            for (Map<String, Object> m : analytics) if (request.equals(m.get("msg_request"))) out.add(m);
        }
        return out;
    }

    private static void startAnalytics() throws IOException {
        if (acceptor != null) return;
        acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ProtocolCodecFactory() {
            final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
                @Override
                protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
                    if (!in.prefixedDataAvailable(4)) return false;
                    byte[] data = new byte[in.getInt()];
                    in.get(data);
                    out.write(AngmarCommon.angmar_common.parseFrom(data));
                    return true;
                }
            };
            final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
                @Override
                public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
                    byte[] data = ((AngmarCommon.angmar_common) message).toByteArray();
                    IoBuffer buf = IoBuffer.allocate(4 + data.length);
                    buf.putInt(data.length).put(data).flip();
                    out.write(buf);
                }
            };

            public ProtocolEncoder getEncoder(IoSession session) { return encoder; }

            public ProtocolDecoder getDecoder(IoSession session) { return decoder; }
        }));
        acceptor.setHandler(new IoHandlerAdapter() {
            @Override
            public void messageReceived(IoSession session, Object message) throws Exception {
                AngmarCommon.angmar_common c = (AngmarCommon.angmar_common) message;
                Map<String, Object> log = new LinkedHashMap<>();
                log.put("msg_type", c.getMsgType());
                log.put("msg_request", c.getMsgRequest());
                Message body = decode(c);
                int code = 0;
                if (body == null) code = 1;
                else for (Map.Entry<Descriptors.FieldDescriptor, Object> f : body.getAllFields().entrySet())
                    log.put(f.getKey().getName(), f.getValue());
                if (body != null) synchronized (analytics) { analytics.add(log); }
                session.write(AngmarCommon.angmar_common.newBuilder().setMsgType(c.getMsgType())
                        .setMsgRequest(c.getMsgRequest()).setMsgResponse(code).build());
            }

            @Override
            public void exceptionCaught(IoSession session, Throwable cause) {
                session.closeNow();
            }
        });
        try {
            acceptor.bind(new InetSocketAddress("127.0.0.1", ANALYTICS_PORT));
        } catch (IOException e) {
            acceptor.dispose();
            acceptor = null;
            BindException taken = new BindException("analytics port " + ANALYTICS_PORT + " is taken");
            taken.initCause(e);
            throw taken;
        }
    }

    /** The log inside an envelope, by its msg_request; null for a type the analytics server does not know. */
    private static Message decode(AngmarCommon.angmar_common c) throws IOException {
        if (!"mobile_analysis".equals(c.getMsgType())) return null;
        switch (c.getMsgRequest()) {
            case "action_log": return MobileAnalysis.action_log.parseFrom(c.getMsgData());
            case "error_log": return MobileAnalysis.error_log.parseFrom(c.getMsgData());
            case "client_session": return MobileAnalysis.client_session.parseFrom(c.getMsgData());
            default: return null;
        }
    }
}
