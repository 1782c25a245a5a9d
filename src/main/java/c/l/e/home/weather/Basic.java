/*
 * Gson model for the basic block. @SerializedName maps the JSON keys city, id and update.loc onto
 * cityName, weatherId and updateTime.
 */
package c.l.e.home.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Basic 显示城市和更新时间
 */
public class Basic implements Serializable {

    @SerializedName("city")
    public String cityName;

    @SerializedName("id")
    public String weatherId;

    public Update update;

    public static class Update implements Serializable {
        @SerializedName("loc")
        public String updateTime;
    }

}
