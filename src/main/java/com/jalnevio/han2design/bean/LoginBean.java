package com.jalnevio.han2design.bean;

/**
 * Reply of login.do: obj.access_token is the token saved after login.
 */
public class LoginBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
