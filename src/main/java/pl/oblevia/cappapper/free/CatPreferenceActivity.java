/*
 * Shows the wallpaper settings screen from an XML resource and opens a developer page in a viewer
 * when one preference is tapped. It also passes each lifecycle step to AdsWrapper. Pressing back
 * shows an end interstitial, and the activity closes only when that ad's listener fires.
 */
package pl.oblevia.cappapper.free;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.AttributeSet;
import android.view.View;

import com.tellato.android.ads.AdsWrapper;
import com.tellato.android.ads.EndAdListener;

import pl.oblevia.cappapper.R;
import pl.oblevia.cappapper.free.cosmicmobile.lw.helpers.AdHelper;

@SuppressWarnings("deprecation")
public class CatPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.cat_wallpapper_settings);

		// The cast expects "otherFunnyApps" to name a PreferenceScreen in the XML; if the key is
		// missing, findPreference returns null and the next line throws.
		otherFunnyScreen = (PreferenceScreen) getPreferenceScreen().findPreference("otherFunnyApps");
		otherFunnyScreen.setOnPreferenceClickListener(otherFunnyClick);
		
		AdHelper.initAds(CatPreferenceActivity.this);
		AdsWrapper.loadInterstitial(CatPreferenceActivity.this);
	}

	private Preference.OnPreferenceClickListener otherFunnyClick = new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
			String link = "https://play.google.com/store/apps/developer?id=example+developer";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			startActivity(browserIntent);
			// Returning true marks the click as handled, so no further default handling runs for
			// this preference.
			return true;
		}
	};

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back alone never closes the screen; only the
		// listener's onClick calls finish.
		AdsWrapper.loadInterstitialEnd(CatPreferenceActivity.this, new EndAdListener() {
			@Override
			public void onClick() {
				CatPreferenceActivity.this.finish();			
			}
		});
	}
	
	private PreferenceScreen otherFunnyScreen;
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	 /**
	  * AdsWrapper is told before super on stop, pause and destroy, and after super on start and
	  * resume.
	  */
	 @Override
	protected void onStop() {
		AdsWrapper.onStop(CatPreferenceActivity.this);
		super.onStop();
	}

	@Override
	protected void onPause() {
		AdsWrapper.onPause(CatPreferenceActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdsWrapper.onResume(CatPreferenceActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdsWrapper.onStart(CatPreferenceActivity.this);
	}

	@Override
	protected void onDestroy() {
		AdsWrapper.onDestroy(CatPreferenceActivity.this);
		super.onDestroy();
	}
}
