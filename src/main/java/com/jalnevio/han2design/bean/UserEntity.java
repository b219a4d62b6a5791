/*
 * Holds the profile reply's obj: contact data, avatar URL, gender code, city, type name, shop
 * area, shop name and opening months. Every field is a String except the gender.
 */
package com.jalnevio.han2design.bean;

/**
 * Reply of getUserAppInfo.do: the profile shown by EditMyDataActivity. cku_userGender 1 is men.
 */
public class UserEntity {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String phone;
        private String file_url;
        /**
         * An int here, while the sex codes in CallbackMessageBean and similar beans are Strings.
         */
        private int cku_userGender;
        private String cm_Name;
        private String cku_city;
        private String dic_Name;
        /**
         * The area comes as text, so parse it before any arithmetic.
         */
        private String ckqp_acreage;
        private String cku_shops_name;
        /**
         * Also text, not a number.
         */
        private String cku_open_months;

        public String getPhone() {
            return phone;
        }

        public String getFile_url() {
            return file_url;
        }

        public int getCku_userGender() {
            return cku_userGender;
        }

        public String getCm_Name() {
            return cm_Name;
        }

        public String getCku_city() {
            return cku_city;
        }

        public String getDic_Name() {
            return dic_Name;
        }

        public String getCkqp_acreage() {
            return ckqp_acreage;
        }

        public String getCku_shops_name() {
            return cku_shops_name;
        }

        public String getCku_open_months() {
            return cku_open_months;
        }
    }
}
