/*
 * Input filter that limits a text field to a partial IPv4 address. It builds the text as it would
 * read after the edit and rejects the edit if that text breaks the pattern or contains a group
 * above 255.
 */
package br.com.brisaro.activity;

import android.text.InputFilter;
import android.text.Spanned;

class IpAddressFilter implements InputFilter {
    final AlarmStationEditActivity connectionActivity;

    IpAddressFilter(AlarmStationEditActivity connectionActivity) {
        this.connectionActivity = connectionActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions have an empty source and are accepted unchecked.
        if (end > start) {
            String text = dest.toString();
            text = new StringBuilder(String.valueOf(text.substring(0, dstart))).append(source.subSequence(start, end)).append(text.substring(dend)).toString();
            // Accept partial IPv4 input: up to four dot-separated groups of 1-3 digits
            if (!text.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
                // An empty string drops the whole edit, and null accepts it unchanged.
                return "";
            }
            for (String s : text.split("\\.")) {
                // The pattern already limits groups to 1-3 digits, so parseInt cannot fail. For
                // example, "192.300" passes the pattern and is rejected here at 300.
                if (Integer.parseInt(s) > 255) {
                    return "";
                }
            }
        }
        return null;
    }
}
