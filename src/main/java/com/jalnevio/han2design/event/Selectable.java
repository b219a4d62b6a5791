/*
 * Selection contract over Photo items: count, toggle, clear, and test whether one is selected.
 */
package com.jalnevio.han2design.event;

import com.jalnevio.han2design.entity.Photo;

public interface Selectable {

    int getSelectedItemCount();

    void toggleSelection(Photo photo);

    void clearSelection();

    boolean isSelected(Photo photo);
}
