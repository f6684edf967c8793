/* Stand-in for the weather library's answer listener; see YahooWeather. */
package zh.wang.android.yweathergetter4a;

public interface YahooWeatherInfoListener {
    /** The weather found, or null with the reason. */
    void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType status);
}
