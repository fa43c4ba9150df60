package com.fenrevik.fontencoder.datamatrix;

import com.fenrevik.fontencoder.FontText;
import com.fenrevik.fontencoder.aztec.AztecEncoder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

/**
 * Data Matrix as text for the FenreVik2D font; ZXing makes the symbol.
 */
public class DataMatrixEncoder {

	/* turns "~dNNN" into the character NNN */
	public boolean processTilde = false;

	public String fontEncode(String data) {
		BitMatrix matrix = new DataMatrixWriter().encode(processTilde ? AztecEncoder.decodeTildes(data) : data,
				BarcodeFormat.DATA_MATRIX, 0, 0);
		return FontText.encode(matrix.getHeight(), matrix.getWidth(), true, (row, column) -> matrix.get(column, row));
	}
}
