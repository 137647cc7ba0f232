package com.velrevan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * 
 * The activity that displays the log in screen.
 * 
 */
public class Login extends Activity {

	/**
	 * Static and assigned in onCreate from User_; saveLoginInformation writes the access token
	 * through it.
	 */
	private static SharedPreferences mSharedPreferences;

	/**
	 * Static so the client that issued the request token is still available when the callback
	 * arrives. onResume and loginToTwitter each replace it.
	 */
	private static Twitter twitter;
	private static RequestToken requestToken;
	private ConnectionDetector cd;

	AlertDialogManager alert = new AlertDialogManager();

	protected boolean loadedProfile = false;

	/** The client profile image. */
	protected ImageView profilePic;

	ProgressDialog pDialog;

	protected TextView followerTextView;

	protected TextView followingTextView;

	protected TextView loginStatusTextView;

	/** The real name. */
	protected TextView realNameTextView;

	/** The screen name. */
	protected TextView screenNameTextView;

	/** The tweets number. */
	protected TextView tweetsNrTextView;
	User_ user_;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);
		
		try {
			// Ad failures are swallowed so the login screen works without ads.
			AdView adView = this.findViewById(R.id.login_adView);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(
					AdRequest.DEVICE_ID_EMULATOR).build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}
		
		try {
			AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
			AdBuddiz.cacheAds(this);
		} catch (Exception e) {
		}

		user_ = new User_();
		// Get the views.
		loginStatusTextView = findViewById(R.id.login_status);
		// Check for network connectivity
		cd = new ConnectionDetector(getApplicationContext());

		mSharedPreferences = user_
				.mSharedPreferences();

		// Check if Internet present
		if (!cd.isConnectingToInternet()) { // Internet Connection is not
											// present
			alert.showAlertDialog(
					Login.this,
					getString(R.string.internet_connection_error),
					getString(R.string.please_connect_to_working_internet_connection),
					false);
		} else { // Internet connection is present
			// With a blank consumer key or secret, OAuth cannot start, so only an alert is shown.
			if (User_.  TWITTER_CONSUMER_KEY.trim().length() == 0
					|| User_.TWITTER_CONSUMER_SECRET.trim().length() == 0) {// OAuth consumer tokens are missing
				alert.showAlertDialog(Login.this,
						getString(R.string.twitter_oauth_tokens),
						getString(R.string.please_set_your_twitter_oauth_tokens_first),
						false);

			}
			else { // init	
				File file = new File(ApplicationContextProvider.getContext()
						.getFilesDir(), "logs.txt");
				// Deletes the log file when the screen is created with a connection and keys
				// present, so logs.txt then holds only entries written after that.
				file.delete();
			}
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		boolean result;
		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent intent = new Intent(this, SettingsActivity.class);
			startActivity(intent);
			result = true;
			break;
		case R.id.action_see_logs:
			intent = new Intent(this, SeeLogs.class);
			startActivity(intent);
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Login to twitter.
	 */
	private void loginToTwitter() {
		// Runs off the main thread because Android does not allow network I/O there.
		new Thread(new Runnable() {

			@Override
			public void run() {

				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(User_.TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(User_.TWITTER_CONSUMER_SECRET);
				Configuration configuration = builder.build();

				TwitterFactory factory = new TwitterFactory(configuration);
				twitter = factory.getInstance();

				try {
					// updateUi recognizes the callback by this same prefix, so the two strings
					// must stay equal.
					requestToken = twitter
							.getOAuthRequestToken("oauth://t4jsample");
					user_.mSharedPreferences()
							.edit()
							.putString("requestToken", requestToken.toString())
							.commit();
					// Opens the authorization page in whatever app handles ACTION_VIEW for that
					// URL.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(requestToken.getAuthenticationURL())));

				} catch (Exception e) {
					FollowerOperations.logToFile(e);
					showToast(R.string.could_not_connect_to_twitter);
				}

			}

		}).start();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// This local shadows the field, and the worker thread below uses this local.
		User_ user_ = new User_();
		loginStatusTextView = findViewById(R.id.login_status);
		loginStatusTextView.setText(R.string.logging_in_);

		// Replaces the static client, which downloadProfileInformation uses when the user is
		// already logged in.
		twitter = user_.loginWithStoredAccessSecret();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The check runs on the worker thread; updateUi goes back to the UI thread
					// because it touches views.
					final boolean isLoggedIn = user_
							.isTwitterLoggedInAlready();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							updateUi(isLoggedIn);
						}
					});

				} catch (Exception e) {
					FollowerOperations.logToFile(e);
				}

			}
		}).start();

	}

	private void updateUi(boolean isLoggedIn) {
		if (isLoggedIn) {
			// Update the status.
			loginStatusTextView.setText(R.string.loading_profile_);
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Opens Main itself once the profile is stored.
						downloadProfileInformation();
					} catch (Exception e) {
						FollowerOperations.logToFile(e);
					}
				}
			}).start();

		} else {

			// Check if this is the callback from the Twitter authorization.

			Uri uri = getIntent().getData();

			// getIntent is the intent that launched the activity; the verifier comes from the
			// callback's query.
			if (uri != null && uri.toString().startsWith("oauth://t4jsample")) {

				final String verifier = uri.getQueryParameter("oauth_verifier");

				new Thread(new Runnable() {

					@Override
					public void run() {

						try {
							// The access-token exchange on twitter must finish before
							// downloadProfileInformation calls verifyCredentials on the same
							// client.
							saveLoginInformation(verifier);
							downloadProfileInformation();
						} catch (TwitterException e) {
							FollowerOperations.logToFile(e);
						}

					}

				}).start();

			} else {
				// Not logged in and not a callback: hide the progress views and offer the login
				// button.
				loginStatusTextView.setVisibility(View.GONE);
				findViewById(R.id.progressBar_login).setVisibility(View.GONE);
				Button loginButton = findViewById(R.id.loginButton);
				loginButton.setVisibility(View.VISIBLE);
				loginButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						loginToTwitter();
					}
				});
			}
		}

	}

	/**
	 * Save login information.
	 * 
	 * @param verifier
	 *            the verifier
	 * @throws TwitterException
	 */
	protected void saveLoginInformation(String verifier)
			throws TwitterException {
		// requestToken must be the one from loginToTwitter that produced this verifier.
		AccessToken accessToken = twitter.getOAuthAccessToken(requestToken,
				verifier);

		// The user id, token, secret and login flag are written in a single commit.
		Editor e = mSharedPreferences.edit();

		long userid = accessToken.getUserId();

		e.putLong("userid", userid);

		e.putString("oauth_token", accessToken.getToken());
		e.putString("oauth_token_secret", accessToken.getTokenSecret());

		e.putBoolean("isTwitterLogedIn", true);

		e.commit();

		Log.e("Twitter OAuth Token", "> saved");
	}

	public void downloadProfileInformation() {

		User_ user_ = new User_();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		try {

			// Returns the authenticated account; this fails if the client has no access token.
			User user = twitter.verifyCredentials();

			URL url = new URL(user.getProfileImageURL());

			InputStream in = url.openConnection().getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();

			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bmp.compress(CompressFormat.PNG,
					100, stream);

			// Stored in the cache directory, which the system may clear.
			File file = new File(getCacheDir(), "profilePic.velrevan");

			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(file));
			try {
				bufferedOutputStream.write(stream.toByteArray());
			} finally {
				bufferedOutputStream.close();
			}

			Editor editor = user_.mSharedPreferences().edit();

			editor.putString("user_name", user.getName());
			editor.putString("user_screen_name", user.getScreenName());
			editor.putLong("user_statuses_count", user.getStatusesCount());
			editor.putLong("user_following_count", user.getFriendsCount());
			editor.putLong("user_followers_count", user.getFollowersCount());

			editor.commit();

			// Main opens only after both the image and the preferences are saved; any exception
			// skips it and shows a toast instead.
			loadedProfile = true;
			Intent i = new Intent(this, Main.class);
			startActivity(i);

		} catch (TwitterException e) {
			FollowerOperations.logToFile(e);
			showToast(R.string.could_not_connect_to_twitter);
		} catch (MalformedURLException e) {
			FollowerOperations.logToFile(e);
			showToast(R.string.operation_was_cancelled);
		} catch (IOException e) {
			FollowerOperations.logToFile(e);
			showToast(R.string.operation_was_cancelled);
		} catch (Exception e) {
			FollowerOperations.logToFile(e);
			showToast(R.string.could_not_connect_to_twitter);
		}
	}

	/**
	 * Toasts need the UI thread, and loginToTwitter and downloadProfileInformation run on worker
	 * threads.
	 */
	private void showToast(final int message) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

}
