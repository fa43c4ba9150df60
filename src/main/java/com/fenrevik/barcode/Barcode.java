/*
 * Base screen for every sample symbology. A subclass sets Symbology and BarcodeFontType, then
 * calls initBarcodeTextView, which loads the layout, picks the matching font asset and sets the
 * encoded text on a TextView drawn in that font. updateBarcode starts UpdateBarcode for a result.
 * onActivityResult then either stores the returned text and re-encodes it, or finishes this screen
 * when BackButtonKey is false or absent. fromUpdate and barcodedata keep the last entered text, so
 * a configuration change redraws it instead of the default value.
 */
package com.fenrevik.barcode;

import FenreVikPDFE.PDF417Encoder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevik.LinearFontEncoder;
import com.fenrevik.fontencoder.aztec.AztecEncoder;
import com.fenrevik.fontencoder.datamatrix.DataMatrixEncoder;
import com.fenrevik.fontencoder.qrcode.QRCodeEncoder;

public class Barcode extends Activity {

	protected TextView BarcodeTextView;
	protected Symbologies Symbology;
	protected Typeface BarcodeFontFace;
	protected BarcodeFontTypes BarcodeFontType;
	/**
	 * Extras keys shared with UpdateBarcode, which reads MultiLinesKey and writes the other two
	 * into its result intent.
	 */
	protected String BarcodeDataKey = "BarcodeData";
	protected String MultiLinesKey = "UseMultiLines";
	protected String BackButtonKey = "BackButtonPressed";
	private ListView WebSite;
	private String[] ListOptions = {""};
	private Bundle extras;	

	// Demo encoders
	protected LinearFontEncoder BCEnc = new LinearFontEncoder();

	protected DataMatrixEncoder DMEnc = new DataMatrixEncoder();
	protected QRCodeEncoder QREnc = new QRCodeEncoder();
	protected AztecEncoder AZEnc = new AztecEncoder();
	protected PDF417Encoder PDFEnc = new PDF417Encoder();
	
	/**
	 * Set once a result with data arrives; from then on initBarcodeTextView redraws barcodedata
	 * rather than the default string resource.
	 */
	private boolean fromUpdate = false;
	private String barcodedata = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent BCIntent) {

		super.onActivityResult(requestCode, resultCode, BCIntent);

		if (BCIntent != null) {
			extras = BCIntent.getExtras();
			if (extras != null) {
				if (resultCode == RESULT_CANCELED) {
					// We want to stop if we are back in the main view.
					// However if we are back from updating the code we should
					// not stop.
					if (!extras.getBoolean(BackButtonKey)) {
						finish();
					}
				} else {
					// Recorded before encoding so that a later rotation keeps the entered data.
					fromUpdate = true;
					barcodedata = extras.getString(BarcodeDataKey);
					encodeData(barcodedata);
				}
			}
		}
	}

	protected enum Symbologies {
		Code128, QRCode, DataMatrix, Aztec, PDF417
	}
	;

	protected enum BarcodeFontTypes {
		Code128, TwoD, PDF417
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The whole layout is rebuilt because setContentView in initBarcodeTextView replaces the
		// views, which then need the font and the text applied again.
		initBarcodeTextView();
	}

	protected void initBarcodeTextView() {

		setContentView(R.layout.barcode);

		BarcodeTextView = (TextView) findViewById(R.id.BarcodeView);
		initShowWebPage();

		// Subclasses must set BarcodeFontType before this call, since a switch on a null enum
		// throws NullPointerException.
		switch (BarcodeFontType) {

		case Code128:
			BarcodeFontFace = Typeface.createFromAsset(getAssets(),
					"Fonts/FenreVikSC128M.ttf");
			BarcodeTextView.setTypeface(BarcodeFontFace);
			break;
		case TwoD:
			BarcodeFontFace = Typeface.createFromAsset(getAssets(),
					"Fonts/FenreVik2D.ttf");
			BarcodeTextView.setTypeface(BarcodeFontFace);
			break;
		case PDF417:
			BarcodeFontFace = Typeface.createFromAsset(getAssets(),
					"Fonts/FenreVikPDF417n2.ttf");
			BarcodeTextView.setTypeface(BarcodeFontFace);
			break;
		}
		
	if(fromUpdate)
	{
		encodeData(barcodedata);	
	}	
	else
	{
		encodeData(getString(R.string.DefaultBCValue));
	}
		
		
	}

	void initShowWebPage() {
		WebSite = (ListView) findViewById(R.id.URL);
		// ListOptions holds a single row, the link text, so a tap anywhere in this list opens the
		// URL.
		ListOptions[0] = getString(R.string.URLText);
		WebSite.setAdapter(new ArrayAdapter<String>(this, R.layout.row,
				R.id.BarCodeType, ListOptions));
		WebSite.setOnItemClickListener(mMessageClickedHandler);
	}

	// Create a message handling object as an anonymous class.
	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView parent, View v, int position,
				long id) {
			Uri uri = Uri.parse(getString(R.string.UrlLink));
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	};

	public void updateBarcode(View Target) {

		Intent BCIntent = new Intent(Target.getContext(), UpdateBarcode.class);

		// Every 2D symbology and PDF417 get a multi-line editor; only Code 128 gets a single line.
		if (Symbology != Symbologies.Code128)
			BCIntent.putExtra(MultiLinesKey, true);
		else
			BCIntent.putExtra(MultiLinesKey, false);

		// The request code is not checked in onActivityResult, so any result from this launch is
		// handled the same way.
		startActivityForResult(BCIntent, 0);
	}

	public void ShowWebPage(View Target) {
		Uri uri = Uri.parse(getString(R.string.UrlLink));
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	protected String ReplaceCR(String data) {
		// Turns each line feed into a carriage return (char 13), so "a\nb" becomes "a\rb", before
		// the 2D and PDF417 encoders run; Code 128 gets the text unchanged.
		return data.replaceAll("\n", Character.toString((char) 13));
	}

	private void encodeData(String barcodedata) {
		// Empty input sets no new text, so the view keeps whatever it already shows.
		if (barcodedata.length() != 0) {
			switch (Symbology) {
			case Code128:
				BarcodeTextView.setText(String.format("%s",
						BCEnc.Code128(barcodedata, true)));
				break;
			case QRCode:
				BarcodeTextView.setText(String.format("%s", QREnc.FontEncode(
						ReplaceCR(barcodedata), true, 0, 0, 0)));
				break;
			case DataMatrix:
				DMEnc.processTilde = true; // This enables "~" processing
				BarcodeTextView.setText(String.format("%s", DMEnc.fontEncode(ReplaceCR(barcodedata))));
				break;
			case Aztec:
				AZEnc.applyTilde = true; // This enables "~" processing
				BarcodeTextView.setText(String.format("%s", AZEnc.fontEncode(ReplaceCR(barcodedata))));
				break;
			case PDF417:				
				// Only PDF417 sets a text size of 12 and 3 data columns, and it does so on each
				// encode.
				BarcodeTextView.setTextSize(12);
				PDFEnc.setPDFColumns(3);				
				BarcodeTextView.setText(String.format("%s", PDFEnc.fontEncode(ReplaceCR(barcodedata))));
				break;
			}

			
		}

		
	}
}
