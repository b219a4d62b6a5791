/*
 * Marker type for dialog button clicks; adds nothing to DialogInterface.OnClickListener.
 */
package com.jalnevio.han2design.callback;

import android.content.DialogInterface;

public interface DialogSystemCallback extends DialogInterface.OnClickListener {
}
