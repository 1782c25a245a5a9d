/*
 * Serializable holder for the air-quality block: the city's AQI index and PM2.5, kept as strings.
 */
package c.l.e.home.weather;

import java.io.Serializable;

/**
 * AQI
 */
public class AQI implements Serializable {

    public AQICity city;

    public static class AQICity implements Serializable {
        public String aqi;    // AQI 指数
        public String pm25;   // PM25

    }

}
