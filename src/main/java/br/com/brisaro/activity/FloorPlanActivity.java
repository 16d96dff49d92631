/*
 * Shows a partition's floor plan photo on a Panel and draws each saved zone placement as a colored
 * marker. onStart resolves the partition from the current station using the "PartitionID" extra,
 * then decodes its image file and draws the zones read from the database. A new image comes from
 * the camera (request code 0) or the gallery (request code 1); onActivityResult resolves its file
 * path, scales it, saves the path on the partition and deletes the old zone placements. A touch
 * held on the canvas runs ZoneTouchHandler, with lastTouchPoint holding the touch in image
 * coordinates.
 */
package br.com.brisaro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.communication.CommunicationManager;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.AlarmStation;
import br.com.brisaro.domain.FloorplanZone;
import br.com.brisaro.domain.Partition;
import br.com.brisaro.domain.Zone;
import br.com.brisaro.utils.BitmapUtils;
import br.com.brisaro.utils.CanvasChangedListener;
import br.com.brisaro.utils.JCAMApplication;
import br.com.brisaro.utils.Panel;
import br.com.brisaro.utils.StatusColor;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * This activity displays the floor plan image with zones positioned on it
 *
 */
public class FloorPlanActivity extends BaseActivity implements View.OnTouchListener, CanvasChangedListener {
	/**
	 * Found in onCreate and given the logo bitmap on every onStart.
	 */
	private ImageView titleLogo;
	/**
	 * Static, so it is shared by every instance of this activity. createCaptureIntent sets it
	 * before the camera starts, and getImagePath reads its path when the result has request code
	 * 0.
	 */
	private static Uri imageUri = null;
	/**
	 * Runs longPressRunnable after the delay set in onTouch. Its queue is emptied on ACTION_UP and
	 * in onStop.
	 */
	private Handler longPressHandler = new Handler();

	/**
	 * Set in setupCanvas during onCreate, so the other methods here assume it is not null.
	 */
	Panel canvasPanel = null;
	ArrayAdapter<Zone> zoneAdapter = null;

	/**
	 * A ZoneTouchHandler given this activity, created in onCreate through createTouchHandler.
	 */
	private Runnable longPressRunnable = null;
	/**
	 * Read again on every onStart, and null while the manager is not connected.
	 */
	Partition partition = null;
	Point lastTouchPoint = null;
	/**
	 * Filled by onStart from the saved path or by loadFloorplanImage with a new image.
	 * loadSavedImage gives it to the panel.
	 */
	private Bitmap floorplanBitmap = null;

	/**
	 * Passes the display size and orientation to BitmapUtils.loadRotatedBitmap, so the image fits
	 * the screen. The result is stored in the field, shown at once and returned to
	 * handleImageResult.
	 */
	private Bitmap loadFloorplanImage(String imagePath) {
		Display defaultDisplay = getWindowManager().getDefaultDisplay();

		int width = defaultDisplay.getWidth(); 
		int height = defaultDisplay.getHeight(); 
		
		floorplanBitmap = BitmapUtils.loadRotatedBitmap(imagePath, getScreenOrientation(), width, height);

		canvasPanel.setImage(floorplanBitmap);

		return floorplanBitmap;
	}

	/**
	 * Maps a zone status to its marker color: CLOSED is green, the four fault states are yellow,
	 * OPENED is blue, IN_SHOOTING is red, INHIBITED is gray, and DISABLED or any other status is
	 * black.
	 */
	StatusColor colorForZone(Zone zone) {
		StatusColor color;
		
		switch(zone.getStatus()) {
			case CLOSED:
				color = StatusColor.GREEN;
				break;
			case IN_SHORT_CIRCUIT:
			case LOW_BATTERY:
			case NO_SIGNAL:
			case OPENED_TAMPER:
				color = StatusColor.YELLOW;
				break;
			case OPENED:
				color = StatusColor.BLUE;
				break;
			case IN_SHOOTING:
				color = StatusColor.RED;
				break;
			case DISABLED:
				color = StatusColor.BLACK;
				break;
			case INHIBITED:
				color = StatusColor.GRAY;
				break;
			default:
				color = StatusColor.BLACK;
				break;
		}
		
		return color;
	}

