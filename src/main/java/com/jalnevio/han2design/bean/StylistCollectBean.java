package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.util.List;

/**
 * Reply of getWorksList.do with worksType=2: one page of the designers the user follows.
 */
public class StylistCollectBean {

    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    /**
     * One followed designer. cm_type is a String ("2" shows the company line).
     */
    public static class ObjBean implements BodyType {

        private int cku_id;
        private String cm_Name;
        private String cm_type;
        private int cku_year;
        private String cku_countries;
        private String cku_province;
        private int collection_count;
        private String ckf_url;
        private List<CkuDicTypesBean> cku_dicTypes;

        public int getCku_id() {
            return cku_id;
        }

        public String getCm_Name() {
            return cm_Name;
        }

        public String getCm_type() {
            return cm_type;
        }

        public int getCku_year() {
            return cku_year;
        }

        public String getCku_countries() {
            return cku_countries;
        }

        public String getCku_province() {
            return cku_province;
        }

        public int getCollection_count() {
            return collection_count;
        }

        public String getCkf_url() {
            return ckf_url;
        }

        public List<CkuDicTypesBean> getCku_dicTypes() {
            return cku_dicTypes;
        }

        /**
         * A service type of the designer: dic_value is a space-type code (TypenName key).
         */
        public static class CkuDicTypesBean {

            private int dic_value;

            public int getDic_value() {
                return dic_value;
            }
        }
    }
}
