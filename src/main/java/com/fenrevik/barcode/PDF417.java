/*
 * Shows the default text as a PDF417 symbol using its own font type, encoded by
 * initBarcodeTextView.
 */
package com.fenrevik.barcode;

import android.os.Bundle;

public class PDF417 extends Barcode {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		Symbology = Symbologies.PDF417;
		BarcodeFontType = BarcodeFontTypes.PDF417;
		initBarcodeTextView();
	}
}
