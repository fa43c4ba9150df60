package com.fenrevik;

import com.fenrevik.universalencoder.Universal;

/**
 * Font text for linear barcodes; the work is done by Universal.
 */
public class LinearFontEncoder extends Universal {

	/* Code 128 font text for the data, with "~" processing when applyTilde is set */
	public String Code128(String data, boolean applyTilde) {
		return FenreVik_Universal_C128(data, applyTilde);
	}
}
