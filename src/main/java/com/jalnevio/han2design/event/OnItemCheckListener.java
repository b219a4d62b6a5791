/*
 * Callback for a photo's check change, with its position and current selected count.
 */
package com.jalnevio.han2design.event;

import com.jalnevio.han2design.entity.Photo;

public interface OnItemCheckListener {
    boolean OnItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
