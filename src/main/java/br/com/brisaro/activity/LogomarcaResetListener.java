/*
 * Resets the logo on confirmation. It deletes the logo file stored in the first configuration,
 * calls saveLogo with null and an empty string, and reloads the image view from
 * BitmapUtils.loadLogo. Any exception is logged and stops the remaining steps.
 */
package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.util.Log;

import br.com.brisaro.domain.Configuration;
import br.com.brisaro.utils.BitmapUtils;


class LogomarcaResetListener implements DialogInterface.OnClickListener {
    final PreferencesActivity activity;

    LogomarcaResetListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            BitmapUtils.deleteFile(((Configuration) this.activity.configurations.get(0)).getLogomarca());
            this.activity.saveLogo(null, "");
            this.activity.logoImage.setImageBitmap(BitmapUtils.loadLogo());
        } catch (Exception sqle) {
            Log.e("GeneralError", sqle.getMessage(), sqle);
        }
    }
}
