/*
 * Renders a chosen screen against the stub server under Robolectric and saves an image of it. The
 * short name in the screen property selects a class from a fixed table. The activity is built and
 * set up, the looper runs until data and pictures arrive, and the decor view is measured, laid out
 * and drawn into a bitmap. The bitmap is written as PNG, and every visible non-empty text in the
 * view tree is then printed in depth-first order.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbero.images.MainActivity;

import host.StubHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: ./start [Screen]), not a test: runs the stub server, launches the screen named
 * by -Dscreen (MainActivity by default) under Robolectric, runs the looper until it shows, saves
 * target/screens/<Screen>.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartScreen {
    /**
     * Each pair holds a short screen name and the activity class it loads.
     */
    private static final String[][] SCREENS = {
            {"MainActivity", "com.calbero.images.MainActivity"},
            {"FavActivity", "com.calbero.images.ui.FavActivity"},
            {"SettingsActivity", "com.calbero.images.SettingsActivity"},
            {"License", "com.calbero.images.ui.License"},
            {"AddActivity", "com.calbero.images.ui.AddActivity"}};

    @Test
    public void start() throws Exception {
        StubHost.start();
        String screen = System.getProperty("screen", "MainActivity");
        String className = null;
        // The loop keeps the last matching entry; any name missing from the table is rejected
        // below.
        for (String[] s : SCREENS) if (s[0].equals(screen)) className = s[1];
        if (className == null) throw new IllegalArgumentException("unknown screen " + screen);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(className);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            // The main screen is drawn only once its list has items, after at most ten seconds.
            StubHost.waitFor(() -> !main.items.isEmpty(), 10000);
        }
        StubHost.waitFor(() -> false, 1500); // lets the pictures arrive and draw

        View root = activity.getWindow().getDecorView();
        // The view is measured and laid out again at its current size, exactly, so every view has
        // its bounds before drawing; the size follows the @Config qualifiers.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen + ".png");
        // Creates target/screens if it is missing, before the file is opened.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + screen + " (" + out + ")");
        for (String t : texts) System.out.println(t);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A GONE or INVISIBLE view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces, so each text prints on a single line.
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
