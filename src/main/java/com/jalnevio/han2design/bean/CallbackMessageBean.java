/*
 * Holds the obj of the user's earlier-message reply: content, name, phone and sex code, exposed
 * through getters only.
 */
package com.jalnevio.han2design.bean;

/**
 * Reply of getxxddUserMessage.do: the user's earlier message. cka_sex is "1" (men) or "2" (women).
 */
public class CallbackMessageBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String cka_content;
        private String cka_username;
        private String cka_phone;
        /**
         * A String code, so compare it with "1" or "2" as text.
         */
        private String cka_sex;

        public String getCka_content() {
            return cka_content;
        }

        public String getCka_username() {
            return cka_username;
        }

        public String getCka_phone() {
            return cka_phone;
        }

        public String getCka_sex() {
            return cka_sex;
        }
    }
}
