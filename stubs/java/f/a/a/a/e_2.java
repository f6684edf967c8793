/* Stand-in for the weather library the app calls under these short names: its service is gone and
 * no registry serves it; see README "Stand-ins". It asks the provider stand-in for a city's weather. */
package f.a.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renratec.etsiptviptv.api.HttpHelper;
import com.renratec.etsiptviptv.util.ApiConfig;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** A weather query: a(timeout, …) makes one, a(Context, city, listener) runs it. */
public class e_2 {
    /** How the query ended. */
    public enum a_2 { NO_ERROR, CONNECTION_FAILED, NOT_FOUND }

    /** How the place is looked up. */
    public enum b_2 { PLACE_NAME }

    /** The temperature unit. */
    public enum c_2 { CELSIUS }

    private final int timeout;
    private boolean downloadIcons;

    private e_2(int timeout) {
        this.timeout = timeout;
    }

    public static e_2 a(int timeout, boolean unused) {
        return new e_2(timeout);
    }

    /** Whether the condition icon is fetched too. */
    public void a(boolean downloadIcons) {
        this.downloadIcons = downloadIcons;
    }

    public void a(c_2 unit) {
    }

    public void a(b_2 mode) {
    }

    /** Queries the city off the main thread; the listener gets the answer on the main thread. */
    public void a(Context context, final String city, final f_2 listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                d_2 info = null;
                a_2 status = a_2.CONNECTION_FAILED;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ApiConfig.getBaseUrl()
                            + "api/weather?city=" + URLEncoder.encode(city, "UTF-8")).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    if (conn.getResponseCode() == 200) {
                        try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                            info = new d_2(json, downloadIcons && json.has("icon")
                                    ? HttpHelper.downloadBitmap(json.get("icon").getAsString()) : null);
                            status = a_2.NO_ERROR;
                        }
                    } else {
                        status = a_2.NOT_FOUND;
                    }
                } catch (Exception e) {
                    info = null;
                }
                final d_2 result = info;
                final a_2 end = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.a(result, end);
                    }
                });
            }
        }).start();
    }
}