	/**
	 *	Loads the image and sets it as the floor plan image background 
	 */
	private void handleImageResult(int resultCode, int produceCode, Intent imageReturnedIntent) throws IOException, SQLException {
		// Any other result code, such as a cancelled picker, leaves the old image and zones
		// untouched.
		if (resultCode == RESULT_OK) {
			TextView noImageText = (TextView) findViewById(R.id.no_image_text_view);
			noImageText.setVisibility(View.GONE);

			String filePath = getImagePath(imageReturnedIntent, produceCode);

			Bitmap image = loadFloorplanImage(filePath);
			saveFloorplan(image, filePath);

			// Runs after the new image is saved, so no placement made on the previous image stays
			// on the new one.
			clearFloorplanZones();
		}
	}

	/**
	 * Deletes the previous image file when a non-empty path is stored, then stores the new path
	 * and updates the partition row. With no partition nothing is deleted or stored. A
	 * SQLException is only logged.
	 */
	private void saveFloorplan(Bitmap floorplanImage, String floorplanPath) {
		try {
			if (partition != null) {
				if (partition.getFloorplan() != null && !partition.getFloorplan().isEmpty()) {
					BitmapUtils.deleteFile(partition.getFloorplan());
				}

				partition.setFloorplan(floorplanPath);
				DatabaseHelper.getInstance().getPartitionDAO().update(partition);
			}
		} catch (java.sql.SQLException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	/**
	 * Draws a positioned zone on our floor plan
	 */
	void drawZone(FloorplanZone floorZone) {
		try {
			// Looks up the live zone in the partition by the ID stored on the placement.
			Zone currentZone = partition.getZoneById(floorZone.getZone().getID());

			if (currentZone != null) {
				StatusColor color = colorForZone(currentZone);
				// The label is the zone's default name without "Zona ", so "Zona 12" is drawn as
				// "12".
				canvasPanel.addMarker(floorZone.getId(), currentZone.getCode().getDefaultName().replace("Zona ", ""), floorZone.getPosX(), floorZone.getPosY(), floorZone.getScale(), color);
			} else {
				// The zone is no longer in the partition, so its stored placement is deleted
				// rather than drawn.
				DatabaseHelper.getInstance().getFloorplanZoneDAO().delete(floorZone);
			}
		} catch (java.sql.SQLException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	/**
	 *	Function synchronizes the local state of the station with database state
	 */
	private void updateStationZones(List<Integer> zoneIds) throws SQLException {
		// Runs FloorplanZoneSyncTask with the partition's zone IDs as one batch through the
		// station DAO.
		DatabaseHelper.getInstance().getAlarmStationDAO().callBatchTasks(new FloorplanZoneSyncTask(this, zoneIds));
	}

	void removeZone(FloorplanZone zone) {
		try {
			// The row is deleted before the marker, so a failed delete leaves the marker on
			// screen, matching the database.
			DatabaseHelper.getInstance().getFloorplanZoneDAO().delete(zone);

			canvasPanel.removeMarker(zone.getId());
		} catch (java.sql.SQLException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	/**
	 * Has three outcomes: a null or empty path shows the message, an existing file hides it, and a
	 * stored path whose file is gone shows it.
	 */
	private void updateNoImageText() {
		TextView noImageText = (TextView) findViewById(R.id.no_image_text_view);

		// Displays a message when no image is setup
		if (partition.getFloorplan() == null || partition.getFloorplan().isEmpty()) {
			noImageText.setVisibility(View.VISIBLE);
		} else if (new File(partition.getFloorplan()).exists()) {
			noImageText.setVisibility(View.GONE);
		} else {
			noImageText.setVisibility(View.VISIBLE);
		}
	}

	private void showTitle() {
		String title = partition.getName();

		// Displays a title to the activity
		TextView titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(title);
	}

	/**
	 * Called only from onCanvasChanged. If the file no longer exists, the path is cleared in
	 * memory only; onPause then writes that to the database.
	 */
	private void loadSavedImage() {
		if (partition.getFloorplan() != null && !partition.getFloorplan().isEmpty()) {
			File image = new File(partition.getFloorplan());
			
			if(image.exists()) {
				canvasPanel.setImage(floorplanBitmap);
			} else {
				partition.setFloorplan(null);
			}
		}
	}

	private void drawAllZones() {
		// Clearing first keeps a redraw from adding duplicate markers.
		canvasPanel.clearMarkers();
		try {
			List<FloorplanZone> listFloorZones = DatabaseHelper.getInstance().getFloorplanZoneDAO().queryForPartition(partition);

			// Draws the current zones
			for (FloorplanZone floorZone : listFloorZones) {
				drawZone(floorZone);
			}
		} catch (java.sql.SQLException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	/**
	 * Returns null when the manager is not connected. Otherwise it reads the "PartitionID" extra
	 * and finds that partition in the current station.
	 */
	private Partition currentPartition() {
		Partition partition = null;

		if (CommunicationManager.getInstance().isConnected()) {
			final Intent intent = getIntent();
			Bundle extras = intent.getExtras();
			int partitionID = extras.getInt("PartitionID");

			AlarmStation station = CommunicationManager.getInstance().getCurrentStation();
			partition = station.getPartitionById(partitionID);
		}

		return partition;
	}

	/**
	 * Shows the legend dialog
	 */
	private void showLegend() {
		// Shows the legend layout in a dialog with a transparent background. Touching outside the
		// dialog, or clicking the layout, passes the click to FloorPlanDismissListener with the
		// dialog. Any exception is logged at info level.
		try {
			LayoutInflater imageLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View imageLAyout = imageLayoutInflater.inflate(R.layout.floorplan_legend, null, false);					

			Dialog zoneDialog = new Dialog(this);		

			zoneDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

			zoneDialog.setCanceledOnTouchOutside(true);

			//tells the system that this zoneDialog should use the provided view for its UI contents.			
			zoneDialog.setContentView(imageLAyout);
			

			imageLAyout.setOnClickListener(new FloorPlanDismissListener(this, zoneDialog));

			zoneDialog.show();
		} catch(Exception e) {
			Log.i("Problema: ", e.getMessage());
		}
	}

	private void showDeleteImageDialog() {
		// No partition or a null path means no image. An empty path still opens the confirmation.
		if (partition != null && partition.getFloorplan() != null) {
			AlertDialog deletingImageWarningDialog = new AlertDialog.Builder(this).create();

			deletingImageWarningDialog.setTitle(R.string.deleting_image);
			deletingImageWarningDialog.setMessage(JCAMApplication.getAppContext().getText(R.string.deleting_images_and_zones));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new ClearFloorplanListener(this));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new FloorPlanCancelListener(this));
			deletingImageWarningDialog.show();
		} else {
			Toast.makeText(this, R.string.no_image_to_delete, Toast.LENGTH_SHORT).show();
		}
	}

	private void pickImageFromGallery() {
		// Asks for confirmation only when an image already has markers. A bare image or no image
		// goes straight to the picker.
		if (canvasPanel.getImage() == null || !canvasPanel.hasMarkers()) {
			// Keep-alive and awaitingResult are set before leaving the activity. onActivityResult
			// clears awaitingResult.
			CommunicationManager.getInstance().setKeepAlive(true);

			awaitingResult = true;

			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			photoPickerIntent.setType("image/*");

			// Request code 1 selects the gallery branch in getImagePath.
			startActivityForResult(photoPickerIntent, 1);
		} else {
			AlertDialog deletingImageWarningDialog = new AlertDialog.Builder(this).create();
			deletingImageWarningDialog.setMessage(JCAMApplication.getAppContext().getText(R.string.change_image_flor_plan_alert));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new PickImageFromGalleryListener(this));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new FloorPlanDialogCancelListener(this));
			deletingImageWarningDialog.show();
		}
	}

	private void captureImage() {
		if (canvasPanel.getImage() == null || !canvasPanel.hasMarkers()) {
			CommunicationManager.getInstance().setKeepAlive(true);

			awaitingResult = true;

			// Request code 0 makes getImagePath use the file in imageUri.
			startActivityForResult(createCaptureIntent(), 0);
		} else {
			AlertDialog deletingImageWarningDialog = new AlertDialog.Builder(this).create();
			deletingImageWarningDialog.setMessage(JCAMApplication.getAppContext().getText(R.string.change_image_flor_plan_alert));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new CaptureImageListener(this));
			deletingImageWarningDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancelar", new FloorPlanNoOpListener(this));
			deletingImageWarningDialog.show();
		}
	}
	/**
	 * Creates an empty image file and asks the camera to write into it through EXTRA_OUTPUT. The
	 * file's Uri is kept in imageUri for when the result comes back.
	 */
	final Intent createCaptureIntent() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		imageUri = Uri.fromFile(BitmapUtils.createImageFile());

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		return intent;

	}

	/**
	 * Returns the configuration's portrait or landscape constant, or 0 for any other orientation
	 * value.
	 */
	private int getScreenOrientation() {
		int rotation = getResources().getConfiguration().orientation;

		// Portrait mode
		if (rotation == Configuration.ORIENTATION_PORTRAIT) {
			return Configuration.ORIENTATION_PORTRAIT;
		}

		// Landscape mode
		if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}

		return 0;
	}

	private List<Integer> zoneIds() {
		// Get a list of zone IDs
		List<Integer> zoneIds = new ArrayList<Integer>();

		for (Zone zone : partition.getZones()) {
			zoneIds.add(zone.getID());
		}

		return zoneIds;
	}	

	/**
	 * Finishes when the partition is inactive or the station's user may not arm it. Any Throwable,
	 * such as a null partition or station, is only logged and the activity stays open.
	 */
	private void finishIfInactive() {
		try {
			AlarmStation station = CommunicationManager.getInstance().getCurrentStation();

			if (!partition.isActive() || !station.getUserProfile().containsPermitionToArmPartition(partition)) {
				finish();
			}
		} catch (Throwable t) {
			Log.e("GeneralError", t.getMessage(), t);
		}
	}

	final void clearFloorplanZones() throws SQLException {
		// Deletes the partition's placements from the database before removing their markers from
		// the panel.
		DatabaseHelper.getInstance().getFloorplanZoneDAO().deleteForPartition(partition);

		canvasPanel.clearMarkers();
	}

	/**
	 * For request code 1 it queries the MediaStore DATA column of the picked Uri and returns the
	 * path that BitmapUtils.copyFile gives for that file. Any other code returns the camera file's
	 * path from imageUri.
	 */
	public String getImagePath(Intent imageReturnedIntent, int produceCode) throws IOException {
		String filePath;

		if (produceCode == 1) {
			Uri selectedImage = imageReturnedIntent.getData();
			String[] filePathColumn = {MediaStore.Images.Media.DATA};

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			// Reads the first row only.
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			filePath = cursor.getString(columnIndex);
			cursor.close();

			filePath = BitmapUtils.copyFile(filePath);
		} else {
			filePath = imageUri.getPath();
		}

		return filePath;
	}

	/**
	 * The panel sends its touches to onTouch and its changes to onCanvasChanged.
	 */
	public void setupCanvas() {
		canvasPanel = (Panel)findViewById(R.id.image_canvas);
		canvasPanel.setOnTouchListener(this);
		canvasPanel.setCanvasChangedListener(this);

		zoneAdapter = new ArrayAdapter<Zone>(this, android.R.layout.simple_list_item_1);
	}

	public void createTouchHandler() {
		longPressRunnable = new ZoneTouchHandler(this);	
	}

	@Override
	public void onCanvasChanged() {
		// Changes that arrive before onStart finds a partition are ignored.
		if(partition != null) {
			loadSavedImage();
			
			Log.i("onCanvasChanged", "onCanvasChanged");
		}
	}

	@Override
	protected void loadData() throws SQLException {
		// Does nothing while the manager is not connected. finish() does not return early, so the
		// zone sync still runs for a partition that is closing.
		if (CommunicationManager.getInstance().isConnected()) {
			// Closes the current activity if the loaded partition is not active 
			// or if the current user does not have permission to visualize it
			finishIfInactive();

			// Get a list of zone IDs
			List<Integer> zoneIds = zoneIds();

			// Updates the station with the current data obtained from server
			updateStationZones(zoneIds);
		}
	}

	@Override
	public void onActivityResult(final int produceCode, int resultCode, final Intent imageReturnedIntent) {
		super.onActivityResult(produceCode, resultCode, imageReturnedIntent);

		// Cleared for every result, including request codes this activity does not handle.
		awaitingResult = false;

		switch (produceCode) {
			case 0:
			case 1:
				try {
					// Any exception from resolving, scaling or saving the image is logged, and the
					// activity keeps its previous state.
					handleImageResult(resultCode, produceCode, imageReturnedIntent);
				} catch (Exception e) {
					Log.e("GeneralError", e.getMessage(), e);
				}
				break;
			default:
				break;
		}
	} 

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_floor_plan_image);

