package com.jalnevio.han2design.bean;

/**
 * News-detail reply. Only held as a field type by KoreaManiaWebViewActivity; no member is read.
 */
public class WebViewBean {
}
