/*
 * Empty class that implements FootType and adds no members.
 */
package com.jalnevio.han2design.bean;

import com.jalnevio.han2design.inteface.FootType;

public class FootBean implements FootType {
}
