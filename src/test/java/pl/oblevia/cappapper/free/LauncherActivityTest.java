/*
 * Checks that launching the app opens the system live wallpaper chooser and that the activity
 * finishes itself at once.
 */
package pl.oblevia.cappapper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void opensTheLiveWallpaperChooserAndFinishes() {
        Activity activity = Robolectric.setupActivity(LauncherActivity.class);

        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // Finishing right after starting the chooser leaves no screen of the launcher open behind
        // it.
        assertTrue(activity.isFinishing());
    }
}
