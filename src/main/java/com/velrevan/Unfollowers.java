/*
 * Shows a list of users fetched for the account id stored under "userid", with a follow or
 * unfollow toggle and a tap-through to each profile on every row. onCreate loads the banner ad,
 * shows an AdBuddiz ad at most once per two hours, logs in to Twitter with the stored access
 * secret and starts a "list" task. Each myAsyncTask run shows a popup while it works, runs one
 * operation on a background thread, and then updates the UI. The task and showFriends share
 * friendsList: the fetch fills it, and showFriends turns it into rows and then clears it. The
 * cursor field holds the paging offset, which grows by 10 for each Show more tap.
 */
package com.velrevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class Unfollowers extends Activity {

	protected TextView nonfTextView;
	protected LinearLayout unfollowersFormLayout;
	public Twitter twitter;
	protected ScrollView scrollview_unfollowers;
	/**
	 * Written by doInBackground and read by showFriends, which sets it back to null after building
	 * rows, so each fetched page is appended only once.
	 */
	ArrayList<User_> friendsList;
	List<User> users;
	/**
	 * Only read in onPostExecute, and each branch there checks it for null first.
	 */
	protected Button followButton;
	protected ProgressDialog pDialog;
	/**
	 * Paging offset passed to the fetch. It starts at 0 and grows by 10 for each Show more tap, so
	 * the third page is requested with 20.
	 */
	int cursor = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unfollowers);

		// Refresh main Ad
		try {
			AdView adView = this.findViewById(R.id.unf_adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}

		// AdBuddiz: show at most once every two hours
		User_ user = new User_();
		// Epoch milliseconds divided by 1000, giving whole seconds to compare with the stored
		// timestamp.
		long unixTime = Calendar.getInstance().getTime().getTime() / 1000;
		// Example: a last show at 1000 and now at 8300 gives 8300 - 7200 = 1100, and 1000 < 1100,
		// so the ad shows. A missing key reads as 0, so the first launch always qualifies.
		if (user.mSharedPreferences().getLong("last_adbuddizz_show", 0) < unixTime - 2 * 3600) {
			try {
				AdBuddiz.showAd(this);
				// The timestamp is saved only if showAd returned without throwing, so a failed
				// attempt is tried again on the next launch.
				user.mSharedPreferences().edit().putLong("last_adbuddizz_show", unixTime).commit();
			} catch (Exception ae) {
			}
		}

		// Every task reads this client, so it is assigned before the first task is started below.
		twitter = user.loginWithStoredAccessSecret();

		// The dimming overlay stays up until the "list" branch of onPostExecute hides it.
		findViewById(R.id.bac_dim_layout_unf).setVisibility(View.VISIBLE);
		// The "list" branch of doInBackground reads only the first value.
		new myAsyncTask().execute(new String[] { "list", "b" });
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

	/**
	 * Builds one row per entry in friendsList and appends it to unfollowersFormLayout without
	 * clearing that layout, so pages accumulate. The layout field is assigned in the "list" branch
	 * of onPostExecute, which must run before this. Does nothing when friendsList is null.
	 */
	public void showFriends() {
		if (friendsList != null) {
			for (final User_ user : friendsList) {

				LinearLayout templateUserLayout = new LinearLayout(getBaseContext());
				templateUserLayout.setOrientation(LinearLayout.HORIZONTAL);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(3, 1, 1, 3);
				params.width = LayoutParams.MATCH_PARENT;
				templateUserLayout.setLayoutParams(params);
				// To estimate the dimension in pixels need to calculate the
				// proportions between HDPI phone and this phone
				ImageView iv1 = new ImageView(getBaseContext());
				iv1.setImageBitmap(user.getProfilePic());

				// Example: on a display with density 2.0 the picture is 130 by 144 pixels.
				iv1.setLayoutParams(new LayoutParams(getPixels(65), getPixels(72)));
				templateUserLayout.addView(iv1);
				LinearLayout info_l1 = new LinearLayout(getBaseContext());
				info_l1.setOrientation(LinearLayout.VERTICAL);
				info_l1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				LinearLayout info_l2 = new LinearLayout(getBaseContext());
				info_l2.setOrientation(LinearLayout.HORIZONTAL);
				info_l2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout info_l3 = new LinearLayout(getBaseContext());
				info_l3.setOrientation(LinearLayout.VERTICAL);
				info_l3.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
				TextView t2 = new TextView(getBaseContext());
				t2.setText(user.getName());
				t2.setTextColor(Color.BLACK);
				t2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				t2.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t2);
				TextView t3 = new TextView(getBaseContext());
				t3.setText("@" + user.getScreen_name());
				t3.setTextColor(Color.GRAY);
				t3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				t3.setTypeface(Typeface.SANS_SERIF);
				info_l3.addView(t3);
				info_l2.addView(info_l3);
				LinearLayout info_l4 = new LinearLayout(getBaseContext());
				info_l4.setOrientation(LinearLayout.VERTICAL);
				LayoutParams lpp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lpp.setMargins(1, 1, 7, 1);
				info_l4.setLayoutParams(lpp);
				info_l4.setGravity(Gravity.RIGHT);
				final TextView button = new TextView(getBaseContext());
				// The starting label follows the user's current follow state, and the click
				// handler below reads this label back to choose its action.
				if (user.followedByYou()) {
					button.setText(R.string.unfollow);
					button.setBackgroundResource(R.drawable.unfollow_button);
					button.setTextColor(Color.WHITE);
				} else {
					button.setText(R.string.follow);
					button.setBackgroundResource(R.drawable.follow_button);
					button.setTextColor(Color.BLACK);
				}
				button.setGravity(Gravity.CENTER);
				button.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The action is chosen by comparing the visible label with the localized
						// unfollow string. The label flips right away, before the background
						// request finishes.
						if (button.getText().toString().equals(getString(R.string.unfollow))) {
							new myAsyncTask().execute(new String[] { "unfollow", String.valueOf(user.getId()) });
							button.setText(R.string.follow);
							button.setBackgroundResource(R.drawable.follow_button);
							button.setTextColor(Color.BLACK);
						} else {
							new myAsyncTask().execute(new String[] { "follow", String.valueOf(user.getId()) });
							button.setText(R.string.unfollow);
							button.setBackgroundResource(R.drawable.unfollow_button);
							button.setTextColor(Color.WHITE);
						}
					}
				});
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				button.setTypeface(Typeface.SANS_SERIF);
				button.setLayoutParams(new LayoutParams(getPixels(100), getPixels(30)));
				info_l4.addView(button);
				info_l2.addView(info_l4);

				info_l1.addView(info_l2);
				LinearLayout info_l5 = new LinearLayout(getBaseContext());
				info_l5.setOrientation(LinearLayout.HORIZONTAL);
				info_l5.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				TextView textview1 = new TextView(getBaseContext());
				textview1.setText(R.string.friends_);
				textview1.setTextColor(getResources().getColor(R.color.friendsTextColor));
				textview1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview1.setTypeface(Typeface.SANS_SERIF);
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview1.setLayoutParams(lp);
				info_l5.addView(textview1);
				TextView textview2 = new TextView(getBaseContext());
				textview2.setText(Integer.toString(user.getFriends()));
				textview2.setTextColor(getResources().getColor(R.color.friendsTextColor));
				textview2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview2.setTypeface(Typeface.SANS_SERIF);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview2.setLayoutParams(lp);
				info_l5.addView(textview2);
				TextView textview3 = new TextView(getBaseContext());
				textview3.setText(R.string.followers_);
				textview3.setTextColor(getResources().getColor(R.color.followersTextColor));
				textview3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview3.setTypeface(Typeface.SANS_SERIF);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview3.setLayoutParams(lp);
				info_l5.addView(textview3);
				TextView textview4 = new TextView(getBaseContext());
				textview4.setText(Integer.toString(user.getFollowers()));
				textview4.setTextColor(getResources().getColor(R.color.followersTextColor));
				textview4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview4.setTypeface(Typeface.SANS_SERIF);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 6, 1);
				textview4.setLayoutParams(lp);
				info_l5.addView(textview4);
				TextView textview5 = new TextView(getBaseContext());
				textview5.setText(R.string.tweets_);
				textview5.setTextColor(getResources().getColor(R.color.tweetsTextColor));
				textview5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview5.setTypeface(Typeface.SANS_SERIF);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview5.setLayoutParams(lp);
				info_l5.addView(textview5);
				TextView textview6 = new TextView(getBaseContext());
				textview6.setText(Integer.toString(user.getTweets()));
				textview6.setTextColor(getResources().getColor(R.color.tweetsTextColor));
				textview6.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				textview6.setTypeface(Typeface.SANS_SERIF);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.setMargins(1, 1, 1, 1);
				textview6.setLayoutParams(lp);
				info_l5.addView(textview6);
				info_l1.addView(info_l5);
				templateUserLayout.addView(info_l1);
				// Open the profile in the Twitter app if installed, otherwise in the browser
				templateUserLayout.setOnClickListener(new OnClickListener() {
					Intent intent = null;

					public void onClick(View v) {
						try {
							// getPackageInfo throws when the Twitter app is not installed, and the
							// catch then opens the profile page by screen name in the browser
							// instead of the app link by user id.
							getPackageManager().getPackageInfo("com.twitter.android", 0);
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?user_id=" + user.getId()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						} catch (Exception e) {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + user.getScreen_name()));
						}
						startActivity(intent);
					}
				});
				params.width = LayoutParams.MATCH_PARENT;
				unfollowersFormLayout.addView(templateUserLayout);
			}
			// Cleared so a later call with no new fetch adds no duplicate rows.
			friendsList = null;
		}
	}

	/** Converts DIP value into pixels */
	private int getPixels(int dipValue) {
		// Example: a dipValue of 100 at density 1.5 gives 150.0, which is cast down to 150 pixels.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, getResources().getDisplayMetrics());
	}

	@SuppressWarnings("deprecation")
	protected PopupWindow createPopupWindow(final View parent) throws Exception {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The last argument makes the popup focusable, so it takes input while it is open.
		final PopupWindow popupWindow = new PopupWindow(inflater.inflate(R.layout.popupwindow, null, false), LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners));
		popupWindow.setOutsideTouchable(false);
		// To enable the pop-up display, use the post() method provided by the
		// popup to ensure the pop-up is only ready to be shown after the UI
		// component has been added to the View hierarchy:
		parent.post(new Runnable() {
			public void run() {
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
		});
		return popupWindow;
	}

	/**
	 * Runs one operation, named in params[0]. "follow" and "unfollow" take a user id string in
	 * params[1], and any other name fetches a page. An AsyncTask instance can run only once, so
	 * every call site creates a new one.
	 */
	private class myAsyncTask extends AsyncTask<String, Void, String> {
		protected PopupWindow popupWindow;
		String operation = "list";

		protected void onPreExecute() {
			try {
				// If creating the popup fails, the error is logged and popupWindow stays null,
				// which the null check in onPostExecute allows for.
				popupWindow = createPopupWindow(findViewById(R.id.ScrollView_unfollowers));
			} catch (Exception e) {
				FollowerOperations.logToFile(e);
			}

		}

		protected String doInBackground(String... params) {
			// Kept so onPostExecute knows which branch produced the result.
			this.operation = params[0];

			if (params[0].equals("follow")) {
				try {
					// Returns "success" when the call returns a User. On a TwitterException the
					// error is logged and control falls through to return "".
					return (twitter.createFriendship(Long.parseLong(params[1])) instanceof User) ? "success" : "error";
				} catch (TwitterException e) {
					FollowerOperations.logToFile(e);
				}
			} else if (params[0].equals("unfollow")) {
				try {
					return (twitter.destroyFriendship(Long.parseLong(params[1])) instanceof User) ? "success" : "error";
				} catch (TwitterException e) {
					FollowerOperations.logToFile(e);
				}
			} else {
				// Handles both "list" and "showmore". They differ only in what onPostExecute does
				// afterwards.
				FollowerOperations fo = new FollowerOperations(Unfollowers.this, twitter);
				try {
					// Defaults to 0 when no id has been stored.
					long userId = new User_().mSharedPreferences().getLong("userid", 0);
					friendsList = fo.getAllDailyUnfollowers(Unfollowers.this, cursor, userId);

				} catch (final Exception e) {
					FollowerOperations.logToFile(e);

					// doInBackground runs off the UI thread, so the alert is posted to the UI
					// thread.
					runOnUiThread(new Runnable() {
						public void run() {
							AlertDialogManager alert = new AlertDialogManager();
							alert.showAlertDialog(ApplicationContextProvider.getContext(), getString(R.string.error), getString(R.string.operation_was_cancelled) + e.getMessage(),
									true);
						}
					});
				} finally {
					// Runs whether or not the fetch threw.
					fo.close();
				}

			}
			return "";
		}

		protected void onPostExecute(String result) {

			// The follow and unfollow branches act only on "success" and only when followButton is
			// set. The row buttons have already changed their own labels in their click handlers.
			if (operation.equals("unfollow") && result.equals("success")) {
				if (followButton != null) {
					followButton.setText(R.string.follow);
					followButton.setBackgroundResource(R.drawable.follow_button);
					followButton.setTextColor(Color.BLACK);
				}
			} else if (operation.equals("follow") && result.equals("success")) {
				if (followButton != null) {
					followButton.setText("Unfollow");
					followButton.setBackgroundResource(R.drawable.unfollow_button);
					followButton.setTextColor(Color.WHITE);
				}
			} else if (operation.equals("list")) {

				scrollview_unfollowers = Unfollowers.this.findViewById(R.id.ScrollView_unfollowers);
				unfollowersFormLayout = Unfollowers.this.findViewById(R.id.UnfollowersForm);
				// Caps the list at 1200 pixels wide on wider screens and centres its rows.
				if (unfollowersFormLayout.getWidth() > 1200) {
					unfollowersFormLayout.setLayoutParams(new LayoutParams(1200, LayoutParams.WRAP_CONTENT));
				}
				unfollowersFormLayout.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout showMoreLayout = Unfollowers.this.findViewById(R.id.showMoreForm_unf);
				// A Show more tap moves the cursor forward by 10 before starting the next fetch,
				// so the new task reads the updated offset.
				showMoreLayout.setOnClickListener(new OnClickListener() {
					public void onClick(View arg0) {
						cursor += 10;
						new myAsyncTask().execute(new String[] { "showmore", "b" });
					}
				});

				// Show more appears only when the page returned exactly 10 users. A shorter page
				// is taken as the end of the list.
				if (friendsList != null && friendsList.size() == 10) {
					showMoreLayout.setVisibility(LinearLayout.VISIBLE);
				}

				// Runs after unfollowersFormLayout has been assigned above, which showFriends
				// needs.
				showFriends();
				findViewById(R.id.bac_dim_layout_unf).setVisibility(View.GONE);

			} else if (operation.equals("showmore")) {
				showFriends();
			}
			try {
				// The popup is dismissed after every operation, including failed ones, since each
				// branch above falls through to here.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			} catch (Exception e) {
				FollowerOperations.logToFile(e);
			}
		}
	}
}
