package com.jalnevio.han2design.bean;

/**
 * Reply of getxxddUserDemand.do: the user's earlier quote request. ckd_type is a space-type code
 * as a String ("8"), ckd_sex "1" (men) or "2" (women), ckd_acreage the area as text.
 */
public class ObtainOfferBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String ckd_province;
        private String ckd_type;
        private String ckd_phone;
        private String ckd_acreage;
        private String ckd_name;
        private String ckd_sex;

        public String getCkd_province() {
            return ckd_province;
        }

        public String getCkd_type() {
            return ckd_type;
        }

        public String getCkd_phone() {
            return ckd_phone;
        }

        public String getCkd_acreage() {
            return ckd_acreage;
        }

        public String getCkd_name() {
            return ckd_name;
        }

        public String getCkd_sex() {
            return ckd_sex;
        }
    }
}
