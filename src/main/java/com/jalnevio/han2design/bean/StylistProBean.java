/*
 * Holds a designer's summary numbers (years, works, browse count) together with one page of that
 * designer's works. Each CollectionBean implements BodyType, so a MessageFinalAdapter list can
 * hold the works as body rows after an optional head item.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

import java.util.List;

/**
 * Reply of getDesignerCollection.do: the designer's header numbers and one page of works.
 */
public class StylistProBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private int cku_year;
        private int works;
        private int browse;
        private List<CollectionBean> collection;

        public int getCku_year() {
            return cku_year;
        }

        public int getWorks() {
            return works;
        }

        public int getBrowse() {
            return browse;
        }

        public List<CollectionBean> getCollection() {
            return collection;
        }

        /**
         * One work. ckc_type is a space-type code as a String ("8"); id opens DetailsActivity.
         */
        public static class CollectionBean implements BodyType {

            private int id;
            /**
             * Compare it as text or parse it first, since the space-type codes in StylistBean are
             * ints.
             */
            private String ckc_type;
            private String ckc_name;
            private String ckf_url;

            public int getId() {
                return id;
            }

            public String getCkc_type() {
                return ckc_type;
            }

            public String getCkc_name() {
                return ckc_name;
            }

            public String getCkf_url() {
                return ckf_url;
            }
        }
    }
}
