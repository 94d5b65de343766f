/*
 * A rendering aid with no assertions. Three apps are registered, setup() creates, resumes and lays
 * out MainActivity, and the decor view is drawn into an ARGB bitmap in native graphics mode. The
 * PNG quality argument is ignored, since PNG is lossless. The relative path resolves against the
 * working directory, and FileOutputStream throws if target is missing.
 */
package pochi.sorceryhome;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the launcher as the device would and saves what the home screen draws to
 * target/home.png. Run with: mvn test -Dtest=HomeStart (the normal test run skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStart {
	@Test
	public void start() throws Exception {
		Device.addApp("com.example.mail", "Mail");
		Device.addApp("com.example.camera", "Camera");
		Device.addApp("com.example.notes", "Notes");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
