/*
 * Response envelope holding a status string, a message and a single ObjBean rather than a list.
 * The ObjBean holds seven values: shejifei_yuanjia, sheji_danjia, shiyongmianji, shejifei,
 * zongjia, zhuangxiu_danjia and zhuanxiufei. All of them are strings, so any arithmetic on them
 * needs parsing first. Only ObjBean overrides toString; the envelope does not.
 */
package com.jalnevio.han2design.bean;

public class QuotesBean {

    private String msg;
    /**
     * One object, null until set, so callers check it before reading its fields.
     */
    private ObjBean obj;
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

    /**
     * Every value is a String, so comparing two as text gives the wrong numeric order; for
     * example, "9" sorts after "10". Parse them with Double.parseDouble or BigDecimal before
     * computing, and note that both throw NumberFormatException on non-numeric text.
     */
    public static class ObjBean {

        private String shejifei_yuanjia;
        private String sheji_danjia;
        private String shiyongmianji;
        private String shejifei;
        private String zongjia;
        private String zhuangxiu_danjia;
        private String zhuanxiufei;

        /**
         * Prints all seven fields in declaration order and shows null for any unset value.
         */
        @Override
        public String toString() {
            return "ObjBean{" +
                    "shejifei_yuanjia='" + shejifei_yuanjia + '\'' +
                    ", sheji_danjia='" + sheji_danjia + '\'' +
                    ", shiyongmianji='" + shiyongmianji + '\'' +
                    ", shejifei='" + shejifei + '\'' +
                    ", zongjia='" + zongjia + '\'' +
                    ", zhuangxiu_danjia='" + zhuangxiu_danjia + '\'' +
                    ", zhuanxiufei='" + zhuanxiufei + '\'' +
                    '}';
        }

        public String getShejifei_yuanjia() {
            return shejifei_yuanjia;
        }

        public void setShejifei_yuanjia(String shejifei_yuanjia) {
            this.shejifei_yuanjia = shejifei_yuanjia;
        }

        public String getSheji_danjia() {
            return sheji_danjia;
        }

        public void setSheji_danjia(String sheji_danjia) {
            this.sheji_danjia = sheji_danjia;
        }

        public String getShiyongmianji() {
            return shiyongmianji;
        }

        public void setShiyongmianji(String shiyongmianji) {
            this.shiyongmianji = shiyongmianji;
        }

        public String getShejifei() {
            return shejifei;
        }

        public void setShejifei(String shejifei) {
            this.shejifei = shejifei;
        }

        public String getZongjia() {
            return zongjia;
        }

        public void setZongjia(String zongjia) {
            this.zongjia = zongjia;
        }

        public String getZhuangxiu_danjia() {
            return zhuangxiu_danjia;
        }

        public void setZhuangxiu_danjia(String zhuangxiu_danjia) {
            this.zhuangxiu_danjia = zhuangxiu_danjia;
        }

        public String getZhuanxiufei() {
            return zhuanxiufei;
        }

        public void setZhuanxiufei(String zhuanxiufei) {
            this.zhuanxiufei = zhuanxiufei;
        }
    }
}
