/*
 * Models an evaluation response: status and msg strings, one CommonBean and a list of ObjBean
 * entries. Both nested types share most field names, all held as Strings with no parsing or
 * checks. They differ in evalFile, a single String in CommonBean (which also has evaluationFile)
 * but a list of EvalFileBean in ObjBean, each giving an id and a ckf_url. Unset fields read null,
 * so callers must handle null for any String, the obj list and each evalFile list.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

public class EvaluateBean {

    /**
     * One CommonBean per response, separate from the obj list; nothing ties its values to any
     * entry in obj.
     */
    private CommonBean common;
    private String msg;
    /**
     * Kept as the raw String; nothing in this class compares or interprets it.
     */
    private String status;
    /**
     * Null until setObj runs; getObj returns this same list, so callers that change it change the
     * bean.
     */
    private List<ObjBean> obj;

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
     * All sixteen fields are Strings with plain accessors, so numeric-looking values such as
     * ckc_acreage or ckc_price must be parsed by the caller.
     */
    public static class CommonBean {

        /**
         * id and ckc_id are two separate Strings; nothing here relates one to the other.
         */
        private String id;
        private String cm_Name;
        private String cke_type;
        private String ckc_province;
        private String ckc_city;
        private String ckr_common;
        /**
         * evaluationFile and evalFile are both single Strings here; ObjBean has no evaluationFile
         * and turns evalFile into a list of EvalFileBean.
         */
        private String evaluationFile;
        private String eval;
        private String evalFile;
        private String ckc_acreage;
        private String dic_Name;
        /**
         * Stored as received, with no date parsing or format check.
         */
        private String cke_createTime;
        private String ckf_url;
        /**
         * A String, so arithmetic needs parsing first, e.g. "12.5" through Double.parseDouble
         * gives 12.5, and a null or non-numeric value would make that parse throw.
         */
        private String ckc_price;
        private String ckc_id;
        /**
         * Kept separate from ckr_common and eval; the class treats all three as independent
         * Strings.
         */
        private String cke_comments;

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

        public String getCke_type() {
            return cke_type;
        }

        public void setCke_type(String cke_type) {
            this.cke_type = cke_type;
        }

        public String getCkc_province() {
            return ckc_province;
        }

        public void setCkc_province(String ckc_province) {
            this.ckc_province = ckc_province;
        }

        public String getCkc_city() {
            return ckc_city;
        }

        public void setCkc_city(String ckc_city) {
            this.ckc_city = ckc_city;
        }

        public String getCkr_common() {
            return ckr_common;
        }

        public void setCkr_common(String ckr_common) {
            this.ckr_common = ckr_common;
        }

        public String getEvaluationFile() {
            return evaluationFile;
        }

        public void setEvaluationFile(String evaluationFile) {
            this.evaluationFile = evaluationFile;
        }

        public String getEval() {
            return eval;
        }

        public void setEval(String eval) {
            this.eval = eval;
        }

        public String getEvalFile() {
            return evalFile;
        }

        public void setEvalFile(String evalFile) {
            this.evalFile = evalFile;
        }

        public String getCkc_acreage() {
            return ckc_acreage;
        }

        public void setCkc_acreage(String ckc_acreage) {
            this.ckc_acreage = ckc_acreage;
        }

        public String getDic_Name() {
            return dic_Name;
        }

        public void setDic_Name(String dic_Name) {
            this.dic_Name = dic_Name;
        }

        public String getCke_createTime() {
            return cke_createTime;
        }

        public void setCke_createTime(String cke_createTime) {
            this.cke_createTime = cke_createTime;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getCkc_price() {
            return ckc_price;
        }

        public void setCkc_price(String ckc_price) {
            this.ckc_price = ckc_price;
        }

        public String getCkc_id() {
            return ckc_id;
        }

        public void setCkc_id(String ckc_id) {
            this.ckc_id = ckc_id;
        }

        public String getCke_comments() {
            return cke_comments;
        }

        public void setCke_comments(String cke_comments) {
            this.cke_comments = cke_comments;
        }
    }

    /**
     * Has the same String fields as CommonBean except evaluationFile, and carries evalFile as a
     * list; every String reads null until set.
     */
    public static class ObjBean {

        private String id;
        private String cm_Name;
        private String cke_type;
        private String ckc_province;
        private String ckc_city;
        private String ckr_common;
        private String eval;
        /**
         * A String here as well, so it compares as text: "100" sorts before "20" unless the caller
         * parses it.
         */
        private String ckc_acreage;
        private String dic_Name;
        private String cke_createTime;
        private String ckf_url;
        private String ckc_price;
        private String ckc_id;
        private String cke_comments;
        /**
         * Null until setEvalFile runs; an entry with no files may therefore hold null rather than
         * an empty list.
         */
        private List<EvalFileBean> evalFile;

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

        public String getCke_type() {
            return cke_type;
        }

        public void setCke_type(String cke_type) {
            this.cke_type = cke_type;
        }

        public String getCkc_province() {
            return ckc_province;
        }

        public void setCkc_province(String ckc_province) {
            this.ckc_province = ckc_province;
        }

        public String getCkc_city() {
            return ckc_city;
        }

        public void setCkc_city(String ckc_city) {
            this.ckc_city = ckc_city;
        }

        public String getCkr_common() {
            return ckr_common;
        }

        public void setCkr_common(String ckr_common) {
            this.ckr_common = ckr_common;
        }

        public String getEval() {
            return eval;
        }

        public void setEval(String eval) {
            this.eval = eval;
        }

        public String getCkc_acreage() {
            return ckc_acreage;
        }

        public void setCkc_acreage(String ckc_acreage) {
            this.ckc_acreage = ckc_acreage;
        }

        public String getDic_Name() {
            return dic_Name;
        }

        public void setDic_Name(String dic_Name) {
            this.dic_Name = dic_Name;
        }

        public String getCke_createTime() {
            return cke_createTime;
        }

        public void setCke_createTime(String cke_createTime) {
            this.cke_createTime = cke_createTime;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public void setCkf_url(String ckf_url) {
            this.ckf_url = ckf_url;
        }

        public String getCkc_price() {
            return ckc_price;
        }

        public void setCkc_price(String ckc_price) {
            this.ckc_price = ckc_price;
        }

        public String getCkc_id() {
            return ckc_id;
        }

        public void setCkc_id(String ckc_id) {
            this.ckc_id = ckc_id;
        }

        public String getCke_comments() {
            return cke_comments;
        }

        public void setCke_comments(String cke_comments) {
            this.cke_comments = cke_comments;
        }

        /**
         * Returns the stored list itself, so edits made through it change this entry.
         */
        public List<EvalFileBean> getEvalFile() {
            return evalFile;
        }

        public void setEvalFile(List<EvalFileBean> evalFile) {
            this.evalFile = evalFile;
        }

        /**
         * Pairs an id with a ckf_url, both Strings; an ObjBean listing three files holds three
         * such pairs in evalFile.
         */
        public static class EvalFileBean {

            /**
             * Its own id, a separate value from the enclosing ObjBean's id.
             */
            private String id;
            private String ckf_url;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCkf_url() {
                return ckf_url;
            }

            public void setCkf_url(String ckf_url) {
                this.ckf_url = ckf_url;
            }
        }
    }
}
