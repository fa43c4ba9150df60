/*
 * Shows the default text as an Aztec symbol in the shared 2D font, via initBarcodeTextView.
 */
package com.fenrevik.barcode;

import android.os.Bundle;

public class Aztec extends Barcode {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		Symbology = Symbologies.Aztec;
		BarcodeFontType = BarcodeFontTypes.TwoD;
		initBarcodeTextView();
	}

}
