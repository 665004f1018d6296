// Stand-in for com.acme.acme_core.utilities.AppUtilities from the maker's own acme_core library,
// which is not served: toasts and the checks of entered text.
package com.acme.acme_core.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

public class AppUtilities {

    public static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A value is valid when it holds more than blanks.
     */
    public static boolean isValid(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
