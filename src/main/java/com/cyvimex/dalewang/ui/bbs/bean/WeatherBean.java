/*
 * Holds current weather as a three-level chain: result, then weatherinfo, whose temperature, time,
 * city and image values are all strings. Every level is Serializable and has only getters. A
 * caller reading the temperature must null-check result and weatherinfo first.
 */
package com.cyvimex.dalewang.ui.bbs.bean;

import java.io.Serializable;

/**
 * 天气
 */
public class WeatherBean implements Serializable {
    private RezultBean result;

    public RezultBean getResult() {
        return result;
    }

    public static class RezultBean implements Serializable {
        private WeatherInfo weatherinfo;

        public WeatherInfo getWeatherinfo() {
            return weatherinfo;
        }

        public static class WeatherInfo implements Serializable {
            private String temp;
            private String time;
            private String city;
            private String image;

            public String getTemp() {
                return temp;
            }

            public String getTime() {
                return time;
            }

            public String getCity() {
                return city;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
