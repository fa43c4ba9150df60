/*
 * Editor started by Barcode.updateBarcode; it shows a seven-line or single-line text field
 * according to MultiLinesKey, then finishes with a result. Submitting returns RESULT_OK with the
 * text under BarcodeDataKey. The home button returns RESULT_CANCELED with BackButtonKey false, so
 * the caller finishes too, while pausing returns it with true, so the caller stays.
 */
package com.fenrevik.barcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

public class UpdateBarcode extends Barcode {

	private EditText Data;
	private Intent iBCStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		Data = (EditText) findViewById(R.id.BarcodeData);

		initShowWebPage();
		iBCStatus = new Intent();
		Bundle ParentBundle = getIntent().getExtras();

		if (ParentBundle != null) {
			if (ParentBundle.getBoolean(MultiLinesKey)) {
				Data.setLines(7);
			} else {
				Data.setSingleLine(true);
			}
		}
	}

	public void setData(View Target) {
		iBCStatus.putExtra(BarcodeDataKey, Data.getText().toString());
		setResult(RESULT_OK, iBCStatus);
		finish();
	}

	public void GoBackToHome(View Target) {
		iBCStatus.putExtra(BackButtonKey, false);
		setResult(RESULT_CANCELED, iBCStatus);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// A fresh intent drops any extras already put into iBCStatus.
		iBCStatus = new Intent();
		iBCStatus.putExtra(BackButtonKey, true);
		setResult(RESULT_CANCELED, iBCStatus);
		finish();
	}

	String test = "";

	public void onActivityResult(int requestCode, int resultCode, Intent BCIntent)
		{
		test = "fdadf";
		
		}
}
