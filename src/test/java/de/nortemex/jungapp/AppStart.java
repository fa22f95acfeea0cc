/*
 * Boots the app, then starts each activity the top one launched, in turn, until none is pending.
 * It then renders the last activity's window into target/screen.png and prints its visible texts
 * by walking the view tree.
 */
package de.nortemex.jungapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.nortemex.jungapp.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (see README): launches the app under Robolectric as Android would, from the
 * manifest's launcher activity, following the activities it starts; then saves the screen that
 * shows as a PNG and prints the texts visible on it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // boot comes first, because the key store, the VM name and the demo-mode reset must be in
        // place before MainActivity is created.
        App.boot();
        Activity top = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition is already true, so this idles the main looper for one 100 ms slice, not 2
        // s, which lets work posted during setup run.
        App.waitFor(() -> true, 2000);
        // peek leaves the intent queued for App.next to take, and an intent without a component
        // ends the walk because no class can be named from it.
        for (Intent next; (next = shadowOf(top).peekNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            top = App.next(top, type);
            App.waitFor(() -> true, 2000);
        }

        View root = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and FileOutputStream throws if
        // that target directory does not exist.
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + top.getClass().getSimpleName() + " saved as " + png);
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden texts are
        // skipped along with empty ones, while the recursion below reaches every descendant.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
