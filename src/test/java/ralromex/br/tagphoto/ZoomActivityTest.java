/*
 * Opens ZoomActivity on one photo taken by TestHost's camera and checks three behaviours. A pinch
 * zooms the image, the garbage button removes the record and closes the screen, and the share
 * button sends the stored picture through a chooser.
 */
package ralromex.br.tagphoto;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZoomActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ImagemValue row;
    private ZoomActivity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.takePhoto("first.jpg");
        row = (ImagemValue) new ImagemDAO(app).getLista().get(0);
        // Uses the same "id" extra key and Long value that the grid's tap sends.
        Intent intent = new Intent(app, ZoomActivity.class).putExtra("id", row.getId());
        activity = Robolectric.buildActivity(ZoomActivity.class, intent).setup().get();
    }

    /**
     * Builds a MotionEvent from x, y pairs, one pointer per pair, with ids 0, 1 and so on.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state and button state are 0, x and y precision are 1, and device id, edge flags,
        // source and flags are 0.
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pinchZoomsThePhoto() {
        ZoomableImageView image = (ZoomableImageView) activity.findViewById(R.id.IMAGEID);
        // The view shows the full 400-pixel-wide photo, not a thumbnail.
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        float[] before = new float[9];
        image.getImageMatrix().getValues(before);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger goes down with pointer index 1 packed into the action, about 71 px
        // from the first. The moves widen the span to about 212 px and then 424 px. The expected
        // factor of 2 is the last step's span ratio alone.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 150));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 50, 200, 200));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 300, 300));
        float[] after = new float[9];
        image.getImageMatrix().getValues(after);

        assertEquals(2 * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);
    }

    @Test
    public void garbageDeletesTheRecordButNotTheFile() {
        // Garbage deletes the database row but leaves the photo file on disk, and it finishes the
        // activity.
        activity.findViewById(R.id.imageButtonGarbage1).performClick();

        assertNull(new ImagemDAO(app).getImagemValue(row.getId()));
        assertTrue(new File(row.getArquivo()).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheStoredPicture() {
        // Share opens a chooser titled "Share Image" that wraps a send intent. Its stream Uri
        // resolves, through the MediaStore DATA column, to the 400-pixel-wide photo.
        activity.findViewById(R.id.imageButtonShare).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Image", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor cursor = app.getContentResolver().query(stream, null, null, null, null)) {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            assertEquals(400, BitmapFactory.decodeFile(path).getWidth());
        }

        // With the file gone, a fresh ZoomActivity has no bitmap, and its share button must start
        // nothing.
        new File(row.getArquivo()).delete();
        // As on Android, a missing file decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Reuses the first activity's intent, so the same id opens again.
        ZoomActivity missing = Robolectric.buildActivity(ZoomActivity.class, activity.getIntent()).setup().get();
        missing.findViewById(R.id.imageButtonShare).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
