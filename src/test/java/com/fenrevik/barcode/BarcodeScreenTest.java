/*
 * Runs the app's barcode screens in Robolectric and checks that the font text each one shows
 * decodes, with ZXing, to the data it was given. open starts Main, taps a list row and builds
 * whichever Barcode subclass the started intent names. update drives the editor activity and
 * delivers its result back to the screen, which then shows the new text. Before
 * FontTextReader.decode draws and reads the text, 2D text is expanded with columnsOfFour, PDF417
 * text with rowsOfFour and Code 128 text with barsAndSpaces. Other tests cover the editor's line
 * limits, how home and pause close it, the web links and rotation.
 */
package com.fenrevik.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevik.FontTextReader;
import com.fenrevik.LinearFontEncoder;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Reader;
import com.google.zxing.aztec.AztecReader;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.pdf417.PDF417Reader;
import com.google.zxing.qrcode.QRCodeReader;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScreenTest {

	/**
	 * Tells ZXing that the image holds only the symbol, as the bitmaps drawn by
	 * FontTextReader.decode do; the 2D and PDF417 reads use it, while Code 128 is read without
	 * hints.
	 */
	private static final Map<DecodeHintType, Object> PURE = Map.of(DecodeHintType.PURE_BARCODE, true);

	/** starts Main and the screen of the given row, as a user's tap does */
	private static ActivityController<? extends Barcode> open(int row) throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MainTest.click(main.getListView(), row);
		// Robolectric records a started activity instead of launching it, so the screen is built
		// here from that intent, extras and all; asSubclass throws if the row starts something
		// other than a Barcode.
		Intent intent = shadowOf(main).getNextStartedActivity();
		Class<? extends Barcode> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Barcode.class);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static String barcodeText(Activity screen) {
		return ((TextView) screen.findViewById(R.id.BarcodeView)).getText().toString();
	}

	private static String decode2D(Reader reader, Activity screen) throws Exception {
		// Each 2D letter becomes four modules down one column, and each module is drawn 4 pixels
		// square.
		return FontTextReader.decode(reader, FontTextReader.columnsOfFour(barcodeText(screen)), 4, 4, PURE).getText();
	}

	/** the first view of that type whose text is text, or any text when text is null */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		// The cast to TextView holds for Button; with a null text there is no cast, which is how
		// an ImageView can be found. Children are searched depth first and in order, so the first
		// match wins, and null means none matched.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString())))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** taps Update Barcode, types data into the editor and taps its update button */
	private static ActivityController<UpdateBarcode> update(Barcode screen, String data) {
		screen.findViewById(R.id.UpdateBarcode).performClick();
		// The click starts the editor for a result; this takes the recorded request, whose intent
		// builds the editor by hand.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		ActivityController<UpdateBarcode> editor = Robolectric.buildActivity(UpdateBarcode.class, request.intent)
				.setup();
		((EditText) editor.get().findViewById(R.id.BarcodeData)).setText(data);
		// The button is found by its label, the UpdateBarcode string, rather than by an id.
		find(editor.get().getWindow().getDecorView(), Button.class, editor.get().getString(R.string.UpdateBarcode))
				.performClick();
		// The editor's result code and intent go back to the screen through receiveResult; without
		// this the screen would never see the typed data. The controller is returned so callers
		// can inspect the editor afterwards.
		returnResult(screen, request, editor.get());
		return editor;
	}

	private static void returnResult(Barcode screen, ShadowActivity.IntentForResult request, Activity editor) {
		shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
	}

	private static void assertOpensWebPage(Activity from) {
		// Each call consumes one recorded start, so every link is checked separately.
		Intent web = shadowOf(from).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(Uri.parse(from.getString(R.string.UrlLink)), web.getData());
	}

	@Test
	public void code128ScreenShowsTheDefaultValueInItsFont() throws Exception {
		Barcode screen = open(Main.C128).get();
		String data = screen.getString(R.string.DefaultBCValue);
		TextView view = (TextView) screen.findViewById(R.id.BarcodeView);

		// The screen must show exactly what the encoder gives for the default value with tildes
		// processed; the text is then drawn 2 pixels a module and 20 pixels tall and decoded.
		assertEquals(new LinearFontEncoder().Code128(data, true), view.getText().toString());
		assertEquals(data, FontTextReader.decode(new Code128Reader(),
				FontTextReader.barsAndSpaces(view.getText().toString()), 2, 20, null).getText());
	}

	@Test
	public void twoDimensionalScreensShowDecodableDefaultValue() throws Exception {
		String data = RuntimeEnvironment.getApplication().getString(R.string.DefaultBCValue);
		assertEquals(data, decode2D(new QRCodeReader(), open(Main.QR).get()));
		assertEquals(data, decode2D(new DataMatrixReader(), open(Main.DM).get()));
		// The Aztec text decodes to "DEMO\r\n" followed by the data, as in AztecEncoderTest.
		assertEquals("DEMO\r\n" + data, decode2D(new AztecReader(), open(Main.AZ).get()));
	}

	@Test
	public void pdf417ScreenShowsRowsThatStartWithTheStartPatternAndDecode() throws Exception {
		Barcode screen = open(Main.PDF).get();
		boolean[][] rows = FontTextReader.rowsOfFour(barcodeText(screen));

		// Every row must begin with the 17 modules 11111111010101000, the PDF417 start pattern.
		for (boolean[] row : rows)
			for (int i = 0; i < 17; i++)
				assertEquals("11111111010101000".charAt(i) == '1', row[i]);
		// A 12 sp text size, 12 times scaledDensity in pixels, allowing 0.01 for float rounding.
		assertEquals(12f * screen.getResources().getDisplayMetrics().scaledDensity,
				((TextView) screen.findViewById(R.id.BarcodeView)).getTextSize(), 0.01f);
		// Each PDF417 line is a single module row, so rows are drawn only 6 pixels tall at 2
		// pixels a module.
		assertEquals(screen.getString(R.string.DefaultBCValue),
				FontTextReader.decode(new PDF417Reader(), rows, 2, 6, PURE).getText());
	}

	@Test
	public void typedDataIsShownEncodedOnEveryKindOfScreen() throws Exception {
		Barcode code128 = open(Main.C128).get();
		update(code128, "Hello 128");
		assertEquals("Hello 128", FontTextReader.decode(new Code128Reader(),
				FontTextReader.barsAndSpaces(barcodeText(code128)), 2, 20, null).getText());

		// Line feeds become carriage returns and "~d065" the character 65.
		Barcode qr = open(Main.QR).get();
		update(qr, "A\nB~d065");
		assertEquals("A\rBA", decode2D(new QRCodeReader(), qr));
		Barcode dataMatrix = open(Main.DM).get();
		update(dataMatrix, "A\nB~d065");
		assertEquals("A\rBA", decode2D(new DataMatrixReader(), dataMatrix));
		Barcode pdf = open(Main.PDF).get();
		update(pdf, "PDF 417");
		assertEquals("PDF 417", FontTextReader.decode(new PDF417Reader(),
				FontTextReader.rowsOfFour(barcodeText(pdf)), 2, 6, PURE).getText());
	}

	@Test
	public void editorTakesOneLineFor128AndSevenFor2DAndEmptyTextKeepsTheBarcode() throws Exception {
		Barcode code128 = open(Main.C128).get();
		String before = barcodeText(code128);
		// Empty text must leave the Code 128 text unchanged and must not finish the screen.
		UpdateBarcode editor = update(code128, "").get();
		assertEquals(1, ((EditText) editor.findViewById(R.id.BarcodeData)).getMaxLines());
		assertEquals(before, barcodeText(code128));
		assertFalse(code128.isFinishing());

		// The Aztec screen's editor allows seven lines, while the Code 128 editor allowed one.
		UpdateBarcode editor2D = update(open(Main.AZ).get(), "x").get();
		assertEquals(7, ((EditText) editor2D.findViewById(R.id.BarcodeData)).getMaxLines());
	}

	@Test
	public void homeClosesEditorAndScreenWhileAPauseClosesTheEditorAlone() throws Exception {
		Barcode screen = open(Main.QR).get();
		screen.findViewById(R.id.UpdateBarcode).performClick();
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		ActivityController<UpdateBarcode> editor = Robolectric.buildActivity(UpdateBarcode.class, request.intent).setup();
		// First pass: pausing finishes the editor, and its result leaves the screen open.
		editor.pause();
		assertTrue(editor.get().isFinishing());
		returnResult(screen, request, editor.get());
		assertFalse(screen.isFinishing());

		// Second pass: a new editor is built from the same request, because the first has
		// finished; tapping home finishes it, and its result then finishes the screen too.
		editor = Robolectric.buildActivity(UpdateBarcode.class, request.intent).setup();
		editor.get().findViewById(R.id.home).performClick();
		assertTrue(editor.get().isFinishing());
		returnResult(screen, request, editor.get());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void webLinksOpenTheMakersPage() throws Exception {
		Barcode screen = open(Main.C128).get();
		// Row 0 of the screen's URL list and the first ImageView in its view tree must each open
		// the page; after that, the editor's own URL list is checked the same way.
		MainTest.click((ListView) screen.findViewById(R.id.URL), 0);
		assertOpensWebPage(screen);
		find(screen.getWindow().getDecorView(), ImageView.class, null).performClick();
		assertOpensWebPage(screen);

		screen.findViewById(R.id.UpdateBarcode).performClick();
		UpdateBarcode editor = Robolectric.buildActivity(UpdateBarcode.class,
				shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
		MainTest.click((ListView) editor.findViewById(R.id.URL), 0);
		assertOpensWebPage(editor);
	}

	@Test
	public void rotationRebuildsTheScreenWithTheEnteredData() throws Exception {
		ActivityController<? extends Barcode> controller = open(Main.C128);
		update(controller.get(), "Rotated");
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The controller rebuilds the screen for the new orientation, so get() afterwards returns
		// the new instance, and its text must still encode "Rotated".
		controller.configurationChange(landscape);

		assertEquals(new LinearFontEncoder().Code128("Rotated", true), barcodeText(controller.get()));
	}
}
