/*
 * Subclass of HBZuopingCell that carries one record's id, its ckc fields, a logo URL and a list of
 * URL strings, each with a getter and a setter. Every scalar field here is a String. That includes
 * ckc_collect and ckc_type, which KoreaBean.ObjBean holds as int.
 */
package com.jalnevio.han2design.bean;

import java.util.List;

public class HBZuopingCell1 extends HBZuopingCell {
    private String id;
    private String ckc_collect;
    private String ckc_name;

    private String ckc_type;
    private String ckc_share;
    private String ckc_ckuId;
    private String ulogo_url;

    /**
     * Stored and returned by reference. Changes the caller makes to the list after setUrls
     * therefore show through getUrls.
     */
    private List<String> urls;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCkc_type() {
        return ckc_type;
    }

    public void setCkc_type(String ckc_type) {
        this.ckc_type = ckc_type;
    }

    public String getCkc_share() {
        return ckc_share;
    }

    public void setCkc_share(String ckc_share) {
        this.ckc_share = ckc_share;
    }

    public String getCkc_ckuId() {
        return ckc_ckuId;
    }

    public void setCkc_ckuId(String ckc_ckuId) {
        this.ckc_ckuId = ckc_ckuId;
    }

    public String getUlogo_url() {
        return ulogo_url;
    }

    public void setUlogo_url(String ulogo_url) {
        this.ulogo_url = ulogo_url;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
