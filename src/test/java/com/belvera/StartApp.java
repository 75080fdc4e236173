/*
 * Starts the test server, runs LaunchActivity under Robolectric, then builds whatever activity it
 * launched, using the same intent. The visible texts are printed depth-first, and the decor view
 * is laid out and drawn into a 480×800 bitmap written as PNG. The server is stopped in a finally
 * so a failed run does not leave it listening.
 */
package com.belvera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvera.stub.ApiServer;
import com.belvera.ui.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the API stand-in, then the launcher under Robolectric; prints the visible
 * texts of the screen it reaches and saves a picture of it as target/start-screen.png.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		ApiServer server = TestSupport.startServer();
		try {
			Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			// The intent the launcher fired during its setup; if it started nothing this is null
			// and the next line throws.
			Intent next = shadowOf(launcher).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(screen, next).setup().visible().get();
			// The condition holds at once, so this idles the main looper once, running posted work
			// before the views are read.
			TestSupport.waitUntil(() -> true);
			View root = activity.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getSimpleName());
			printTexts(root);
			// Measured and laid out at exactly the bitmap's size so the drawing fills the picture
			// whatever window size Robolectric gave.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File png = new File("target/start-screen.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				// PNG is lossless, so the quality value of 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Picture: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	private static void printTexts(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
