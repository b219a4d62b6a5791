/*
 * Holds one designer's full detail: profile fields, counts and image URLs, plus three nested
 * parts, namely a list of per-space-type price ranges, a list of deal summaries and one rating
 * object. The top-level fields have getters only. ClassIfyBean and ClinchBean also have setters,
 * and ClinchBean has a constructor taking all three values, so both can be built or adjusted in
 * code as well as read.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

/**
 * Reply of queryDesignerDetail.do: one designer with price ranges (classIfy), deals (clinch)
 * and ratings (evaluation).
 */
public class StylistDetailBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    /**
     * cku_userType 2 is a company; ckwStatus 0 means not followed. indexbgUrl and ckf_bgurl may be "".
     */
    public static class ObjBean {

        private String cm_Name;
        private int collnum;
        private String cku_countries;
        private String cku_province;
        private int cku_year;
        /**
         * Check for both "" and null before using it as an image URL; the same holds for
         * ckf_bgurl.
         */
        private String indexbgUrl;
        private String cku_introduce;
        private int cku_userType;
        private String ckf_bgurl;
        private String ckf_url;
        private int ckwStatus;
        private int cku_works;
        private int cku_browse;
        /**
         * One entry per space type, each with its own start and end price.
         */
        private List<ClassIfyBean> classIfy;
        private List<ClinchBean> clinch;
        /**
         * A single object, not a list: the three ratings sit side by side in it.
         */
        private EvaluationBean evaluation;

        public String getCm_Name() {
            return cm_Name;
        }

        public int getCollnum() {
            return collnum;
        }

        public String getCku_countries() {
            return cku_countries;
        }

        public String getCku_province() {
            return cku_province;
        }

        public int getCku_year() {
            return cku_year;
        }

        public String getIndexbgUrl() {
            return indexbgUrl;
        }

        public String getCku_introduce() {
            return cku_introduce;
        }

        public int getCku_userType() {
            return cku_userType;
        }

        public String getCkf_bgurl() {
            return ckf_bgurl;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public int getCkwStatus() {
            return ckwStatus;
        }

        public int getCku_works() {
            return cku_works;
        }

        public int getCku_browse() {
            return cku_browse;
        }

        public List<ClassIfyBean> getClassIfy() {
            return classIfy;
        }

        public List<ClinchBean> getClinch() {
            return clinch;
        }

        public EvaluationBean getEvaluation() {
            return evaluation;
        }

        /**
         * Price range of one space type: ckd_Value is the type code, prices in yuan (12000).
         */
        public static class ClassIfyBean {

            /**
             * Uses the same kind of space-type code as dic_value in StylistBean.
             */
            private int ckd_Value;
            /**
             * Doubles, so a price like 12000 reads back as 12000.0; format it before display if
             * the fraction is unwanted.
             */
            private double ckd_startprice;
            private double ckd_endprice;

            public int getCkd_Value() {
                return ckd_Value;
            }

            public void setCkd_Value(int ckd_Value) {
                this.ckd_Value = ckd_Value;
            }

            public double getCkd_startprice() {
                return ckd_startprice;
            }

            public void setCkd_startprice(double ckd_startprice) {
                this.ckd_startprice = ckd_startprice;
            }

            public double getCkd_endprice() {
                return ckd_endprice;
            }

            public void setCkd_endprice(double ckd_endprice) {
                this.ckd_endprice = ckd_endprice;
            }
        }

        /**
         * Deals of one kind: ckc_type is the type name shown ("咖啡店"), typeNum the count, ckc_price the total.
         */
        public static class ClinchBean {

            private String ckc_type;
            private int typeNum;
            /**
             * An int total, unlike the double prices of ClassIfyBean.
             */
            private int ckc_price;

            /**
             * Lets code build a deal summary directly, e.g. new ClinchBean("咖啡店", 3, 36000) for
             * three deals totalling 36000.
             */
            public ClinchBean(String ckc_type, int typeNum, int ckc_price) {
                this.ckc_type = ckc_type;
                this.typeNum = typeNum;
                this.ckc_price = ckc_price;
            }

            public String getCkc_type() {
                return ckc_type;
            }

            public void setCkc_type(String ckc_type) {
                this.ckc_type = ckc_type;
            }

            public int getTypeNum() {
                return typeNum;
            }

            public void setTypeNum(int typeNum) {
                this.typeNum = typeNum;
            }

            public int getCkc_price() {
                return ckc_price;
            }

            public void setCkc_price(int ckc_price) {
                this.ckc_price = ckc_price;
            }
        }

        /**
         * Star ratings (0-5) for finishing on time, professional level and being admirable.
         */
        public static class EvaluationBean {

            /**
             * Each rating is a float in 0-5, so half stars such as 3.5 fit.
             */
            private float cke_isFinishTime;
            private float cke_isProfessionalleve;
            private float cke_isadmirable;

            public float getCke_isFinishTime() {
                return cke_isFinishTime;
            }

            public float getCke_isProfessionalleve() {
                return cke_isProfessionalleve;
            }

            public float getCke_isadmirable() {
                return cke_isadmirable;
            }
        }
    }
}
