/*
 * Hosts one root container that shows a splash fragment, then swaps in the tab fragment about a
 * second after the activity resumes. onCreate builds the database helper and query object,
 * initialises the shared image loader once and shows the splash. onResume arms a one-shot timer
 * whose UI-thread callback does the swap, and onPause cancels a pending timer so that the next
 * resume retries. Fragments use the getters, the two replace helpers and the back-stack methods,
 * and the back key also drives the back stack.
 */
package com.project.tupai;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Window;

import com.config.Constants;
import com.db.DbHelper;
import com.db.Queries;
import com.enums.ENUMS;
import com.quarevex.splash.SplashFragment;
import com.quarevex.tab.TabFragment;
import com.models.Restaurant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity {
	/**
	 * Static, so these values are shared app-wide and outlive a recreated activity while the
	 * process lives.
	 */
	public static ENUMS.FAVORITES favoriteState = ENUMS.FAVORITES.FAVORITES_NONE;
	public static boolean isAppLoaded = false;
	public static Restaurant selectedRestaurant;
	
	/**
	 * Null until the splash timer fires; onResume uses it to tell whether the tab screen is
	 * already up.
	 */
	private TabFragment tabFragment;
	
	// Database
	private DbHelper dbHelper;	
	private SQLiteDatabase db;
	private Queries q;
	
	protected ImageLoader imageLoader;
	
	// The splash delay still pending; onPause cancels it and onResume starts it again.
	private Timer splashTimer;
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    // Remove title bar
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_main);
	    
	    if(dbHelper == null) dbHelper = new DbHelper(this); 
	    if(q == null) q = new Queries(db, dbHelper); 
	    
	    //ImageLoader
	    imageLoader = ImageLoader.getInstance();
	    // ImageLoader is a process-wide singleton, so only the first activity to get here
	    // initialises it.
	    if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		}
	    
	    changeFragment(Constants.FRAGMENT_SPLASH, R.id.frameRootContainer, new SplashFragment(), false);  
	}
	
	public Queries getQueries() {
		return q;
	}
	
	public ImageLoader getImageLoader() {
		return imageLoader;
	}
	
	// Umeng analytics session tracking
	@Override
	public void onResume() {
		super.onResume();
	     MobclickAgent.onResume(this);
	     // Arms the splash delay on the first resume and after a pause has cancelled it, but not
	     // once the tabs are showing.
	     if (splashTimer == null && tabFragment == null) removeSplash();
	}

	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPause(this);
	    if (splashTimer != null) splashTimer.cancel();
	    splashTimer = null;
	}
	
	public void changeFragment(String fragmentTag, int id, Fragment frag, boolean addToBackStack) {
		FragmentManager fm = getSupportFragmentManager();		
		FragmentTransaction transaction = fm.beginTransaction();
		// The first pair animates the forward replace; the second pair plays when the transaction
		// is popped from the back stack.
		transaction.setCustomAnimations(R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_left_exit, R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_right_exit);
		transaction.replace(id, frag, fragmentTag);
		if(addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	//No animation
	public void changeFragmentWithoutAnimation(String fragmentTag, int id, Fragment frag, boolean addToBackStack) {
		FragmentManager fm = getSupportFragmentManager();		
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(id, frag, fragmentTag);
		if(addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;		
		// Only the first press pops a fragment and consumes the event; with an empty back stack,
		// and for held repeats or other keys, the default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if(getSupportFragmentManager().getBackStackEntryCount() != 0) {
				getSupportFragmentManager().popBackStack();
				handled = true;
            } else {
            	handled = super.onKeyDown(keyCode, event);
            }
        } else {
        	handled = super.onKeyDown(keyCode, event);
        }		
		return handled;
	}
	
	public void popBackStack() {
		if(getSupportFragmentManager().getBackStackEntryCount() != 0) {
			getSupportFragmentManager().popBackStack();
        } 
	}

	/**
	 * tabFragment is assigned only in showTabFragment, so this needs the tab screen to have been
	 * shown.
	 */
	public void home() {
		tabFragment.home();
	}
	
	public void removeSplash() {
		final Timer t = new Timer();
		splashTimer = t;
        t.schedule(new TimerTask() {
                @Override
                public void run() {
                		// Cancelling inside its own task lets the one-shot timer thread end after
                		// this run.
                		t.cancel(); //Terminate the timer thread
                		// Fragment changes must happen on the UI thread, and the posted check
                		// skips the swap if onPause has since nulled or replaced splashTimer.
                		runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	// Skipped when a pause has cancelled this timer since it fired.
                            	if (splashTimer == t) showTabFragment();
                            }
                        });
                }
          }, 1000L);
	}
	
	private void showTabFragment() {
		tabFragment = new TabFragment(); 
		changeFragment(Constants.FRAGMENT_TAB, R.id.frameRootContainer, tabFragment, false);  
	}
}
