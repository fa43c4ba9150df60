/*
 * Shows the default text as a QR Code in the shared 2D font, encoded by initBarcodeTextView.
 */
package com.fenrevik.barcode;

import android.os.Bundle;

public class QRCode extends Barcode {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.barcode);
		Symbology = Symbologies.QRCode;
		BarcodeFontType = BarcodeFontTypes.TwoD;
		initBarcodeTextView();
	}
}
