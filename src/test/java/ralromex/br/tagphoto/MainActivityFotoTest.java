/*
 * Drives MainActivityFoto under Robolectric to check its main flows: start-up side effects, the
 * inicia/mover button states kept across a pause, quick tag buttons built from folders, tagged
 * capture with its notification, and moving photos into a tag folder. It also covers the gallery,
 * settings and discard menu items. From setUp on, TestHost holds the activity's AsyncTasks, so
 * each test chooses when its loads run; start() builds the activity and then runs them. Results
 * are read back through the "myPrefs" preferences, the notification manager, the package manager's
 * receiver setting and ImagemDAO.
 */
package ralromex.br.tagphoto;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFotoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file the receiver test seeds with tag and total. It is read here to
     * check what the settings dialog stores.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        // Runs before each test so the activity's AsyncTasks wait for runTasks instead of running
        // by themselves. runTasks also needs the executor this creates.
        TestHost.pauseTasks();
    }

    private MainActivityFoto start() {
        // setup() takes the activity through create, start and resume, which is when it starts its
        // loads. runTasks then finishes them and what they post to the main thread.
        MainActivityFoto activity = Robolectric.buildActivity(MainActivityFoto.class).setup().get();
        TestHost.runTasks();
        return activity;
    }

    private Notification lastNotification() {
        // Reads the notification posted with id 0. A later post with the same id replaces it, so
        // this shows the latest tag state.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private String lastNotificationText() {
        return lastNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int receiverState() {
        // Reports whether CameraReciver is switched on; start-up and discard change this setting.
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, CameraReciver.class));
    }

    @Test
    public void launcherOpensMainScreenAndSendsCameraEvent() throws Exception {
        // Granting INTERNET and turning on dry run let the analytics library go as far as logging
        // the hit without sending it. hitLogged looks for that log line.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        GoogleAnalytics.getInstance(app).setDryRun(true);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be this activity, so building it with the launch
        // intent mirrors a tap on the app icon.
        assertEquals(MainActivityFoto.class.getName(), launch.getComponent().getClassName());

        MainActivityFoto activity = Robolectric.buildActivity(MainActivityFoto.class, launch).setup().get();

        // On start the button is in its inicia state, the PhotoContext folder exists and the
        // receiver is enabled. CAMERA and SEND_SMS are among the permissions requested.
        assertEquals("inicia", activity.findViewById(R.id.buttonTag).getTag());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoContext").isDirectory());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState());
        List<String> requested = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(requested.containsAll(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.SEND_SMS)));
        // The hit is logged asynchronously, so the test polls up to 100 times at 100 ms, about ten
        // seconds, before the final check.
        for (int i = 0; i < 100 && !hitLogged(); i++) {
            Thread.sleep(100);
        }
        assertTrue(hitLogged());
    }

    private static boolean hitLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // A hit counts only if it has event action Camera and event category Action, the ea
            // and ec parameters of the logged hit.
            if (item.msg.contains("Would have sent hit") && item.msg.contains("ea=Camera") && item.msg.contains("ec=Action")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reopeningRestoresTheMoverStateSavedOnPause() {
        ActivityController<MainActivityFoto> first = Robolectric.buildActivity(MainActivityFoto.class).setup();
        // Typing a tag and pressing the button in its inicia state switches it to mover. Taking
        // the activity through pause to destroy is what saves that state for the next one.
        first.get().editTextTag.setText("Praia");
        first.get().mButtonInicia.performClick();
        first.pause().stop().destroy();

        MainActivityFoto activity = Robolectric.buildActivity(MainActivityFoto.class).setup().get();

        // The new activity restores the mover state, the tag in lower case, the locked tag field
        // and the hidden quick tags, as after starting a capture.
        assertEquals("mover", activity.mButtonInicia.getTag());
        assertEquals("praia", activity.editTextTag.getText().toString());
        assertFalse(activity.editTextTag.isEnabled());
        assertEquals(View.INVISIBLE, activity.buttontag1.getVisibility());
    }

    @Test
    public void quickTagsShowNewestFoldersAndFillTheTag() {
        // Creates three tag folders whose modification times grow by 1000000 ms each, so a is
        // oldest and c newest.
        String[] names = {"a", "b", "c"};
        for (int i = 0; i < names.length; i++) {
            File folder = new File(Environment.getExternalStorageDirectory(), "PhotoContext/" + names[i]);
            folder.mkdirs();
            folder.setLastModified(1000000L * (i + 1));
        }

        MainActivityFoto activity = start();

        // Quick tag buttons list folders newest first, so once the loads run, c, b and a fill
        // buttons 1 to 3.
        assertEquals("c", activity.buttontag1.getText().toString());
        assertEquals("b", activity.buttontag2.getText().toString());
        assertEquals("a", activity.buttontag3.getText().toString());
        // Pressing a quick tag copies its text into the tag field.
        activity.buttontag2.performClick();
        assertEquals("b", activity.editTextTag.getText().toString());
    }

    @Test
    public void loadingClosesWithoutThePhotoContextFolder() {
        // The folder is deleted after the activity has started its load but before the load runs.
        // The dialog shown for the load must still end up closed.
        Robolectric.buildActivity(MainActivityFoto.class).setup();
        new File(Environment.getExternalStorageDirectory(), "PhotoContext").delete();

        TestHost.runTasks();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void mainButtonStartsTaggedCapture() {
        MainActivityFoto activity = start();
        // The trailing space and capital letter check that the tag is trimmed and lower-cased:
        // "Praia " is expected to become "praia".
        activity.editTextTag.setText("Praia ");

        activity.mButtonInicia.performClick();

        // Pressing the button in its inicia state launches the still-image camera, locks the tag
        // field and hides the quick tags. It also switches to mover with the salvar image and
        // posts a notification naming the active tag, whose tap reopens this activity.
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(activity.editTextTag.isEnabled());
        assertEquals(View.INVISIBLE, activity.buttontag1.getVisibility());
        assertEquals("mover", activity.mButtonInicia.getTag());
        assertEquals(R.drawable.salvar, shadowOf(activity.mButtonInicia.getDrawable()).getCreatedFromResId());
        assertEquals(app.getString(R.string.activated_tag) + ":praia", lastNotificationText());
        assertEquals(MainActivityFoto.class.getName(),
                shadowOf(lastNotification().contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void moverMovesTaggedAndUntaggedPhotosIntoTheTagFolder() throws Exception {
        // With two photos already recorded and no tag set, the activity comes up in its mover
        // state.
        TestHost.takePhoto("first.jpg");
        TestHost.takePhoto("second.jpg");
        // The paths are read before the move, because the rows are gone afterwards.
        List<ImagemValue> photos = new ImagemDAO(app).getLista();
        MainActivityFoto activity = start();
        assertEquals("mover", activity.mButtonInicia.getTag());
        activity.editTextTag.setText("Praia");

        activity.mButtonInicia.performClick();
        // Right after the click, before the move task runs, every row, tagged or not, already
        // carries the typed tag in lower case.
        for (ImagemValue row : (List<ImagemValue>) new ImagemDAO(app).getLista()) {
            assertEquals("praia", row.getTag());
        }
        // Running the held tasks performs the move itself.
        TestHost.runTasks();

        File folder = new File(Environment.getExternalStorageDirectory(), "PhotoContext/praia");
        // Both files end up in PhotoContext/praia, their old paths are gone and the table is
        // emptied. The button returns to inicia, the notification says the tag is off, and the
        // MediaStore images view opens.
        assertEquals(2, folder.listFiles().length);
        for (ImagemValue photo : photos) {
            assertFalse(new File(photo.getArquivo()).exists());
        }
        assertTrue(new ImagemDAO(app).getLista().isEmpty());
        assertEquals("inicia", activity.mButtonInicia.getTag());
        assertEquals(app.getString(R.string.disabled_tag), lastNotificationText());
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    @Test
    public void menuGalleryOpensTheImages() {
        MainActivityFoto activity = start();

        // The gallery menu item opens the same MediaStore images view that follows a move.
        shadowOf(activity).clickMenuItem(R.id.action_galeria);

        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
    }

    /** Types a number of photos in the settings dialog and presses ok; returns the number shown. */
    private static String setTotal(MainActivityFoto activity, String total) {
        shadowOf(activity).clickMenuItem(R.id.action_configuration);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText number = (EditText) dialog.findViewById(R.id.editTextnumber);
        // Read before typing, so the caller sees what the dialog first showed, for example 5 when
        // nothing is stored.
        String shown = number.getText().toString();
        number.setText(total);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the dialog's click handling and dismissal finish before the
        // caller checks the preferences.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void menuConfigurationStoresTheNumberOfPhotos() throws Exception {
        MainActivityFoto activity = start();
        // Robolectric's activity reports no focus of its own: hand it the window's, as Android does.
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        shadowOf(activity).clickMenuItem(R.id.action_configuration);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel must store nothing, so no "total" key exists afterwards.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("total"));

        // With no stored total the dialog shows 5. Typing 3 and pressing ok stores it.
        assertEquals("5", setTotal(activity, "3"));

        // The default of 5 cannot be mistaken for the stored 3, so this passes only if 3 was
        // written.
        assertEquals(3, prefs.getInt("total", 5));
        // Clears activities started earlier, so the next checks see only what the photos trigger.
        shadowOf(app).clearNextStartedActivities();
        TestHost.takePhoto("1.jpg");
        TestHost.takePhoto("2.jpg");
        // Two of the three photos start nothing. The third reaches the total of 3 and opens the
        // main screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        TestHost.takePhoto("3.jpg");
        assertEquals(MainActivityFoto.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        setTotal(activity, "300");
        assertEquals(300, prefs.getInt("total", 5));
        // An empty entry is ignored, and the earlier 300 stays.
        setTotal(activity, "");
        assertEquals(300, prefs.getInt("total", 5));
    }

    @Test
    public void menuDiscardDeletesThePhotosOfTheTypedTag() {
        // Seeds three rows with made-up paths: two tagged praia and one tagged casa.
        ImagemDAOTest.save(app, "/sdcard/DCIM/1.jpg", "praia");
        ImagemDAOTest.save(app, "/sdcard/DCIM/2.jpg", "praia");
        ImagemDAOTest.save(app, "/sdcard/DCIM/3.jpg", "casa");
        MainActivityFoto activity = start();
        activity.editTextTag.setText("praia");

        // Discard with praia typed removes only the praia rows, disables the receiver, returns the
        // button to inicia and posts the tag-off notification.
        shadowOf(activity).clickMenuItem(R.id.action_discard);

        List<ImagemValue> left = new ImagemDAO(app).getLista();
        assertEquals(1, left.size());
        assertEquals("casa", left.get(0).getTag());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState());
        assertEquals("inicia", activity.mButtonInicia.getTag());
        assertEquals(app.getString(R.string.disabled_tag), lastNotificationText());
        // The grid reloads in a task, so its count is checked only after runTasks: one cell for
        // the casa row.
        TestHost.runTasks();
        assertEquals(1, activity.gridView.getAdapter().getCount());
    }
}
