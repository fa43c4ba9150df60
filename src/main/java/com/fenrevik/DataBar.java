/*
 * Turns a data string into barcode text made of letters, where each letter stands for one module
 * or for a combination of module patterns across stacked rows. Each public method first runs the
 * input through formatDataForType, then asks a fresh CalculateDataBarWidths for a string of width
 * digits. The linear and limited forms map those digits straight to letters with FontEncode. The
 * expanded and stacked forms expand each digit into that many bar or space modules in int arrays
 * and derive extra patterns from neighbouring rows before choosing a letter per module. The only
 * instance state is the specialStringFunctions helper, which is used for padding and reversing.
 */
package com.fenrevik;

public class DataBar {
	/* constructor */
	public DataBar() {
	}

	/**
	 * Helper used for PadLeft in formatDataForType and for Reverse in the expanded form.
	 */
	private SpecialStringFunctions specialStringFunctions = new SpecialStringFunctions();

	/* characters at even positions become letters, characters at odd positions stay digits */
	private String FontEncode(String encodeData) {
		// Walks the input two characters at a time: the first of each pair turns '1'..'9' into
		// 'a'..'i' and the second keeps its digit, while '0' adds nothing in either place.
		// Swapfont and Record never change, so every ternary takes its false branch. The input
		// must have even length, or the extra p++ runs past the end and charAt throws. Example:
		// "2131" gives "b1c1", and "1031" gives "ac1".
		boolean Swapfont = false;
		boolean Record = true;

		String encodedData = "";

		for (int p = 0; p < encodeData.length(); p++) {
			if (Record) {
				if (encodeData.charAt(p) == '1')
					encodedData += (Swapfont) ? "a" : "a";

				if (encodeData.charAt(p) == '2')
					encodedData += (Swapfont) ? "b" : "b";

				if (encodeData.charAt(p) == '3')
					encodedData += (Swapfont) ? "c" : "c";

				if (encodeData.charAt(p) == '4')
					encodedData += (Swapfont) ? "d" : "d";

				if (encodeData.charAt(p) == '5')
					encodedData += (Swapfont) ? "e" : "e";

				if (encodeData.charAt(p) == '6')
					encodedData += (Swapfont) ? "f" : "f";

				if (encodeData.charAt(p) == '7')
					encodedData += (Swapfont) ? "g" : "g";

				if (encodeData.charAt(p) == '8')
					encodedData += (Swapfont) ? "h" : "h";

				if (encodeData.charAt(p) == '9')
					encodedData += (Swapfont) ? "i" : "i";
			}

			// Moves to the second character of the pair; the loop's own p++ then starts the next
			// pair.
			p++;

			if (Record) {
				if (encodeData.charAt(p) == '1')
					encodedData += (Swapfont) ? "a" : "1";

				if (encodeData.charAt(p) == '2')
					encodedData += (Swapfont) ? "b" : "2";

				if (encodeData.charAt(p) == '3')
					encodedData += (Swapfont) ? "c" : "3";

				if (encodeData.charAt(p) == '4')
					encodedData += (Swapfont) ? "d" : "4";

				if (encodeData.charAt(p) == '5')
					encodedData += (Swapfont) ? "e" : "5";

				if (encodeData.charAt(p) == '6')
					encodedData += (Swapfont) ? "f" : "6";

				if (encodeData.charAt(p) == '7')
					encodedData += (Swapfont) ? "g" : "7";

				if (encodeData.charAt(p) == '8')
					encodedData += (Swapfont) ? "h" : "8";

				if (encodeData.charAt(p) == '9')
					encodedData += (Swapfont) ? "i" : "9";
			}
		}

		return encodedData;
	}

