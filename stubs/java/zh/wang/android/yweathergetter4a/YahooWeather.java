/* Stand-in for the weather library the app calls: its service is gone and no registry serves it;
 * see README "Stand-ins". It asks the provider stand-in for a city's weather. */
package zh.wang.android.yweathergetter4a;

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

/** A weather query: getInstance makes one, queryYahooWeatherByPlaceName runs it. */
public class YahooWeather {
    /** How the query ended. */
    public enum ErrorType { NO_ERROR, CONNECTION_FAILED, NOT_FOUND }

    /** How the place is looked up. */
    public enum SEARCH_MODE { PLACE_NAME }

    /** The temperature unit. */
    public enum UNIT { CELSIUS }

    private final int timeout;
    private boolean downloadIcons;

    private YahooWeather(int timeout) {
        this.timeout = timeout;
    }

    public static YahooWeather getInstance(int timeout, boolean unused) {
        return new YahooWeather(timeout);
    }

    /** Whether the condition icon is fetched too. */
    public void setNeedDownloadIcons(boolean downloadIcons) {
        this.downloadIcons = downloadIcons;
    }

    public void setUnit(UNIT unit) {
    }

    public void setSearchMode(SEARCH_MODE mode) {
    }

    /** Queries the city off the main thread; the listener gets the answer on the main thread. */
    public void queryYahooWeatherByPlaceName(Context context, final String city, final YahooWeatherInfoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherInfo info = null;
                ErrorType status = ErrorType.CONNECTION_FAILED;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(ApiConfig.getBaseUrl()
                            + "api/weather?city=" + URLEncoder.encode(city, "UTF-8")).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    if (conn.getResponseCode() == 200) {
                        try (Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8")) {
                            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                            info = new WeatherInfo(json, downloadIcons && json.has("icon")
                                    ? HttpHelper.downloadBitmap(json.get("icon").getAsString()) : null);
                            status = ErrorType.NO_ERROR;
                        }
                    } else {
                        status = ErrorType.NOT_FOUND;
                    }
                } catch (Exception e) {
                    info = null;
                }
                final WeatherInfo result = info;
                final ErrorType end = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.gotWeatherInfo(result, end);
                    }
                });
            }
        }).start();
    }
}
