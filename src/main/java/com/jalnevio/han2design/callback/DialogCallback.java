package com.jalnevio.han2design.callback;

import android.view.View;

/**
 * 利用DialogFragment...
 */
public interface DialogCallback extends View.OnClickListener {

}
