/*
 * Drives the live wallpaper engine without a real window: a reflected surface holder hands out a
 * canvas that records each bitmap, and taps arrive through onCommand. Day or night is chosen by
 * moving the JVM's default time zone so that the local hour is the one wanted. Drawn frames are
 * told apart by the colour of their centre pixel. Sounds are found among the shadow media players
 * by their resource URI. Each test calls hour, then start, then taps and advances the main looper
 * by exact frame times.
 */
package pl.oblevia.cappapper.free;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import com.android.internal.view.BaseSurfaceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import pl.oblevia.cappapper.R;

/**
 * Starts the wallpaper as Android does, on a 720x1280 screen, and gives its engine the host's
 * surface: a canvas that notes each frame drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatWallpapperServiceTest {

    /** The placeholder frames' colours (anim_d_1 to anim_d_4, anim_n_1, anim_n_2); frame k is shaded (3 + k) / 10. */
    private static final String[] ANIMATIONS = {"d1", "d2", "d3", "d4", "n1", "n2"};
    /**
     * Rows match ANIMATIONS by index. For example, frame 2 of d1 is expected as (255*5/10,
     * 140*5/10, 0) = (127, 70, 0) with integer division.
     */
    private static final int[][] COLOURS = {{255, 140, 0}, {50, 200, 50}, {230, 40, 40}, {255, 64, 192}, {48, 96, 255}, {48, 224, 224}};

    /**
     * Each bitmap passed to the fake canvas, in draw order, so index n is the n-th frame drawn.
     */
    private final List<Bitmap> drawn = new ArrayList<>();
    /**
     * Every MediaPlayer created during a test, in creation order, which is what lets player() take
     * the last match as the newest.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Captured when the test instance is built, before any hour() call, so restoreTimeZone puts
     * back the real default.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private WallpaperService.Engine engine;

    @Before
    public void registerSounds() {
        // Every data source reports a duration of 400 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    /** Consts.isDay reads the clock through Calendar: this picks a zone where it is that hour now. */
    private static void hour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Adding 36 keeps the dividend positive, and the offset lies in -12..+11 hours. For
        // example, hour 0 at 15 UTC gives (0-15+36)%24-12 = 9, so UTC+9, where 15+9 wraps to 0.
        TimeZone.setDefault(new SimpleTimeZone(((hour - utc + 36) % 24 - 12) * 3600000, "test"));
    }

    private void start() throws Exception {
        // The engine from onCreateEngine has no surface yet; the steps below give it one.
        engine = Robolectric.setupService(CatWallpapperService.class).onCreateEngine();
        // The drawing is recorded rather than performed, and each draw must fill the whole
        // 720x1280 surface.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                assertEquals("stretched over the surface", new Rect(0, 0, 720, 1280), dst);
                drawn.add(bitmap);
            }
        };
        // The same canvas is returned for every lock, and unlock does nothing, so every frame
        // lands in drawn.
        BaseSurfaceHolder holder = new BaseSurfaceHolder() {
            public void onUpdateSurface() {}
            public void onRelayoutContainer() {}
            public boolean onAllowLockCanvas() { return true; }
            public boolean isCreating() { return false; }
            public void setKeepScreenOn(boolean screenOn) {}
            public Canvas lockCanvas() { return canvas; }
            public void unlockCanvasAndPost(Canvas c) {}
        };
        // Android's getSurfaceHolder returns the Engine's private mSurfaceHolder; nothing fills it
        // here, so it is set by reflection before the engine uses it.
        Field surfaceHolder = WallpaperService.Engine.class.getDeclaredField("mSurfaceHolder");
        surfaceHolder.setAccessible(true);
        surfaceHolder.set(engine, holder);
        // Size first, then visibility, then idling the looper: the first frame is drawn during
        // that idle, which is why tests read frame(0) right after start.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        ShadowLooper.idleMainLooper();
    }

    /** Which animation and frame the n-th drawn bitmap shows, as "d1/3", from its colour. */
    private String frame(int n) {
        Bitmap bitmap = drawn.get(n);
        assertEquals("a frame of the 720x1280 folder", 18, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
        // Frames are 18x32, so (9, 16) is the centre pixel.
        int pixel = bitmap.getPixel(9, 16);
        String nearest = null;
        int best = Integer.MAX_VALUE;
        for (int a = 0; a < COLOURS.length; a++) {
            for (int k = 1; k <= 7; k++) {
                // This is the summed RGB distance over the 6*7 = 42 candidates; strict < keeps the
                // first of equally near ones.
                int distance = Math.abs(Color.red(pixel) - COLOURS[a][0] * (3 + k) / 10)
                        + Math.abs(Color.green(pixel) - COLOURS[a][1] * (3 + k) / 10)
                        + Math.abs(Color.blue(pixel) - COLOURS[a][2] * (3 + k) / 10);
                if (distance < best) {
                    best = distance;
                    nearest = ANIMATIONS[a] + "/" + k;
                }
            }
        }
        return nearest;
    }

    /** The newest player of a sound. */
    private MediaPlayer player(int sound) {
        MediaPlayer newest = null;
        for (MediaPlayer player : players) {
            // The newest player wins because players is in creation order; the result is null if
            // no player uses that sound.
            if (shadowOf(player).getDataSource().equals(DataSource.toDataSource("android.resource://pl.oblevia.cappapper/" + sound))) {
                newest = player;
            }
        }
        return newest;
    }

    private void tap(int x, int y) {
        // x and y are surface pixels; z is 0, there are no extras and no result is requested.
        engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
    }

    @Test
    public void dayFramesFollowAtTheirTimesUntilHidden() throws Exception {
        hour(12);
        start();

        assertEquals("d1/1", frame(0));
        for (int k = 2; k <= Consts.NR_FRAMES; k++) {
            // One millisecond short of frameDayTimes[0][k-1] nothing new is drawn, and exactly at
            // it frame k appears; entry 0 is never waited on here.
            ShadowLooper.idleMainLooper(Consts.frameDayTimes[0][k - 1] - 1, MILLISECONDS);
            assertEquals(k - 1, drawn.size());
            ShadowLooper.idleMainLooper(1, MILLISECONDS);
            assertEquals("d1/" + k, frame(k - 1));
        }

        engine.onVisibilityChanged(false);
        // Once hidden, 2000 ms more draws nothing, and each of the three sound players is in the
        // END state.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(Consts.NR_FRAMES, drawn.size());
        for (int sound : new int[]{R.raw.dzwiek1, R.raw.dzwiek2, R.raw.dzwiek3}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(sound)).getState());
        }
    }

    @Test
    public void heartAndTailStartTheBumAtTheSetVolume() throws Exception {
        // commit writes before the service starts, so the engine reads 80, which becomes a player
        // volume of 0.8.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("volume", 80).commit();
        hour(12);
        start();

        tap(700, 100);
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // The tap outside any spot leaves the d1 animation going on to its second frame; the
        // dzwiek1 player already exists but is not playing.
        assertEquals("a tap elsewhere changes nothing", "d1/2", frame(1));
        assertFalse(player(R.raw.dzwiek1).isPlaying());

        tap(478, 768);
        assertTrue(player(R.raw.dzwiek1).isPlaying());
        assertFalse(player(R.raw.dzwiek2).isPlaying());
        assertEquals(0.8f, shadowOf(player(R.raw.dzwiek1)).getLeftVolume(), 0.001f);
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        // After the heart tap, the frame drawn 400 ms later is the first of d4.
        assertEquals("d4/1", frame(2));

        tap(108, 864);
        assertTrue(player(R.raw.dzwiek2).isPlaying());
        ShadowLooper.idleMainLooper(Consts.frameDayTimes[3][1], MILLISECONDS);
        // After the tail tap and frameDayTimes[3][1] ms, the fourth bitmap drawn is again d4/1,
        // not d4/2.
        assertEquals("d4/1", frame(3));
    }

    @Test
    public void nightFallingDuringTheBumGoesOnWithTheNightSet() throws Exception {
        hour(12);
        start();
        tap(478, 768);
        // The clock turns to midnight after the tap but before the next frame.
        hour(0);
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        assertEquals("d4/1", frame(1));
        ShadowLooper.idleMainLooper(Consts.frameNightTimes[1][1], MILLISECONDS);
        // The first frame of the bum is still drawn from the day set, and the next is frame 2 of
        // n2, so the night set takes over mid-animation.
        assertEquals("n2/2", frame(2));
    }

    @Test
    public void nightSetIsDrawnAndTheHatStartsTheWink() throws Exception {
        hour(0);
        start();
        assertEquals("n1/1", frame(0));

        tap(478, 768);
        // The heart spot (478, 768) starts nothing at night, while the hat spot (234, 352) starts
        // dzwiek3 and the n2 animation.
        assertFalse("the heart counts only by day", player(R.raw.dzwiek1).isPlaying());
        tap(234, 352);
        assertTrue(player(R.raw.dzwiek3).isPlaying());
        ShadowLooper.idleMainLooper(400, MILLISECONDS);
        assertEquals("n2/1", frame(1));
    }
}
