/*
 * TextWatcher that caps an EditText at maxLength characters. When an edit goes over the limit, it
 * cuts the text back and restores the cursor. The optional listener hears about every change, and
 * gets the Editable only when the text fits.
 */
package com.soldetix.grand.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class InputLimitWatcher implements TextWatcher {

    private int maxLength;
    private EditText editText;
    private LimitCallback listener;

    public InputLimitWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public void setListener(LimitCallback listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is read from the EditText itself rather than from s.
        Editable editable = editText.getText();
        int len = editable.length();

        if (len > maxLength) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, maxLength);
            // setText fires onTextChanged again. That nested pass is within the limit, so it does
            // not truncate again, but it does call onInputChanged. As a result, an over-long edit
            // notifies the listener twice.
            editText.setText(newStr);
            editable = editText.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
        if (listener != null) {
            listener.onInputChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text over the limit is not passed on here.
        if (listener != null && s.length() <= maxLength) {
            listener.onInputWithinLimit(s);
        }
    }

    public interface LimitCallback {

        public void onInputChanged();

        public void onInputWithinLimit(Editable editable);
    }
}
