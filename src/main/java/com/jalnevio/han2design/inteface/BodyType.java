/*
 * Marker subtype of ItemType for body items; declares no methods.
 */
package com.jalnevio.han2design.inteface;

public interface BodyType extends ItemType {
}
