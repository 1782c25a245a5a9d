/*
 * Advice block that Gson parses: the comf, cw and sport objects each map their own txt key onto
 * info. Sport has no annotation because its field name already matches the JSON key sport.
 */
package c.l.e.home.weather;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Suggestion 建议
 */
public class Suggestion implements Serializable {

    @SerializedName("comf")
    public Comfort comfort;

    @SerializedName("cw")
    public CarWash carWash;

    public Sport sport;

    public static class Comfort implements Serializable {
        @SerializedName("txt")
        public String info;
    }

    public static class CarWash implements Serializable {
        @SerializedName("txt")
        public String info;
    }

    public static class Sport implements Serializable {
        @SerializedName("txt")
        public String info;
    }

}
