/*
 * Checks camera broadcasts against the saved settings. With tag "praia" and a total of 2 in the
 * shared preferences, each new picture is stored under that tag, and the main screen opens only
 * once the count reaches the total.
 */
package ralromex.br.tagphoto;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraReciverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void newPicturesAreStoredUnderTheSavedTagUntilTheTotalOpensTheApp() throws Exception {
        // Seeds the same preferences file the app reads. commit writes it before the broadcasts
        // that follow.
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putString("tag", "praia").putInt("total", 2).commit();

        Uri first = TestHost.takePhoto("first.jpg");
        // After one picture of the two needed, no activity has been started yet.
        assertNull(shadowOf(app).getNextStartedActivity());
        TestHost.takePhoto("second.jpg");
        // Announcing the first picture again must not add a row, since exactly two rows are
        // expected afterwards.
        TestHost.newPicture(first);

        List<ImagemValue> rows = new ImagemDAO(app).getLista();
        assertEquals(2, rows.size());
        for (ImagemValue row : rows) {
            assertEquals("praia", row.getTag());
        }
        // By now the count has reached the total of 2, and the main screen has been started.
        assertEquals(MainActivityFoto.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
