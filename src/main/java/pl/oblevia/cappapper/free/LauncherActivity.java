/*
 * Opens the system live wallpaper chooser and finishes at once, so launching the app only leads to
 * that chooser.
 */
package pl.oblevia.cappapper.free;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;

public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		showLiveWallpapers();
		
		finish();
	}

	private void showLiveWallpapers() {
		Intent intent = new Intent();
		intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		startActivity(intent);
	}
}