	/* Verify user data for the given type */
	private String formatDataForType(String userData, String databarType) {
		// Returns the cleaned data for the requested type, or "" when a numeric type is out of
		// range or does not parse. The numeric types yield at least 13 digits and the expanded
		// type yields at most 70 kept characters.
		StringBuffer userDataNew = new StringBuffer();

		StringBuffer userDataOld = new StringBuffer();

		// These == tests compare string references; they match because every caller passes a
		// literal, and equal literals are interned.
		if ((databarType == "Databar")
				|| (databarType == "DatabarStacked")
				|| (databarType == "DatabarStackedOmnidirectional")
				|| (databarType == "DatabarTruncated ")
				|| (databarType == "DatabarLimited")) {
			// Brings the data to exactly 14 characters by cutting longer input or passing shorter
			// input through PadLeft.
			if (userData.length() > 14) {
				userDataOld.append(userData.substring(0, 14));
			} else if (userData.length() == 14) {
				userDataOld.append(userData);
			} else if (userData.length() < 14) {
				userDataOld.append(specialStringFunctions.PadLeft(userData, 14,
						'0'));
			}

			// Keeps only digits and never takes index 13, so at most 13 digits survive. Example:
			// "123456789012345" is cut to "12345678901234", which gives "1234567890123".
			for (int p = 0; p < userDataOld.length(); p++) {
				/* Get the value, check that it is a numeric */
				if (Character.isDigit(userDataOld.charAt(p))) {
					/* the last character is not taken */
					if (p < (userDataOld.length() - 1))
						userDataNew.append(userDataOld.substring(p, p + 1));
				}
			}
			// Non-digits may have left fewer than 13 digits, so PadLeft output is prepended to
			// restore the length.
			if (userDataNew.length() < 13) {
				userDataNew.insert(0,
						specialStringFunctions.PadLeft("", 13 - userDataNew.length(), '0'));
			}

			// The limited form rejects values at or above the bound by returning "". A parse
			// failure prints to stderr and also returns "".
			if (databarType == "DatabarLimited") {
				try {
					if (Long.parseLong(userDataNew.toString()) >= 2015133531096L) {
						return "";
					}
				} catch (Exception ex) {
					System.err.println("error in VerifyUserData "
							+ ex.toString());
					System.err
							.println("DataBar Limited values must be less than 4,000,000,000,000");
					return "";
				}
			} else if ((databarType == "Databar")
					|| (databarType == "DatabarTruncated")
					|| (databarType == "DatabarStacked")
					|| (databarType == "DatabarStackedOmnidirectional")) {
				if ((userDataNew.toString().length() == 13)
						&& (Long.parseLong(userDataNew.toString()) > 20577821991960L)) {
					return "";
				}
			}
		} else {
			// Every other type string lands here, including the "" passed by the expanded form.
			// Empty input becomes thirteen zeros.
			if (userData.length() == 0) {
				userDataNew.append("0000000000000");
			} else {
				userDataOld = new StringBuffer();
				char[] myChars = userData.toCharArray();

				// Keeps digits, upper and lower case letters (as Character classifies them) and a
				// fixed set of character codes, and drops everything else.
				for (int i = 0; i < userData.length(); i++) {
					char myChar = myChars[i];

					/* Process Number */
					if (Character.isDigit(myChars[i])) {
						userDataOld.append(userData.substring(i, i + 1));
					}
					/* Process Letters */
					else if (Character.isUpperCase(myChars[i])) {
						userDataOld.append(userData.substring(i, i + 1));
					} else if (Character.isLowerCase(myChars[i])) {
						userDataOld.append(userData.substring(i, i + 1));
					}
					/* Process Characters */
					else if (myChar == 202) {
						userDataOld.append(userData.substring(i, i + 1));
					} else if ((myChar == 42) || (myChar == 44) || (myChar == 45)
							|| (myChar == 46) || (myChar == 47)) {
						userDataOld.append(userData.substring(i, i + 1));
					} else if ((myChar == 33) || (myChar == 34) || (myChar == 37)
							|| (myChar == 38) || (myChar == 39) || (myChar == 40)
							|| (myChar == 41) || (myChar == 43) || (myChar == 58)
							|| (myChar == 59) || (myChar == 60) || (myChar == 61)
							|| (myChar == 62) || (myChar == 63) || (myChar == 95)
							|| (myChar == 32)) {
						userDataOld.append(userData.substring(i, i + 1));
					}
				}

				// Caps the kept characters at 70.
				if (userDataOld.length() > 70) {
					userDataNew.append(userDataOld.toString().substring(0,
							70));
				} else {
					userDataNew.append(userDataOld);
				}
			}
		}

		return userDataNew.toString();
	}

