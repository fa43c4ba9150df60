package com.fenrevik;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.oned.rss.RSS14Reader;
import com.google.zxing.oned.rss.expanded.RSSExpandedReader;

import uk.org.okapibarcode.backend.DataBar14;
import uk.org.okapibarcode.backend.DataBarLimited;

public class DataBarTest {

	private final DataBar dataBar = new DataBar();

	/** modules of one symbol row drawn from widths that alternate from a bar */
	private static String modules(String widths) {
		StringBuilder modules = new StringBuilder();
		for (int i = 0; i < widths.length(); i++)
			modules.append((i % 2 == 0 ? "1" : "0").repeat(widths.charAt(i) - '0'));
		return modules.toString();
	}

	/** modules of the linear fonts' text: a letter is a space of its width, a digit a bar */
	private static String linear(String text) {
		StringBuilder modules = new StringBuilder();
		for (char c : text.toCharArray())
			modules.append(Character.isDigit(c) ? "1".repeat(c - '0') : "0".repeat(c - 'a' + 1));
		return modules.toString();
	}

	/** "1" where the letter is one of dark */
	private static String pick(String text, String dark) {
		StringBuilder modules = new StringBuilder();
		for (char c : text.toCharArray())
			modules.append(dark.indexOf(c) >= 0 ? '1' : '0');
		return modules.toString();
	}

	private static String read(Reader reader, String text) throws Exception {
		String[] lines = text.split("\r\n");
		boolean[][] rows = new boolean[lines.length][];
		for (int i = 0; i < lines.length; i++)
			rows[i] = FontTextReader.bits(lines[i].matches("[a-i1-9]*") ? linear(lines[i]) : pick(lines[i], "wxyz"));
		return FontTextReader.decode(reader, rows, 2, 20, Map.of(DecodeHintType.TRY_HARDER, true)).getText();
	}

	/** the library's symbol for 13 digits, its rows of widths read as a subclass may */
	private static class Okapi extends DataBar14 {
		Okapi(Mode mode) {
			super(mode);
			setContent("0123456789012");
		}

		String row(int i) {
			return modules(pattern[i]);
		}
	}

	@Test
	public void omnidirectionalDecodesToTheDataWithItsCheckDigit() throws Exception {
		assertEquals("01234567890128", read(new RSS14Reader(), dataBar.FenreVik_DataBar_DataBar("01234567890128")));
		// a separator is dropped; the digits before the last, taken as its check digit, are padded to 13
		assertEquals("00000000012348", read(new RSS14Reader(), dataBar.FenreVik_DataBar_DataBar("123 45")));
	}

	@Test
	public void limitedHasTheWidthsOfTheStandardSymbol() {
		DataBarLimited limited = new DataBarLimited() {
			{
				setContent("0123456789012");
			}

			@Override
			public String toString() {
				return modules(pattern[0]);
			}
		};
		assertEquals(limited.toString(), linear(dataBar.FenreVik_DataBar_DataBarLimited("01234567890128")));
	}

	@Test
	public void stackedFormsHaveTheDataRowsOfTheStandardSymbols() {
		Okapi stacked = new Okapi(DataBar14.Mode.STACKED);
		String text = dataBar.FenreVik_DataBar_DataBarStacked("01234567890128");
		assertEquals(stacked.row(0), pick(text, "jlnT"));
		assertEquals(stacked.row(2), pick(text, "mnoT"));

		Okapi omni = new Okapi(DataBar14.Mode.OMNI);
		String[] lines = dataBar.FenreVik_DataBar_DataBarStackedOmniDirectional("01234567890128").split("\r\n");
		assertEquals(omni.row(0), pick(lines[0], "w"));
		assertEquals(omni.row(4), pick(lines[1], "wxyz"));
	}

	@Test
	public void expandedDecodesOnOneOrSeveralRows() throws Exception {
		String data = "(01)98898765432106(3202)012345(15)991231";
		assertEquals(data, read(new RSSExpandedReader(), dataBar.FenreVik_DataBar_DataBarExpanded(data, 22)));
		// rows of two pairs, every second one reversed
		String text = dataBar.FenreVik_DataBar_DataBarExpanded(data, 3);
		assertEquals(2, text.split("\r\n").length);
		assertEquals(data, read(new RSSExpandedReader(), text));
		// one pair a row, with the pad character that the last row of a stacked symbol needs
		assertEquals("(01)98898765432106", read(new RSSExpandedReader(),
				dataBar.FenreVik_DataBar_DataBarExpanded("(01)98898765432106", 2)));
	}

	@Test
	public void expandedDataThatCannotBeEncodedIsOutOfRange() {
		assertEquals("Data out of range", dataBar.FenreVik_DataBar_DataBarExpanded("(15)99123", 4));
	}
}
