// Stand-in for the imagecropper library's crop screen (not served): it crops nothing, copies the
// picture from the intent's data to MediaStore.EXTRA_OUTPUT as it is, and returns RESULT_OK with
// the output location under MediaStore.EXTRA_OUTPUT.
package com.selsatix.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			byte[] picture = in.readAllBytes();
			in.close();
			OutputStream out = getContentResolver().openOutputStream(output);
			out.write(picture);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
