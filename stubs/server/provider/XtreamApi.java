/* Stand-in for an Xtream Codes server's player API (see ProviderServer and README "Stand-ins"). */
package provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * player_api.php: without an action, the account's user_info and server_info; with one, the
 * catalogue lists it names, filtered by the ids asked for. A wrong username or password gets
 * user_info with auth 0 and nothing else.
 */
class XtreamApi {
    private final ProviderServer server;

    XtreamApi(ProviderServer server) {
        this.server = server;
    }

    Object answer(Map<String, String> q) {
        JsonObject data = server.data("xtream");
        JsonObject account = account(data, q.get("username"), q.get("password"));
        String action = q.get("action");
        if (account == null || action == null) {
            return login(account);
        }
        switch (action) {
            case "get_live_categories":
                return data.getAsJsonArray("live_categories");
            case "get_vod_categories":
                return data.getAsJsonArray("vod_categories");
            case "get_series_categories":
                return data.getAsJsonArray("series_categories");
            case "get_live_streams":
                return ProviderServer.without(ProviderServer.where(
                        data.getAsJsonArray("live_streams"), "category_id", q.get("category_id")), "programmes");
            case "get_vod_streams":
                return ProviderServer.without(ProviderServer.where(
                        data.getAsJsonArray("vod_streams"), "category_id", q.get("category_id")), "info");
            case "get_series":
                return ProviderServer.without(ProviderServer.where(
                        data.getAsJsonArray("series"), "category_id", q.get("category_id")), "seasons");
            case "get_series_info":
                return seriesInfo(data, q.get("series_id"));
            case "get_vod_info":
                return vodInfo(data, q.get("vod_id"));
            case "get_short_epg": {
                JsonArray stream = ProviderServer.where(data.getAsJsonArray("live_streams"), "stream_id", q.get("stream_id"));
                if (stream.size() == 0) return CodeApi.NOT_FOUND;
                // Always returns the current and next programme and never reads a limit parameter,
                // whereas a real Xtream server's get_short_epg takes a limit on how many entries
                // to return.
                return ProviderServer.listings(stream.get(0).getAsJsonObject().getAsJsonArray("programmes"),
                        q.get("stream_id"), true);
            }
        }
        return CodeApi.NOT_FOUND;
    }

    private JsonObject account(JsonObject data, String username, String password) {
        for (JsonElement item : data.getAsJsonArray("accounts")) {
            JsonObject account = item.getAsJsonObject();
            if (account.get("username").getAsString().equals(username)
                    && account.get("password").getAsString().equals(password)
                    && server.expiry(account) > ProviderServer.now()) {
                return account;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject account) {
        JsonObject userInfo = new JsonObject();
        JsonObject answer = new JsonObject();
        if (account == null) {
            userInfo.addProperty("auth", 0);
        } else {
            userInfo.addProperty("username", account.get("username").getAsString());
            userInfo.addProperty("password", account.get("password").getAsString());
            userInfo.addProperty("message", "");
            userInfo.addProperty("auth", 1);
            userInfo.addProperty("status", "Active");
            userInfo.addProperty("exp_date", String.valueOf(server.expiry(account)));
            userInfo.addProperty("is_trial", "0");
            // Reports zero active connections whatever is playing, while a real Xtream server
            // counts the account's open connections. The status of Active and the empty message
            // are also fixed values here.
            userInfo.addProperty("active_cons", "0");
            userInfo.addProperty("created_at", String.valueOf(server.startSeconds));
            userInfo.addProperty("max_connections", account.get("max_connections").getAsString());
            JsonObject serverInfo = new JsonObject();
            serverInfo.addProperty("url", "localhost");
            serverInfo.addProperty("port", String.valueOf(server.getPort()));
            serverInfo.addProperty("server_protocol", "http");
            serverInfo.addProperty("timezone", java.util.TimeZone.getDefault().getID());
            serverInfo.addProperty("timestamp_now", ProviderServer.now());
            answer.add("server_info", serverInfo);
        }
        answer.add("user_info", userInfo);
        return answer;
    }

    /** The series' details and its episodes by season, as an Xtream server sends them. */
    private Object seriesInfo(JsonObject data, String seriesId) {
        JsonArray found = ProviderServer.where(data.getAsJsonArray("series"), "series_id", seriesId);
        if (found.size() == 0) return CodeApi.NOT_FOUND;
        JsonObject series = found.get(0).getAsJsonObject();
        JsonObject info = new JsonObject();
        for (String field : new String[]{"name", "cover", "plot", "cast", "director", "releaseDate", "category_id"}) {
            info.add(field, series.get(field));
        }
        JsonObject episodes = new JsonObject();
        for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("seasons").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement item : season.getValue().getAsJsonArray()) {
                JsonObject episode = item.getAsJsonObject().deepCopy();
                episode.addProperty("season", season.getKey());
                JsonObject episodeInfo = new JsonObject();
                episodeInfo.add("movie_image", series.get("cover"));
                episodeInfo.add("plot", series.get("plot"));
                episode.add("info", episodeInfo);
                list.add(episode);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject answer = new JsonObject();
        answer.add("info", info);
        answer.add("episodes", episodes);
        return answer;
    }

    private Object vodInfo(JsonObject data, String vodId) {
        JsonArray found = ProviderServer.where(data.getAsJsonArray("vod_streams"), "stream_id", vodId);
        if (found.size() == 0) return CodeApi.NOT_FOUND;
        JsonObject stream = found.get(0).getAsJsonObject();
        JsonObject movieData = new JsonObject();
        movieData.add("stream_id", stream.get("stream_id"));
        movieData.add("name", stream.get("name"));
        movieData.add("container_extension", stream.get("container_extension"));
        JsonObject answer = new JsonObject();
        answer.add("info", stream.get("info"));
        answer.add("movie_data", movieData);
        return answer;
    }
}
