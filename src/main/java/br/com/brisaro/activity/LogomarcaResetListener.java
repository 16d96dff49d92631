package br.com.brisaro.activity;

import android.content.DialogInterface;
import android.util.Log;

import br.com.brisaro.domain.Configuration;
import br.com.brisaro.utils.BitmapUtils;

import java.sql.SQLException;

/**
 * Confirm handler that deletes the stored logomarca image and shows the logo that loadLogo returns
 * afterwards.
 */
class LogomarcaResetListener implements DialogInterface.OnClickListener {
    final PreferencesActivity activity;

    LogomarcaResetListener(PreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // Only the first configuration is read, so configurations must hold at least one
            // entry.
            BitmapUtils.deleteFile(((Configuration) this.activity.configurations.get(0)).getLogomarca());
            this.activity.updateLogomarca(null, "");
            this.activity.logoView.setImageBitmap(BitmapUtils.loadLogo());
        } catch (SQLException sqle) {
            Log.e("GeneralError", sqle.getMessage(), sqle);
        }
    }
}
