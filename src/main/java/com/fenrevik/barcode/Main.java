/*
 * Start screen listing a web link and five sample symbologies, each row with an icon. ListOptions,
 * the position constants and both switches must stay in the same order, because a row's position
 * selects its icon in IconicAdapter.getView and the activity started in onListItemClick. Row 0
 * takes its text from a string resource at creation and opens that link in a browser. Each other
 * row starts the matching Barcode subclass.
 */
package com.fenrevik.barcode;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

public class Main extends ListActivity {

	Intent intent;

	/**
	 * Entry 0 is a placeholder that onCreate replaces before the adapter is built.
	 */
	private String[] ListOptions = {"", "Code-128 Example", "QRCode  Example", "Data Matrix Example", "Aztec Example", "PDF417 Example" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListOptions[0] = getString(R.string.URLText);
		setListAdapter(new IconicAdapter());
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {

		switch (position) {
		case WEB:
			Uri uri = Uri.parse(getString(R.string.UrlLink));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
			break;
		case C128:
			intent = new Intent(this, Code128.class);
			startActivity(intent);
			break;
		case QR:
			intent = new Intent(this, QRCode.class);
			startActivity(intent);
			break;
		case DM:
			intent = new Intent(this, DataMatrix.class);
			startActivity(intent);
			break;
		case AZ:
			intent = new Intent(this, Aztec.class);
			startActivity(intent);
			break;
		case PDF:
			intent = new Intent(this, PDF417.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Positions in ListOptions; adding a row means adding a constant and a case in both switches.
	 */
	public static final int WEB = 0;
	public static final int C128 = 1;
	public static final int QR = 2;
	public static final int DM = 3;
	public static final int AZ = 4;
	public static final int PDF = 5;

	class IconicAdapter extends ArrayAdapter<String> {
		IconicAdapter() {
			super(Main.this, R.layout.row, R.id.BarCodeType, ListOptions);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// The superclass fills the row's text view and may reuse convertView; only the icon is
			// set here.
			View row = super.getView(position, convertView, parent);
			ImageView icon = (ImageView) row.findViewById(R.id.icon);

			switch (position) {
			case WEB:
				icon.setImageResource(R.drawable.ida);
				break;
			case C128:
				icon.setImageResource(R.drawable.c128icon);
				break;
			case QR:
				icon.setImageResource(R.drawable.qricon);
				break;
			case DM:
				icon.setImageResource(R.drawable.dmicon);
				break;
			case AZ:
				icon.setImageResource(R.drawable.azicon);
				break;
			case PDF:
				icon.setImageResource(R.drawable.pdficon);
				break;
			}
			return (row);
		}
	}
}
