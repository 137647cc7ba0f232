/*
 * Models one Twitter account loaded through twitter4j and also runs the background sync for the
 * signed-in account. Account state lives in the private "MyPref" store: the signed-in user id, the
 * OAuth token pair, and per-account timestamps whose keys end in "_" plus that id, so
 * "followers_last_update" for id 42 becomes "followers_last_update_42". updateLists is the sync
 * entry point: it checks the user's sync interval, pages follower and friend ids into
 * FollowerOperations, then asks it for new unfollowers and posts a notification. Most network
 * calls share the client cached in the twitter field, which reads the stored token once, when it
 * is first built.
 */
package com.velrevan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import twitter4j.IDs;
import twitter4j.Relationship;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class User_ {
	static String TWITTER_CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	static String TWITTER_CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";

	// Preference Constants
	static String PREFERENCE_NAME = "twitter_oauth";
	/**
	 * Keys of the token, user id and timestamps in the "MyPref" store; the three timestamp keys
	 * are always suffixed with "_" and the current user id.
	 */
	static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLogedIn";
	static final String PREF_KEY_CURRENT_USERID = "userid";
	static final String PREF_KEY_FOLLOWER_LAST_CHECK = "followers_last_update";
	static final String PREF_KEY_NEW_UNFOLLOWERS_SHOWTIME = "unfollowers_last_showtime";
	static final String PREF_KEY_NEW_UNFOLLOWERS_CONTROLTIME = "unfollowers_last_controltime";

	static final String TWITTER_CALLBACK_URL = "oauth://t4jsample";
	static final String URL_TWITTER_AUTH = "auth_url";
	static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	static final String URL_TWITTER_OAUTH_TOKEN = "oauth_token";

	/**
	 * Cached client, built on first use by loginWithStoredAccessSecret and reused for the lifetime
	 * of this instance.
	 */
	public twitter4j.Twitter twitter = null;

	private long id;
	private String name;
	private String screen_name;
	private String description;
	/**
	 * Small avatar decoded in load; it stays unchanged when the download fails.
	 */
	private Bitmap profilePic;

	private int friends, followers;
	/**
	 * Set in load from the locally stored follower data rather than from a fresh network call.
	 */
	private boolean followedByYou;
	/**
	 * URL of the larger avatar; getBigProfilePicture downloads it on demand instead of keeping a
	 * decoded copy.
	 */
	private String bigProfilePic;
	private int tweets;

	/**
	 * Fetched again on each call from the application context, so instances need no Context of
	 * their own.
	 */
	public SharedPreferences mSharedPreferences() {
		return ApplicationContextProvider.getContext().getSharedPreferences(
				"MyPref", Context.MODE_PRIVATE);
	}

	/**
	 * Token and secret are read only when the client is first built; a token stored later reaches
	 * this instance only if the twitter field is null again.
	 */
	public twitter4j.Twitter loginWithStoredAccessSecret() {
		if (twitter == null) {
			ConfigurationBuilder builder = new ConfigurationBuilder();
			builder.setOAuthConsumerKey(TWITTER_CONSUMER_KEY);
			builder.setOAuthConsumerSecret(TWITTER_CONSUMER_SECRET);
			String access_token = mSharedPreferences().getString(
					PREF_KEY_OAUTH_TOKEN, "");
			String access_token_secret = mSharedPreferences().getString(
					PREF_KEY_OAUTH_SECRET, "");
			AccessToken accessToken = new AccessToken(access_token,
					access_token_secret);
			twitter = new TwitterFactory(builder.build()).getInstance(accessToken);
		}
		return twitter;
	}

	/**
	 * Only the stored values change: an instance that already built its twitter client keeps using
	 * it.
	 */
	public void logout() {
		Editor e = mSharedPreferences().edit();
		e.putLong(PREF_KEY_CURRENT_USERID, 0);
		e.putString(PREF_KEY_OAUTH_TOKEN, "");
		e.putString(PREF_KEY_OAUTH_SECRET, "");
		e.commit();
	}

	public void getCurrentUser() {
	}

	/**
	 * The id is set before the network call, so it is kept even if showUser throws.
	 */
	public void loadId(long userid) throws TwitterException {

		setId(userid);
		twitter4j.User _user = loginWithStoredAccessSecret().users().showUser(userid);

		load(_user);

	}

	/**
	 * Returns null when ids is empty; a TwitterException yields an empty list, because the list
	 * exists before the lookup. Users are added even when their own load returns false.
	 */
	public ArrayList<User_> lookupUsers(long[] ids, Twitter t) {

		ArrayList<User_> users = null;

		if (ids.length >= 1) {
			try {
				users = new ArrayList<User_>();

				twitter4j.ResponseList<twitter4j.User> _users = t.lookupUsers(ids);
				for (twitter4j.User u : _users) {
					User_ _user = new User_();
					_user.load(u);
					users.add(_user);
				}
			} catch (TwitterException e) {
				FollowerOperations.logToFile(e);
			}
		}
		return users;

	}

	/**
	 * Any exception ends loading and returns false, keeping the fields that were already set; a
	 * failed avatar download is logged in loadProfilePicture and does not count as a failure.
	 */
	public boolean load(twitter4j.User _user) throws TwitterException {

		boolean ret = false;

		try {

			setId(_user.getId());
			setName(_user.getName());
			setScreen_name(_user.getScreenName());
			setDescription(_user.getDescription());

			// Checks the local follower records and relies on the id set a few lines above.
			setFollowedByYou(followedByYou());
			setFriends(_user.getFriendsCount());
			setFollowers(_user.getFollowersCount());
			setTweets(_user.getStatusesCount());
			loadProfilePicture(_user.getProfileImageURL());

			setBigProfilePic(_user.getBiggerProfileImageURL());

			ret = true;

		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}

	private void loadProfilePicture(String url) {
		// Load the profile pic
		URL profilePic_URL = null;
		try {
			profilePic_URL = new URL(url);
		} catch (MalformedURLException e) {
			FollowerOperations.logToFile(e);
		}

		Bitmap _profilePic = null;
		try {
			// A MalformedURLException above leaves the URL null, and openConnection then throws an
			// exception that is not an IOException, which the catch in load handles.
			InputStream in = profilePic_URL.openConnection().getInputStream();
			_profilePic = BitmapFactory.decodeStream(in);
			in.close();
			setProfilePic(_profilePic);
		} catch (IOException e) {
			FollowerOperations.logToFile(e);
		}

	}

	protected Bitmap getBigProfilePicture() {
		Bitmap _profilePic = null;
		URL _profilePic_URL = null;
		try {
			_profilePic_URL = new URL(bigProfilePic);
		} catch (MalformedURLException e) {
			FollowerOperations.logToFile(e);
		}
		// As in loadProfilePicture, a null URL makes this call throw past the IOException catch;
		// showNewUnfollowerNotification catches that and falls back to the small picture.
		try {
			InputStream in = _profilePic_URL.openConnection().getInputStream();
			_profilePic = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			_profilePic = null;
			FollowerOperations.logToFile(e);
		}
		return _profilePic;
	}

	public Boolean followedByYou() {

		// The last follower check time tells FollowerOperations how recent its stored follower
		// data is.
		long yourId = mSharedPreferences().getLong(PREF_KEY_CURRENT_USERID, 0);
		long lastUpdate = mSharedPreferences().getLong(
				PREF_KEY_FOLLOWER_LAST_CHECK + "_" + yourId, 0);

		FollowerOperations followerOperations = new FollowerOperations(
				ApplicationContextProvider.getContext(), this.twitter);
		return followerOperations.isFollowedByYou(this.getId(), yourId, lastUpdate);
	}

	public Boolean areYouFollowing() {
		Relationship _friendship=null;
		try {
			if (twitter == null) {
				twitter = loginWithStoredAccessSecret();
			}
			// Asks whether the signed-in user (source) follows this user (target); any failure
			// leaves the relationship null, so the result is false.
			_friendship = twitter.showFriendship(mSharedPreferences().
					getLong(PREF_KEY_CURRENT_USERID, 0), this.getId());

		} catch (TwitterException te) {
			FollowerOperations.logToFile(te);

		} catch (Exception te) {
			FollowerOperations.logToFile(te);
		}

		return _friendship != null && _friendship.isSourceFollowingTarget();

	}

	public String getFriendsList() {
		return mSharedPreferences().getString("friends", null);
	}

	public String getFollowersList() {
		return mSharedPreferences().getString("followers", null);
	}

	public void getTimeline() {
	}

	public void follow(int userid) {
	}

	public void unfollow(int userid) {
	}

	public void setUser(long id, String name, String screen_name,
			String profilePicStr) {
		this.id = id;
		this.name = name;
		this.screen_name = screen_name;
	}

	public boolean isTwitterLoggedInAlready() {
		boolean login = false;
		try {

			if (twitter == null) {
				twitter = loginWithStoredAccessSecret();
			}

			// An exception here, for example when the stored token no longer authenticates, is
			// logged and reported as not logged in.
			if (twitter.getId() > 0)
				login = true;
		} catch (Exception e) {
			FollowerOperations.logToFile(e);
		}

		return login;

	}

	protected void updateProfileInMainScreen() throws Exception {

		if (twitter == null) {
			twitter = loginWithStoredAccessSecret();
		}

		// Exceptions from verifyCredentials propagate, and nothing is stored for that call.
		twitter4j.User _user = twitter.verifyCredentials();

		SharedPreferences preferences = mSharedPreferences();
		Editor editor = preferences.edit();
		editor.putString("user_name", _user.getName());
		editor.putString("user_screen_name", _user.getScreenName());
		// Counts are stored as longs, so readers must use getLong for these keys.
		editor.putLong("user_statuses_count", _user.getStatusesCount());
		editor.putLong("user_following_count", _user.getFriendsCount());
		editor.putLong("user_followers_count", _user.getFollowersCount());

		editor.commit();

	}

	protected boolean updateLists() throws Exception {

		boolean ret = false;
		long yourid = mSharedPreferences().getLong(PREF_KEY_CURRENT_USERID, 0);
		long last_showtime = mSharedPreferences().getLong(
				PREF_KEY_NEW_UNFOLLOWERS_SHOWTIME + "_" + yourid, 0);
		long last_controltime = mSharedPreferences().getLong(
				PREF_KEY_NEW_UNFOLLOWERS_CONTROLTIME + "_" + yourid, 0);
		if (twitter == null) {
			twitter = loginWithStoredAccessSecret();
		}

		// current time in seconds
		Calendar calendar = Calendar.getInstance();
		// All timestamps in this class are Unix seconds.
		long curtime = calendar.getTime().getTime() / 1000L;

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(ApplicationContextProvider
						.getContext());
		// The setting is minutes kept as a string; a value that is not a number makes parseInt
		// throw out of this method.
		String frs = sharedPref.getString("sync_frequency", "5");
		int sync_interval = Integer.parseInt(frs);

		// On the first run the stored control time becomes now, but the local copy stays 0, so the
		// interval check below passes and the first sync runs at once.
		if (last_controltime == 0) {
			mSharedPreferences().edit().putLong(
					PREF_KEY_NEW_UNFOLLOWERS_CONTROLTIME + "_" + yourid,
					curtime).commit();
		}

		// sync interval is in minutes
		if (last_controltime < curtime - sync_interval * 60) {
			// ok, do a update now!
			if (twitter == null) {
				twitter = loginWithStoredAccessSecret();
			}
			// Followers come first; because of the short-circuit, friends are not fetched when the
			// follower sync fails.
			ret = updateFollowers(curtime) && updateFriends();

			if (ret) {
				// The control time advances only after both lists succeed, while the notification
				// below still uses the previous control time as the start of its window.
				mSharedPreferences().edit().putLong(
						PREF_KEY_NEW_UNFOLLOWERS_CONTROLTIME + "_" + yourid,
						curtime).commit();

				boolean notifications = sharedPref.getBoolean(
						"notifications_new_message", true);
				if (notifications)
					showNewUnfollowerNotification(last_controltime, curtime,
							yourid);

				updateProfileInMainScreen();

			}

			// From here the method returns true whenever a sync was attempted and false only when
			// the interval had not yet elapsed.
			ret = true;
		}

		return ret;

	}

	protected boolean updateFriends() throws TwitterException {

		FollowerOperations followerOperations = new FollowerOperations(
				ApplicationContextProvider.getContext(), this.twitter);
		// A cursor of -1 requests the first page; the API returns 0 as the next cursor after the
		// last page.
		long cursor = -1;
		IDs ids;
		long yourid = mSharedPreferences().getLong(PREF_KEY_CURRENT_USERID, 0);

		while (cursor != 0) {
			try {
				ids = twitter.getFriendsIDs(yourid, cursor);
				followerOperations.addFriends(ids.getIDs(), yourid);
				cursor = ids.getNextCursor();

			} catch (Exception e) {
				FollowerOperations.logToFile(e);
				// Pages stored before the failure stay in FollowerOperations; the caller sees only
				// false.
				return false;
			}
		}

		return true;

	}

	protected boolean updateFollowers(long curtime) throws TwitterException {

		FollowerOperations followerOperations = new FollowerOperations(
				ApplicationContextProvider.getContext(), twitter);

		long cursor = -1;
		IDs ids;
		long yourid = mSharedPreferences().getLong(PREF_KEY_CURRENT_USERID, 0);

		while (cursor != 0) {
			try {
				ids = twitter.getFollowersIDs(yourid, cursor);
				followerOperations.addFollowers(ids.getIDs(), curtime, yourid);
				cursor = ids.getNextCursor();

			} catch (Exception e) {
				FollowerOperations.logToFile(e);
				return false;
			}

		}

		// The check time is written only after every page has been stored, and followedByYou reads
		// it to judge how fresh the data is.
		Editor e = mSharedPreferences().edit();
		e.putLong(PREF_KEY_FOLLOWER_LAST_CHECK + "_" + yourid, curtime);
		e.commit();

		return true;

	}

	protected void showNewUnfollowerNotification(long last, long cur,
			long yourid) throws Exception {

		FollowerOperations followerOperations = new FollowerOperations(
				ApplicationContextProvider.getContext(), twitter);
		ArrayList<Long> diff = followerOperations.checkNewUnfollowers(last, cur, yourid);

		if (diff.size() > 0) {
			Intent notificationIntent = new Intent(
					ApplicationContextProvider.getContext(),
					NewUnfollowers.class);
			notificationIntent.putExtra("last", last);
			notificationIntent.putExtra("now", cur);
			notificationIntent.putExtra("currentUserId", yourid);

			// Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of any pending intent
			// already created, so tapping opens the newest window.
			PendingIntent contentIntent = PendingIntent.getActivity(
					ApplicationContextProvider.getContext(), 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			String notificationText = "";
			twitter4j.User _user = null;
			
			// take the most recent unfollower that can still be loaded
			for (int i = 1; i <= diff.size(); i++) {
				try {
					// Walks the list from its end: for three ids it tries index 2, then 1, then 0,
					// and stops at the first one that loads.
					_user = twitter.showUser(diff.get(diff.size()-i));
					break;
				} catch (Exception e) {
					FollowerOperations.logToFile(e);
				}
			}
			
			// When none can be loaded, no notification is posted and the show time is left as it
			// was.
			if (_user==null) return;
			// Overwrites this instance's own fields with the unfollower's data, so getName and the
			// picture calls below refer to that user.
			load(_user);

			// The multiple-unfollower text names one user plus the count of the others: three
			// unfollowers give the name and 2.
			if (diff.size() > 1) {
				notificationText = ApplicationContextProvider
						.getContext()
						.getString(R.string.unfollowed_you_multiple,
								this.getName(), diff.size() - 1);
			} else {
				notificationText = ApplicationContextProvider.getContext()
						.getString(R.string.unfollowed_you, this.getName());
			}
			Bitmap bigPic = null;

			try {
				bigPic = getBigProfilePicture();
			} catch (Exception e) {
				FollowerOperations.logToFile(e);
				bigPic = getProfilePic();
			}

			
			// update showintime
			mSharedPreferences().edit().putLong(PREF_KEY_NEW_UNFOLLOWERS_SHOWTIME+"_"+yourid, cur).commit();
			
			notice(ApplicationContextProvider.getContext().getString(
					R.string.new_unfollowers_title, diff.size()),
					notificationText, contentIntent, bigPic);

		}
	}

	public void updateNewUnfollowersShowTime(){
		long yourid = mSharedPreferences().getLong(PREF_KEY_CURRENT_USERID, 0);
		long curtime = Calendar.getInstance().getTime().getTime() / 1000L;
		// Marks new unfollowers as seen up to now, in seconds, under the current user's key.
		mSharedPreferences().edit().putLong(PREF_KEY_NEW_UNFOLLOWERS_SHOWTIME+"_"+yourid, curtime).commit();

		Log.e("com.velrevan", "updateNewUnfollowersShowTime -> key="+PREF_KEY_NEW_UNFOLLOWERS_SHOWTIME + "_" + yourid
				+ ", val="+curtime);
		
	}
	
	public void notice(String title, String message, PendingIntent intent,
			Bitmap largeIcon) {
		NotificationManager notificationManager = (NotificationManager) ApplicationContextProvider
				.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// The small icon is required for the notification to display; the large icon may be null.
		Notification notification = new NotificationCompat.Builder(
				ApplicationContextProvider.getContext())
				.setContentTitle(title).setContentText(message)
				.setSmallIcon(R.drawable.icon).setLargeIcon(largeIcon)
				.setContentIntent(intent).build();
		// Auto-cancel removes the notification when it is tapped; DEFAULT_ALL adds the default
		// sound, vibration and lights.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_ALL;

		// Send the notification.
		notificationManager.notify(0, notification);
	}

	/*
	 * GETTERS AND SETTERS
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Bitmap getProfilePic() {
		return profilePic;
	}

	public void setProfilePic(Bitmap profilePic) {
		this.profilePic = profilePic;
	}

	public int getFriends() {
		return friends;
	}

	public void setFriends(int friends) {
		this.friends = friends;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public boolean isFollowedByYou() {
		return followedByYou;
	}

	private void setFollowedByYou(boolean followedByYou) {
		this.followedByYou = followedByYou;
	}

	public String getBigProfilePic() {
		return bigProfilePic;
	}

	public void setBigProfilePic(String bigProfilePic) {
		this.bigProfilePic = bigProfilePic;
	}

	public int getTweets() {
		return tweets;
	}

	public void setTweets(int tweets) {
		this.tweets = tweets;
	}

}
