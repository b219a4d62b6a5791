/*
 * Marker subtype of ItemType for footer items; declares no methods.
 */
package com.jalnevio.han2design.inteface;

public interface FootType extends ItemType{
}
