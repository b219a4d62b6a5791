/*
 * Enum of nine program types, each pairing an index, a display name and an image resource id from
 * R.mipmap.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.R;

public enum ProgramType {

    COFFEE(0, "咖啡店", R.mipmap.dialog_coffe),
    RESTAURANT(1, "餐饮店", R.mipmap.dialog_food),
    CLOTHING(2, "服装店", R.mipmap.dialog_clother),
    COSMETICS(3, "化妆品店", R.mipmap.dialog_toiletry),
    SHOE(4, "鞋包店", R.mipmap.dialog_bag),
    KIDS(5, "儿童店", R.mipmap.dialog_kids),
    HOTEL(6, "酒店民宿", R.mipmap.dialog_hotel),
    OFFICE(7, "办公室", R.mipmap.dialog_work),
    /**
     * Index runs from 0 to 8 and equals ordinal() for every constant. Reordering the constants
     * without renumbering them breaks that match.
     */
    HOSPITAL(8, "其它空间", R.mipmap.dialog_business);

    public int index;

    public String name;
    public int imgResId;

    ProgramType(int index, String name, int imgResId) {
        this.index = index;
        this.name = name;
        this.imgResId = imgResId;
    }

}
