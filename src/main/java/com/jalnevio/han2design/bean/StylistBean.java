/*
 * Holds one page of designers as a list, read through getters only. Each ObjBean implements
 * BodyType, so a MessageFinalAdapter list can carry designers as body rows. Ints carry ids, counts
 * and codes, and Strings carry names, places and the image URL.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.util.List;

/**
 * Reply of queryDesigner.do: one page of designers, optionally filtered by cku_dicId.
 */
public class StylistBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * One designer. cku_userType 2 is a company; evaluation is the star rating (0-5).
     */
    public static class ObjBean implements BodyType {

        private int cku_id;
        private int cku_userType;
        private String cm_Name;
        private int cku_year;
        private String cku_countries;
        private String cku_province;
        private int collection_count;
        private String ckf_url;
        /**
         * A float, so fractional ratings such as 4.5 stay intact within the 0-5 range.
         */
        private float evaluation;
        /**
         * Each entry's dic_value is an int space-type code, and a designer may have several
         * entries.
         */
        private List<CkuDicTypesBean> cku_dicTypes;

        public int getCku_id() {
            return cku_id;
        }

        public int getCku_userType() {
            return cku_userType;
        }

        public String getCm_Name() {
            return cm_Name;
        }

        public int getCku_year() {
            return cku_year;
        }

        public String getCku_countries() {
            return cku_countries;
        }

        public String getCku_province() {
            return cku_province;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public float getEvaluation() {
            return evaluation;
        }

        public List<CkuDicTypesBean> getCku_dicTypes() {
            return cku_dicTypes;
        }

        /**
         * A service type of the designer: dic_value is a space-type code (TypenName key).
         */
        public static class CkuDicTypesBean {

            private int dic_value;

            public int getDic_value() {
                return dic_value;
            }
        }
    }
}
