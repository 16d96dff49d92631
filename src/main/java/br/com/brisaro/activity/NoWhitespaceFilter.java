/*
 * Input filter that refuses inserted text containing any whitespace. The whole insertion is
 * dropped, not just the spaces: pasting "a b" inserts nothing. Returning null keeps other edits as
 * typed.
 */
package br.com.brisaro.activity;

import android.text.InputFilter;
import android.text.Spanned;

class NoWhitespaceFilter implements InputFilter {
    final AlarmStationEditActivity connectionActivity;

    NoWhitespaceFilter(AlarmStationEditActivity connectionActivity) {
        this.connectionActivity = connectionActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
