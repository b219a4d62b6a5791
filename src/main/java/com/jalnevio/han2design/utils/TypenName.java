/*
 * Two linear lookups over FragmentInfo's space list, with ProgramType as a second source of names.
 */
package com.jalnevio.han2design.utils;

import com.jalnevio.han2design.bean.FragmentInfo;
import com.jalnevio.han2design.bean.ProgramType;

/**
 * 业态编号 <-> 名称。编号和名称取自 FragmentInfo.getAll()（18 种空间）
 */
public class TypenName {

    /**
     * 编号对应的名称，未知编号返回 ""
     */
    public static String getValueByKey(int key) {
        // The first entry with a matching key wins. An unknown key gives "", which getYetaiVtype
        // passes through as an empty name.
        for (FragmentInfo.KongJian kongJian : FragmentInfo.getAll()) {
            if (kongJian.getCkcType() == key) {
                return kongJian.getCkcName();
            }
        }
        return "";
    }

    /**
     * 名称对应的编号，未知名称返回 0。
     * 选择页（CityActivity、CityDataActivity）给出的是 ProgramType 的名称（如"餐饮店"），其编号为 index + 1
     */
    public static int getKeyByValue(String value) {
        for (FragmentInfo.KongJian kongJian : FragmentInfo.getAll()) {
            if (kongJian.getCkcName().equals(value)) {
                return kongJian.getCkcType();
            }
        }
        // Reached only when no space name matched. A null value matches nothing here either and
        // ends at 0.
        for (ProgramType programType : ProgramType.values()) {
            if (programType.name.equals(value)) {
                return programType.index + 1;
            }
        }
        return 0;
    }
}
