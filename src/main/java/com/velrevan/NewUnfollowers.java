/*
 * Shows the accounts that stopped following the signed-in user between two times passed in the
 * launching intent, ten at a time. Each resume logs in from stored credentials, resets the page
 * offset and runs a background task in "list" mode, which gets the unfollower ids, looks up one
 * page of users into friendsList, and then has the UI thread draw one row per user. Tapping the
 * show-more area advances the offset and runs "showmore" mode, which adds the next page below. Row
 * buttons start follow or unfollow tasks, and a popup shown before each task is closed when it
 * finishes.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class NewUnfollowers extends Activity{


	protected ProgressDialog pDialog;
	public Twitter twitter;
	protected TextView nonfTextView;
	protected LinearLayout unfollowersFormLayout;
	protected Button followButton; 
	/**
	 * Written by the background task and drawn by showFriends, which sets it back to null so each
	 * fetched page is drawn only once.
	 */
	ArrayList<User_> friendsList; 
	List<User> users;
	/**
	 * Start and end of the time range handed to checkNewUnfollowers; both come from intent extras
	 * and are 0 when an extra is missing.
	 */
	long last;
	long now;
	protected ScrollView scrollview_unfollowers;
	/**
	 * Offset into the unfollower id list for the next page; reset to 0 on resume and raised by 10
	 * on each show-more tap.
	 */
	int cursor = 0;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unfollowers);	
		
		// Any failure while loading the ad is swallowed so the rest of the screen still sets up.
		try {	
			//Ad
			AdView adView = this.findViewById(R.id.unf_adView);
			AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .build();
			adView.loadAd(adRequest);
		} catch (Exception e) { }
		
		
		((TextView) findViewById(R.id.title_unfollowers)).setText(getResources().getString(R.string.title_activity_new_unfollowers));
		// Sets the window title as well as the header text view, so both show the same string.
		setTitle(R.string.title_activity_new_unfollowers);

	}


	@Override
	protected void onResume() {
		super.onResume(); 
		
		//get the parameters from the bundle
		Intent intent = getIntent();		
		last = intent.getLongExtra("last", 0);
		now = intent.getLongExtra("now", 0);
		
		User_ user_ = new User_();
		// The task reads this field from the background thread, so it must be set before the task
		// is started just below.
		twitter = user_.loginWithStoredAccessSecret();
		
		//Let's start the operations
		findViewById(R.id.bac_dim_layout_unf)
		.setVisibility(View.VISIBLE);
		// This runs on every resume, not only the first. The "list" branch of onPostExecute clears
		// the form first, so repeated runs replace rows instead of duplicating them, starting
		// again from the first page.
		cursor = 0;
		// The second argument is not read in list mode; only params[0] picks the branch.
		new myAsyncTask().execute(new String[]{"list", "b"});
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


	//show the friends from the array list 

	public void showFriends(){                        

		// Rows are appended to unfollowersFormLayout, which the "list" branch of onPostExecute
		// looks up first; a null list adds nothing.
		if(friendsList != null) {

			// Each row is an image on the left and a column holding the name, screen name and
			// button above a line of friend, follower and tweet counts.
			for (final User_ user : friendsList) {
				//LinearLayout 1
				LinearLayout  templateUserLayout = new LinearLayout(getBaseContext());
				templateUserLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		
				params.setMargins(3,1,1,3);
				params.width = LayoutParams.FILL_PARENT;
				templateUserLayout.setLayoutParams(params);


				//get the pic from the User_ object
				ImageView iv1 = new ImageView(getBaseContext());
				iv1.setImageBitmap(user.getProfilePic());
				// Sizes are given in dp and turned into pixels so the picture keeps its size on
				// screens of any density.
				iv1.setLayoutParams(new LinearLayout.LayoutParams(getPixels(65), getPixels(72)));	
				templateUserLayout.addView(iv1);

				//add a LinearLayout to hold the Text views and the button
				LinearLayout  info_l1 = new LinearLayout(getBaseContext());
				info_l1.setOrientation(LinearLayout.VERTICAL); 
				info_l1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT)); 


				//now the sub layout that will hold texts, buttons etc
				LinearLayout  info_l2 = new LinearLayout(getBaseContext());
				info_l2.setOrientation(LinearLayout.HORIZONTAL);
				info_l2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT)); 

				//add the NAMES to a new LinearLayout
				LinearLayout  info_l3 = new LinearLayout(getBaseContext());
				info_l3.setOrientation(LinearLayout.VERTICAL);
				info_l3.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT)); 

				//name
				TextView t2 = new TextView(getBaseContext()); 
				t2.setText(user.getName());
				t2.setTextColor(Color.BLACK);
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				t2.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t2);	

				//@screen name
				TextView t3 = new TextView(getBaseContext());
				t3.setText("@" + user.getScreen_name());
				t3.setTextColor(Color.GRAY);
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				t3.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t3);	

				info_l2.addView(info_l3);

				//add follow/remove buttons
				
				final TextView button = new TextView(getBaseContext());
				
				LinearLayout  info_l4 = new LinearLayout(getBaseContext());
				info_l4.setOrientation(LinearLayout.VERTICAL); 
				LinearLayout.LayoutParams lpp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
				lpp.setMargins(1, 1, 7, 1);
				info_l4.setLayoutParams(lpp); 
				info_l4.setGravity(Gravity.RIGHT);
				
				// The starting label comes from whether the signed-in user already follows this
				// account.
				if (user.isFollowedByYou()) {
					button.setText(R.string.unfollow);
					button.setBackgroundResource(R.drawable.unfollow_button);
					button.setTextColor(Color.WHITE);
				} else {
					button.setText(R.string.follow);
					button.setBackgroundResource(R.drawable.follow_button);
					button.setTextColor(Color.BLACK);
				}
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The action is chosen by the label shown now, and the label flips at once
						// without waiting for the request, so a failed request leaves the label
						// flipped.
						if (button.getText().toString().equals(getString(R.string.unfollow))) {
							// The id travels as a string and is turned back into a long with
							// Long.parseLong in doInBackground.
							new myAsyncTask().execute(new String[]{"unfollow", String.valueOf(user.getId())});
							button.setText(R.string.follow);
							button.setBackgroundResource(R.drawable.follow_button);
							button.setTextColor(Color.BLACK);
						} else {
							new myAsyncTask().execute(new String[]{"follow", String.valueOf(user.getId())});
							button.setText(R.string.unfollow);
							button.setBackgroundResource(R.drawable.unfollow_button);
							button.setTextColor(Color.WHITE);
						}
					}
				});					
				
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				button.setTypeface(Typeface.SANS_SERIF);					
				button.setLayoutParams(new LinearLayout.LayoutParams(getPixels(100), getPixels(30)));
				info_l4.addView(button);
				info_l2.addView(info_l4);
				info_l1.addView(info_l2); 

				//now the friends - followers - tweets count
				//real info
				LinearLayout  info_l5 = new LinearLayout(getBaseContext());
				info_l5.setOrientation(LinearLayout.HORIZONTAL);
				info_l5.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)); 


				TextView textview1 = new TextView(getBaseContext());
				textview1.setText(R.string.friends_);
				textview1.setTextColor(getResources().getColor(R.color.friendsTextColor));  
				textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview1.setTypeface(Typeface.SANS_SERIF);


				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview1.setLayoutParams(lp);
				info_l5.addView(textview1);

				TextView textview2 = new TextView(getBaseContext());
				textview2.setText(Integer.toString(user.getFriends()));
				textview2.setTextColor(getResources().getColor(R.color.friendsTextColor));  
				textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview2.setTypeface(Typeface.SANS_SERIF);

				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview2.setLayoutParams(lp);
				info_l5.addView(textview2);

				//now followers

				TextView textview3 = new TextView(getBaseContext());
				textview3.setText(R.string.followers_);
				textview3.setTextColor(getResources().getColor(R.color.followersTextColor));  
				textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 					
				textview3.setTypeface(Typeface.SANS_SERIF);

				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview3.setLayoutParams(lp);
				info_l5.addView(textview3);

				TextView textview4 = new TextView(getBaseContext());
				textview4.setText(Integer.toString(user.getFollowers()));
				textview4.setTextColor(getResources().getColor(R.color.followersTextColor));  
				textview4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 					
				textview4.setTypeface(Typeface.SANS_SERIF);
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview4.setLayoutParams(lp);
				info_l5.addView(textview4);

				//now tweets

				TextView textview5 = new TextView(getBaseContext());
				textview5.setText(R.string.tweets_);
				textview5.setTextColor(getResources().getColor(R.color.tweetsTextColor));  
				textview5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 					
				textview5.setTypeface(Typeface.SANS_SERIF);

				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview5.setLayoutParams(lp);
				info_l5.addView(textview5);

				TextView textview6 = new TextView(getBaseContext());
				textview6.setText(Integer.toString(user.getTweets()));
				textview6.setTextColor(getResources().getColor(R.color.tweetsTextColor));  
				textview6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 					
				textview6.setTypeface(Typeface.SANS_SERIF);
				lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview6.setLayoutParams(lp);
				info_l5.addView(textview6);

				info_l1.addView(info_l5);
				//end info

				templateUserLayout.addView(info_l1);

				//add click listener for each User layout
				templateUserLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {	
						Intent intent;
						try {
						    //check if Twitter App is installed
						    getPackageManager().getPackageInfo("com.twitter.android", 0);
						    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + user.getId()));
							// The new-task flag is set only for the app link; the web intent is
							// started without it.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    	
						} catch (Exception e) {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + user.getScreen_name()));
						}						
						startActivity(intent);
					}
				});

				//add the user layout to the main layout -- wrap in ScrollView
				params.width = LayoutParams.FILL_PARENT;
				unfollowersFormLayout.addView(templateUserLayout);
			}
			// Clearing the list means a later showmore run draws only the users it fetched itself.
			friendsList = null;
		}
	}	



	/**
	 * Converts dp to pixels with the screen density; at density 2.0, 100 dp gives 200 px, and the
	 * cast drops any fraction.
	 */
	private int getPixels(int dipValue) { 
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
	}


	/**
	 * The popup is focusable (last constructor argument) and is shown through parent.post, so it
	 * appears only after the current UI work and this method returns first. A null parent throws
	 * at post, which the caller logs, leaving its popup null.
	 */
	protected PopupWindow createPopupWindow(final View parent) throws Exception{

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		final PopupWindow popupWindow = new PopupWindow(
				inflater.inflate(R.layout.popupwindow, null, false),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners));
		// Touches outside the popup do not close it; it is closed only in onPostExecute.
		popupWindow.setOutsideTouchable(false);

		parent.post( new Runnable() {
			public void run() {
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		});

		return popupWindow;
	}    	        



	/**
	 * Background Async Task used for:
	 * 1. create a list of new unfollowers
	 * 2. follow user
	 * 3. unfollow user
	 * */
	private class myAsyncTask extends AsyncTask<String, Void, String> {
		protected PopupWindow popupWindow;
		/**
		 * Defaults to "list" and is set from params[0] in doInBackground, so onPostExecute knows
		 * which kind of run finished.
		 */
		String operation = "list";

		@Override
		protected void onPreExecute() {
			//show some progress (popup window)
			try {
				// Any failure here is logged and the task still runs without a popup.
				popupWindow = createPopupWindow(findViewById(R.id.ScrollView_unfollowers));
			} catch(Exception e) { FollowerOperations.logToFile(e); }
		}

		@Override 
		protected String doInBackground(String... params) {
			// Only "follow" and "unfollow" are matched; any other value, including "showmore",
			// takes the list branch.
			operation = params[0];
			if (params[0].equals("follow")) {
				try {
					// "success" only when the call returns a User; a TwitterException is logged
					// and control falls through to the final return of "".
					return twitter.createFriendship(Long.parseLong(params[1])) instanceof User ? "success" : "error";
				} catch (TwitterException e) {
					FollowerOperations.logToFile(e);
				}
			}

			else if (params[0].equals("unfollow")) {
				try {
					return twitter.destroyFriendship(Long.parseLong(params[1])) instanceof User ? "success" : "error";
				} catch (TwitterException e) {
					FollowerOperations.logToFile(e);
				}
			}
	
			else { //default, "list" or "showmore"
				FollowerOperations followerOperations = new FollowerOperations(NewUnfollowers.this, twitter); 
				try {
					User_ user_ = new User_();
					// The signed-in user's id comes from shared preferences, 0 when it was never
					// stored.
					long currentUserId = user_.mSharedPreferences().getLong("userid", 0);
					//the list of unfollowers created by user in between the times provided
					ArrayList<Long> new_unfollowers = followerOperations.checkNewUnfollowers(last, now, currentUserId);
					
					// cursor is the offset of the page of up to 10 ids that this run shows.
					List<Long> page = new_unfollowers.subList(Math.min(cursor, new_unfollowers.size()),
							Math.min(cursor + 10, new_unfollowers.size()));
					// Both subList bounds are capped at the list size, so it never throws: with 23
					// ids and cursor 20 the page is ids 20 to 22, and with cursor 30 it is empty.
					long unf[] = new long[page.size()];
					int index = 0;
					for (long unfollowerId : page) {
						unf[index++] = unfollowerId;
					}

					//the ArrayList of users, created from the unfollowers array
					// This is written on the background thread and read in onPostExecute on the UI
					// thread. AsyncTask makes results from doInBackground visible there.
					friendsList = user_.lookupUsers(unf, twitter);
					
					// Reached only after the lookup succeeds, so a failed run does not move the
					// stored show time.
					user_.updateNewUnfollowersShowTime();
				} catch (final Exception e) {
					FollowerOperations.logToFile(e);
					//the alert dialog has to be shown on the UI thread
					runOnUiThread(new Runnable() { 
						public void run(){   
				             AlertDialogManager alert = new AlertDialogManager();
				             // The alert text is the cancel message followed by the exception
				             // message.
				             alert.showAlertDialog(ApplicationContextProvider.getContext(), 
				            		 getString(R.string.error), getString(R.string.operation_was_cancelled) + e.getMessage(), true);	             
						}
					});
				} finally {
					// Runs on success and on failure, so the FollowerOperations object is always
					// closed.
					followerOperations.close();
				}
			}
			// List and showmore runs always return "", as do follow and unfollow runs that threw.
			return "";
		}
		
		protected void onPostExecute(String result) {			
			// These branches touch only followButton and only when it is set; row buttons have
			// already changed their own label in their click handler.
			if (operation.equals("unfollow") && result.equals("success") && followButton != null) {
				//change follow/remove buttons
				followButton.setText(R.string.follow);
				followButton.setBackgroundResource(R.drawable.follow_button);
				followButton.setTextColor(Color.BLACK);
			}
			else if (operation.equals("follow") && result.equals("success") && followButton != null) {
				//change follow/remove buttons
				followButton.setText(R.string.unfollow);
				followButton.setBackgroundResource(R.drawable.unfollow_button);
				followButton.setTextColor(Color.WHITE);
			}
			
			//displays the user list
			else if (operation.equals("list")) {
				scrollview_unfollowers = findViewById(R.id.ScrollView_unfollowers);
				unfollowersFormLayout = findViewById(R.id.UnfollowersForm);
				// Caps the form at 1200 px wide; before the first layout getWidth returns 0, so
				// the cap applies only once the form has been measured.
				if (unfollowersFormLayout.getWidth() > 1200) {
					unfollowersFormLayout.setLayoutParams(new LinearLayout.LayoutParams(1200,LayoutParams.WRAP_CONTENT));
				}
				unfollowersFormLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				unfollowersFormLayout.removeAllViews(); //clear views in case this asynctask was called more than once
				
				//set the behaviour of the Show More LinearLayout
				LinearLayout showMoreLayout = findViewById(R.id.showMoreForm_unf);
				// Set again on every list run, replacing the previous listener rather than adding
				// a second one.
				showMoreLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The offset is raised before the task starts, so its doInBackground reads
						// the new value: 0 becomes 10 and the task fetches ids 10 to 19.
						cursor = cursor + 10;
						new myAsyncTask().execute(new String[]{"showmore", "b"});
					}
				});				
				// A full page of 10 means more ids may follow. No shown branch hides the layout
				// again, so it stays visible after a shorter page.
				if (friendsList != null && friendsList.size()==10) //we'll show the showMoreLayout ONLY if we have exactly 10 entries
					showMoreLayout.setVisibility(LinearLayout.VISIBLE);
				
				showFriends();
				// Hides the dimmed overlay that onResume showed, once the first page is drawn.
				findViewById(R.id.bac_dim_layout_unf)
				.setVisibility(View.GONE);
			}
	
			else if (operation.equals("showmore")) {				
				//display the fetched users
				showFriends();
			}	
			
			//close the progress (popup window)
			try {
				// The popup may be null when its creation failed, or not yet shown when its posted
				// show has not run, hence both checks.
				if (popupWindow != null ) {
					if (popupWindow.isShowing()) { 
						popupWindow.dismiss();
					}
				}
			} catch (Exception e) { FollowerOperations.logToFile(e);}
		}      	
	}		
}