		setupCanvas();
		createTouchHandler();

		titleLogo = (ImageView)findViewById(R.id.title_logo_editavel_floor_plan);		
		
		Log.i("onCreate", "onCreate");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_floorplan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 
		switch (item.getItemId()) {
			case R.id.menu_image_capture:
				captureImage();
				break;
			case R.id.menu_media_galerie:
				pickImageFromGallery();
				break;
			case R.id.menu_remove:
				showDeleteImageDialog();
				break;
			case R.id.menu_legend:
				showLegend();
				break;
			// Every item not matched above, not only the settings item, opens the preferences
			// screen.
			default:
				Intent intent = new Intent(this, PreferencesActivity.class);
				startActivity(intent);
				break;
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// Stores the partition's current fields, including a floor plan path cleared by
			// loadSavedImage.
			DatabaseHelper.getInstance().getPartitionDAO().update(partition);
		} catch (java.sql.SQLException e) {
			Log.e("GeneralError", e.getMessage(), e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reads the current partition
		partition = currentPartition();

		if (partition != null) {
			// Display the title text
			showTitle();

			// Updates the message that displays when no image is loaded yet
			updateNoImageText();

			// Loads and displays the saved image
			if (partition.getFloorplan() != null) {
				// Only decodes the file here. The panel gets the bitmap when onCanvasChanged calls
				// loadSavedImage.
				floorplanBitmap = BitmapFactory.decodeFile(partition.getFloorplan());
				
				// Draws all saved zones
				drawAllZones();
			}
		}
		titleLogo.setImageBitmap(BitmapUtils.loadLogo());
		
		Log.i("onStart", "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();

		// Clears handler runnables to prevent any sort of leak
		longPressHandler.removeCallbacksAndMessages(null);
		// Releases the panel's image. onStart decodes it again from the saved path.
		canvasPanel.clearImage();
	}

	@Override
	public boolean onTouch(View view, MotionEvent touchEvent) {
		// A long press is a touch held 1500 ms. ACTION_DOWN schedules the zone handler, and
		// ACTION_UP in onTouchEvent cancels it. Without a partition or a floor plan nothing is
		// scheduled.
		if (touchEvent.getAction() == MotionEvent.ACTION_DOWN && partition != null && partition.getFloorplan() != null) {
			longPressHandler.postDelayed(longPressRunnable, 1500);
		}

		// Updated on every action, not only on ACTION_DOWN, so when the long press fires it holds
		// the latest position in image coordinates.
		lastTouchPoint = canvasPanel.toImageCoords(new Point((int)touchEvent.getX(), (int)touchEvent.getY())); 

		// Returning false leaves the event unconsumed, so the panel's own touch handling still
		// runs.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Removes every pending callback on longPressHandler, not only the long-press one.
			longPressHandler.removeCallbacksAndMessages(null);
		}

		return false;
	}
}
