/*
 * Checks Universal's linear and postal encoders against the symbols they stand for. For the
 * bar-and-space fonts, read turns each letter into a bar and a space with barsAndSpaces, draws the
 * row 2 pixels a module and 20 pixels tall, and decodes it with ZXing's reader for that symbology.
 * OneCode text is compared with fixed strings; MSI, Postnet and Planet are compared with sequences
 * the test builds from digit tables.
 */
package com.fenrevik.universalencoder;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.fenrevik.FontTextReader;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.oned.CodaBarReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.oned.Code39Reader;
import com.google.zxing.oned.ITFReader;

public class UniversalTest {

	private final Universal universal = new Universal();

	/** reads linear font text whose letters are bar and space pairs */
	private static String read(Reader reader, String letters, Map<DecodeHintType, ?> hints) throws Exception {
		return FontTextReader.decode(reader, FontTextReader.barsAndSpaces(letters), 2, 20, hints).getText();
	}

	private static String read128(String letters) throws Exception {
		return read(new Code128Reader(), letters, null);
	}

	@Test
	public void oneCodeGivesTheUspsExamplesForEveryRoutingLengthAndACarry() {
		// Fixed expected texts: a 20-digit tracking code alone, then with 5-, 9- and 11-digit
		// routing codes, and finally values chosen for a carry.
		assertEquals("qsspqssrssqrsqqssrsrsqssrqprrpqrprpspppppsqspqqqqsrppsrqqrpsprsrs",
				universal.FenreVik_Universal_OneCode("01234567094987654321"));
		assertEquals("rssqpqrrsspsrspsprsrrqrqrqpqrpqsrrpsqqqprssqrpqqqsrprsrpqrrrsrpps",
				universal.FenreVik_Universal_OneCode("01234567094987654321,01234"));
		assertEquals("qqrspprpsrqrsqqrqqsprsrrqqqrrsrssrqpqrqrrrsppprrsssqrpqqqrpsrqqrq",
				universal.FenreVik_Universal_OneCode("01234567094987654321,01234567891"));
		assertEquals("prsqppssrpqqqqrrssrqqqrqqpqqrprsssqqqqqqqpqpqssrqrrspqprpsssrqspr",
				universal.FenreVik_Universal_OneCode("24264337593543950336,00584463249"));
	}

	@Test
	public void code128SetsAAndBWeighCharactersByPlaceInTheSymbolAndSkipOthers() throws Exception {
		assertEquals(universal.FenreVik_Universal_C128B("AB"), universal.FenreVik_Universal_C128B("A\tB"));
		assertEquals("AB", read128(universal.FenreVik_Universal_C128B("A\tB")));
		assertEquals(universal.FenreVik_Universal_C128A("AB"), universal.FenreVik_Universal_C128A("A\tB"));
		assertEquals(universal.FenreVik_Universal_C128B("A"), universal.FenreVik_Universal_C128B("A\u008A"));
	}

	@Test
	public void emptyDataGivesNoText() {
		// an empty string that is not the literal, as text read from a field is
		String empty = new String("");
		assertEquals("", universal.FenreVik_Universal_C128(empty, false));
		assertEquals("", universal.FenreVik_Universal_UCC128(empty));
		assertEquals("", universal.FenreVik_Universal_I2of5(empty, 2, true));
		// tilde handling drops characters above 126 but 202
		assertEquals("", universal.FenreVik_Universal_C128("\u00E9", true));
	}

	@Test
	public void code128KeepsCharacter31() throws Exception {
		// Character 31 must survive encoding and be read back between X and Y.
		assertEquals("X\u001FY", read128(universal.FenreVik_Universal_C128("X\u001FY", false)));
	}

	@Test
	public void ucc128StartsWithFnc1AlsoWhenTheDataStartsWithAnAiMarker() throws Exception {
		Map<DecodeHintType, ?> gs1 = Map.of(DecodeHintType.ASSUME_GS1, true);
		assertEquals("]C101234567890128",
				read(new Code128Reader(), universal.FenreVik_Universal_UCC128("01234567890128"), gs1));
		assertEquals("]C101234567890128",
				read(new Code128Reader(), universal.FenreVik_Universal_UCC128("\u00D401234567890128"), gs1));
	}

