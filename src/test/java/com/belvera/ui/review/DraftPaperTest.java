/*
 * Draws a stroke on the draft paper and checks undo and redo by counting dark pixels rendered from
 * the paper view. The first launch must start the guide screen, and dismissing the guide must stop
 * later launches from starting it again. Native graphics mode makes Canvas drawing produce real
 * pixels, which is what inkedPixels counts.
 */
package com.belvera.ui.review;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belvera.R;
import com.belvera.ui.activity.PaintPaperActivity;
import com.belvera.ui.activity.PaintPaperGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The draft paper: the guide on first use, a stroke drawn, undone and redone. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraftPaperTest {

	@Test
	public void guideOnFirstUseThenDrawUndoRedo() {
		// This activity is kept for drawing; the later launch on the next lines is only to check
		// the guide is gone.
		ActivityController<PaintPaperActivity> controller = Robolectric.buildActivity(PaintPaperActivity.class).setup();
		PaintPaperActivity activity = controller.get();
		assertEquals(PaintPaperGuideActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Robolectric.buildActivity(PaintPaperGuideActivity.class).setup().get()
				.findViewById(R.id.paint_osd_guide).performClick();
		// A second paper activity starts nothing, showing that dismissing the guide was
		// remembered.
		assertNull(shadowOf(Robolectric.buildActivity(PaintPaperActivity.class).setup().get())
				.getNextStartedActivity());

		View paper = activity.findViewById(R.id.canvas_paper);
		// Touches go to the scroll view's child, not the paper, so the paper is inked only if the
		// container forwards them.
		View container = activity.findViewById(R.id.canvas_scrollview_child);
		assertEquals(0, inkedPixels(paper));
		long down = SystemClock.uptimeMillis();
		// The stroke goes from (20,20) to (120,70) in ten 10-by-5 steps, inside the 200-by-120
		// area inkedPixels reads.
		container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
		for (int i = 1; i <= 10; i++) {
			container.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
					20 + i * 10, 20 + i * 5, 0));
		}
		container.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, 120, 70, 0));
		int stroke = inkedPixels(paper);
		assertTrue(stroke > 0);

		activity.findViewById(R.id.undo).performClick();
		assertEquals(0, inkedPixels(paper));
		activity.findViewById(R.id.redo).performClick();
		// Redo must restore the identical pixel count, not just some ink.
		assertEquals(stroke, inkedPixels(paper));
	}

	/** Dark pixels of the paper's top-left corner, where the stroke is drawn. */
	private static int inkedPixels(View paper) {
		// Only this 200-by-120 corner is rendered, which covers the whole stroke.
		Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		paper.draw(new Canvas(bitmap));
		int inked = 0;
		for (int x = 0; x < bitmap.getWidth(); x++) {
			for (int y = 0; y < bitmap.getHeight(); y++) {
				// White from the erase has red 255 and never counts; a pixel counts only if the
				// paper drew something darker over it.
				if (Color.red(bitmap.getPixel(x, y)) < 128) {
					inked++;
				}
			}
		}
		return inked;
	}
}
