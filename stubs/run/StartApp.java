/*
 * Starts the app as the launcher does, with the stand-in server (stubs/java/standin) serving a
 * content file: Robolectric creates the Application, then IndexActivity comes up and runs its
 * data update. The home screen is then drawn with Robolectric's native graphics into a PNG.
 *
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dcontent=FILE] [-Dpng=FILE]
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sybeto.creativemap.activity.IndexActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		File content = new File(System.getProperty("content", "stubs/content/content.json"));
		File png = new File(System.getProperty("png", "target/home.png")).getAbsoluteFile();
		StandInServer server = StandInServer.start(content);
		try {
			IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
			Dialog dialog = ShadowDialog.getLatestDialog();
			long end = System.currentTimeMillis() + 60000;
			while (dialog != null && dialog.isShowing() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			shadowOf(Looper.getMainLooper()).idle();
			View screen = home.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			png.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Devices registered on the push stand-in: " + server.devices);
			System.out.println("Home screen: " + png);
		} finally {
			server.stop();
		}
	}
}
