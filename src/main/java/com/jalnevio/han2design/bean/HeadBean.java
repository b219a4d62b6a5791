/*
 * Stateless marker object with no fields that implements HeadType.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.HeadType;

public class HeadBean implements HeadType {

    public HeadBean(){
    }
}
