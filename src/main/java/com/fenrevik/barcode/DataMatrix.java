/*
 * Shows the default text as a Data Matrix symbol in the shared 2D font, via initBarcodeTextView.
 */
package com.fenrevik.barcode;

import android.os.Bundle;

public class DataMatrix extends Barcode {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		Symbology = Symbologies.DataMatrix;
		BarcodeFontType = BarcodeFontTypes.TwoD;
		initBarcodeTextView();
	}
}
