/*
 * Nests provinces and their cities: each CitylistBean has a province name in p and a list of CBean
 * cities, each with its name in n.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

/**
 * Model of assets/city.json: {"citylist":[{"p":province,"c":[{"n":city},...]},...]}.
 */
public class CityBean {

    private List<CitylistBean> citylist;

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public static class CitylistBean {

        private String p;
        private List<CBean> c;

        public String getP() {
            return p;
        }

        public List<CBean> getC() {
            return c;
        }

        public static class CBean {

            /**
             * The city name, the only thing CBean holds.
             */
            private String n;

            public String getN() {
                return n;
            }
        }
    }
}
