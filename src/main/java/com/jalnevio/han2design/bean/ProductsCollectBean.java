/*
 * Response envelope holding a CommonBean, a message, a status and a list of ObjBean rows, with
 * getters and setters but no toString. CommonBean and ObjBean carry the same ten field names.
 * CommonBean stores all of them as strings, while ObjBean stores id, cid and collection_count as
 * int. Only ObjBean extends ChatCollectInfo and implements BodyType and Serializable, so code that
 * copies one into the other must convert those three fields.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.io.Serializable;
import java.util.List;

public class ProductsCollectBean {

    private CommonBean common;
    private String msg;
    private String status;
    /**
     * Returned by reference and null until set, so callers check it before iterating.
     */
    private List<ObjBean> obj;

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

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * The getters and setters appear in a different order from the fields, so find a field by its
     * name. Every value is null until set.
     */
    public static class CommonBean {

        private String ckc_acreage;
        private String cid;
        private String ckc_province;
        private String ckc_countries;
        private String ckc_type;
        private String ckf_url;
        /**
         * Text here but an int in ObjBean. For example, "12" becomes 12 only through
         * Integer.parseInt, which throws NumberFormatException on text such as "12a".
         */
        private String collection_count;
        private String ckc_name;
        private String id;
        private String cm_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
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

        public String getCkc_type() {
            return ckc_type;
        }

        public void setCkc_type(String ckc_type) {
            this.ckc_type = ckc_type;
        }

        public String getCm_type() {
            return cm_type;
        }

        public void setCm_type(String cm_type) {
            this.cm_type = cm_type;
        }

        public String getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(String collection_count) {
            this.collection_count = collection_count;
        }
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Any change to
     * the fields stops earlier serialized rows from loading.
     */
    public static class ObjBean extends ChatCollectInfo implements BodyType,Serializable{

        private int id;
        /**
         * cid and id are ints that default to 0 when absent, so 0 cannot be told apart from a
         * missing value.
         */
        private int cid;
        private String ckf_url;
        private String ckc_name;
        private String ckc_acreage;
        private String ckc_countries;
        private String ckc_province;
        private String ckc_type;
        private String cm_type;
        private int collection_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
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

        public String getCkc_type() {
            return ckc_type;
        }

        public void setCkc_type(String ckc_type) {
            this.ckc_type = ckc_type;
        }

        public String getCm_type() {
            return cm_type;
        }

        public void setCm_type(String cm_type) {
            this.cm_type = cm_type;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public void setCollection_count(int collection_count) {
            this.collection_count = collection_count;
        }

    }
}
