/* Stand-in for the provider's code-based API (see ProviderServer and README "Stand-ins"). */
package provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Logins by activation code and the catalogue of each kind of code server: 001/004 ("qhd", also
 * under "raw"), 002 ("iud") and 003 ("sub"). A catalogue is served only for a valid code of its
 * kind.
 */
class CodeApi {
    static final Object NOT_FOUND = new Object();
    private static final List<String> QHD = Arrays.asList("001", "0010", "004", "0040");

    private final ProviderServer server;

    CodeApi(ProviderServer server) {
        this.server = server;
    }

    Object answer(String path, Map<String, String> q, String callerAddress) {
        String code = q.get("code");
        switch (path) {
            case "/api/ip":
                return ipEntry(code, callerAddress);
            case "/api/auth":
                return authentification(code, "001", "004");
            case "/api/neo/auth":
                return authentification(code, "0010", "0040");
            case "/api/iud/auth":
            case "/api/iud/code":
                return auth(code, "002");
            case "/api/sub/auth":
                return auth(code, "003");
            case "/api/version":
                return server.data("app").get("version");
            case "/api/ad/version":
                return server.data("app").get("ad");
            case "/apinew/api.code/":
                return sellerAd(code);
            case "/api/weather":
                JsonElement weather = server.data("app").getAsJsonObject("weather")
                        .get(String.valueOf(q.get("city")).trim().toLowerCase());
                return weather != null ? weather : NOT_FOUND;
        }
        if (path.startsWith("/api/qhd/") || path.startsWith("/api/raw/")) {
            return valid(code, QHD) ? qhd(path.substring("/api/qhd".length()), q) : null;
        } else if (path.startsWith("/api/iud/")) {
            return valid(code, Arrays.asList("002")) ? iud(path.substring("/api/iud".length()), q) : null;
        } else if (path.startsWith("/api/sub/")) {
            return valid(code, Arrays.asList("003")) ? sub(path.substring("/api/sub".length()), q) : null;
        }
        return NOT_FOUND;
    }

