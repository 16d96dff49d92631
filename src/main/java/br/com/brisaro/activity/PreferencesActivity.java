/*
 * Lets the user manage app settings and a logo image. Preferences come from an XML resource. Each
 * start sets the push_control checkbox from GcmHelper, and a receiver for the three
 * GCMIntentService registration actions is registered in onStart and unregistered in onStop. The
 * menu starts a camera capture (request code 0), a gallery pick (request code 1) or a removal
 * prompt. onActivityResult sends both request codes through handleImageResult, which resolves a
 * file path, decodes it and stores the path in the first Configuration row.
 */
package br.com.brisaro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.brisaro.R;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.Configuration;
import br.com.brisaro.service.GCMIntentService;
import br.com.brisaro.utils.BitmapUtils;
import br.com.brisaro.utils.GcmHelper;
import br.com.brisaro.utils.JCAMApplication;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

public class PreferencesActivity extends PreferenceActivity {
	
	Context context;
	
	/**
	 * Static, so the capture file URI is held at class level rather than per instance;
	 * getImagePath reads it back for request code 0, so createCaptureIntent must have run first.
	 */
	private static Uri imageUri = null;

	private Handler handler = new Handler();
	
	private Runnable pushStatusRunnable = new ShowNoConnectionToastTask(this);	
	
	ProgressDialog progressDialog;
	
	private BroadcastReceiver receiver;

	List<Configuration> configurations;
	
	ImageView logoImage;

    /**
     * Nothing happens unless the result is RESULT_OK, so a cancelled capture or pick leaves the
     * stored logo untouched. The path is what gets persisted; the decoded bitmap only decides in
     * saveLogo whether the old logo file is deleted.
     */
    private void handleImageResult(int resultCode, int requestCode, Intent data) throws IOException {
        if (resultCode == Activity.RESULT_OK) {						
            String logoPath = getImagePath(data, requestCode);					
            Bitmap  decodedBitmap = BitmapUtils.decodeScaledBitmap(logoPath, 32 , 47); 
            saveLogo(decodedBitmap, logoPath);
        }
    }

