/*
 * Checks that a logo picked from the gallery in the preferences screen shows in the title of each
 * newly built places screen, and that it is gone from both screens after removal. It reuses
 * FloorPlanTest's gallery helper with a 94x64 image.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.PreferencesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class LogoTest extends AppTest {

    /**
     * Returns the Bitmap behind a BitmapDrawable, or null when there is no drawable or it is
     * another kind, so null means no picked logo is shown.
     */
    private static Object logo(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void aGalleryLogoShowsInTheTitlesUntilRemoved() throws Exception {
        // The gallery flow runs with external storage reported as mounted, as it is in
        // FloorPlanTest.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyPlacesActivity places = start();
        assertNull(logo(places.findViewById(R.id.title_logo_editavel_my_place)));
        places.onOptionsItemSelected(new RoboMenuItem(R.id.menu_settings));
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(places).getNextStartedActivity()).setup().get();

        FloorPlanTest.pickFromGallery(preferences, FloorPlanTest.image(94, 64));
        // A fresh MyPlacesActivity is built to show the stored logo, and its bitmap is 47 px wide,
        // half of the picked 94.
        MyPlacesActivity again = Robolectric.buildActivity(MyPlacesActivity.class).setup().get();
        assertNotNull(logo(again.findViewById(R.id.title_logo_editavel_my_place)));
        assertEquals(47, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.title_logo_editavel_my_place)).getDrawable()).getBitmap().getWidth());

        // Removal after confirmation clears the preferences title and, in another fresh places
        // screen, the places title too.
        preferences.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo(preferences.findViewById(R.id.title_logo_editavel_preferences)));
        assertNull(logo(Robolectric.buildActivity(MyPlacesActivity.class).setup().get().findViewById(R.id.title_logo_editavel_my_place)));
    }
}