	/* This function returns the Linear Databar encoding of a string */
	public String FenreVik_DataBar_DataBar(String value) {
		// Runs the pipeline: format for the linear type, get width digits, then map them to
		// letters with FontEncode.
		String fEncoded = "";
		String bar = "";

		CalculateDataBarWidths fCalDBW = new CalculateDataBarWidths(false);

		fEncoded = fCalDBW.GetDatabarBarWidths(formatDataForType(value,
				"Databar"));
		bar = FontEncode(fEncoded);

		return bar;
	}

	/* replaces the character at Position with NewBit */
	private static String spliceSegment(String S, char C, String NewBit,
			int Position) {
		// The tail ends at lastIndexOf(last char) + 1, which is always the string length, so the
		// result is S with the character at Position replaced by NewBit. Position must be below
		// the length. Example: ("1123", pos 0, "2") gives "2123".
		String head;
		String tail;
		head = S.substring(0, Position);
		tail = S.substring(Position + 1,
				(S.lastIndexOf(S.charAt(S.length() - 1))) + 1);

		return (head + NewBit + tail);
	}

	/* DataBar Expanded barcode, the data may span several rows */
	public String FenreVik_DataBar_DataBarExpanded(String value, int row) {
		// Lays out expanded data in rows of rowWidth width digits. The first row is plain a/w.
		// Each later row is combined with patterns from the row above, and rows are joined by
		// "\r\n".
		String barText = "";
		String fText = "";
		int p = 0;

		int[] finder_patterns = new int[1000];
		int[] OneUp_FinderPatterns = new int[1000];
		int[] wideDown_FinderPattern = new int[1000];
		int[] wideUp_FinderPattern = new int[1000];
		int[] row_finder_pattern = new int[1000];
		int[] previous_row_finder_pattern = new int[1000];

		int col = row;
		int rowWidth = 0;

		// Rounds an odd row count up, so col is always even.
		if ((col & 1) == 1)
			col += 1;

		// Each pair of col gives 21 width digits. Example: row 3 becomes col 4, which gives
		// rowWidth 42.
		rowWidth = (col / 2) * 21;

		if ((col & 1) == 1)
			rowWidth = rowWidth * 13;

		CalculateDataBarWidths objBarWidth = new CalculateDataBarWidths(false);
		fText = objBarWidth.GetDatabarExpandedBarWidths(formatDataForType(
				value, ""), col);

		// Read only after the expanded widths call, which it follows.
		int fNumOfFinderPatterns = objBarWidth.numFinderPatterns;

		String binaryValue = fText;

		int length = binaryValue.length();

        String fwText = binaryValue;
        
		// Known error strings from the widths call produce the message text instead of bars.
		if (binaryValue == "-1") {
			barText = "Data out of range";
		} else if (fwText == "1111-11111" || fwText == "11-111") {
			barText = "Data out of range";
		}
		/* if the binary value is contained on one row. */
		else if (length <= rowWidth) {
			boolean isBlackBar = false;

			String fwRowT = "";
        
			// Runs once with t = 0. Because rowWidth is narrowed to the data length, the row is
			// the whole width string between "11" guards.
			for (int t = 0; t < rowWidth; t += rowWidth) {
				if (fwText.length() <= rowWidth) {
					rowWidth = fwText.length();
					fwRowT = "11" + fwText.substring(t, t + rowWidth) + "11";
				} else {
					fwRowT = "11" + fwText.substring(t, t + rowWidth) + "11";
				}
  
				if (((1 & 1) == 0) && (row % 4 == 0)) {
					fwRowT = specialStringFunctions.Reverse(fwRowT);
				}


				if ((fwRowT.length() < (rowWidth + 4))
						&& ((fNumOfFinderPatterns & 1) == 1)
						&& ((0x1) != 1)) {
					fwRowT = specialStringFunctions.Reverse(fwRowT);
				}

				isBlackBar = ((1 % 2) == 0) ? true : false;
			}

			int lenght = 0;
			int position = 0;

			// Expands each width digit into that many modules, starting with a space and
			// alternating. Example: "113111" gives 0,1,0,0,0,1,0,1.
			for (p = 0; p < fwRowT.length(); p++) {
				int wText = Integer.parseInt(fwRowT.substring(p, p + 1));

				lenght += wText;

				if (isBlackBar) {
					/* set bar pattern */
					for (int i = 0; i < wText; i++) {
						row_finder_pattern[position] = 1;
						position++;
    					}
				} else {
					/* set bar pattern */
					for (int i = 0; i < wText; i++) {
						row_finder_pattern[position] = 0;
						position++;
					}
				}

				isBlackBar = (isBlackBar == false) ? true : false;
			}

			// lenght is the total module count. Space modules become "a" and bar modules become
			// "w", so the example above renders "awaaawaw".
			for (p = 0; p < lenght; p++) {
				if (row_finder_pattern[p] == 0) {
					barText += "a";
				} else if (row_finder_pattern[p] == 1) {
					barText += "w";
				}
			}
		}

		/* the binary representation of the data spans over multiple rows. */
		else {
			// The data needs more than one row. The first row is drawn plain, and every later row
			// is drawn as a combination with the row above.
			int rowNo = 0;
			int lenght = 0;
			int rowLength = 0;
			int position = 0;
			int wText = 0;
			boolean isBlackBar = false;

			/* the data left over for the rows after the first one */
			String currentRow = "";

			String fwRow = "";

			/* render the first row. */
			if ((1 == 1)) {
				currentRow = "";
				fwRow = "";

				isBlackBar = false;

				int t = 0;
				// Runs once. On exit t equals rowWidth, which the remainder split below depends
				// on.
				for (; t < rowWidth; t += rowWidth) {
					fwRow = "11" + fwText.substring(t, t + rowWidth) + "11";

					if (((1 & 1) == 0) && (row % 4 == 0)) {
						fwRow = specialStringFunctions.Reverse(fwRow);
					}

					if ((fwRow.length() < (rowWidth + 4))
							&& ((fNumOfFinderPatterns & 1) == 1)
							&& (0x1 != 1)) {
						fwRow = specialStringFunctions.Reverse(fwRow);
					}

					isBlackBar = ((1 % 2) == 0) ? true : false;
				}

				lenght = 0;
				position = 0;

				// Fills row_finder_pattern with the first row's modules. lenght stays at this
				// count for every later row.
				for (p = 0; p < fwRow.length(); p++) {
					wText = Integer.parseInt(fwRow.substring(p, p + 1));
					lenght += wText;

					if (isBlackBar) {
						/* set bar pattern */
						for (int i = 0; i < wText; i++) {
							row_finder_pattern[position] = 1;
							position++;
    						}
					} else {
						/* set bar pattern */
						for (int i = 0; i < wText; i++) {
							row_finder_pattern[position] = 0;
							position++;
						}
					}

					isBlackBar = (isBlackBar == false) ? true : false;
				}

			   /* render binary */
				if ((0x1 == 1)) {
					for (p = 0; p < lenght; p++) {
						if (row_finder_pattern[p] == 0) {
							barText += "a";
						} else if (row_finder_pattern[p] == 1) {
							barText += "w";
						}
					}
				}

				// Everything after the first rowWidth digits. Example: 100 digits with rowWidth 42
				// leave 58.
				currentRow = fwText.substring(t, fwText.length());
			} else {
				fwRow = "";
				currentRow = fwRow;
				barText = "";
				lenght = 0;
			}

			/* the remaining rows start with the second one */
			rowNo = 2;

			// Takes successive slices of rowWidth digits, and the last slice may be shorter.
			for (int t = 0; t < (currentRow.length() - 1); t += rowWidth) {
				/* isolate the data of this row and add the guards. */
				if ((t + rowWidth) >= currentRow.length()) {
					fwRow = "11" + currentRow.substring(t, currentRow.length()) + "11";
				} else {
					fwRow = "11" + currentRow.substring(t, t + rowWidth) + "11";
				}

				/* even rows are reversed when col is a multiple of 4. */
				if (((rowNo & 1) == 0) && (col % 4 == 0)) {
					fwRow = specialStringFunctions.Reverse(fwRow);
				}

				int xNumOfFinderPatterns = 0;

				/* a short reversed row with an odd number of finder patterns gets its
				 * first element widened. */
				if ((fwRow.length() < rowWidth) && ((fNumOfFinderPatterns & 1) == 1) && (((rowNo % 2) == 0) && ((col % 4) == 0))) {
					fwRow = specialStringFunctions.Reverse(fwRow);
					// This second Reverse undoes the one above, since its conditions include the
					// same ones. The first digit is then replaced by "2".
					fwRow = spliceSegment(fwRow, '1', "2", 0);

					xNumOfFinderPatterns = 1;
				}  
				
				/* expand the widths of this row into modules. */

				isBlackBar = ((rowNo % 2) == 0) && (xNumOfFinderPatterns == 0) ? true : false;

				rowLength = 0;
				position = 0;

                // Expands this row into finder_patterns. rowLength becomes this row's module
                // count.
                for (p = 0; p < fwRow.length(); p++) {
					wText = Integer.parseInt(fwRow.substring(p, p + 1));
					rowLength += wText;
					
					if (isBlackBar) {
						/* set bar pattern */
						for (int i = 0; i < wText; i++) {
							finder_patterns[position] = 1;
							position++;
						}
					} else {
						/* set bar pattern */
						for (int i = 0; i < wText; i++) {
							finder_patterns[position] = 0;
							position++;
    					}
					}

					isBlackBar = (isBlackBar == false) ? true : false;
				}

				/* calculate the 1 up finder pattern on the second row, later rows reuse
				 * the previous row's pattern. */
				if ((rowNo == 2)) {
					// For 0/1 values this is the complement of the first row's modules, with
					// indexes 0..3 and the last three forced to 0. The nested branches are reached
					// only for other values. Example: with lenght 12, indexes 4..8 are inverted.
					for (p = 0; p < lenght; p++) {
						if ((p > 3) && (p < (lenght - 3))) {
							if (row_finder_pattern[p] == 1) {
								OneUp_FinderPatterns[p] = 0;
							} else if (row_finder_pattern[p] == 0) {
								OneUp_FinderPatterns[p] = 1;
							} else if ((p >= 18) && (p <= 31)) {
								if (row_finder_pattern[p] == 1) {
									OneUp_FinderPatterns[p] = 0;
								} else if (row_finder_pattern[p] == 0) {
									OneUp_FinderPatterns[p] = 1;
								} else {
									OneUp_FinderPatterns[p] = 0;
								}
							} else {
								if (row_finder_pattern[p] == 1) {
									OneUp_FinderPatterns[p] = 0;
								} else {
									OneUp_FinderPatterns[p] = 1;
								}
							}
						} else {
							OneUp_FinderPatterns[p] = 0;
						}
					}
				} else if ((rowNo >= 3)) {
					// This assigns a reference, so from row 3 on both names share one array and
					// the write at the end of the render loop updates OneUp too. Each index is
					// read before that write reaches it.
					OneUp_FinderPatterns = previous_row_finder_pattern;
				}

				// The edge checks reset the toggle, so the result is 1 at even indexes from 4 up
				// to lenght-4 whatever isBlackBar held before. Example: lenght 12 sets indexes 4,
				// 6 and 8. The loop rewrites every index below lenght on each row, so no clearing
				// is needed.
				for (p = 0; p < lenght; p++) {
					if ((p <= 3) || (p >= (lenght - 3))) {
						isBlackBar = false;
					}

					wideDown_FinderPattern[p] = 0;

					if ((isBlackBar)) {
						wideDown_FinderPattern[p] = 1;
					}

					isBlackBar = (isBlackBar == false) ? true : false;
				}

				// The complement of this row's modules inside the edges, with 0 on indexes 0..3
				// and the last three.
				for (p = 0; p < rowLength; p++) {
					if ((p > 3) && (p < (rowLength - 3))) {
						if (finder_patterns[p] == 1) {
							wideUp_FinderPattern[p] = 0;
						} else if (finder_patterns[p] == 0) {
							wideUp_FinderPattern[p] = 1;
						} else if ((p >= 18) && (p <= 31)) {
							if (finder_patterns[p] == 1) {
								wideUp_FinderPattern[p] = 0;
							} else if (finder_patterns[p] == 0) {
								wideUp_FinderPattern[p] = 1;
							} else {
								wideUp_FinderPattern[p] = 0;
							}
						} else {
							if (finder_patterns[p] == 1) {
								wideUp_FinderPattern[p] = 0;
							} else {
								wideUp_FinderPattern[p] = 1;
							}
						}
					} else {
						wideUp_FinderPattern[p] = 0;
					}
				}

				/* starting to render */
				barText += "\r";
				barText += "\n";

				/* render over the longer of the two rows. */
				rowLength = rowLength > lenght ? rowLength : lenght;

				// The letter encodes the four flags with weights finder 8, wideUp 4, wideDown 2
				// and OneUp 1, so 0 is "a", 1..7 are "p".."v" and 8..11 are "w".."z". Example:
				// finder and wideDown set gives 10, which is "y". finder 1 forces wideUp 0, so
				// each index emits exactly one letter.
				for (int i = 0; i <= (rowLength - 1); i++) {
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "a";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "p";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "q";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "r";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 1) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "s";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 1) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "t";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 1) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "u";
					}
					if ((finder_patterns[i] == 0) && (wideUp_FinderPattern[i] == 1) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "v";
					}
					if ((finder_patterns[i] == 1) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "w";
					}
					if ((finder_patterns[i] == 1) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 0) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "x";
					}
					if ((finder_patterns[i] == 1) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 0)) {
						barText += "y";
					}
					if ((finder_patterns[i] == 1) && (wideUp_FinderPattern[i] == 0) && (wideDown_FinderPattern[i] == 1) && (OneUp_FinderPatterns[i] == 1)) {
						barText += "z";
					}

					/* keep the wide up pattern as the 1 up pattern of the next row. */
					previous_row_finder_pattern[i] = wideUp_FinderPattern[i];
				}

				/* clear the arrays */
				for (int i = 0; i < 1000; i++) {
    					// Cleared so a shorter next row does not inherit modules from this one.
    					// wideDown is rewritten on each row instead.
    					finder_patterns[i] = 0;
					wideUp_FinderPattern[i] = 0;
				}

				rowNo++;
			}
		}

		return barText;
	}

	public String FenreVik_DataBar_DataBarLimited(String value) {
		// Same pipeline as the linear form, using the limited range check and the limited widths.
		String fEncoded = "";
		String bar = "";

		CalculateDataBarWidths fCalDBW = new CalculateDataBarWidths(false);

		fEncoded = fCalDBW.GetDatabarLimitedBarWidths(formatDataForType(value,
				"DatabarLimited"));
		bar = FontEncode(fEncoded);

		return bar;
	}

	public String FenreVik_DataBar_DataBarStacked(String value) {
		// Splits the width string into two 23-digit rows and merges them into a single 50-letter
		// line, one letter per module index.
		String fSrcText;
		String part1 = "";
		String part2 = "";
		String result = "";

		int wText1 = 0;
		int wText2 = 0;
		int p = 0;

		int[] part1Binary = new int[100];
		int[] part2Binary = new int[100];
		int[] composite = new int[100];

		CalculateDataBarWidths objBarWidth = new CalculateDataBarWidths(false);
        fSrcText = objBarWidth.GetDatabarBarWidths(formatDataForType(value,
				"DatabarStacked"));

		// The widths string needs at least 46 digits or substring throws. part1 gets a closing
		// "11" guard and part2 an opening one.
		part1 = fSrcText.substring(0, 23);
		part2 = fSrcText.substring(23, 23 + 23);
		part1 = part1 + "11";
		part2 = "11" + part2;

		int position = 0;
		boolean isBlackBar = false;

		// The first row starts with a space.
		for (p = 0; p < part1.length(); p++) {
			wText1 = Integer.parseInt(part1.substring(p, p + 1));

			if (isBlackBar) {
				/* set bar pattern */
				for (int i = 0; i < wText1; i++) {
					part1Binary[position] = 1;
					position++;
				}
			} else {
				/* set bar pattern */
				for (int i = 0; i < wText1; i++) {
					part1Binary[position] = 0;
					position++;
				}
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		position = 0;
		// The second row starts with a bar.
		isBlackBar = true;

		for (p = 0; p < part2.length(); p++) {
			wText2 = Integer.parseInt(part2.substring(p, p + 1));

			if (isBlackBar) {
				/* set bar pattern */
				for (int i = 0; i < wText2; i++) {
					part2Binary[position] = 1;
					position++;
				}
			} else {
				/* set bar pattern */
				for (int i = 0; i < wText2; i++) {
					part2Binary[position] = 0;
					position++;
				}
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		isBlackBar = false;

		// composite is 1 only where both rows hold a space within indexes 4..43. The isBlackBar
		// toggling has no effect on the arrays.
		for (p = 0; p <= 47; p++) {
			if ((p > 3) && (p < 44)) {
				if ((part1Binary[p] == part2Binary[p]) && (part1Binary[p] == 1)) {
					composite[p] += 0;
				} else if ((part1Binary[p] == part2Binary[p])
						&& (part1Binary[p] == 0)) {
					composite[p]++;
				} else {
					if (isBlackBar == false) {
						isBlackBar = true;
					} else {
						isBlackBar = false;
					}
				}
			} else {
				composite[p] += 0;
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		// The letter uses weights part2 4, composite 2 and part1 1, giving a, j, k, l, m, n, o, T
		// for 0..7. Example: both rows space at index 10 gives 2, which is "k". Each index matches
		// exactly one branch, so there are 50 letters.
		for (int i = 0; i <= 49; i++) {
			if ((part2Binary[i] == 0) && (composite[i] == 0)
					&& (part1Binary[i] == 0)) {
				result += "a";
			}
			if ((part2Binary[i] == 0) && (composite[i] == 0)
					&& (part1Binary[i] == 1)) {
				result += "j";
			}
			if ((part2Binary[i] == 0) && (composite[i] == 1)
					&& (part1Binary[i] == 0)) {
				result += "k";
			}
			if ((part2Binary[i] == 0) && (composite[i] == 1)
					&& (part1Binary[i] == 1)) {
				result += "l";
			}
			if ((part2Binary[i] == 1) && (composite[i] == 0)
					&& (part1Binary[i] == 0)) {
				result += "m";
			}
			if ((part2Binary[i] == 1) && (composite[i] == 0)
					&& (part1Binary[i] == 1)) {
				result += "n";
			}
			if ((part2Binary[i] == 1) && (composite[i] == 1)
					&& (part1Binary[i] == 0)) {
				result += "o";
			}
			if ((part2Binary[i] == 1) && (composite[i] == 1)
					&& (part1Binary[i] == 1)) {
				result += "T";
			}
		}

		return result;
	}

	public String FenreVik_DataBar_DataBarStackedOmniDirectional(
			String value) {
		// Builds two "\r\n"-separated rows of 50 letters. The first is plain a/w for the top half,
		// and the second combines the bottom half with separator patterns derived from both
		// halves.
		String fSrcText = "";
		String part1 = "";
		String part2 = "";
		String result = "";

		int wText1 = 0;
		int wText2 = 0;
		int k = 0;
		boolean isBlackBar = false;
		int position = 0;

		int[] part1Binary = new int[100];
		int[] part2Binary = new int[100];
		int[] wideDown = new int[100];
		int[] wideUp = new int[100];
		int[] composite = new int[100];

		CalculateDataBarWidths objBarWidth = new CalculateDataBarWidths(false);
		fSrcText = objBarWidth.GetDatabarBarWidths(formatDataForType(value,
				"DatabarStackedOmnidirectional"));

		// Splits and guards the width string the same way as the stacked form, so at least 46
		// digits are needed.
		part1 = fSrcText.substring(0, 23);
		part2 = fSrcText.substring(23, 23 + 23);

		part1 += "11";
		part2 = "11" + part2;

		for (k = 0; k < part1.length(); k++) {
			wText1 = Integer.parseInt(part1.substring(k, k + 1));

			if (isBlackBar) {
				/* set bar pattern */
				for (int i = 0; i < wText1; i++) {
					part1Binary[position] = 1;
					position++;
				}
			} else {
				/* set bar pattern */
				for (int i = 0; i < wText1; i++) {
					part1Binary[position] = 0;
					position++;
				}
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		position = 0;
		isBlackBar = true;

		for (k = 0; k < part2.length(); k++) {
			wText2 = Integer.parseInt(part2.substring(k, k + 1));

			if (isBlackBar) {
				/* set bar pattern */
				for (int i = 0; i < wText2; i++) {
					part2Binary[position] = 1;
					position++;
				}
			} else {
				/* set bar pattern */
				for (int i = 0; i < wText2; i++) {
					part2Binary[position] = 0;
					position++;
    				}
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		// For 0/1 values wideDown is the complement of part1 within indexes 4..43 and 0 elsewhere.
		// The inner branches are reached only for other values.
		for (k = 0; k <= 49; k++) {
			if ((k > 3) && (k < 44)) {
				if (part1Binary[k] == 1) {
					wideDown[k] += 0;
				} else if (part1Binary[k] == 0) {
					wideDown[k]++;
				} else {
					if (!((k >= 18) && (k <= 31))) {
						/* normal condition. */
						isBlackBar = (part1Binary[k] == 1) ? false : true;
					} else {
						if (part1Binary[k] == 1) {
							wideDown[k] += 0;
							isBlackBar = false;
						} else if (0 == 0) {
							isBlackBar = true;
							wideDown[k]++;
						} else {
							isBlackBar = false;
							wideDown[k] += 0;
						}
					}
				}
			} else {
				isBlackBar = false;
			}
		}

		isBlackBar = true;

		// The toggle is reset at the edges, so wideUp is 1 at even indexes 4 to 42 and 0
		// everywhere else.
		for (k = 0; k <= 49; k++) {
			if ((k <= 3) || (k >= 44)) {
				isBlackBar = false;
			}

			wideUp[k] += 0;

			if (isBlackBar) {
				wideUp[k]++;
			}

			isBlackBar = (isBlackBar == false) ? true : false;
		}

		isBlackBar = false;

		// composite is the complement of part2 within indexes 4..43 and 0 elsewhere.
		for (k = 0; k <= 49; k++) {
			if ((k > 3) && (k < 44)) {
				if (part2Binary[k] == 1) {
					composite[k] += 0;
				} else if (part2Binary[k] == 0) {
					composite[k]++;
				} else if ((k >= 18) && (k <= 31)) {
					if (!objBarWidth.SpecialCaseStackedOmni) {
						if (part2Binary[k] == 1) {
							isBlackBar = false;
							composite[k] += 0;
						} else if (isBlackBar == false) {
							isBlackBar = true;
							composite[k]++;
						} else {
							isBlackBar = false;
							composite[k] += 0;
						}
					}
				}
			} else {
				composite[k] += 0;
			}
		}

		// The top row renders as plain space "a" and bar "w".
		for (k = 0; k <= 49; k++) {
			if (part1Binary[k] == 0) {
				result += "a";
			} else if (part1Binary[k] == 1) {
				result += "w";
			}
		}

		result += "\r";
		result += "\n";

		// The letter uses weights part2 8, composite 4, wideUp 2 and wideDown 1, so "a".."z" cover
		// 0..11. Example: part2 0, composite 1, wideUp 1 and wideDown 0 give 6, which is "u".
		// part2 and composite are never both 1, so each index emits one letter.
		for (k = 0; k <= 49; k++) {
			if ((part2Binary[k] == 0) && (composite[k] == 0) && (wideUp[k] == 0)
					&& (wideDown[k] == 0)) {
				result += "a";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 0) && (wideUp[k] == 0)
					&& (wideDown[k] == 1)) {
				result += "p";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 0) && (wideUp[k] == 1)
					&& (wideDown[k] == 0)) {
				result += "q";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 0) && (wideUp[k] == 1)
					&& (wideDown[k] == 1)) {
				result += "r";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 1) && (wideUp[k] == 0)
					&& (wideDown[k] == 0)) {
				result += "s";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 1) && (wideUp[k] == 0)
					&& (wideDown[k] == 1)) {
				result += "t";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 1) && (wideUp[k] == 1)
					&& (wideDown[k] == 0)) {
				result += "u";
			}
			if ((part2Binary[k] == 0) && (composite[k] == 1) && (wideUp[k] == 1)
					&& (wideDown[k] == 1)) {
				result += "v";
			}
			if ((part2Binary[k] == 1) && (composite[k] == 0) && (wideUp[k] == 0)
					&& (wideDown[k] == 0)) {
				result += "w";
			}
			if ((part2Binary[k] == 1) && (composite[k] == 0) && (wideUp[k] == 0)
					&& (wideDown[k] == 1)) {
				result += "x";
			}
			if ((part2Binary[k] == 1) && (composite[k] == 0) && (wideUp[k] == 1)
					&& (wideDown[k] == 0)) {
				result += "y";
			}
			if ((part2Binary[k] == 1) && (composite[k] == 0) && (wideUp[k] == 1)
					&& (wideDown[k] == 1)) {
				result += "z";
			}
		}

		return result;
	}
}