	@Test
	public void code128FamilyGivesTheStandardSymbols() throws Exception {
		// MOD 10 of 12345 with weights 3 and 1 from the right: 5·3+4+3·3+2+1·3 = 33, which is 7
		// short of 40.
		assertEquals("7", universal.FenreVik_Universal_MODU10("12345"));
		// "~m05" is the MOD 10 check digit of the five digits before it, "~065" is 'A'.
		assertEquals("AB123457A", read128(universal.FenreVik_Universal_C128("AB12345~m05~065", true)));
		assertEquals("AB123457A", universal.FenreVik_Universal_C128HR("AB12345~m05~065", true));
		// A tilde followed by no code is kept in both the symbol and the human-readable text.
		assertEquals("5~ off", read128(universal.FenreVik_Universal_C128("5~ off", true)));
		assertEquals("5~ off", universal.FenreVik_Universal_C128HR("5~ off", true));
		// The human-readable text shows the leading AI in parentheses after a space.
		assertEquals(" (01) 01234567890128", universal.FenreVik_Universal_C128HR("~2020101234567890128", true));
		assertEquals("AB", read128(universal.FenreVik_Universal_C128A("AB")));
		assertEquals("ab", read128(universal.FenreVik_Universal_C128B("ab")));
		assertEquals("1234", read128(universal.FenreVik_Universal_C128C("1234")));
	}

	@Test
	public void wideAndNarrowCodesGiveTheStandardSymbols() throws Exception {
		// The check digit for 1234 is 8 (4·3+3+2·3+1 = 22, which is 8 short of 30); that makes
		// five digits, so a leading 0 gives ITF its even count.
		assertEquals("012348", read(new ITFReader(), universal.FenreVik_Universal_I2of5("1234", 2, true), null));
		// Code39Reader(true) expects and removes a check character, so the symbol must carry one.
		assertEquals("AB-12", read(new Code39Reader(true), universal.FenreVik_Universal_C39("AB-12", 3, true), null));
		// RETURN_CODABAR_START_END keeps the start A and stop B in the decoded text.
		assertEquals("A1234-$B", read(new CodaBarReader(), universal.FenreVik_Universal_Codabar("1234-$", 2.0, "A", "B"),
				Map.of(DecodeHintType.RETURN_CODABAR_START_END, true)));

		// MSI: start, each digit's four bits (1 a wide bar, 0 a narrow one), check digit 4, stop
		StringBuilder msi = new StringBuilder("E");
		// The check digit 4 of 1234 is appended as a fifth digit: double 4 and 2 to get 8 and 4,
		// add 3 and 1, 16 in all, and 4 makes 20. Each digit's bits are taken high bit first.
		for (char digit : "12344".toCharArray())
			for (int bit = 8; bit > 0; bit >>= 1)
				msi.append(((digit - '0') & bit) != 0 ? 'E' : 'B');
		// "BB" is the expected stop, after the start "E".
		assertEquals(msi.append("BB").toString(), universal.FenreVik_Universal_MSI("1234", 2, true));
	}

	/** full (1) and half (0) bars of postal font text */
	private static String bars(String letters) {
		String[] bars = { "00", "01", "10", "11", "1", "0" };
		StringBuilder result = new StringBuilder();
		for (char letter : letters.toCharArray())
			result.append(bars["jklmno".indexOf(letter)]);
		return result.toString();
	}

	@Test
	public void postnetAndPlanetGiveTheStandardBarsWithTheCheckDigit() {
		// Digit patterns with 1 a full bar; the check digit for 12345 is 5, since the digits sum
		// to 15 and 20 is the next multiple of 10.
		String[] postnet = { "11000", "00011", "00101", "00110", "01001", "01010", "01100", "10001", "10010", "10100" };
		StringBuilder expectedPostnet = new StringBuilder("1"), expectedPlanet = new StringBuilder("1");
		for (char digit : "123455".toCharArray()) {
			expectedPostnet.append(postnet[digit - '0']);
			// Planet is Postnet with every bar swapped between full and half, done through a
			// temporary 'x'.
			expectedPlanet.append(postnet[digit - '0'].replace('1', 'x').replace('0', '1').replace('x', '0'));
		}
		// A full frame bar comes first and last in both symbols.
		assertEquals(expectedPostnet.append('1').toString(), bars(universal.FenreVik_Universal_Postnet("12345", true)));
		assertEquals(expectedPlanet.append('1').toString(), bars(universal.FenreVik_Universal_Planet("12345", true)));
	}
}
