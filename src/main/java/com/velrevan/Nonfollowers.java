/*
 * Shows a paged list of accounts returned by FollowerOperations.getAllNonfollowers, each row with
 * a follow/unfollow toggle and a tap-to-open-profile action. onCreate loads ads, logs in through
 * User_, dims the screen and starts a "list" task. Each myAsyncTask does its network call in the
 * background and stores fetched accounts in the shared friendsList field. onPostExecute then calls
 * showFriends, which turns up to ten of them into rows and clears the field. The "show more" click
 * adds 10 to cursor and starts a "showmore" task, which fetches again with the new cursor and
 * renders through the same path.
 */
package com.velrevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class Nonfollowers extends Activity {
	
	/**
	 * Set in onCreate from the stored access secret before any task starts; every background
	 * operation calls it.
	 */
	public Twitter twitter;
    List<User> users;
    /**
     * Offset passed to getAllNonfollowers; starts at 0 and grows by 10 per "show more" click, so
     * after two clicks the fetch asks from 20.
     */
    int cursor=0;
    /**
     * Written by list/showmore tasks on the background thread, consumed and reset to null by
     * showFriends on the UI thread; null means nothing is waiting to be drawn.
     */
    ArrayList<User_> friendsList;
    /**
     * Null until the first "list" task's onPostExecute looks it up; showFriends adds rows here, so
     * it depends on that lookup having run.
     */
    protected LinearLayout nonfollowersFormLayout;
    protected TextView nonfTextView;
    protected ScrollView scrollview_nonfollowers;
    protected ProgressDialog pDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.activity_nonfollowers);
	    // Any failure loading the banner is swallowed so the screen still opens; the request
	    // registers the emulator as a test device.
	    try {
	        AdView adView = this.findViewById(R.id.nonf_adView);
	        AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        .build();
	        adView.loadAd(adRequest);
        } catch (Exception e) {}
        User_ userHelper = new User_();
        // Show the interstitial at most once every two hours
        long now = Calendar.getInstance().getTime().getTime()/1000;
        // Times are seconds since the epoch and 7200 is two hours: stored 10000 and now 17201
        // gives 10000 < 10001, so the ad shows. The default 0 lets the first run show it, and the
        // new time is saved only if showAd does not throw.
        if (userHelper.mSharedPreferences().getLong("last_adbuddizz_show", 0) < (now-7200)) {
            try {
                AdBuddiz.showAd(this);
                userHelper.mSharedPreferences().edit().putLong("last_adbuddizz_show", now).commit();
            } catch (Exception e) {}
        }
        twitter = userHelper.loginWithStoredAccessSecret();
        // The dim overlay stays until the "list" task's onPostExecute hides it.
        findViewById(R.id.bac_dim_layout).setVisibility(View.VISIBLE);
        // The list branch reads only the first argument; "b" is not used there.
        new myAsyncTask().execute("list", "b");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.nonfollowers, menu);
		return true;
	}

	public void showFriends(){
		if (this.friendsList!=null) {
			int i=0;
			for (final User_ user : friendsList) {
				LinearLayout templateUserLayout = new LinearLayout(this.getBaseContext());
				templateUserLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(3, 1, 1, 3);
				params.width=LayoutParams.MATCH_PARENT;
				templateUserLayout.setLayoutParams(params);
				ImageView iv1 = new ImageView(this.getBaseContext());
				iv1.setImageBitmap(user.getProfilePic());
				iv1.setLayoutParams(new LinearLayout.LayoutParams(getPixels(65),getPixels(72)));					
				templateUserLayout.addView(iv1);
				LinearLayout info_l1 = new LinearLayout(this.getBaseContext());
				info_l1.setOrientation(LinearLayout.VERTICAL);
				info_l1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				LinearLayout info_l2 = new LinearLayout(this.getBaseContext());
				info_l2.setOrientation(LinearLayout.HORIZONTAL);
				info_l2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout info_l3 = new LinearLayout(this.getBaseContext());
				info_l3.setOrientation(LinearLayout.VERTICAL);
				info_l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				TextView t2 = new TextView(this.getBaseContext()); 
				t2.setText(user.getName());
				t2.setTextColor(Color.BLACK);
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
				t2.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t2);
				t2 = new TextView(this.getBaseContext()); 
				t2.setText("@"+user.getScreen_name());
				t2.setTextColor(Color.GRAY);
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				t2.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t2);
				info_l2.addView(info_l3);
				LinearLayout info_l4 = new LinearLayout(this.getBaseContext());
				info_l4.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams lpp=new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lpp.setMargins(1, 1, 7, 1);
				info_l4.setLayoutParams(lpp);
				info_l4.setGravity(Gravity.RIGHT);
				// A styled TextView serves as the button, and its current label is the only record
				// of the follow state.
				final TextView button = new TextView(this.getBaseContext());
				button.setText(R.string.unfollow);
				button.setBackgroundResource(R.drawable.unfollow_button);
				button.setTextColor(Color.WHITE);
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The label decides the action: while it reads "unfollow", a click sends
						// unfollow and switches the label to "follow" at once, without waiting for
						// the task to finish.
						if(button.getText().toString().equals(getString(R.string.unfollow))){
							// The id travels as a string and is parsed back with Long.parseLong in
							// doInBackground.
							new myAsyncTask().execute("unfollow", String.valueOf(user.getId()));
							button.setText(R.string.follow);
							button.setBackgroundResource(R.drawable.follow_button);
							button.setTextColor(Color.BLACK);
						}else{
							new myAsyncTask().execute("follow", String.valueOf(user.getId()));
							button.setText(R.string.unfollow);
							button.setBackgroundResource(R.drawable.unfollow_button);
							button.setTextColor(Color.WHITE);
						}
					}
				});
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
				button.setTypeface(Typeface.SANS_SERIF);
				button.setLayoutParams(new LinearLayout.LayoutParams(getPixels(100),getPixels(30)));
				info_l4.addView(button);
				info_l2.addView(info_l4);
				info_l1.addView(info_l2);
				LinearLayout info_l5 = new LinearLayout(this.getBaseContext());
				info_l5.setOrientation(LinearLayout.HORIZONTAL);
				info_l5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				TextView textview1 = new TextView(this.getBaseContext());
				textview1.setText(R.string.friends_);
				textview1.setTextColor(getResources().getColor(R.color.friendsTextColor));
				textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview1.setTypeface(Typeface.SANS_SERIF);
				// Each of textview1 to textview6 gets its own LayoutParams, so each keeps its own
				// margins.
				LinearLayout.LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview1.setLayoutParams(lp);
				info_l5.addView(textview1);
				TextView textview2 = new TextView(this.getBaseContext());
				textview2.setText(Integer.toString(user.getFriends()));
				textview2.setTextColor(getResources().getColor(R.color.friendsTextColor));
				textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview2.setTypeface(Typeface.SANS_SERIF);
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview2.setLayoutParams(lp);
				info_l5.addView(textview2);
				TextView textview3 = new TextView(this.getBaseContext());
				textview3.setText(R.string.followers_);
				textview3.setTextColor(getResources().getColor(R.color.followersTextColor));
				textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview3.setTypeface(Typeface.SANS_SERIF);
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview3.setLayoutParams(lp);
				info_l5.addView(textview3);
				TextView textview4 = new TextView(this.getBaseContext());
				textview4.setText(Integer.toString(user.getFollowers()));
				textview4.setTextColor(getResources().getColor(R.color.followersTextColor));
				textview4.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview4.setTypeface(Typeface.SANS_SERIF);
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview4.setLayoutParams(lp);
				info_l5.addView(textview4);
				TextView textview5 = new TextView(this.getBaseContext());
				textview5.setText(R.string.tweets_);
				textview5.setTextColor(getResources().getColor(R.color.tweetsTextColor));
				textview5.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview5.setTypeface(Typeface.SANS_SERIF);
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview5.setLayoutParams(lp);
				info_l5.addView(textview5);
				TextView textview6 = new TextView(this.getBaseContext());
				textview6.setText(Integer.toString(user.getTweets()));
				textview6.setTextColor(getResources().getColor(R.color.tweetsTextColor));
				textview6.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
				textview6.setTypeface(Typeface.SANS_SERIF);
				lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview6.setLayoutParams(lp);
				info_l5.addView(textview6);
				info_l1.addView(info_l5);
				templateUserLayout.addView(info_l1);
				templateUserLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						// Open the profile in the Twitter app if installed, otherwise in the browser
						try{
							// getPackageInfo throws when the package is absent, which routes to
							// the web URL in the catch. FLAG_ACTIVITY_NEW_TASK is added only on
							// the app path.
							getPackageManager().getPackageInfo("com.twitter.android", 0);
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id="+user.getId()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						}catch (Exception e) {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/"+user.getScreen_name()));
						}
						startActivity(intent);
					}
				});
		        params.width=LayoutParams.MATCH_PARENT;
				nonfollowersFormLayout.addView(templateUserLayout);
				// The check runs after the row is added, so one call adds at most ten rows, one
				// page.
				if(++i>=10) break;
			}
			// Accounts beyond the tenth are dropped here. Later pages come from a new fetch with a
			// larger cursor, and clearing stops a later call from drawing the same list again.
			this.friendsList=null;
		}
	}

    /**
     * Converts dp to pixels for the current screen density, for example 65 dp at density 2.0 gives
     * 130 px. The cast truncates any fraction.
     */
    private int getPixels(int dipValue){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue,getResources().getDisplayMetrics());
    }

    /**
     * Inflates the popup layout into a focusable window that closes on outside touches. Showing it
     * is posted to the parent's message queue, so the caller gets the window back at once and it
     * appears on a later pass of the UI loop.
     */
    protected PopupWindow createPopupWindow(final View parent) throws Exception{
        LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final PopupWindow popupWindow = new PopupWindow(inflater.inflate(R.layout.popupwindow, null, false), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners));  
        popupWindow.setOutsideTouchable(true);
        parent.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
        return popupWindow;
    }

	/**
	 * The first parameter picks the work: "follow" or "unfollow" use the second as a user id, and
	 * any other value fetches a page of accounts. Each instance owns the popup it shows and
	 * dismisses.
	 */
	private class myAsyncTask extends AsyncTask<String, Void, String> {
        /**
         * Stays "list" only until doInBackground copies the first parameter in; onPostExecute
         * branches on it.
         */
        String operation="list";
	    protected PopupWindow popupWindow;

	    @Override
	    protected void onPreExecute() {
            try{
                // If creation throws, popupWindow stays null, which onPostExecute checks before
                // dismissing.
                popupWindow = createPopupWindow(findViewById(R.id.ScrollView_nonfollowers));
            }catch(Exception e){
                FollowerOperations.logToFile(e);
            }
	    }

		@Override
		protected String doInBackground(String ... params) {
            operation=params[0];
            if(params[0].equals("follow")){
                // A NumberFormatException is only logged. A TwitterException shows a toast, as
                // unfollow does.
                try{twitter.createFriendship(Long.parseLong(params[1]));
                }catch(NumberFormatException e){FollowerOperations.logToFile(e);
                }catch(TwitterException e){
                    // Toasts must be built on the UI thread, so the error is posted there from the
                    // background thread.
                    Nonfollowers.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Nonfollowers.this, R.string.could_not_connect_to_twitter, Toast.LENGTH_SHORT).show();
                        }
                    });
                    FollowerOperations.logToFile(e);}
            }else if(params[0].equals("unfollow")){
                try{twitter.destroyFriendship(Long.parseLong(params[1]));
                }catch(NumberFormatException e){
                    // A malformed id in unfollow shows the "operation was cancelled" toast as well
                    // as logging.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Nonfollowers.this, R.string.operation_was_cancelled, Toast.LENGTH_SHORT).show();
                        }
                    });
                    FollowerOperations.logToFile(e);
                }catch(TwitterException e){        
                    Nonfollowers.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Nonfollowers.this, R.string.could_not_connect_to_twitter, Toast.LENGTH_SHORT).show();
                        }
                    });
                    FollowerOperations.logToFile(e);
                }
            }else{
                // A new FollowerOperations is made for each fetch and closed in the finally block,
                // even when the fetch throws.
                FollowerOperations followerOperations = new FollowerOperations(Nonfollowers.this,twitter);
                try{
                    // The fetch uses the cursor as it stands when the background work runs. On
                    // failure the field keeps its previous value.
                    friendsList = followerOperations.getAllNonfollowers(Nonfollowers.this,cursor);
                }catch(final Exception e){
                    Nonfollowers.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogManager alert = new AlertDialogManager();
                            // The alert text is the cancelled message with the exception message
                            // joined straight on, with no separator.
                            alert.showAlertDialog(ApplicationContextProvider.getContext(), getString(R.string.error), getString(R.string.operation_was_cancelled) + e.getMessage(), true);
                        }
                    });
                    FollowerOperations.logToFile(e);
                }finally{
                    followerOperations.close();
                }
            }
			// The result is ignored; onPostExecute decides by the operation field.
			return "";
		}	
		
		@Override	
		protected void onPostExecute(String result) {		
            // Follow and unfollow match neither branch, so for them this only closes the popup.
            if(operation.equals("list")){
                scrollview_nonfollowers = findViewById(R.id.ScrollView_nonfollowers);
                nonfollowersFormLayout   = findViewById(R.id.NonfollowersForm);
                // Caps the list at 1200 px wide: a measured width of 1440 becomes 1200. Before
                // layout getWidth returns 0, so no cap is applied then.
                if(nonfollowersFormLayout.getWidth()>1200) nonfollowersFormLayout.setLayoutParams(new LayoutParams(1200, LayoutParams.WRAP_CONTENT));
                LinearLayout showMoreLayout = findViewById(R.id.showMoreForm);
                // The "show more" handler is attached only after the first page loads, so its
                // tasks always find nonfollowersFormLayout already set.
                showMoreLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cursor grows on the UI thread before the task starts, so the fetch asks
                        // for the next block of ten.
                        cursor+=10;
                        new myAsyncTask().execute("showmore", "b");
                    }
                });
                showMoreLayout.setVisibility(View.VISIBLE);
                showFriends();
                findViewById(R.id.bac_dim_layout).setVisibility(View.GONE);
            }else if(operation.equals("showmore")){
                showFriends();
            }
            // Only a NullPointerException from dismissing is caught and logged.
            try{if(popupWindow!=null && popupWindow.isShowing()) popupWindow.dismiss();
            }catch (NullPointerException e){
                FollowerOperations.logToFile(e);
            }
		}	
	}
}
