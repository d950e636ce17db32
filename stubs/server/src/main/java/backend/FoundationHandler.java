/*
 * The stand-in server's routes for the foundation: the system config (whNewsSysHost + configPath)
 * and the update check (appStoreHost + checkUpdatePath), from backend/seed/foundation.json.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

class FoundationHandler {
    /** The system config the app fetches at start: bottom menu, comment key, analytics server. */
    static Map<String, Object> config;
    /** The newest version the app store offers. */
    static Map<String, Object> latest;

    @SuppressWarnings("unchecked")
    static void register() {
        Map<String, Object> seed = State.seed("foundation");
        config = (Map<String, Object>) seed.get("config");
        latest = (Map<String, Object>) seed.get("latest");
        StandInServer.route("/whNewsSys/api/config", req -> State.ok(systemInfo()));
        StandInServer.route("/appStore/api/checkUpdate", FoundationHandler::checkUpdate);
    }

    /** The config with the server's clock (seconds), from which the app keeps its time offset. */
    static Map<String, Object> systemInfo() {
        Map<String, Object> info = new LinkedHashMap<>(config);
        info.put("nowTime", System.currentTimeMillis() / 1000);
        return info;
    }

    /**
     * The app sends its package and version as X-Package and X-Version; the answer tells whether the
     * latest version is newer, and forces the update below the seeded "force_below" version.
     */
    static Object checkUpdate(StandInServer.Req req) {
        String pkg = req.header("X-Package");
        if (pkg != null && !pkg.equals(latest.get("package"))) return State.fail(404, "unknown package " + pkg);
        String version = req.header("X-Version");
        if (version == null || version.isEmpty()) version = "0";
        boolean newer = compare(String.valueOf(latest.get("version")), version) > 0;
        Map<String, Object> info = new LinkedHashMap<>(latest);
        info.remove("package");
        info.remove("force_below");
        info.put("is_update", newer);
        info.put("is_force_update", newer && compare(version, String.valueOf(latest.get("force_below"))) < 0);
        return State.ok(info);
    }

    /** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
