package com.fenrevik;

import uk.org.okapibarcode.backend.DataBar14;
import uk.org.okapibarcode.backend.DataBarExpanded;
import uk.org.okapibarcode.backend.DataBarLimited;
import uk.org.okapibarcode.backend.OkapiException;

/**
 * Element widths of GS1 DataBar symbols, one digit a width, spaces and bars alternating from a
 * space. Okapi Barcode makes the symbols: its rows of widths are read from the protected pattern
 * field, whose rows start with an extra "0" bar where they start with a space.
 */
public class CalculateDataBarWidths {

	/* read by the Stacked Omnidirectional separator; no special case is made */
	public boolean SpecialCaseStackedOmni = false;

	/* finder patterns of the last Expanded symbol */
	public int numFinderPatterns = 0;

	/* the symbol is linked to a 2D composite component */
	private boolean linkageFlag;

	public CalculateDataBarWidths(boolean linkageFlag) {
		this.linkageFlag = linkageFlag;
	}

	/* the 46 widths of DataBar Omnidirectional for 13 digits, guards included; "" if refused */
	public String GetDatabarBarWidths(String digits) {
		try {
			return new Omnidirectional().widths(digits);
		} catch (OkapiException ex) {
			return "";
		}
	}

	/* the 46 widths of DataBar Limited for 13 digits, guards included; "" if refused */
	public String GetDatabarLimitedBarWidths(String digits) {
		try {
			return new Limited().widths(digits);
		} catch (OkapiException ex) {
			return "";
		}
	}

	/*
	 * The widths of DataBar Expanded for "(AI)value" data without the outer guards, 21 a pair of
	 * data characters and their finder, 13 for a last lone one; "-1" if the data can't be encoded.
	 * Data longer than one row of col segments is taken from the stacked symbol, whose standard
	 * may add a pad character.
	 */
	public String GetDatabarExpandedBarWidths(String data, int col) {
		String gs1 = data.replace('(', '[').replace(')', ']');
		numFinderPatterns = 0;
		try {
			String widths = new Expanded().widths(gs1, 0);
			if (widths.length() > (col / 2) * 21)
				widths = new Expanded().widths(gs1, col / 2);
			numFinderPatterns = (widths.length() + 20) / 21;
			return widths;
		} catch (OkapiException ex) {
			return "-1";
		}
	}

	private class Omnidirectional extends DataBar14 {
		String widths(String digits) {
			setLinkageFlag(linkageFlag);
			setContent(digits);
			return pattern[0].substring(1);
		}
	}

	private class Limited extends DataBarLimited {
		String widths(String digits) {
			if (linkageFlag)
				setLinkageFlag();
			setContent(digits);
			return pattern[0].substring(1);
		}
	}

	private class Expanded extends DataBarExpanded {
		/* columns: pairs a row of the stacked symbol, 0 for one row */
		String widths(String gs1, int columns) {
			setLinkageFlag(linkageFlag);
			setDataType(DataType.GS1);
			setStacked(columns > 0);
			if (columns > 0)
				setPreferredColumns(columns);
			setContent(gs1);

			// Data rows are every fourth row, between separators. Zero widths are only fillers.
			// With an even number of pairs a row, the even rows are drawn right to left, and
			// such a row starts with a bar; the last row is not reversed when it starts with a
			// space.
			StringBuilder widths = new StringBuilder();
			for (int i = 0; i < row_count; i += 4) {
				String row = pattern[i].replace("0", "");
				if ((i / 4) % 2 == 1 && columns % 2 == 0 && !pattern[i].startsWith("0"))
					row = new SpecialStringFunctions().Reverse(row);
				widths.append(row, 2, row.length() - 2);
			}
			return widths.toString();
		}
	}
}
