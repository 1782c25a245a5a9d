/*
 * Root of the weather model that Gson fills: status plus the nested blocks, with daily_forecast
 * mapped to forecastList, one Forecast per day.
 */
package c.l.e.home.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Weather
 */
public class Weather implements Serializable {

    public String status;
    public Basic basic;
    public AQI aqi;
    public Now now;

    @SerializedName("daily_forecast")
    public List<Forecast> forecastList;

    public Suggestion suggestion;

}
