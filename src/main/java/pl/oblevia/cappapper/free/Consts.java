/*
 * Holds the wallpaper's static tables: the asset folder for each screen size, the animation folder
 * names for day and night, the time each frame is shown in ms, the frame count and the hour rule
 * for day. frameDayTimes rows line up with dayAnimations keys, and frameNightTimes rows with
 * nightAnimations keys. getResFolder matches the display size against the folder table.
 */
package pl.oblevia.cappapper.free;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.Hashtable;

public class Consts {

	/**
	 * Keys are portrait width and height. Point compares by x and y, so lookups with a new Point
	 * find the entries. Several sizes share a folder; for example, 1080x1920 uses the 720x1280
	 * assets.
	 */
	public static Hashtable<Point, String> resolutionFolders = new Hashtable<Point, String>();

	//animations to show during day time (see frameDayTimes)
	public static Hashtable<Integer, String> dayAnimations;  
	//animations to show during night time (see frameNightTimes)
	public static Hashtable<Integer, String> nightAnimations; 

	//ms on each frame
	public static int[][] frameDayTimes;
	public static int[][] frameNightTimes;

	static {

		resolutionFolders.put(new Point(1080, 1920), "720x1280");
		resolutionFolders.put(new Point(800, 1280), "800x1280");
		resolutionFolders.put(new Point(720, 1280), "720x1280");
		resolutionFolders.put(new Point(720, 1184), "720x1280");
		resolutionFolders.put(new Point(540, 960), "480x800");
		resolutionFolders.put(new Point(480, 854), "480x854");
		resolutionFolders.put(new Point(480, 800), "480x800");
		resolutionFolders.put(new Point(480, 700), "480x800");
		resolutionFolders.put(new Point(480, 600), "480x800");
		resolutionFolders.put(new Point(320, 480), "320x480");
		resolutionFolders.put(new Point(240, 400), "240x400");
		resolutionFolders.put(new Point(240, 320), "240x320");

		dayAnimations = new Hashtable<Integer, String>();
		dayAnimations.put(0, "anim_d_1");
		dayAnimations.put(1, "anim_d_2");
		dayAnimations.put(2, "anim_d_3");
		dayAnimations.put(3, "anim_d_4");
		
		nightAnimations = new Hashtable<Integer, String>();
		nightAnimations.put(0, "anim_n_1");
		nightAnimations.put(1, "anim_n_2");
		
		// Each row holds NR_FRAMES entries, one per frame.
		frameDayTimes = new int[][] { 
			{ 400, 400, 400, 400, 400, 400, 400 }, // tail
			{ 200, 100, 200, 100, 200, 200, 200 }, // sleep pattern  
			{ 400, 400, 400, 400, 400, 400, 400 }, // pant tongue
			{ 200, 200, 200, 200, 200, 200, 200 }, // bum
		};
		
		frameNightTimes = new int[][] { 
			{ 400, 400, 400, 400, 400, 400, 400 }, // expression
			{ 400, 400, 400, 100, 100, 100, 400 },  // wink
		};
	}

	/**
	 * Must equal the row length of both time tables and the number of JPEGs in each animation
	 * folder.
	 */
	public static final int NR_FRAMES = 7;

	/**
	 * Hours 7 to 18 count as day, and 19:00 to 06:59 as night, by the device's local time.
	 */
	public static boolean isDay() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 7 && hour < 19;
	}

	public static String getResFolder(Context context) {

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		boolean isLandscape = false;

		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLandscape = true;
		}
		
		// check if navigation bar
		int navigationBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density); 
		// Logs at error level on every call.
		Log.e("Folder: ", width+" | " +height+" | "+navigationBarHeight);
		// check normal mode
		if (!isLandscape) {
			Point key = new Point(width, height);
			// The display may report height without the bar. For example, 480x752 at density 1.0
			// misses here, then matches 480x800 with the 48 px added.
			if (resolutionFolders.get(key) != null) {
				return resolutionFolders.get(key);
			}
			// check normal mode with navigation bar
			key = new Point(width, height + navigationBarHeight);
			if (resolutionFolders.get(key) != null) {
				return resolutionFolders.get(key);
			}
			
		}
		else {
			// check landscape mode
			Point key = new Point(height, width);
			// Landscape swaps the sides so keys stay portrait. The bar is added to the reported
			// height, which becomes the key's x; for example, 800x432 at density 1.0 gives the key
			// 480x800.
			if (resolutionFolders.get(key) != null) {
				return resolutionFolders.get(key);
			}
			// check landscape mode with navigation bar
			key = new Point(height + navigationBarHeight, width);
			if (resolutionFolders.get(key) != null) {
				return resolutionFolders.get(key);
			}
		}
		// Any size without a match falls back to the 480x800 assets.
		return "480x800"; // default
	}
	
}
