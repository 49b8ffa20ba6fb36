/*
 * Robolectric tests of the settings activity, each starting it afresh with setupActivity. The
 * first checks the ad setup and the four-row screen, that the volume bar saves to the default
 * shared preferences, and that the other-apps row opens a store page. The second checks that one
 * link row shows an icon and opens its address while a plain row opens nothing. The third checks
 * that a back press waits for the end ad before finishing.
 */
package pl.oblevia.cappapper.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SeekBarPreference;
import android.view.View;
import android.widget.TextView;

import com.tellato.android.ads.AdsTestBase;
import com.tellato.android.ads.AdsWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;

import pl.oblevia.cappapper.R;

public class CatPreferenceActivityTest extends AdsTestBase {

    @Test
    public void showsTheSettingsAndSetsUpTheAds() {
        // setupActivity runs create, start and resume, so anything the activity sets up in those
        // callbacks is in place by the next assertion.
        CatPreferenceActivity settings = Robolectric.setupActivity(CatPreferenceActivity.class);
        PreferenceScreen screen = settings.getPreferenceScreen();
        assertTrue(AdsWrapper.isInitilized());
        assertEquals(4, screen.getPreferenceCount());

        ((SeekBarPreference) screen.findPreference("volume")).setProgress(80);
        // 50 is only the fallback for a missing key, so reading 80 shows that setProgress saved
        // the value under "volume".
        assertEquals(80, PreferenceManager.getDefaultSharedPreferences(settings).getInt("volume", 50));

        Preference otherApps = screen.findPreference("otherFunnyApps");
        // The listener must return true, meaning it handled the click; the intent it starts is
        // then taken from the shadow's queue of started activities.
        assertTrue(otherApps.getOnPreferenceClickListener().onPreferenceClick(otherApps));
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void linkRowsShowTheirLabelAndOpenTheirUrl() {
        CatPreferenceActivity settings = Robolectric.setupActivity(CatPreferenceActivity.class);
        PreferenceScreen screen = settings.getPreferenceScreen();

        // Passing null as the convertView makes the preference build a new row view, with the list
        // view as its parent.
        View link = screen.getPreference(2).getView(null, settings.getListView());
        TextView label = link.findViewById(R.id.txvLinkDescription);
        assertEquals("oblevia.pl", label.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable: the link row shows an icon there,
        // and the plain row below must not.
        assertNotNull(label.getCompoundDrawables()[0]);
        link.performClick();
        assertEquals("http://oblevia.pl", shadowOf(settings).getNextStartedActivity().getDataString());

        View plain = screen.getPreference(3).getView(null, settings.getListView());
        assertNull(((TextView) plain.findViewById(R.id.txvLinkDescription)).getCompoundDrawables()[0]);
        plain.performClick();
        // getNextStartedActivity gives null when nothing was started, so a click on the plain row
        // must launch nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void backShowsAnEndAdAndFinishesOnceItCloses() throws Exception {
        CatPreferenceActivity settings = Robolectric.setupActivity(CatPreferenceActivity.class);
        pick(0); // FB's end ad: AdMob and Chartboost take part in interstitials only

        settings.onBackPressed();
        // The press alone does not finish the activity; it is finishing only after idle(), so
        // finishing waits for the ad's closed callback.
        assertFalse(settings.isFinishing());
        idle();
        assertTrue(settings.isFinishing());
    }
}