    private JsonObject codeEntry(String code) {
        for (JsonElement entry : server.data("codes").getAsJsonArray("codes")) {
            if (entry.getAsJsonObject().get("code").getAsString().equals(code)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean valid(String code, List<String> types) {
        JsonObject entry = codeEntry(code);
        return entry != null && types.contains(entry.get("type").getAsString())
                && server.expiry(entry) > ProviderServer.now();
    }

    /** The code's kind ("" for a code nobody issued) and the caller's country. */
    private JsonObject ipEntry(String code, String callerAddress) {
        JsonObject ip = server.data("ip");
        JsonElement country = ip.getAsJsonObject("countries").get(callerAddress);
        JsonObject entry = codeEntry(code);
        JsonObject answer = new JsonObject();
        answer.addProperty("countryCode", country != null ? country.getAsString() : ip.get("default").getAsString());
        answer.addProperty("type", entry != null ? entry.get("type").getAsString() : "");
        return answer;
    }

    /** Status "001" for a valid code of these kinds, with the days it has left; else "002". */
    private JsonObject authentification(String code, String... types) {
        JsonObject status = new JsonObject();
        JsonObject entry = codeEntry(code);
        if (valid(code, Arrays.asList(types))) {
            long expiry = server.expiry(entry);
            status.addProperty("status", "001");
            status.addProperty("msg", "Valid until " + ProviderServer.format(expiry, "yyyy-MM-dd")
                    + ", expires after " + (expiry - ProviderServer.now()) / 86400 + " days");
        } else {
            status.addProperty("status", "002");
            status.addProperty("msg", entry == null ? "Unknown code" : "Code expired or not valid here");
        }
        JsonArray list = new JsonArray();
        list.add(status);
        JsonObject answer = new JsonObject();
        answer.add("authentification", list);
        return answer;
    }

    /** Status 1 with the expiry and the renewal hint for a valid code of this kind; else 0. */
    private JsonObject auth(String code, String type) {
        JsonObject codeInfo = new JsonObject();
        JsonObject answer = new JsonObject();
        codeInfo.addProperty("code", code);
        if (valid(code, Arrays.asList(type))) {
            long expiry = server.expiry(codeEntry(code));
            codeInfo.addProperty("status", 1);
            codeInfo.addProperty("timezone", java.util.TimeZone.getDefault().getID());
            codeInfo.addProperty("exp_date", ProviderServer.format(expiry, "yyyy-MM-dd"));
            codeInfo.addProperty("exp_timestamp", String.valueOf(expiry));
            JsonObject renewInfo = new JsonObject();
            renewInfo.add("renew", server.data("codes").get("renew"));
            answer.add("renew_info", renewInfo);
        } else {
            codeInfo.addProperty("status", 0);
        }
        answer.add("code_info", codeInfo);
        return answer;
    }

    /**
     * The seller's ad: for a known code, a renewal message with its end day and a renewal link
     * for it, and the QR picture's address without its scheme; an unknown code gets no renew.
     */
    private JsonObject sellerAd(String code) {
        JsonObject answer = new JsonObject();
        JsonObject entry = codeEntry(code);
        if (entry != null) {
            JsonObject data = server.data("codes").getAsJsonObject("renew");
            JsonObject renew = new JsonObject();
            renew.addProperty("renew_msg", data.get("msg").getAsString() + ": code " + code
                    + " ends on " + ProviderServer.format(server.expiry(entry), "yyyy-MM-dd"));
            renew.addProperty("renew_url", data.get("link").getAsString() + "?code=" + code);
            renew.addProperty("renew_img", server.withBase(data.get("qrimg").getAsString()).substring("http://".length()));
            answer.add("renew", renew);
        }
        return answer;
    }

    private Object qhd(String path, Map<String, String> q) {
        JsonObject data = server.data("qhd");
        switch (path) {
            case "/channels": {
                JsonArray channels = new JsonArray();
                for (JsonElement item : ProviderServer.where(data.getAsJsonArray("channels"), "packId", q.get("pack_id"))) {
                    JsonObject source = item.getAsJsonObject();
                    JsonObject channel = new JsonObject();
                    channel.addProperty("name", source.get("name").getAsString());
                    channel.addProperty("ch", server.encrypt(source.get("ch").getAsString()));
                    channel.addProperty("logo", server.encrypt(source.get("logo").getAsString()));
                    channel.add("packId", source.get("packId"));
                    JsonArray programmes = source.getAsJsonArray("programmes");
                    long[][] slots = ProviderServer.schedule(programmes, 2);
                    String[] names = {"current", "next"};
                    for (int i = 0; i < 2; i++) {
                        JsonObject programme = programmes.get((int) slots[i][0]).getAsJsonObject();
                        channel.addProperty(names[i], programme.get("title").getAsString());
                        channel.addProperty("desc_" + names[i], programme.get("desc").getAsString());
                        channel.addProperty("start_" + names[i], String.valueOf(slots[i][1]));
                        channel.addProperty("end_" + names[i], String.valueOf(slots[i][2]));
                    }
                    channels.add(channel);
                }
                return wrap("channels", channels);
            }
            case "/packages":
                return wrap("bouquets", data.getAsJsonArray("packages"));
            case "/vod":
                return data.getAsJsonArray("films");
            case "/vod/packages":
                return data.getAsJsonArray("filmPackages");
            case "/series/packages":
                return data.getAsJsonArray("seriesPackages");
        }
        return NOT_FOUND;
    }

    private Object iud(String path, Map<String, String> q) {
        JsonObject data = server.data("iud");
        switch (path) {
            case "/channels":
                return wrap("channels", ProviderServer.without(
                        ProviderServer.where(data.getAsJsonArray("channels"), "category_id", q.get("category_id")), "programmes"));
            case "/categories":
                return wrap("category", data.getAsJsonArray("categories"));
            case "/vod":
                return ProviderServer.without(data.getAsJsonArray("vod"), "info");
            case "/vod/categories":
                return wrap("category", ProviderServer.without(
                        ProviderServer.where(data.getAsJsonArray("vodCategories"), "type", q.get("type")), "type"));
            case "/epg":
                return epg(data, q.get("channel_id"), true);
            case "/vod/info": {
                JsonArray vod = ProviderServer.where(data.getAsJsonArray("vod"), "channel_id", q.get("vod_id"));
                JsonArray infos = new JsonArray();
                if (vod.size() > 0) infos.add(vod.get(0).getAsJsonObject().get("info"));
                return wrap("vodinfo", infos);
            }
        }
        return NOT_FOUND;
    }

    private Object sub(String path, Map<String, String> q) {
        JsonObject data = server.data("sub");
        switch (path) {
            case "/channels":
                return wrap("channels", ProviderServer.without(
                        ProviderServer.where(data.getAsJsonArray("channels"), "category_id", q.get("category_id")), "programmes"));
            case "/categories":
                return wrap("category", data.getAsJsonArray("categories"));
            case "/vod":
                return wrap("channels", ProviderServer.without(data.getAsJsonArray("vod"), "info"));
            case "/vod/categories":
                return wrap("category", ProviderServer.without(
                        ProviderServer.where(data.getAsJsonArray("vodCategories"), "type", q.get("type")), "type"));
            case "/epg":
                return epg(data, q.get("channel_id"), false);
            case "/vod/info": {
                JsonArray vod = ProviderServer.where(data.getAsJsonArray("vod"), "channel_id", q.get("vod_id"));
                return vod.size() > 0 ? wrap("info", vod.get(0).getAsJsonObject().get("info")) : NOT_FOUND;
            }
        }
        return NOT_FOUND;
    }

    private Object epg(JsonObject data, String channelId, boolean inBase64) {
        JsonArray channel = ProviderServer.where(data.getAsJsonArray("channels"), "channel_id", channelId);
        if (channel.size() == 0) return NOT_FOUND;
        return ProviderServer.listings(channel.get(0).getAsJsonObject().getAsJsonArray("programmes"), channelId, inBase64);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }
}
