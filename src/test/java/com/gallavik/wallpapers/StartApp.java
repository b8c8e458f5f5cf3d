/*
 * Launches the app as a device launcher would, under Robolectric with native graphics. It resolves
 * the package's MAIN and LAUNCHER activity, loads that class by name and runs it through setup
 * with the launch intent. Then it lays out and draws the window into a PNG and prints each grid
 * item's title and thumbnail size. Output goes to standard output and target/screen.png.
 */
package com.gallavik.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import com.melneren.FansThemesOfDodgeCharger.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): does the host's part as Android's launcher would. It looks up the
 * manifest's launcher activity, starts it with the app's real classes, writes a picture of the
 * window to target/screen.png and prints the grid's items. Run by name only, not with the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Limiting the intent to the app's own package makes resolveActivity return the manifest's
        // launcher entry and nothing else.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        System.out.println("Launcher activity: " + info.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();

        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor view again at its current size, so the drawing shows a
        // completed layout.
        decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, decor.getWidth(), decor.getHeight());
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory; FileOutputStream throws if target does
        // not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + decor.getWidth() + "x" + decor.getHeight() + " px, picture in target/screen.png");

        GridView grid = activity.findViewById(R.id.gridView);
        // getCount is every adapter item, while getChildCount is only the cells laid out on
        // screen.
        System.out.println("Grid: " + grid.getCount() + " items, " + grid.getChildCount() + " on screen");
        for (int i = 0; i < grid.getCount(); i++) {
            ImageItem item = (ImageItem) grid.getItemAtPosition(i);
            System.out.println("  " + i + ": " + item.getTitle() + " ("
                    + item.getImage().getWidth() + "x" + item.getImage().getHeight() + ")");
        }
    }
}
