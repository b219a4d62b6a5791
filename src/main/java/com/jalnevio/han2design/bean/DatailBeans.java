/*
 * Models a detail response: status and msg strings, one ObjBean and one CommonBean. ObjBean keeps
 * numeric values such as id, picNum and ckc_acreage as ints and lists pictures in picInfo, while
 * CommonBean uses many of the same field names as Strings and holds a single ckf_url.
 * ViewPageAdapter pages through PicInfoBean entries, loading each one's ckf_url and appending its
 * id to the share link. All fields are plain properties with no validation, so unset objects,
 * lists and Strings read null and unset ints read 0.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

public class DatailBeans {

    /**
     * Null until setObj runs; a caller that reads picInfo through it must check for null first.
     */
    private ObjBean obj;
    /**
     * Carries CommonBean values separately from obj; nothing here keeps the two in agreement.
     */
    private CommonBean common;
    private String msg;
    /**
     * status and msg are plain Strings; nothing in this class interprets them.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }


    /**
     * Every field is a String, including id, picNum and ckc_acreage, which ObjBean holds as int;
     * the caller must parse them, e.g. picNum "3" here against getPicNum() returning 3 on ObjBean.
     */
    public static class CommonBean {

        private String id;
        private String cku_url;
        private String cm_Name;
        private String picNum;
        private String ckc_name;
        private String ckc_typeName;
        private String ckc_acreage;
        private String ckc_countries;
        private String ckc_province;
        /**
         * ckwStatus is a String here but an int in both ObjBean and PicInfoBean.
         */
        private String ckwStatus;
        /**
         * A single ckf_url lives here, whereas ObjBean has no ckf_url and keeps one per picture
         * inside picInfo.
         */
        private String ckf_url;
        private String ckc_ckuId;
        private String ckc_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCm_Name() {
            return cm_Name;
        }

        public void setCm_Name(String cm_Name) {
            this.cm_Name = cm_Name;
        }

        public String getCku_url() {
            return cku_url;
        }

        public void setCku_url(String cku_url) {
            this.cku_url = cku_url;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
        }

        public String getCkc_typeName() {
            return ckc_typeName;
        }

        public void setCkc_typeName(String ckc_typeName) {
            this.ckc_typeName = ckc_typeName;
        }

        public String getPicNum() {
            return picNum;
        }

        public void setPicNum(String picNum) {
            this.picNum = picNum;
        }

        public String getCkc_acreage() {
            return ckc_acreage;
        }

        public void setCkc_acreage(String ckc_acreage) {
            this.ckc_acreage = ckc_acreage;
        }

        public String getCkc_countries() {
            return ckc_countries;
        }

        public void setCkc_countries(String ckc_countries) {
            this.ckc_countries = ckc_countries;
        }

        public String getCkc_province() {
            return ckc_province;
        }

        public void setCkc_province(String ckc_province) {
            this.ckc_province = ckc_province;
        }

        public String getCkwStatus() {
            return ckwStatus;
        }

        public void setCkwStatus(String ckwStatus) {
            this.ckwStatus = ckwStatus;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getCkc_ckuId() {
            return ckc_ckuId;
        }

        public void setCkc_ckuId(String ckc_ckuId) {
            this.ckc_ckuId = ckc_ckuId;
        }

        public String getCkc_type() {
            return ckc_type;
        }

        public void setCkc_type(String ckc_type) {
            this.ckc_type = ckc_type;
        }
    }

    /**
     * Numeric values are ints that read 0 until set, so getId() returning 0 cannot tell an unset
     * id from an id of 0.
     */
    public static class ObjBean {

        private int id;
        private String cku_url;
        private String cm_Name;
        private int picNum;
        private String ckc_name;
        private String ckc_typeName;
        private int ckc_acreage;
        private String ckc_countries;
        private String ckc_province;
        private int ckwStatus;
        private int ckc_ckuId;
        private int ckc_type;
        /**
         * Null until setPicInfo runs; its element type is what ViewPageAdapter turns into one page
         * per entry.
         */
        private List<PicInfoBean> picInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCku_url() {
            return cku_url;
        }

        public void setCku_url(String cku_url) {
            this.cku_url = cku_url;
        }

        public String getCm_Name() {
            return cm_Name;
        }

        public void setCm_Name(String cm_Name) {
            this.cm_Name = cm_Name;
        }

        public int getPicNum() {
            return picNum;
        }

        public void setPicNum(int picNum) {
            this.picNum = picNum;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
        }

        public String getCkc_typeName() {
            return ckc_typeName;
        }

        public void setCkc_typeName(String ckc_typeName) {
            this.ckc_typeName = ckc_typeName;
        }

        public int getCkc_acreage() {
            return ckc_acreage;
        }

        public void setCkc_acreage(int ckc_acreage) {
            this.ckc_acreage = ckc_acreage;
        }

        public String getCkc_countries() {
            return ckc_countries;
        }

        public void setCkc_countries(String ckc_countries) {
            this.ckc_countries = ckc_countries;
        }

        public String getCkc_province() {
            return ckc_province;
        }

        public void setCkc_province(String ckc_province) {
            this.ckc_province = ckc_province;
        }

        public int getCkwStatus() {
            return ckwStatus;
        }

        public void setCkwStatus(int ckwStatus) {
            this.ckwStatus = ckwStatus;
        }

        public int getCkc_ckuId() {
            return ckc_ckuId;
        }

        public void setCkc_ckuId(int ckc_ckuId) {
            this.ckc_ckuId = ckc_ckuId;
        }

        public int getCkc_type() {
            return ckc_type;
        }

        public void setCkc_type(int ckc_type) {
            this.ckc_type = ckc_type;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean.
         */
        public List<PicInfoBean> getPicInfo() {
            return picInfo;
        }

        public void setPicInfo(List<PicInfoBean> picInfo) {
            this.picInfo = picInfo;
        }

        /**
         * In ViewPageAdapter, getCkf_url gives the image to load and getId is appended to the
         * share link prefix, so id 7 yields the prefix followed by 7.
         */
        public static class PicInfoBean {

            /**
             * An int, so string concatenation in ViewPageAdapter writes it in decimal with no
             * padding.
             */
            private int id;
            private int ckcf_index;
            private String ckf_url;
            /**
             * An int here, matching ObjBean but not the String ckwStatus in CommonBean.
             */
            private int ckwStatus;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCkcf_index() {
                return ckcf_index;
            }

            public void setCkcf_index(int ckcf_index) {
                this.ckcf_index = ckcf_index;
            }

            public String getCkf_url() {
                return ckf_url;
            }

            public void setCkf_url(String ckf_url) {
                this.ckf_url = ckf_url;
            }

            public int getCkwStatus() {
                return ckwStatus;
            }

            public void setCkwStatus(int ckwStatus) {
                this.ckwStatus = ckwStatus;
            }
        }
    }
}
