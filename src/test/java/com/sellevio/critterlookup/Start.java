/*
 * Launches MainActivity with Robolectric's native graphics, lets the main looper go idle, draws
 * the decor view into a bitmap of the same size, and writes it as a PNG.
 */
package com.sellevio.critterlookup;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's start under Robolectric: launches MainActivity and writes the screen to
 * target/screen.png. Run with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shadowOf(getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so the looper must be idle first.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream(new File("target", "screen.png")))
		{ bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
	}
}
