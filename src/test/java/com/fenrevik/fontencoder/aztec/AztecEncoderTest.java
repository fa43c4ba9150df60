/*
 * Encodes with AztecEncoder and reads the font text back with ZXing's AztecReader. columnsOfFour
 * turns each letter into four modules of one column, and decode draws each module 3 pixels square
 * and reads it with the pure-barcode hint. Every decoded message starts with "DEMO\r\n" before the
 * data. The tests cover capacity, error correction settings, tilde handling and symbols split by
 * structured append.
 */
package com.fenrevik.fontencoder.aztec;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.fenrevik.FontTextReader;
import com.google.zxing.DecodeHintType;
import com.google.zxing.aztec.AztecReader;

public class AztecEncoderTest {

	private static String read(String text) throws Exception {
		return read(FontTextReader.columnsOfFour(text));
	}

	private static String read(boolean[][] modules) throws Exception {
		return FontTextReader.decode(new AztecReader(), modules, 3, 3, Map.of(DecodeHintType.PURE_BARCODE, true))
				.getText();
	}

	@Test
	public void largestSymbolHolds3800DigitsAndALongerMessageGivesNoText() throws Exception {
		String digits = "0123456789".repeat(380);
		AztecEncoder encoder = new AztecEncoder();
		String text = encoder.fontEncode(digits);

		// The width is the length of the first module row: 3800 digits give a symbol 151 modules
		// wide.
		assertEquals(151, FontTextReader.columnsOfFour(text)[0].length);
		assertEquals("DEMO\r\n" + digits, read(text));
		// Twice as many digits do not fit, and the encoder then gives "" rather than throwing.
		assertEquals("", encoder.fontEncode(digits + digits));
	}

	@Test
	public void highErrorCorrectionLevelsGiveDecodableSymbols() throws Exception {
		AztecEncoder encoder = new AztecEncoder();
		// Settings of 99, and then 80 with 300 digits, must still give symbols that decode.
		encoder.setErrorCorrectionLevel(99);
		assertEquals("DEMO\r\nHello World", read(encoder.fontEncode("Hello World")));
		encoder.setErrorCorrectionLevel(80);
		String digits = "0123456789".repeat(30);
		assertEquals("DEMO\r\n" + digits, read(encoder.fontEncode(digits)));
	}

	@Test
	public void tildesThatStartNoCharacterCodeAreKeptOnce() throws Exception {
		AztecEncoder encoder = new AztecEncoder();
		encoder.setApplyTilde(true);
		assertEquals("DEMO\r\nabc~", read(encoder.fontEncode("abc~")));
		// "~d" with no digits after it is kept as it stands, while "~d065" later in the same data
		// still becomes 'A'.
		assertEquals("DEMO\r\nx~dXYZ A", read(encoder.fontEncode("x~dXYZ ~d065")));
	}

	@Test
	public void structuredAppendSplitsTheMessageOverSymbolsSideBySide() throws Exception {
		AztecEncoder encoder = new AztecEncoder();
		encoder.setNumberOfSymbols(2);
		encoder.setMessageAppend("ID");
		boolean[][] modules = FontTextReader.columnsOfFour(encoder.fontEncode("Hello"));

		// two 19 x 19 symbols a column apart, each with its header: the message ID, its place and the count
		String[] parts = { " ID ABDEMO\r\n", " ID BBHello" };
		for (int symbol = 0; symbol < 2; symbol++) {
			boolean[][] one = new boolean[19][];
			for (int row = 0; row < 19; row++)
				one[row] = Arrays.copyOfRange(modules[row], 20 * symbol, 20 * symbol + 19);
			assertEquals(parts[symbol], read(one));
		}
	}
}
