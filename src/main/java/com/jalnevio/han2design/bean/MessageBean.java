/*
 * Response envelope holding a status string, a message and a list of ObjBean rows, each of which
 * implements BodyType. Each row records a creation time as a long, a creating user, message text,
 * and integer id, cku_id, status and type codes. The envelope's toString prints the list by
 * calling each row's toString.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.util.List;

public class MessageBean {

    private String msg;
    private String status;
    /**
     * Shared by reference through getObj and setObj, and null until set.
     */
    private List<ObjBean> obj;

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

    @Override
    public String toString() {
        return "MessageBean{" +
                "msg='" + msg + '\'' +
                ", status='" + status + '\'' +
                ", obj=" + obj +
                '}';
    }

    public static class ObjBean implements BodyType{

        /**
         * Held as a long. An int would overflow for any value past Integer.MAX_VALUE (2147483647),
         * so keep this type when changing it.
         */
        private long ckm_createTime;
        private String ckm_createUser;
        private String ckm_msg;
        private int cku_id;
        private int id;

        /**
         * ckm_status and ckm_type are plain int codes with no range check, and they read as 0 when
         * unset.
         */
        private int ckm_status;
        private int ckm_type;

        public long getCkm_createTime() {
            return ckm_createTime;
        }

        public void setCkm_createTime(long ckm_createTime) {
            this.ckm_createTime = ckm_createTime;
        }

        public String getCkm_createUser() {
            return ckm_createUser;
        }

        public void setCkm_createUser(String ckm_createUser) {
            this.ckm_createUser = ckm_createUser;
        }

        public String getCkm_msg() {
            return ckm_msg;
        }

        public void setCkm_msg(String ckm_msg) {
            this.ckm_msg = ckm_msg;
        }

        public int getCkm_status() {
            return ckm_status;
        }

        public void setCkm_status(int ckm_status) {
            this.ckm_status = ckm_status;
        }

        public int getCkm_type() {
            return ckm_type;
        }

        public void setCkm_type(int ckm_type) {
            this.ckm_type = ckm_type;
        }

        public int getCku_id() {
            return cku_id;
        }

        public void setCku_id(int cku_id) {
            this.cku_id = cku_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Prints ckm_status and ckm_type before cku_id and id, which differs from the declaration
         * order, so read log output by its labels.
         */
        @Override
        public String toString() {
            return "ObjBean{" +
                    "ckm_createTime=" + ckm_createTime +
                    ", ckm_createUser='" + ckm_createUser + '\'' +
                    ", ckm_msg='" + ckm_msg + '\'' +
                    ", ckm_status=" + ckm_status +
                    ", ckm_type=" + ckm_type +
                    ", cku_id=" + cku_id +
                    ", id=" + id +
                    '}';
        }
    }

}
