/*
 * Current-conditions block for Gson: JSON tmp becomes temperature and cond.txt becomes more.info,
 * both kept as raw strings with no number parsing.
 */
package c.l.e.home.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * now 显示当前温度和天气状况
 */
public class Now implements Serializable {

    @SerializedName("tmp")
    public String temperature;

    @SerializedName("cond")
    public More more;

    public static class More implements Serializable {
        @SerializedName("txt")
        public String info;
    }

}
