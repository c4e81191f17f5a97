/*
 * Plays the platform's part around the app in tests. pauseTasks routes AsyncTasks to a held
 * executor, and runTasks drains it and then the main looper. takePhoto writes a JPEG into
 * MediaStore and calls newPicture, which delivers the camera broadcast to each receiver the
 * manifest declares. The executor is static and set only by pauseTasks, so pauseTasks must run
 * before runTasks in each test.
 */
package ralromex.br.tagphoto;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does around the app in the tests: it runs the app's AsyncTasks, and its camera
 * takes photos into the MediaStore and sends the new-picture broadcast.
 */
final class TestHost {
    private static PausedExecutorService executor;

    /** Holds the AsyncTasks that the app starts until runTasks. */
    static void pauseTasks() {
        executor = new PausedExecutorService();
        // From here on, every AsyncTask the app executes goes to the held executor instead of
        // running at once.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Runs the waiting AsyncTasks, then what they posted back to the main thread. */
    static void runTasks() {
        executor.runAll();
        // The order matters: tasks run first, then the looper delivers what they posted back, such
        // as their onPostExecute results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera stores a real 400x300 JPEG as a new MediaStore row and announces it. */
    static Uri takePhoto(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        // The inserted row gets a content Uri. The JPEG bytes are then written through that Uri,
        // so the row has a real decodable file.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // The image is all black; later tests check only its 400x300 size.
            ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        newPicture(uri);
        return uri;
    }

    /**
     * Android gives the camera's broadcast the row's type and hands it to the receivers that the
     * manifest declares for it.
     */
    static void newPicture(Uri uri) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.hardware.action.NEW_PICTURE").setDataAndType(uri, "image/jpeg");
        // Each matching receiver is created fresh from its class name and called directly on the
        // test thread, so its synchronous work is done before newPicture returns.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
    }
}
