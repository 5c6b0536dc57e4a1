package com.project.tupai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric, against the stubs/ data server, prints the
 * texts on the screen and saves it as target/app.png. Run with mvn -q test -Dtest=RunApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp extends AppTestCase {

	@Test
	public void run() throws Exception {
		launchLoaded();
		View screen = main.getWindow().getDecorView();
		show(screen);

		// The decor view must already be laid out, or its size is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/app.png")) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/app.png");
	}

	/** Prints the texts on the screen and ends the fragment animations, which no frame clock drives here. */
	private static void show(View v) {
		// Cleared before the visibility check so hidden views stop animating too.
		v.clearAnimation();
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			((ViewGroup) v).clearDisappearingChildren();
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) show(((ViewGroup) v).getChildAt(i));
		}
	}
}
