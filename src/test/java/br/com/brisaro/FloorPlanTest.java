/*
 * Exercises the floor-plan screen for partition A against a StandInPanel session that AppTest sets
 * up. An image is supplied through the gallery picker or the camera capture flow, and zones are
 * placed and removed with long presses and dialogs. Results are checked in the database, in the
 * view's state and in the pixels of frames drawn off screen. The grey PNGs from image() keep
 * marker colours distinguishable, and image() and pickFromGallery are shared with LogoTest.
 * openFloorPlan, or a test directly, must set plan and panel2d before any helper touches them.
 */
package br.com.brisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import br.com.brisaro.activity.FloorPlanActivity;
import br.com.brisaro.activity.MyPlacesActivity;
import br.com.brisaro.activity.ZonesActivity;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStationModel;
import br.com.brisaro.domain.Entities;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.utils.Panel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import standin.StandInPanel;

public class FloorPlanTest extends AppTest {

    /**
     * The current screen and its drawing view; frame, longPress and placeZone all use panel2d, so
     * one of the two setups has to run first.
     */
    private FloorPlanActivity plan;
    private Panel panel2d;

    /** From the app's start: connect, open partition A's zones, then its floor plan. */
    private void openFloorPlan() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // connectTo logs into a DUO_32 panel as an Active 32 Duo station. The returned tab host
        // holds the Alarms tab, whose partition list is clicked at row 0.
        Activity alarms = connectTo(StandInPanel.Model.DUO_32, AlarmStationModel.ACTIVE_32_DUO).getLocalActivityManager().getActivity("Alarms");
        shadowOf((ListView) alarms.findViewById(R.id.partition_list_view)).performItemClick(0);
        // The zones intent arrives asynchronously after the click, so the test waits up to 20 s
        // for it instead of reading it at once.
        ZonesActivity zones = Robolectric.buildActivity(ZonesActivity.class, awaitStartedActivity(alarms, 20000)).setup().get();
        zones.onOptionsItemSelected(new RoboMenuItem(R.id.menu_floor_plan));
        // The floor-plan menu item only records an intent; building it gives the screen whose
        // image_canvas view is the Panel under test.
        plan = Robolectric.buildActivity(FloorPlanActivity.class, shadowOf(zones).getNextStartedActivity()).setup().get();
        panel2d = plan.findViewById(R.id.image_canvas);
    }

    static File image(int width, int height) throws Exception {
        File file = File.createTempFile("plan", ".png");
        // TYPE_INT_RGB has no alpha, and every pixel is set to 0xEEEEEE, a light grey that differs
        // from the marker colours the tests check.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, 0xEEEEEE);
            }
        }
        // Written as a PNG to a temp file so the app can decode it from a plain path.
        ImageIO.write(image, "png", file);
        return file;
    }

    private void pickFromGallery(File file) {
        pickFromGallery(plan, file);
    }

    /** Answers the screen's gallery picker with an image of a gallery app, with its MediaStore data path. */
    static void pickFromGallery(Activity plan, File file) {
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_media_galerie));
        // The picker request is checked to be ACTION_PICK before its result is faked.
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri uri = Uri.parse("content://gallery.standin/images/7");
        RoboCursor cursor = new RoboCursor();
        // The cursor has one DATA column holding the file path, so a query on the returned URI
        // resolves to the temp file. It is registered before receiveResult so that the URI already
        // resolves when the result arrives.
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] { { file.getPath() } });
        shadowOf(plan.getContentResolver()).setCursor(uri, cursor);
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** One frame of the panel's draw thread. */
    private Bitmap frame() {
        // Bitmap.createBitmap rejects zero sizes, so the view must already be laid out. Calling
        // onDraw directly onto the bitmap makes the returned pixels exactly what the view draws.
        Bitmap bitmap = Bitmap.createBitmap(panel2d.getWidth(), panel2d.getHeight(), Bitmap.Config.ARGB_8888);
        panel2d.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    /** Holds a finger on the plan for the 1.5 s long press. */
    private void longPress(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the finger is still down when the main
        // looper's clock moves 1600 ms. That is past the 1.5 s delay, so the posted long-press
        // callback runs.
        panel2d.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    private Partition partitionA() throws Exception {
        // The ID comes from the in-memory station, but the row is read again through the DAO, so
        // callers see what was persisted rather than the live object.
        int id = CommunicationManager.getInstance().getCurrentStation().getPartitionByCode(Entities.PARTITION_A).getID();
        return DatabaseHelper.getInstance().getPartitionDAO().queryForId(id);
    }

    private int savedZones() throws Exception {
        // countOf returns a long and counts every floor-plan zone in the database, not only those
        // of partition A.
        return (int) DatabaseHelper.getInstance().getFloorplanZoneDAO().countOf();
    }

    @Test
    public void placesAZoneOnAGalleryImageAndRemovesIt() throws Exception {
        openFloorPlan();
        // With no image the placeholder text shows, and picking an image hides it.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.no_image_text_view).getVisibility());
        pickFromGallery(image(200, 150));
        assertEquals(View.GONE, plan.findViewById(R.id.no_image_text_view).getVisibility());
        assertNotNull(panel2d.getImage());
        frame();
        // The 200x150 image is smaller than the panel: shown unscaled and centred.
        int x = (panel2d.getWidth() - 200) / 2 + 50;
        // For a 480x800 view, x = (480 - 200) / 2 + 50 = 190 and y = (800 - 150) / 2 + 50 = 375, a
        // point 50 px into the image on each axis.
        int y = (panel2d.getHeight() - 150) / 2 + 50;

        // A long press on an empty spot opens a chooser of four zones, and picking the first saves
        // one placement at once.
        longPress(x, y);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(0);
        assertEquals(1, savedZones());
        // The marker is drawn around the touch point, so the pixel 10 px to its left lies in its
        // fill, green while the zone's status is unchanged.
        assertEquals(Color.rgb(30, 170, 60), frame().getPixel(x - 10, y));

        // A long press 20 px right of and 10 px below the point still lands on the marker, and now
        // opens a confirmation instead of the chooser. Confirming deletes the saved zone and
        // clears the markers.
        longPress(x + 20, y + 10);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedZones());
        assertFalse(panel2d.hasMarkers());
    }

    /** Places the first zone of the chooser at a point of the 200x150 image; returns the view point. */
    private int[] placeZone() {
        // Draws once before the press, as the test above does, and uses the same centring
        // arithmetic for a 200x150 image.
        frame();
        int[] point = { (panel2d.getWidth() - 200) / 2 + 50, (panel2d.getHeight() - 150) / 2 + 50 };
        longPress(point[0], point[1]);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return point;
    }

    /** The media store's part when the platform hands a camera its output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Answers any call with a Bundle whose EXTRA_STREAM is a file URI built from the path
            // argument; method and extras are ignored.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; the remaining operations hold no data
            // and return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] arguments, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] arguments) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] arguments) {
            return 0;
        }
    }

    @Test
    public void aCameraImageIsRemovedWithItsZones() throws Exception {
        // The provider is registered under MediaStore's authority before the screen opens, so
        // provider calls made by the capture flow reach MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        openFloorPlan();
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_image_capture));
        Intent capture = shadowOf(plan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT names the file the camera would write. Renaming a generated image onto it
        // and then returning RESULT_OK with an empty Intent plays the camera's part.
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(image(200, 150).renameTo(shot));
        shadowOf(plan).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // The partition's stored floorplan is the capture path itself.
        assertEquals(shot.getPath(), partitionA().getFloorplan());
        placeZone();
        assertEquals(1, savedZones());

        // Removing the image after confirmation deletes its zones, the captured file and the image
        // in the view, and brings back the placeholder.
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, savedZones());
        assertFalse(shot.exists());
        assertNull(panel2d.getImage());
        assertEquals(View.VISIBLE, plan.findViewById(R.id.no_image_text_view).getVisibility());
        // The partition's floorplan is null once onPause has run, so the cleared path has reached
        // the database by then.
        plan.onPause();
        assertNull(partitionA().getFloorplan());

        // A second removal, with no image left, only shows a toast.
        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove));
        assertEquals("Não há imagem para excluir.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFloorPlanRestoredWithoutAConnectionTakesATouch() throws Exception {
        // The screen is built straight from an intent with PartitionID 1 and no connection made; a
        // long press then sends the user to MyPlacesActivity.
        plan = Robolectric.buildActivity(FloorPlanActivity.class, new Intent().putExtra("PartitionID", 1)).setup().get();
        panel2d = plan.findViewById(R.id.image_canvas);
        longPress(10, 10);
        assertEquals(MyPlacesActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void markersFollowTheZoneStatusAndTheLegendCloses() throws Exception {
        openFloorPlan();
        pickFromGallery(image(200, 150));
        int[] point = placeZone();
        // Marking zone 0 OPEN on the panel reaches the app through the session, so the test polls
        // for up to 30 s until the marker pixel 10 px left of the point turns blue.
        panel.zoneState[0] = StandInPanel.ZoneState.OPEN;
        await("the marker turning blue", 30000, () -> frame().getPixel(point[0] - 10, point[1]) == Color.rgb(30, 90, 230));

        plan.onOptionsItemSelected(new RoboMenuItem(R.id.menu_legend));
        Dialog legend = ShadowDialog.getLatestDialog();
        // The legend shows, and clicking the first child of its content frame dismisses it.
        assertTrue(legend.isShowing());
        ((android.view.ViewGroup) legend.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertFalse(legend.isShowing());
    }
}