    /**
     * Only the first Configuration row is used; if the table is empty, a new row holding just the
     * path is created. When the bitmap decoded, the previous logo file is deleted before the path
     * is replaced; when decoding returned null, the path is still replaced but the old file is
     * kept.
     */
    void saveLogo(Bitmap decodedBitmap, String logoPath) {
        try {

            List<Configuration> queryForAll = DatabaseHelper.getInstance().getConfigurationDAO().queryForAll();
            if (queryForAll.size() > 0) {
                Configuration config = queryForAll.get(0);
                if (decodedBitmap != null) {

                    if(config.getLogomarca() != null && !config.getLogomarca().isEmpty()){
                       BitmapUtils.deleteFile(config.getLogomarca());
                    }

                    config.setLogomarca(logoPath);
                    DatabaseHelper.getInstance().getConfigurationDAO().update(config);

                } else {
                    config.setLogomarca(logoPath);
                    DatabaseHelper.getInstance().getConfigurationDAO().update(config);
                }

            } else {

                Configuration config = new Configuration();
                config.setLogomarca(logoPath);

                DatabaseHelper.getInstance().getConfigurationDAO().createIfNotExists(config);
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * Must run before onStart, since registerPushReceiver passes this field to registerReceiver.
     */
    private void createReceiver() {
		receiver = new PreferencesReceiver(this);
	}

	private void registerPushReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GCMIntentService.registeredAction);
		intentFilter.addAction(GCMIntentService.unregisteredAction);
		intentFilter.addAction(GCMIntentService.registrationErrorAction);
		registerReceiver(receiver, intentFilter);
	}

	private void createProgressDialog(){
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		// TODO Provavelmente é interessante colocar o Progress para poder ser cancelado.
	}

	private void unregisterPushReceiver() {
		unregisterReceiver(receiver);
	}	

	@SuppressWarnings("deprecation")
	private void updateIdNumberPreference() {
		// With no saved id the title reads "null", because of the string concatenation.
		String androidId = JCAMApplication.getSavedDeviceId();
		
		Preference idNumberPreference = findPreference("id_number");
		idNumberPreference.setTitle("" + androidId);
	}
	
	final boolean isPushControlOff() {
		CheckBoxPreference pushControlPreference = (CheckBoxPreference) findPreference("push_control");
		return !pushControlPreference.isChecked();
	}
	
	/**
	 * Both the checkbox and the enabled state of settings_category follow
	 * GcmHelper.isRegistered(), so the sub-settings can be changed only while registered.
	 */
	final void syncPushControl() {
		CheckBoxPreference pushControlPreference = (CheckBoxPreference) findPreference("push_control");
		boolean checked = GcmHelper.isRegistered();
		pushControlPreference.setChecked(checked);
		
		Preference prefCategory = findPreference("settings_category");
		prefCategory.setEnabled(GcmHelper.isRegistered());
	}
	
	final void schedulePushSync() {
		// Runs pushStatusRunnable once after 1000 * 10 = 10,000 ms, unless cancelPushSync removes
		// the same instance first.
		handler.postDelayed(pushStatusRunnable, 1000 * 10);
	}
	
	final void cancelPushSync() {
		handler.removeCallbacks(pushStatusRunnable);
	}

    private void startCameraCapture() {
        Intent captureIntent = createCaptureIntent();

        startActivityForResult(captureIntent, 0);
    }

    /**
     * A new file from BitmapUtils.createImageFile is passed as EXTRA_OUTPUT for each capture, so
     * the camera writes the image there and the result Intent is not read for this request code.
     */
    private Intent createCaptureIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        imageUri = Uri.fromFile(BitmapUtils.createImageFile());
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri );
        return captureIntent;
    }

    private void startGalleryPick() {

        Intent loadIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        loadIntent.setType("image/*");
        startActivityForResult(loadIntent, 1);
    }

    /**
     * Removal is offered only when a Configuration row exists with a non-empty logo path;
     * otherwise a toast is shown. The query result is stored in the configurations field rather
     * than a local.
     */
    private void confirmRemoveLogo() {
        try {
            configurations = DatabaseHelper.getInstance().getConfigurationDAO().queryForAll();
            boolean canDeleteImage = configurations.size() > 0 && configurations.get(0).getLogomarca() != null && !configurations.get(0).getLogomarca().equalsIgnoreCase("");

            if(canDeleteImage){
                AlertDialog confirmDialog = new AlertDialog.Builder(this).create();
                confirmDialog.setTitle(R.string.deleting_image);
                confirmDialog.setMessage(getResources().getText(R.string.delete_logo));
                confirmDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new LogomarcaResetListener(this));
                confirmDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getText(R.string.cancel),
                        new PreferencesDialogListener(this));
                confirmDialog.show();
            }else{
                Toast.makeText(this, R.string.no_image_to_delete, Toast.LENGTH_SHORT).show();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * For a gallery pick, the content URI is resolved to a file path through the MediaStore DATA
     * column, and the path returned by BitmapUtils.copyFile for that file is used. Any other
     * request code uses the path of imageUri set when the capture started.
     */
    public String getImagePath(Intent data, int requestCode) throws IOException {

        String path;
        if (requestCode == 1) { //gallary
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            path = cursor.getString(columnIndex);
            cursor.close();

            path = BitmapUtils.copyFile(path);

        }else{
            path = imageUri.getPath();
        }

        return path;
    }

    public void setupPushControlListener() {
		
		Preference pushPreference = findPreference("push_control");
		pushPreference.setOnPreferenceClickListener(new PushPreferenceClickListener(this));
	}

    /**
     * Codes 0 and 1 are the camera and gallery requests started from the menu. Any exception from
     * resolving or decoding the image is logged, so a failed pick does not crash the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            switch(requestCode) {
                case 0 :
                case 1 :
                    try{
                        handleImageResult(resultCode, requestCode, data);
                    }catch (Exception e){
                        Log.e("GeneralError", e.getMessage(), e);
                    }
                    break;
                default:
                    break;
            }
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
			
		setContentView(R.layout.activity_preferences);
		// Must come before the calls below, which look preferences up with findPreference.
		addPreferencesFromResource(R.xml.preferences);
		
		updateIdNumberPreference();
		createProgressDialog();
		setupPushControlListener();
		createReceiver();

        logoImage = (ImageView)findViewById(R.id.title_logo_editavel_preferences);
		
	}
	

	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
             // Inflate the menu; this adds items to the action bar if it is present.
             getMenuInflater().inflate(R.menu.menu_image_logo_marca, menu);
             return true;
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {

             // Any item other than the three handled ones opens another PreferencesActivity; every
             // item is reported as handled.
             switch (item.getItemId()) {

                 case R.id.menu_image_capture:
                         startCameraCapture();
                     break;
                 case R.id.menu_media_galerie:
                     startGalleryPick();
                     break;
                 case R.id.menu_remove:
                         confirmRemoveLogo();
                         break;
                 default:
                         Intent intent = new Intent(this, PreferencesActivity.class);
                         startActivity(intent);
                         break;
             }
             return true;
     }

	@Override
	public void onStart() {

		super.onStart();
		registerPushReceiver();
		
		syncPushControl();

        // Reloaded on every start, so a logo changed while the activity was stopped is shown.
        logoImage.setImageBitmap(BitmapUtils.loadLogo());


	}
	
	@Override
	public void onStop() {
		super.onStop();
		unregisterPushReceiver();
	}

}
