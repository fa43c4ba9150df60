package com.fenrevik;

/**
 * String helpers for DataBar.
 */
public class SpecialStringFunctions {

	/* pads text on the left with padding up to totalWidth characters; longer text is kept */
	public String PadLeft(String text, int totalWidth, char padding) {
		StringBuilder padded = new StringBuilder();
		for (int i = text.length(); i < totalWidth; i++)
			padded.append(padding);
		return padded.append(text).toString();
	}

	public String Reverse(String text) {
		return new StringBuilder(text).reverse().toString();
	}
}
