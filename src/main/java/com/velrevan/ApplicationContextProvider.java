package com.velrevan;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for classes that have none of their own.
 */
public class ApplicationContextProvider extends Application {

	private static Context sContext;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

}
