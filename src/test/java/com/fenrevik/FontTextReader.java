package com.fenrevik;

import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Turns font text back into the modules that the fonts draw, and reads them with ZXing.
 */
public final class FontTextReader {

	private FontTextReader() {
	}

	/** 2D font text: each letter is four modules of one column, top first */
	public static boolean[][] columnsOfFour(String text) {
		String[] lines = text.split("\r\n");
		boolean[][] modules = new boolean[4 * lines.length][];
		for (int line = 0; line < lines.length; line++)
			for (int n = 0; n < 4; n++) {
				String letters = lines[line].substring(1, lines[line].length() - 1);
				modules[4 * line + n] = new boolean[letters.length()];
				for (int column = 0; column < letters.length(); column++)
					modules[4 * line + n][column] = ((15 - (letters.charAt(column) - 'A')) & (8 >> n)) != 0;
			}
		return modules;
	}

	/** PDF417 font text: each line is a row, each letter four of its modules, left first */
	public static boolean[][] rowsOfFour(String text) {
		String[] lines = text.split("\r\n");
		boolean[][] modules = new boolean[lines.length][];
		for (int line = 0; line < lines.length; line++) {
			String letters = lines[line].substring(1, lines[line].length() - 1);
			modules[line] = new boolean[4 * letters.length()];
			for (int i = 0; i < modules[line].length; i++)
				modules[line][i] = ((15 - (letters.charAt(i / 4) - 'A')) & (8 >> (i % 4))) != 0;
		}
		return modules;
	}

	/** linear font text whose letter 'A' + 4 * (bar - 1) + (space - 1) is a bar then a space */
	public static boolean[][] barsAndSpaces(String letters) {
		StringBuilder modules = new StringBuilder();
		for (char letter : letters.toCharArray())
			modules.append("1".repeat((letter - 'A') / 4 + 1)).append("0".repeat((letter - 'A') % 4 + 1));
		return new boolean[][] { bits(modules) };
	}

	/** "1" dark, anything else light */
	public static boolean[] bits(CharSequence modules) {
		boolean[] row = new boolean[modules.length()];
		for (int i = 0; i < row.length; i++)
			row[i] = modules.charAt(i) == '1';
		return row;
	}

	/** draws each module scale pixels wide and each row rowHeight pixels tall in a quiet zone */
	public static Result decode(Reader reader, boolean[][] modules, int scale, int rowHeight,
			Map<DecodeHintType, ?> hints) throws Exception {
		int quiet = 10 * scale, width = 0;
		for (boolean[] row : modules)
			width = Math.max(width, row.length * scale + 2 * quiet);
		int height = modules.length * rowHeight + 2 * quiet;
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				int row = (y - quiet) / rowHeight, column = (x - quiet) / scale;
				boolean dark = y >= quiet && x >= quiet && row < modules.length && column < modules[row].length
						&& modules[row][column];
				pixels[y * width + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
			}
		return reader.decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
				hints);
	}
}
