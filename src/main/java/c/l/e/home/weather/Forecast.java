/*
 * One day of forecast that Gson fills: date, the tmp object's max/min strings into temperature,
 * and cond.txt_d into more.info; Serializable like the rest of the weather model.
 */
package c.l.e.home.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 每天天气
 * forecast
 */
public class Forecast implements Serializable {

    public String date;

    @SerializedName("tmp")
    public Temperature temperature;

    @SerializedName("cond")
    public More more;

    public static class Temperature implements Serializable {
        public String max;
        public String min;
    }

    public static class More implements Serializable {
        @SerializedName("txt_d")
        public String info;
    }

}
