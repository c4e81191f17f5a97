/*
 * Checks the photo grid that MainActivityFoto fills after its load. It covers thumbnails for
 * recorded photos, the background for a full or an empty grid, and what taps, item clicks and long
 * presses do on a cell. Photos come from TestHost's camera, and startGrid runs the held load
 * before returning the grid.
 */
package ralromex.br.tagphoto;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.pauseTasks();
    }

    private GridView startGrid() {
        MainActivityFoto activity = Robolectric.buildActivity(MainActivityFoto.class).setup().get();
        // Without this the held load never runs and the grid stays unfilled.
        TestHost.runTasks();
        return activity.gridView;
    }

    private static Bitmap cellBitmap(GridView grid, int position) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) grid.getChildAt(position).findViewById(R.id.imageViewFoto)).getDrawable();
        // A cell whose ImageView has no drawable gives null, which is how a record without a
        // readable file shows.
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void gridShowsThumbnailsOnGreen() throws Exception {
        TestHost.takePhoto("first.jpg");
        TestHost.takePhoto("second.jpg");
        TestHost.takePhoto("gone.jpg");
        // The newest row, which shows first, loses its file.
        new File(new ImagemDAO(app).getImagemValue(3L).getArquivo()).delete();

        GridView grid = startGrid();

        // The row whose file was deleted still gets a cell, but with no picture. The other two
        // show 350 by 350 thumbnails built from the 400x300 photos.
        assertEquals(3, grid.getChildCount());
        assertNull(cellBitmap(grid, 0));
        for (int i = 1; i < 3; i++) {
            assertEquals(350, cellBitmap(grid, i).getWidth());
            assertEquals(350, cellBitmap(grid, i).getHeight());
        }
        // A grid with rows gets a plain green background.
        assertEquals(Color.GREEN, ((ColorDrawable) grid.getBackground()).getColor());
    }

    @Test
    public void emptyGridShowsTela2() {
        GridView grid = startGrid();

        assertEquals(0, grid.getChildCount());
        // With no rows the background is the tela2 drawable instead.
        assertEquals(R.drawable.tela2, shadowOf(grid.getBackground()).getCreatedFromResId());
    }

    @Test
    public void gridTouchesOpenZoomAndToast() throws Exception {
        TestHost.takePhoto("first.jpg");
        ImagemValue row = (ImagemValue) new ImagemDAO(app).getLista().get(0);
        GridView grid = startGrid();
        View cell = grid.getChildAt(0);

        // A tap on the photo starts ZoomActivity with the row's id as a Serializable Long extra.
        cell.findViewById(R.id.imageViewFoto).performClick();
        Intent zoom = shadowOf(app).getNextStartedActivity();
        assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
        assertEquals(row.getId(), zoom.getSerializableExtra("id"));

        // A click on the item itself toasts its position, "Clicou 0", while a long press toasts
        // the row's tag:path text.
        grid.performItemClick(cell, 0, grid.getItemIdAtPosition(0));
        assertEquals("Clicou 0", ShadowToast.getTextOfLatestToast());

        cell.performLongClick();
        assertEquals(row.toString(), ShadowToast.getTextOfLatestToast());
    }
}
