/* Stand-in for the weather library's weather info; see e_2. */
package f.a.a.a;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;

/** One city's weather as the provider stand-in answers it. */
public class d_2 {
    private final JsonObject json;
    private final Bitmap icon;

    d_2(JsonObject json, Bitmap icon) {
        this.json = json;
        this.icon = icon;
    }

    private String text(String name) {
        return json.has(name) ? json.get(name).getAsString() : "";
    }

    /** Date of the current condition. */
    public String b() {
        return text("date");
    }

    /** Current temperature. */
    public int c() {
        return json.get("temp").getAsInt();
    }

    /** City. */
    public String d() {
        return text("city");
    }

    /** Region. */
    public String e() {
        return text("region");
    }

    public String f() {
        return text("windChill");
    }

    public String g() {
        return text("windDirection");
    }

    public String h() {
        return text("windSpeed");
    }

    public String i() {
        return text("humidity");
    }

    public String j() {
        return text("visibility");
    }

    public String k() {
        return text("pressure");
    }

    /** Current condition. */
    public String l() {
        return text("condition");
    }

    /** Condition icon, when asked for and given. */
    public Bitmap n() {
        return icon;
    }
}
