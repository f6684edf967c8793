/* Stand-in for the weather library's weather info; see YahooWeather. */
package zh.wang.android.yweathergetter4a;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

/** One city's weather as the provider stand-in answers it. */
public class WeatherInfo {
    private final JsonObject json;
    private final Bitmap icon;

    WeatherInfo(JsonObject json, Bitmap icon) {
        this.json = json;
        this.icon = icon;
    }

    private String text(String name) {
        return json.has(name) ? json.get(name).getAsString() : "";
    }

    /** Date of the current condition. */
    public String getCurrentConditionDate() {
        return text("date");
    }

    /** Current temperature. */
    public int getCurrentTemp() {
        return json.get("temp").getAsInt();
    }

    /** City. */
    public String getLocationCity() {
        return text("city");
    }

    /** Region. */
    public String getLocationRegion() {
        return text("region");
    }

    public String getWindChill() {
        return text("windChill");
    }

    public String getWindDirection() {
        return text("windDirection");
    }

    public String getWindSpeed() {
        return text("windSpeed");
    }

    public String getAtmosphereHumidity() {
        return text("humidity");
    }

    public String getAtmosphereVisibility() {
        return text("visibility");
    }

    public String getAtmospherePressure() {
        return text("pressure");
    }

    /** Current condition. */
    public String getCurrentText() {
        return text("condition");
    }

    /** Condition icon, when asked for and given. */
    public Bitmap getCurrentConditionIcon() {
        return icon;
    }
}
