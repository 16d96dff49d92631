/*
 * Dialog button handler that searches the stations with the text typed in the given field, rebinds
 * the list view to the activity's adapter and hides the keyboard.
 */
package br.com.brisaro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class SaveNameClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final MyPlacesActivity activity;
    private final EditText text;

    SaveNameClickListener(MyPlacesActivity myPlacesActivity, EditText editText)
    {
        activity = myPlacesActivity;
        text = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The text is passed as typed, with no trimming or empty check.
        String newName = text.getText().toString();
        activity.searchStations(newName);
        activity.listView.setAdapter(activity.adapter);
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
    }
}
