/*
 * Lists stored notification events, newest first, and listens for GCMIntentService's
 * notification-sent broadcast while the screen is visible. The receiver is created once in
 * onCreate, registered in onStart after the list is loaded, and unregistered in onStop, so each
 * registration is paired with one removal.
 */
package br.com.brisaro.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brisaro.R;
import br.com.brisaro.adapter.NotificationAdapter;
import br.com.brisaro.data.DatabaseHelper;
import br.com.brisaro.domain.NotificationEvent;
import br.com.brisaro.service.GCMIntentService;
import br.com.brisaro.utils.BitmapUtils;

import java.util.List;

public class NotificationActivity extends BaseActivity {
	
	private ListView listView;
	private NotificationAdapter adapter;
	private TextView emptyText;
	private BroadcastReceiver receiver;
	private ImageView titleLogo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.activity_notification);
        
        listView = (ListView) findViewById(R.id.notification_list_view);
        
        emptyText = (TextView)findViewById(R.id.no_notification_text_view);
	    
        createNotificationReceiver();
        setupAdapter();
        
        titleLogo = (ImageView)findViewById(R.id.title_logo_editavel_notification);
	}
	
	final void loadNotifications() {
		try {
			// orderBy with false sorts by notification_date descending, so the latest event is at
			// the top.
			List<NotificationEvent> inputList = DatabaseHelper.getInstance().getNotificationDAO()
				.queryBuilder().orderBy("notification_date", false).query();
			
			adapter.setNotifications(inputList);
			
			if(inputList.isEmpty()) {
				this.emptyText.setVisibility(View.VISIBLE);
			} else {
				this.emptyText.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			// Any exception is logged, and the adapter and empty-state text keep their previous
			// state.
			Log.e("GeneralError", e.getMessage(), e);
		}
	} 
    
    private void createNotificationReceiver() {
    	 // Built once here with a reference to this activity, before onStart first registers it.
    	 receiver = new NotificationReceiver(this);
    }
	
    private void registerNotificationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(GCMIntentService.notificationSentAction);
		this.registerReceiver(receiver, filter);
	}
   
    private void unregisterNotificationReceiver() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so this
		// must only follow a matching register call, as the onStart and onStop pairing ensures.
		this.unregisterReceiver(receiver);
	}
    
    public void setupAdapter() {
    	adapter = new NotificationAdapter(this);
    	listView.setAdapter(adapter);
    } 
    
    @Override
	protected void loadData() {
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notifications, menu);
        
        return true;
    }
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch(item.getItemId()){
	    case R.id.menu_settings:
		    Intent intent = new Intent();
			intent.setClass(this, PreferencesActivity.class);
			startActivity(intent);
		    break;
	    }
	    return true;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		loadNotifications();
		registerNotificationReceiver();
		// titleLogo was looked up in onCreate, which always runs before onStart.
		titleLogo.setImageBitmap(BitmapUtils.loadLogo());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		unregisterNotificationReceiver();
	}
}
