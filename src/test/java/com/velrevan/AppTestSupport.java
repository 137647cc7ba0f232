package com.velrevan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import twitterapi.TwitterApiStandIn;

/** What the tests share: the Twitter API stand-in, a signed-in account and waiting for threads. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the stand-in with its data afresh and stores its access token as Login would. */
	static TwitterApiStandIn signedIn() throws Exception {
		TwitterApiStandIn api = TwitterApiStandIn.start();
		String[] token = api.accessToken();
		new User_().mSharedPreferences().edit().putLong("userid", api.signedInId())
				.putString("oauth_token", token[0]).putString("oauth_token_secret", token[1])
				.commit();
		return api;
	}

	/** Login's button, once Login shows it. */
	static Button waitForLoginButton(Login login) throws InterruptedException {
		Button button = login.findViewById(R.id.loginButton);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		return button;
	}

	/** The next activity that the app started, once it has started one. */
	static Intent waitForStartedActivity() throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	/** Runs the main looper until the app's threads and tasks make the condition true. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		fail("timed out waiting for the app");
	}

}
