/*
 * Shows the default text as a Code 128 barcode by setting the symbology and font type before
 * initBarcodeTextView.
 */
package com.fenrevik.barcode;

import android.os.Bundle;

public class Code128 extends Barcode {	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Symbology = Symbologies.Code128;
		BarcodeFontType = BarcodeFontTypes.Code128;
		initBarcodeTextView();
	}
	
}
