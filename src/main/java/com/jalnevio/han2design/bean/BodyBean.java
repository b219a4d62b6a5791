/*
 * Empty class whose subclasses inherit the BodyType interface.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.BodyType;

public class BodyBean implements BodyType {
}
