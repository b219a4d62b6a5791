/*
 * Response envelope holding a CommonBean, a message, a status and a list of ObjBean rows. Each row
 * extends ChatCollectInfo and implements BodyType and Serializable, and MessageListEvent carries
 * lists of these rows. CommonBean repeats ckf_url and id as strings. ObjBean keeps id as an int
 * and adds works_id and ckwStatus.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.io.Serializable;
import java.util.List;

public class ProductCollectBean {

    private CommonBean common;
    private String msg;
    private String status;
    private List<ObjBean> obj;

    @Override
    public String toString() {
        return "ProductCollectBean{" +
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
     * Both fields are strings that default to null, and toString prints null for an unset value.
     */
    public static class CommonBean {

        private String ckf_url;
        private String id;

        @Override
        public String toString() {
            return "CommonBean{" +
                    "ckf_url='" + ckf_url + '\'' +
                    ", id='" + id + '\'' +
                    '}';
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
    }

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding or
     * removing a field changes that value, and rows serialized before the change no longer
     * deserialize.
     */
    public static class ObjBean extends ChatCollectInfo implements BodyType,Serializable {

        private String ckf_url;
        private int id;
        private int works_id;
        private int ckwStatus;

        /**
         * Prints only this class's four fields and leaves out anything inherited from
         * ChatCollectInfo.
         */
        @Override
        public String toString() {
            return "ObjBean{" +
                    "ckf_url='" + ckf_url + '\'' +
                    ", id=" + id +
                    ", works_id=" + works_id +
                    ", ckwStatus=" + ckwStatus +
                    '}';
        }

        /**
         * ckwStatus is an int with no range check, and it reads 0 when unset.
         */
        public int getCkwStatus() {
            return ckwStatus;
        }

        public void setCkwStatus(int ckwStatus) {
            this.ckwStatus = ckwStatus;
        }

        public int getWorks_id() {
            return works_id;
        }

        public void setWorks_id(int works_id) {
            this.works_id = works_id;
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
    }
}
