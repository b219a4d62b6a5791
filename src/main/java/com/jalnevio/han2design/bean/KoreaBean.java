/*
 * Response envelope holding a status string, a message, one CommonBean and a list of ObjBean rows,
 * each exposed through getters and setters and printed by toString. CommonBean and ObjBean share
 * field names. CommonBean keeps every value as a String, while ObjBean keeps ckc_collect, ckc_type
 * and id as int. Only ObjBean implements BodyType, so list rows can be passed to code that takes
 * that interface and the common block cannot.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.util.List;

public class KoreaBean{

    /**
     * Returned by reference from getObj and null until set, so callers check it before iterating.
     */
    private List<ObjBean> obj;


    private CommonBean common;
    private String msg;
    private String status;

    /**
     * Prints in a different order from the field declarations: common, msg, status, then the list.
     * Each list element's text comes from ObjBean.toString.
     */
    @Override
    public String toString() {
        return "KoreaBean{" +
                "common=" + common +
                ", msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", obj=" + obj +
                '}';
    }

    public CommonBean getCommon() {
        return common;
    }

    public void setCommon(CommonBean common) {
        this.common = common;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Every field is a String, including id and ckc_collect, so comparing them with ObjBean's int
     * values needs a parse step. An unset field prints as null in toString.
     */
    public static class CommonBean {

        private String ckc_collect;
        private String ckc_name;
        private String ckf_url;
        private String id;
        private String typeName;

        @Override
        public String toString() {
            return "CommonBean{" +
                    "ckc_collect='" + ckc_collect + '\'' +
                    ", ckc_name='" + ckc_name + '\'' +
                    ", ckf_url='" + ckf_url + '\'' +
                    ", id='" + id + '\'' +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }

        public String getCkc_collect() {
            return ckc_collect;
        }

        public void setCkc_collect(String ckc_collect) {
            this.ckc_collect = ckc_collect;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    /**
     * Numeric fields default to 0 when unset, so an id of 0 cannot be told apart from a missing
     * one. String fields default to null.
     */
    public static class ObjBean implements BodyType{
        private int ckc_collect;
        private String ckc_name;
        private int ckc_type;
        private String ckf_url;
        private int id;
        private String typeName;

        @Override
        public String toString() {
            return "ObjBean{" +
                    "ckc_collect=" + ckc_collect +
                    ", ckc_name='" + ckc_name + '\'' +
                    ", ckc_type=" + ckc_type +
                    ", ckf_url='" + ckf_url + '\'' +
                    ", id=" + id +
                    ", typeName='" + typeName + '\'' +
                    '}';
        }

        public int getCkc_collect() {
            return ckc_collect;
        }

        public void setCkc_collect(int ckc_collect) {
            this.ckc_collect = ckc_collect;
        }

        public String getCkc_name() {
            return ckc_name;
        }

        public void setCkc_name(String ckc_name) {
            this.ckc_name = ckc_name;
        }

        public int getCkc_type() {
            return ckc_type;
        }

        public void setCkc_type(int ckc_type) {
            this.ckc_type = ckc_type;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
