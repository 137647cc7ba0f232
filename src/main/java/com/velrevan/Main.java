/*
 * Shows the signed-in account's profile: display name, handle, tweet, following and follower
 * counts, and picture. onCreate gets the shared preferences and a logged-in client from User_ and
 * fills the views at once from stored values and a cached picture file. It then runs myAsyncTask,
 * which fetches the account again and writes the new values back under the same preference keys
 * and cache file. The popupWindow field holds the progress popup that the task and the update-data
 * menu item show and later dismiss. The menu opens settings, logs or login, or starts
 * DataUpdateService again.
 */
package com.velrevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

public class Main extends Activity {

    /**
     * Static, so the client and preferences outlive a single instance; onCreate assigns both
     * before starting any thread or task that reads them.
     */
    private static Twitter twitter;
    private static SharedPreferences mSharedPreferences;

    protected ImageView profilePic;
    protected TextView realNameTextView;
    protected TextView screenNameTextView;
    protected TextView tweetsNrTextView;
    protected TextView followingTextView;
    protected TextView followerTextView;
    /**
     * Supplies the preferences, the stored-login client and logout as used in this class.
     */
    User_ user_;
    /**
     * Holds the popup most recently made by createPopupWindow; both onPreExecute and the
     * update-data item overwrite it, so dismissal code acts on whichever popup was stored last.
     */
    PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // load the banner ad
        try {
            AdView adView = findViewById(R.id.main_adView);
            // Requests from the emulator are marked as test requests.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }

        try {
            AdBuddiz.setPublisherKey("YOUR_ADBUDDIZ_PUBLISHER_KEY");
            AdBuddiz.cacheAds(this);
        } catch (Exception e) {
        }

        Button nonFollowersIB = findViewById(R.id.NonFollowersIB);
        Button unFollowersIB = findViewById(R.id.dailyUnfollowersIB);

        screenNameTextView = findViewById(R.id.ScreenNameTxt);
        realNameTextView = findViewById(R.id.realNameTxt);
        tweetsNrTextView = findViewById(R.id.TweetsNr);
        followingTextView = findViewById(R.id.FollowingNr);
        followerTextView = findViewById(R.id.FollowersNr);

        profilePic = findViewById(R.id.ProfilePic);

        // Order matters: mSharedPreferences and twitter must be set before loadProfileFromFile and
        // myAsyncTask run, since both read them.
        user_ = new User_();
        //if still logged, this will log onCreate
        mSharedPreferences = user_.mSharedPreferences();
        twitter = user_.loginWithStoredAccessSecret();

        nonFollowersIB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Main.this, Nonfollowers.class);
                Main.this.startActivity(intent);
            }
        });
        unFollowersIB.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Main.this, Unfollowers.class);
                Main.this.startActivity(intent);
            }
        });


        // Stored values appear right away; the task then replaces them with fresh ones when it
        // succeeds.
        loadProfileFromFile();
        new myAsyncTask().execute();

        Intent intent = new Intent(this, DataUpdateService.class);
        startService(intent);

    }


    public void onStart() {
        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_see_logs:
                intent = new Intent(this, SeeLogs.class);
                startActivity(intent);
                return true;
            case R.id.action_update_data:
                try {
                    // If creation throws, the field keeps its previous popup, and the runnable
                    // below then dismisses that one if it is still showing.
                    popupWindow = createPopupWindow(followerTextView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // startService returns without waiting for the service, so the dismissal below
                // does not wait for the update to finish.
                intent = new Intent(this, DataUpdateService.class);
                startService(intent);
                // The popup is shown by a task posted to followerTextView, so it is dismissed by
                // one posted after it.
                final PopupWindow updatePopup = popupWindow;
                followerTextView.post(new Runnable() {
                    public void run() {
                        if (updatePopup != null) {
                            if (updatePopup.isShowing()) {
                                updatePopup.dismiss();
                            }
                        }
                    }
                });
                return true;
            case R.id.action_logout:
                // Login is started on top of this activity; this activity is not finished here.
                user_.logout();
                intent = new Intent(this, Login.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void loadProfileFromFile() {
        // Before any refresh has stored values, the name reads null, the handle shows just "@",
        // and each count shows 0.
        realNameTextView.setText(mSharedPreferences.getString("user_name", null));
        screenNameTextView.setText("@" + mSharedPreferences.getString("user_screen_name", ""));
        tweetsNrTextView.setText(String.valueOf(mSharedPreferences.getLong("user_statuses_count", 0)));
        followingTextView.setText(String.valueOf(mSharedPreferences.getLong("user_following_count", 0)));
        followerTextView.setText(String.valueOf(mSharedPreferences.getLong("user_followers_count", 0)));


        // File and network work stays off the main thread, and each decoded bitmap is handed back
        // through runOnUiThread because views may only be touched on the UI thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Same file name the task writes after a successful refresh, so this branch is
                // taken on launches after the first success.
                File file = new File(getCacheDir(), "profilePic.velrevan");
                if (file.exists() && file.isFile()) {

                    try {
                        FileInputStream in = new FileInputStream(file);
                        // decodeStream returns null for undecodable data, which leaves the
                        // ImageView with no image.
                        final Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                profilePic.setImageBitmap(bmp);
                            }
                        });

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no cache, the larger image is fetched here while the task fetches the
                    // normal-size one; both end in setImageBitmap, so whichever finishes later is
                    // shown.
                    try {
                        User user = twitter.verifyCredentials();
                        URL profilePicUrl;
                        profilePicUrl = new URL(user.getBiggerProfileImageURL());
                        InputStream in = profilePicUrl.openConnection().getInputStream();
                        final Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        runOnUiThread(new Runnable() {
                            public void run() {
                                profilePic.setImageBitmap(bmp);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }

        });
        thread.start();
    }

    protected PopupWindow createPopupWindow(final View parent) throws Exception {
        // The popup is shown from a runnable posted to parent rather than immediately, so
        // showAtLocation runs later on the main thread instead of during onCreate or onPreExecute.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); // Retrieve a LayoutInflater for inflating layouts.
        View popupView = inflater.inflate(R.layout.popupwindow, null, false); // Inflating the layout for the popup window
        // Focusable, and with outside touches disabled, so tapping elsewhere does not close it;
        // the dismiss calls in this class close it.
        final PopupWindow popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true); // Creating the PopupWindow for popupView set above
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners));
        popupWindow.setOutsideTouchable(false);

        // Displaying the popup at the specified location, + offsets.
        parent.post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        });
        // Returned before the posted runnable runs, so isShowing is still false here; callers
        // check isShowing before dismissing.
        return popupWindow;
    }


    /**
     * onPreExecute shows the popup on the UI thread, doInBackground fetches the account and
     * picture, and onPostExecute updates views and storage. bmp and user carry results from the
     * background step to the UI step.
     */
    private class myAsyncTask extends AsyncTask<String, Void, String> {
        Bitmap bmp;
        User user;

        @Override
        protected void onPreExecute() {
            try {
                // Anchored to the profile picture, which is already found in onCreate.
                popupWindow = createPopupWindow(findViewById(R.id.ProfilePic));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... arg0) {

            user = null;
            // "success" or "err" is the only signal onPostExecute uses to pick its branch.
            String response = "success";

            try {
                // Blocking network call, allowed here because doInBackground runs on a worker
                // thread.
                user = twitter.verifyCredentials();
                URL profilePicUrl;
                // Normal-size image, which is also what gets cached to file below.
                profilePicUrl = new URL(user.getProfileImageURL());
                InputStream in = profilePicUrl.openConnection().getInputStream();
                bmp = BitmapFactory.decodeStream(in);
                in.close();


            } catch (TwitterException e) {
                response = "err";
                e.printStackTrace();
            } catch (MalformedURLException e) {
                response = "err";
                e.printStackTrace();
            } catch (IOException e) {
                response = "err";
                e.printStackTrace();
            }

            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            // On failure the popup closes and a toast appears; the views keep the stored values
            // shown earlier.
            if (result.equals("err")) {
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                Toast.makeText(getApplicationContext(), R.string.operation_was_cancelled, Toast.LENGTH_LONG).show();
            } else {
                // Each value goes under the key loadProfileFromFile reads, so the next launch
                // shows it before its own refresh completes.
                Editor editor;
                editor = mSharedPreferences.edit();

                realNameTextView.setText(user.getName());
                editor.putString("user_name", user.getName());

                screenNameTextView.setText("@" + user.getScreenName());
                editor.putString("user_screen_name", user.getScreenName());

                tweetsNrTextView.setText(String.valueOf(user.getStatusesCount()));
                editor.putLong("user_statuses_count", user.getStatusesCount());

                followingTextView.setText(String.valueOf(user.getFriendsCount()));
                editor.putLong("user_following_count", user.getFriendsCount());

                followerTextView.setText(String.valueOf(user.getFollowersCount()));
                editor.putLong("user_followers_count", user.getFollowersCount());

                // commit writes synchronously, so the values are on disk before the picture is
                // cached.
                editor.commit();

                profilePic.setImageBitmap(bmp);

                // cache the profile picture for later launches
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
                        try {
                            // PNG is lossless, so the quality argument of 100 has no effect;
                            // compression runs on this worker thread to keep it off the UI thread.
                            bmp.compress(CompressFormat.PNG, 100, byteArray);
                            File file = new File(getCacheDir(), "profilePic.velrevan");
                            BufferedOutputStream fileOutputStream = null;
                            fileOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                            fileOutputStream.write(byteArray.toByteArray());
                            fileOutputStream.close();
                        } catch (Exception e) {
                        }

                    }
                });
                thread.start();

                // Dismissed last, after the views are updated and the caching thread is started.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        }

    }

}
