/*
 * Screen that reads the app's logs.txt from internal file storage, line by line, into one text
 * view. A missing file leaves the view empty, and a read error is itself written to the log
 * through FollowerOperations.logToFile.
 */
package com.velrevan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Shows logs.txt, the file that FollowerOperations.logToFile writes.
 */
public class SeeLogs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_see_logs);
		StringBuilder text = new StringBuilder();
		File file = new File(getFilesDir(), "logs.txt");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line;
				// readLine drops line endings, so each line gets its '\n' back to keep the file's
				// line breaks on screen.
				while ((line = reader.readLine()) != null)
					text.append(line).append('\n');
				reader.close();
			} catch (IOException e) {
				FollowerOperations.logToFile(e);
			}
		}
		((TextView) findViewById(R.id.logs)).setText(text);
	}

}
