/*
 * Checks Main's list in Robolectric. It must have six rows: a link row whose text is the URLText
 * resource, then five example rows, each with its label and icon resource. Tapping row 0 must
 * start a view intent for UrlLink, and rows 1 to 5 must start the matching example activities.
 * click is shared with BarcodeScreenTest, which opens screens by row with it.
 */
package com.fenrevik.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void listsTheLinkAndTheFiveExamplesEachWithItsIcon() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.getListView();
		ListAdapter adapter = list.getAdapter();
		String[] texts = { main.getString(R.string.URLText), "Code-128 Example", "QRCode  Example",
				"Data Matrix Example", "Aztec Example", "PDF417 Example" };
		int[] icons = { R.drawable.ida, R.drawable.c128icon, R.drawable.qricon, R.drawable.dmicon,
				R.drawable.azicon, R.drawable.pdficon };

		assertEquals(6, adapter.getCount());
		for (int i = 0; i < 6; i++) {
			// A null convertView makes the adapter inflate a fresh row each time.
			View row = adapter.getView(i, null, list);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.BarCodeType)).getText().toString());
			ImageView icon = (ImageView) row.findViewById(R.id.icon);
			// getCreatedFromResId tells which drawable resource the icon was built from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void rowsOpenTheWebPageAndEachExample() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Class<?>[] screens = { Code128.class, QRCode.class, DataMatrix.class, Aztec.class, PDF417.class };

		click(main.getListView(), 0);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse(main.getString(R.string.UrlLink)), web.getData());
		for (int i = 0; i < screens.length; i++) {
			click(main.getListView(), i + 1);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	static void click(ListView list, int position) {
		// Runs the list's item click listener as a tap would, with the position also passed as the
		// id; it is package-private so BarcodeScreenTest can use it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
