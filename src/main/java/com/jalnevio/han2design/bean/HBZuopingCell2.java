/*
 * Subclass of HBZuopingCell holding an index, two titles and an image URL for one row. cellIndex
 * is a String, so ordering by it as text puts "10" before "9" unless it is parsed to a number
 * first.
 */
package com.jalnevio.han2design.bean;

public class HBZuopingCell2 extends HBZuopingCell {
    private String cellIndex;
    private String cellTitle;

    private String cellQtitle;
    private String cellImaUrl;

    public String getCellIndex() {
        return cellIndex;
    }

    public void setCellIndex(String cellIndex) {
        this.cellIndex = cellIndex;
    }

    public String getCellTitle() {
        return cellTitle;
    }

    public void setCellTitle(String cellTitle) {
        this.cellTitle = cellTitle;
    }

    public String getCellQtitle() {
        return cellQtitle;
    }

    public void setCellQtitle(String cellQtitle) {
        this.cellQtitle = cellQtitle;
    }

    public String getCellImaUrl() {
        return cellImaUrl;
    }

    public void setCellImaUrl(String cellImaUrl) {
        this.cellImaUrl = cellImaUrl;
    }
}
