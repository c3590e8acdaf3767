/*
 * Keeps an edit's text valid by remembering the text before each change and putting it back when
 * the subclass's isTextValid rejects the result. The isRestoring flag stops the replace call's own
 * nested callbacks from overwriting lastText or re-checking.
 */
package com.jaltatia.smbcloudbizcommon.input;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class TPTextWatcher implements TextWatcher {
    private boolean isRestoring = false;
    private String lastText;

    public abstract boolean isTextValid(CharSequence text);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (isRestoring) {
            return;
        }

        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isRestoring) {
            return;
        }
        if (!isTextValid(s.toString())) {
            isRestoring = true;
            // For example, "ab" becoming "ab!" that fails the check is set back to "ab".
            s.replace(0, s.length(), lastText, 0, lastText.length());
            isRestoring = false;
        }
    }
}
