package com.jalnevio.han2design.entity;

/**
 * A picked photo; only a parameter type of the picker callbacks (OnItemCheckListener, Selectable).
 */
public class Photo {
}
