/*
 * Package-private holder with a single text view field.
 */
package com.jalnevio.han2design.adapter;

import android.widget.TextView;

class ItemHolder {
	public TextView txt;
}
