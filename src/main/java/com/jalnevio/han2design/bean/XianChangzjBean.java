package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.io.Serializable;

/**
 * One "现场直击" case, an element of the obj array. xc_leixing ("1".."4") picks the cell layout;
 * xc_imag1..3 are image URLs, "" when absent. Serializable: passed as the "bean" extra.
 */
public class XianChangzjBean implements BodyType, Serializable {

    private String xc_leixing;
    private String xc_biaoti;
    private String xc_kongjian;
    private String xc_mianji;
    private String xc_chengshi;
    private String xc_imag1;
    private String xc_imag2;
    private String xc_imag3;

    public String getXc_leixing() {
        return xc_leixing;
    }

    public String getXc_biaoti() {
        return xc_biaoti;
    }

    public String getXc_kongjian() {
        return xc_kongjian;
    }

    public String getXc_mianji() {
        return xc_mianji;
    }

    public String getXc_chengshi() {
        return xc_chengshi;
    }

    public String getXc_imag1() {
        return xc_imag1;
    }

    public String getXc_imag2() {
        return xc_imag2;
    }

    public String getXc_imag3() {
        return xc_imag3;
    }
}
