package com.fenrevik.fontencoder.qrcode;

import java.util.EnumMap;
import java.util.Map;

import com.fenrevik.fontencoder.FontText;
import com.fenrevik.fontencoder.aztec.AztecEncoder;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;

/**
 * QR Code as text for the FenreVik2D font; ZXing makes the symbol.
 */
public class QRCodeEncoder {

	/**
	 * @param applyTilde - turns "~dNNN" into the character NNN
	 * @param encodingMode - not used: the mode is always chosen for the data
	 * @param version - 1 to 40, or 0 for the smallest that holds the data
	 * @param errorCorrectionLevel - 0 to 3 for L, M, Q, H
	 */
	public String FontEncode(String data, boolean applyTilde, int encodingMode, int version,
			int errorCorrectionLevel) {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		if (version != 0)
			hints.put(EncodeHintType.QR_VERSION, version);
		try {
			ByteMatrix matrix = Encoder.encode(applyTilde ? AztecEncoder.decodeTildes(data) : data,
					ErrorCorrectionLevel.values()[errorCorrectionLevel], hints).getMatrix();
			return FontText.encode(matrix.getHeight(), matrix.getWidth(), true,
					(row, column) -> matrix.get(column, row) == 1);
		} catch (WriterException ex) {
			throw new IllegalArgumentException(ex.getMessage(), ex);
		}
	}
}
