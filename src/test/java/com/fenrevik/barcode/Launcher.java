package com.fenrevik.barcode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListAdapter;

/**
 * Starts the app in Robolectric, its host here, as the launcher does, and prints the rows that
 * its first screen shows: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.fenrevik.barcode");
		ListActivity screen = (ListActivity) Robolectric
				.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(ListActivity.class), launch)
				.setup().get();
		ListAdapter rows = screen.getListAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println(rows.getItem(i));
	}
}
