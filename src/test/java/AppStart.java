/*
 * Boots the app from its launcher intent under Robolectric, with native graphics on a 360x640dp
 * xhdpi screen, and runs the looper until the first screen starts another one. It then prints the
 * class of the activity it reached, prints that activity's visible texts, and saves a PNG of its
 * window. start follows only the first activity that RootActivity launches, and collect walks the
 * view tree depth first.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetix.grand.activity.RootActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a phone would, against the stand-in servers, and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        Activity screen = start(server);
        System.out.println("Resumed: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println(texts);
        View root = screen.getWindow().getDecorView();
        // In native graphics mode draw renders real pixels; setup has already laid out the decor
        // view, so its size is known.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Launches the manifest's launcher activity and idles until the next screen is up. */
    static Activity start(StandInServer server) throws InterruptedException {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.w2088636909.era");
        RootActivity root = Robolectric.buildActivity(RootActivity.class, launch).setup().get();
        Activity current = root;
        // At most 200 rounds of 100 ms looper time plus 20 ms real sleep, about 24 s in all; the
        // loop ends as soon as RootActivity starts another activity.
        for (int i = 0; i < 200 && current == root; i++) {
            // idleFor moves the looper's clock forward, so posts delayed on the main thread get to
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(root).peekNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity(classOf(next), next).setup().get();
            }
            // The real sleep gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(20);
        }
        // After the switch, 50 more idle rounds let the new screen finish its own loading.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return current;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Expects an explicit intent; an implicit one has no component and fails here.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void collect(View view, StringBuilder out) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and each kept text is followed by " | ".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
