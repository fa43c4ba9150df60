package FenreVikPDFE;

import com.fenrevik.fontencoder.FontText;
import com.google.zxing.WriterException;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * PDF417 as text for the FenreVikPDF417n2 font, a line each symbol row; ZXing makes the symbol.
 */
public class PDF417Encoder {

	/* data columns; 0 lets ZXing choose */
	private int columns = 0;

	public void setPDFColumns(int columns) {
		this.columns = columns;
	}

	public String fontEncode(String data) {
		PDF417 symbol = new PDF417();
		if (columns > 0)
			symbol.setDimensions(columns, columns, 90, 3);
		try {
			symbol.generateBarcodeLogic(data, 2);
		} catch (WriterException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
		// one row of modules a symbol row, bottom row first
		byte[][] bottomUp = symbol.getBarcodeMatrix().getMatrix();
		return FontText.encode(bottomUp.length, bottomUp[0].length, false,
				(row, column) -> bottomUp[bottomUp.length - 1 - row][column] == 1);
	}
}
