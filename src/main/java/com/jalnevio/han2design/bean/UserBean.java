package com.jalnevio.han2design.bean;

/**
 * Reply of getUserInfo.do: name, phone and avatar shown on the "me" page.
 */
public class UserBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String cm_Name;
        private String phone;
        private String file_url;

        public String getCm_Name() {
            return cm_Name;
        }

        public String getPhone() {
            return phone;
        }

        public String getFile_url() {
            return file_url;
        }
    }
}
