/*
 * Holds a list response whose obj field carries ObjBean entries, each with ckk_ fields and a
 * newsDetailUrl, all set and read through plain accessors. Because ObjBean extends BodyBean, each
 * entry is also a BodyType.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

public class AllDataBean{

    /**
     * Null until setObj runs; getObj returns this same list, so changes made through it change the
     * bean.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    /**
     * Extending BodyBean makes each entry a BodyType, so it can be passed wherever that interface
     * is expected.
     */
    public static class ObjBean extends BodyBean {
        /**
         * An int, so it reads 0 until set, while the String fields read null.
         */
        private int ckk_id;
        private String ckk_title;
        private String ckk_name;
        private String ckk_pic_path;
        private String ckk_create_time;
        /**
         * Unlike the other fields it has no ckk_ prefix, and its setter takes a parameter named
         * url.
         */
        private String newsDetailUrl;

        public String getNewsDetailUrl() {
            return newsDetailUrl;
        }

        public void setNewsDetailUrl(String url) {
            this.newsDetailUrl = url;
        }

        public int getCkk_id() {
            return ckk_id;
        }

        public void setCkk_id(int ckk_id) {
            this.ckk_id = ckk_id;
        }

        public String getCkk_title() {
            return ckk_title;
        }

        public void setCkk_title(String ckk_title) {
            this.ckk_title = ckk_title;
        }

        public String getCkk_name() {
            return ckk_name;
        }

        public void setCkk_name(String ckk_name) {
            this.ckk_name = ckk_name;
        }

        public String getCkk_pic_path() {
            return ckk_pic_path;
        }

        public void setCkk_pic_path(String ckk_pic_path) {
            this.ckk_pic_path = ckk_pic_path;
        }

        public String getCkk_create_time() {
            return ckk_create_time;
        }

        public void setCkk_create_time(String ckk_create_time) {
            this.ckk_create_time = ckk_create_time;
        }
    }
}
