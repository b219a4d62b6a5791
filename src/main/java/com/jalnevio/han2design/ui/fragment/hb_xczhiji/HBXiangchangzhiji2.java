/*
 * A single input field with a button: with no stored token the button opens TelephoneActivity;
 * otherwise it focuses the field, shows the keyboard and writes a red plain-text message into it.
 * The focus listener puts the field back to password input with grey text and empties it, so the
 * message is wiped the next time focus changes.
 */
package com.jalnevio.han2design.ui.fragment.hb_xczhiji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.jalnevio.han2design.R;
import com.jalnevio.han2design.ui.activity.TelephoneActivity;
import com.jalnevio.han2design.utils.ContentUtil;
import com.jalnevio.han2design.utils.SpUtil;

public class HBXiangchangzhiji2 extends Fragment {

    EditText editText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hb_xiangchangzhiji2,container,false);
        editText = (EditText) view.findViewById(R.id.hb_xczb2_edite);
        // hasFocus is ignored, so the field is reset both when it gains focus and when it loses
        // it.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setTextColor(getContext().getResources().getColor(R.color.color_666666));
                editText.setText("");
            }
        });
        view.findViewById(R.id.hb_xczb2_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no token.
                String token = SpUtil.getString(getContext(), ContentUtil.TOKEN_VALUE);
                if (TextUtils.isEmpty(token)){
                    Intent intent = new Intent(getContext(),TelephoneActivity.class);
                    startActivity(intent);
                }else {
                    // Focuses first, so the focus listener's clearing comes before the message.
                    showKeyboard(editText);
                    // Switching to plain text input makes the message readable instead of masked
                    // as a password.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    editText.setTextColor(getContext().getResources().getColor(R.color.color_E85B53));
                    editText.setText("密码错误，请重新输入");
                }
            }
        });
        return view;
    }

    /**
     * Focus is requested before showSoftInput because the keyboard attaches to the focused view;
     * if the input method service is unavailable, nothing happens, not even the focus change.
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }
}
