package com.jalnevio.han2design.bean;

/**
 * Reply of getxxddUserRvInfo.do: the user's earlier call-back request. ckr_sex is "1" (men) or "2" (women).
 */
public class CallBackBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String ckr_phone;
        private String ckr_user_name;
        private String ckr_sex;

        public String getCkr_phone() {
            return ckr_phone;
        }

        public String getCkr_user_name() {
            return ckr_user_name;
        }

        public String getCkr_sex() {
            return ckr_sex;
        }
    }
}
