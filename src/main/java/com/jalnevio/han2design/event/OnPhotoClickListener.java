/*
 * Click callback giving the view, position and whether a camera item shows.
 */
package com.jalnevio.han2design.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
