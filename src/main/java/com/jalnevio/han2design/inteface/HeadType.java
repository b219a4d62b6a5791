/*
 * Marker subtype of ItemType for header items; declares no methods.
 */
package com.jalnevio.han2design.inteface;

public interface HeadType extends ItemType {
}
