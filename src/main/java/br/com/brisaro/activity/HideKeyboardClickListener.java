/*
 * Dialog button handler that only hides the soft keyboard, using the window token of the given
 * text field; the button pressed and the typed text are both ignored.
 */
package br.com.brisaro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlacesActivity activity;
    private final EditText text;

    HideKeyboardClickListener(MyPlacesActivity myPlacesActivity, EditText editText)
    {
        activity = myPlacesActivity;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }
}
