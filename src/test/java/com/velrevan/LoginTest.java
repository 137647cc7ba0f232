package com.velrevan;

import static com.velrevan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitterapi.TwitterApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** Also the README's start: the launcher opens Login, which offers the login button. */
	@Test
	public void launcherShowsLoginButton() throws Exception {
		TwitterApiStandIn.start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velrevan");
		Login login = Robolectric.buildActivity(Login.class, launcher).setup().get();
		View button = login.findViewById(R.id.loginButton);
		waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals("Log in with Twitter", ((android.widget.Button) button).getText().toString());
	}

}
