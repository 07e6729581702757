/*
 * Lists the folders of the gallery type stored in mainPrefs. onResume builds a PortalListAdapter
 * for that type once and looks up the title views and waiting overlay. It then writes the type's
 * title with a count of "0", attaches the adapter and calls loadItems, which scans directories on
 * a worker thread through DirectoryScanRunnable. DeleteConfirmListener calls onResume directly
 * after a deletion to rebuild this state and rescan.
 */
package com.welberix.funnystickers.galleryportal;

import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welberix.funnystickers.R;
import com.welberix.funnystickers.AppConfig;

public class BHBGalleryPortalList extends ListActivity {
    public ListView listView = null;
    TextView titleText = null;
    private TextView subtitleText = null;
    TextView emptyText = null;
    PortalListAdapter adapter = null;
    String galleryType = null;
    RelativeLayout waitingLayout = null;
    
	Handler handler = new Handler();
	Thread loadThread = null;
	
    
    public void loadItems() {
    	try {
	    	// Failures to create or start the scan thread are swallowed, leaving the list as it
	    	// was.
	    	new Thread(new DirectoryScanRunnable(this)).start();
    	} catch (Exception | Error e) {
    	}
	   	    			
    }

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.bhbgallerylist);

    	AppConfig.createStorageDirs();
    	AppConfig.initialize(this);
    }
    
	@Override
	protected void onDestroy() {
		// Only asks the runtime for a collection; it may run later or not at all.
		System.gc();
		super.onDestroy();
	}

    @Override
    protected void onResume() {
    	  galleryType = AppConfig.mainPrefs.getString(BHBGalleryPortalActivity.PORTAL_TYPE_KEY, "JPG");
    	    // Built once and reused across resumes. A stored type outside the four known strings
    	    // leaves it null, and the list gets no adapter.
    	    if (adapter == null)	{
    	    	if (galleryType.equals("JPG")) {
    	    		adapter = new PortalListAdapter(this, GalleryType.JPG);
    	    	} else if (galleryType.equals("PNG")) {
    	    		adapter = new PortalListAdapter(this, GalleryType.PNG);
    	    	} else if (galleryType.equals("MP4")) {
    	    		adapter = new PortalListAdapter(this, GalleryType.MP4);
    	    	} else if (galleryType.equals("ACT")) {
    	    		adapter = new PortalListAdapter(this, GalleryType.ACT);
    	    	}
    	    }
            
		    listView = this.getListView();
		    titleText = (TextView) findViewById(R.id.GalleryListTitle);
		    subtitleText = (TextView) findViewById(R.id.GalleryListTitleLine2);
		    waitingLayout = (RelativeLayout)findViewById(R.id.waitingRL);
		    waitingLayout.setOnTouchListener(new NoTouchListener(this));
		    
		    emptyText = (TextView)findViewById(R.id.emptys);
	
			// The title's count placeholder gets "0" here. Image and video types show a second
			// title line, ACT hides it, and an unknown type leaves both titles untouched.
			if (galleryType.equals("JPG")) {
				titleText.setText(String.format(getString(R.string.galleryimgtitle), "0"));
				subtitleText.setText(R.string.galleryimgtitleline2);
				subtitleText.setVisibility(View.VISIBLE);
				} else if (galleryType.equals("PNG")) {
					titleText.setText(String.format(getString(R.string.gallerypngtitle), "0"));
					subtitleText.setText(R.string.galleryimgtitleline2);
					subtitleText.setVisibility(View.VISIBLE);
				} else if (galleryType.equals("MP4")) {
					titleText.setText(String.format(getString(R.string.galleryvdotitle), "0"));
					subtitleText.setText(R.string.galleryvdotitleline2);
					subtitleText.setVisibility(View.VISIBLE);
				} else if (galleryType.equals("ACT")) {
					titleText.setText(String.format(getString(R.string.galleryacttitle), "0"));
					subtitleText.setVisibility(View.GONE);
				}
			
				listView.setAdapter(adapter);            
		        loadItems();
	        
		    super.onResume();
    }
}
