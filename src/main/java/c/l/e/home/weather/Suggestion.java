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

    public class Comfort {
        @SerializedName("txt")
        public String info;
    }

    public class CarWash {
        @SerializedName("txt")
        public String info;
    }

    public class Sport {
        @SerializedName("txt")
        public String info;
    }

}
