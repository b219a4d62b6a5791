/*
 * Base row type that implements ItemType and holds only a cellType string, which both subclasses
 * inherit. Nothing validates the string.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.ItemType;

public class HBZuopingCell implements ItemType {
    private String cellType;

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }
}
