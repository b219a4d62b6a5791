/*
 * Pairs a fragment with its title string in two public fields, and also supplies a fixed list of
 * KongJian entries, each pairing an integer type code with a display name. getAll builds a new
 * list on every call, so a caller can change the list it gets back without affecting later calls.
 */
package com.jalnevio.han2design.bean;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentInfo {
    /**
     * Public and mutable, and nothing rejects a null fragment or title.
     */
    public Fragment fragment;
    public String title;

    public FragmentInfo(Fragment fragment,String title){
        this.fragment = fragment;
        this.title = title;
    }
    /**
     * Static nested value holder. Its code and name can both be changed after construction through
     * the setters.
     */
    public static class KongJian{
        private int ckcType;
        private String ckcName;
        public KongJian(int ckcType,String ckcName){
            this.ckcType=ckcType;
            this.ckcName=ckcName;
        }

        public int getCkcType() {
            return ckcType;
        }

        public void setCkcType(int ckcType) {
            this.ckcType = ckcType;
        }

        public String getCkcName() {
            return ckcName;
        }

        public void setCkcName(String ckcName) {
            this.ckcName = ckcName;
        }
    }
    /**
     * The list is not in code order: the first entry carries 8 and the second carries 2. Reading
     * by position gives entries in the listed order, not by code. Each code from 1 to 18 appears
     * exactly once.
     */
    public static List<KongJian> getAll(){
        List<KongJian> kongjianList=new ArrayList<>();
        kongjianList.add(new KongJian(8,"办公室"));
        kongjianList.add(new KongJian(2,"时尚餐厅"));
        kongjianList.add(new KongJian(1,"咖啡店"));
        kongjianList.add(new KongJian(10,"奶茶店"));
        kongjianList.add(new KongJian(11,"烘焙店"));
        kongjianList.add(new KongJian(12,"美容美发"));
        kongjianList.add(new KongJian(13,"美甲店"));
        kongjianList.add(new KongJian(14,"SPA"));
        kongjianList.add(new KongJian(6,"儿童空间"));
        kongjianList.add(new KongJian(15,"整形医院"));
        kongjianList.add(new KongJian(18,"齿科"));
        kongjianList.add(new KongJian(17,"健身房"));
        kongjianList.add(new KongJian(4,"化妆品店"));
        kongjianList.add(new KongJian(3,"服装店"));
        kongjianList.add(new KongJian(5,"鞋包店"));
        kongjianList.add(new KongJian(7,"酒店民宿"));
        kongjianList.add(new KongJian(16,"教育培训"));
        kongjianList.add(new KongJian(9,"其他空间"));
        return kongjianList;
    }
}
