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

    public class Temperature {
        public String max;
        public String min;
    }

    public class More {
        @SerializedName("txt_d")
        public String info;
    }

}
