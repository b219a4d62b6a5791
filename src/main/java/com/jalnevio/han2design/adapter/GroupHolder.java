/*
 * Package-private holder pairing one image view with one text view.
 */
package com.jalnevio.han2design.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class GroupHolder {
	public ImageView img;
	public TextView txt;
}
