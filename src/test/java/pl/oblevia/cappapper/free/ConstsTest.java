/*
 * Checks that Consts.getResFolder maps the configured screen's pixel size to a resolution folder
 * name, using Robolectric qualifiers.
 */
package pl.oblevia.cappapper.free;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstsTest {

    private static String folder(String qualifiers) {
        // The new qualifiers change the application's configuration. At xhdpi, 1dp is 2px, so
        // 400x592dp is 800x1184px and maps to 800x1280; landscape maps to the same folder as
        // portrait.
        RuntimeEnvironment.setQualifiers(qualifiers);
        return Consts.getResFolder(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resolutionFolderByScreenSize() {
        assertEquals("exact", "720x1280", folder("w360dp-h640dp-xhdpi"));
        assertEquals("800x1184 short by a 96px bar", "800x1280", folder("w400dp-h592dp-xhdpi"));
        assertEquals("landscape 1280x720", "720x1280", folder("w640dp-h360dp-land-xhdpi"));
        assertEquals("unknown 300x300", "480x800", folder("w300dp-h300dp-mdpi"));
    }
}
