package com.jalnevio.han2design.bean;

/**
 * Verification-code reply. Only held as a field type by ObtainOfferActivity; no member is read.
 */
public class VFcodeBean {
}
