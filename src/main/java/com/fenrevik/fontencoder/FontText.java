package com.fenrevik.fontencoder;

import java.util.function.BiPredicate;

/**
 * Font text for the FenreVik 2D and PDF417 fonts. Each letter stands for four modules, 'A' + 15 -
 * (8 * first + 4 * second + 2 * third + fourth) with dark = 1, so four dark modules give 'A' and
 * none give 'P'; modules past the end count as light. Each line is a space, the letters, a space,
 * then CR LF.
 */
public final class FontText {

	private FontText() {
	}

	/**
	 * @param down - true: a letter covers four rows of one column, a line each four rows (2D
	 *            fonts); false: a letter covers four columns of one row, a line each row (PDF417)
	 * @param dark - whether the module at (row, column) is dark
	 */
	public static String encode(int rows, int columns, boolean down, BiPredicate<Integer, Integer> dark) {
		StringBuilder text = new StringBuilder();
		for (int line = 0; line < (down ? (rows + 3) / 4 : rows); line++) {
			text.append(' ');
			for (int letter = 0; letter < (down ? columns : (columns + 3) / 4); letter++) {
				int value = 0;
				for (int n = 0; n < 4; n++) {
					int row = down ? 4 * line + n : line;
					int column = down ? letter : 4 * letter + n;
					value = 2 * value + (row < rows && column < columns && dark.test(row, column) ? 1 : 0);
				}
				text.append((char) ('A' + 15 - value));
			}
			text.append(" \r\n");
		}
		return text.toString();
	}
}
