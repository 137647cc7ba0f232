package com.velrevan;

import static com.velrevan.AppTestSupport.signedIn;
import static com.velrevan.AppTestSupport.waitFor;
import static com.velrevan.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	private static final long ME = 3000000001L, ANA = 3000000002L, BO = 783214L, CY = 3000000004L,
			DI = 3000000005L;
	private static final long[] STARS = { 4000000001L, 4000000002L, 4000000003L, 4000000004L, 4000000005L,
			4000000006L, 4000000007L, 4000000008L, 4000000009L, 4000000010L, 4000000011L, 4000000012L };

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Seconds since the epoch, the unit that addFollowers and the stored sync times use here;
	 * 86400 below is one day.
	 */
	private final long now = System.currentTimeMillis() / 1000;
	private TwitterApiStandIn api;

	@Before
	public void signIn() throws Exception {
		api = signedIn();
	}

	/**
	 * Records ids as ME's followers seen at time at, writing straight to the database without any
	 * API call.
	 */
	private void followers(long at, long... ids) {
		new FollowerOperations(app, null).addFollowers(ids, at, ME);
	}

	/** The latest sync's followers, stamped and recorded as User_.updateFollowers does. */
	private void latestSync(long... ids) {
		followers(now, ids);
		new User_().mSharedPreferences().edit().putLong("followers_last_update_" + ME, now).commit();
	}

	/**
	 * A row's screen name is its text view that starts with "@"; the "@" is stripped, and rows are
	 * read in display order.
	 */
	private static List<String> screenNames(LinearLayout form) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < form.getChildCount(); i++)
			for (TextView t : textViews(form.getChildAt(i), new ArrayList<>()))
				if (t.getText().toString().startsWith("@"))
					names.add(t.getText().toString().substring(1));
		return names;
	}

	/**
	 * Depth-first, pre-order walk, so a row's text views come back in layout order; toggle relies
	 * on that order.
	 */
	private static List<TextView> textViews(View view, List<TextView> found) {
		if (view instanceof TextView)
			found.add((TextView) view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				textViews(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	/** The Follow/Unfollow toggle of the row that shows screenName. */
	private static TextView toggle(LinearLayout form, String screenName) {
		for (int i = 0; i < form.getChildCount(); i++) {
			List<TextView> texts = textViews(form.getChildAt(i), new ArrayList<>());
			if (texts.get(1).getText().toString().equals("@" + screenName))
				return texts.get(2);
		}
		throw new AssertionError("no row for " + screenName);
	}

	/**
	 * Waits for the exact count, so a page that overshoots fails by timeout rather than passing.
	 */
	private static void waitForRows(Activity screen, int formId, int rows) throws InterruptedException {
		LinearLayout form = screen.findViewById(formId);
		waitFor(() -> form.getChildCount() == rows);
	}

	@Test
	public void nonfollowersPageToggleAndProfile() throws Exception {
		followers(now, ANA, BO, CY, DI);
		// Fourteen friends: the twelve stars plus ANA and BO. Only ANA and BO of these follow
		// back, so exactly the twelve stars are nonfollowers: ten on the first page, two after
		// show more.
		long[] friends = Arrays.copyOf(STARS, 14);
		friends[12] = ANA;
		friends[13] = BO;
		new FollowerOperations(app, null).addFriends(friends, ME);

		Nonfollowers screen = Robolectric.buildActivity(Nonfollowers.class).setup().get();
		// The list's scroll view must be laid out with real height once setup has run.
		assertTrue(screen.findViewById(R.id.ScrollView_nonfollowers).getHeight() > 0);
		LinearLayout form = screen.findViewById(R.id.NonfollowersForm);
		waitForRows(screen, R.id.NonfollowersForm, 10);
		assertEquals(Arrays.asList("star_01", "star_02", "star_03", "star_04", "star_05", "star_06", "star_07",
				"star_08", "star_09", "star_10"), screenNames(form));
		screen.findViewById(R.id.showMoreForm).performClick();
		waitForRows(screen, R.id.NonfollowersForm, 12);
		assertEquals(Arrays.asList("star_11", "star_12"), screenNames(form).subList(10, 12));

		TextView toggle = toggle(form, "star_01");
		assertEquals("Unfollow", toggle.getText().toString());
		toggle.performClick();
		assertEquals("Follow", toggle.getText().toString());
		waitFor(() -> !api.isFollowing(ME, STARS[0]));
		toggle.performClick();
		assertEquals("Unfollow", toggle.getText().toString());
		waitFor(() -> api.isFollowing(ME, STARS[0]));

		// Clicking the row itself, not its toggle, opens the account's twitter.com profile through
		// an ACTION_VIEW intent.
		form.getChildAt(0).performClick();
		Intent profile = waitForStartedActivity();
		assertEquals(Intent.ACTION_VIEW, profile.getAction());
		assertEquals("https://twitter.com/star_01", profile.getDataString());
	}

	@Test
	public void dailyUnfollowersAreLastDaysFollowersMissingFromLatestSync() throws Exception {
		// Trace: ANA, BO, CY and DI were followers an hour ago, STARS[11] two days ago, and the
		// latest sync has only ANA and BO. So the day's unfollowers are CY and DI, and STARS[11]
		// is too old to count.
		followers(now - 3600, ANA, BO, CY, DI);
		followers(now - 2 * 86400, STARS[11]);
		latestSync(ANA, BO);

		Unfollowers screen = Robolectric.buildActivity(Unfollowers.class).setup().get();
		LinearLayout form = screen.findViewById(R.id.UnfollowersForm);
		waitForRows(screen, R.id.UnfollowersForm, 2);
		assertEquals(Arrays.asList("fan_cy", "fan_di"), screenNames(form));
		// Two rows fit on one page, so the show-more control stays hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.showMoreForm_unf).getVisibility());
		TextView follow = toggle(form, "fan_cy");
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		waitFor(() -> api.isFollowing(ME, CY));

		// Eleven more followers seen two hours ago and missing from the latest sync make 13
		// unfollowers: a page of ten and a visible show-more that loads three more.
		followers(now - 7200, Arrays.copyOf(STARS, 11));
		screen = Robolectric.buildActivity(Unfollowers.class).setup().get();
		waitForRows(screen, R.id.UnfollowersForm, 10);
		View showMore = screen.findViewById(R.id.showMoreForm_unf);
		assertEquals(View.VISIBLE, showMore.getVisibility());
		showMore.performClick();
		waitForRows(screen, R.id.UnfollowersForm, 13);
	}

	@Test
	public void newUnfollowersOfOneSyncListedAndFollowed() throws Exception {
		followers(now - 600, ANA, BO, CY, DI);
		latestSync(ANA, BO);
		// The extras bound the sync window: followers recorded at last and missing at now are the
		// new unfollowers.
		Intent intent = new Intent(app, NewUnfollowers.class).putExtra("last", now - 600).putExtra("now", now);

		NewUnfollowers screen = Robolectric.buildActivity(NewUnfollowers.class, intent).setup().get();
		LinearLayout form = screen.findViewById(R.id.UnfollowersForm);
		waitForRows(screen, R.id.UnfollowersForm, 2);
		assertEquals(Arrays.asList("fan_cy", "fan_di"), screenNames(form));
		assertEquals("New unfollowers", ((TextView) screen.findViewById(R.id.title_unfollowers)).getText());
		// Opening the screen stamps the show time for ME, in seconds.
		assertTrue(new User_().mSharedPreferences().getLong("unfollowers_last_showtime_" + ME, 0) >= now);

		TextView follow = toggle(form, "fan_di");
		assertEquals("Follow", follow.getText().toString());
		follow.performClick();
		assertEquals("Unfollow", follow.getText().toString());
		waitFor(() -> api.isFollowing(ME, DI));

		// Twelve more followers recorded at the same earlier time give 14 unfollowers. The HashSet
		// size check proves the second page repeats none of the first.
		followers(now - 600, STARS);
		screen = Robolectric.buildActivity(NewUnfollowers.class, intent).setup().get();
		form = screen.findViewById(R.id.UnfollowersForm);
		waitForRows(screen, R.id.UnfollowersForm, 10);
		screen.findViewById(R.id.showMoreForm_unf).performClick();
		waitForRows(screen, R.id.UnfollowersForm, 14);
		assertEquals(14, new java.util.HashSet<>(screenNames(form)).size());
	}

}
