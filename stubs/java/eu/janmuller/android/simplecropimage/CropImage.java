// Stand-in for the simplecropimage library's crop screen (not served): it crops nothing, copies
// the picture from "image_source" to "image-path" as it is, and returns RESULT_OK.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri source = getIntent().getParcelableExtra("image_source");
		try {
			InputStream in = getContentResolver().openInputStream(source);
			OutputStream out = new FileOutputStream(getIntent().getStringExtra("image-path"));
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.close();
			setResult(RESULT_OK);
		} catch (Exception e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
