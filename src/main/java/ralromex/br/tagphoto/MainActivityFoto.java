/*
 * Runs a tag-and-shoot photo screen: the user picks or types a tag, opens the camera, and later
 * moves the photos listed for that tag into a folder named after it under PhotoContext on external
 * storage. The main button's view tag holds the state. "inicia" makes a press open the camera, and
 * "mover" makes it start the move. onPause saves that state and the tag text to the "myPrefs"
 * preferences, and onCreate reads them back. On each resume CarregaFoto loads matching records
 * from ImagemDAO, builds cached thumbnails, and fills the grid and the three recent-tag buttons.
 * MoveFoto copies the files, deletes the moved records and resets the screen, while discard and
 * the move switch the CameraReciver component off.
 */
package ralromex.br.tagphoto;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MainActivityFoto extends Activity {
    /**
     * Request code sent with the single permission request made in checkAndRequestPermissions.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    //varivaeis ImageButton
    ImageButton mButtonInicia;

    /**
     * Records shown in the grid. CarregaFoto and MoveFoto each replace this list on their
     * background thread and hand it to a new adapter in onPostExecute.
     */
    protected ArrayList<ImagemValue> images= new ArrayList<ImagemValue>();
    private static int SPLASH_TIME_OUT = 2500;
    /**
     * Rebuilt in each onPostExecute around the current images list rather than updated in place.
     */
    protected UserCustomAdapterImagem adapter;
    protected GridView gridView;

    /**
     * The three recent-tag shortcuts. CarregaFoto labels them after the newest entries under
     * PhotoContext, and a click copies the label into editTextTag.
     */
    Button buttontag1;
    Button buttontag2;
    Button buttontag3;
    /**
     * Holds the active tag. Every reader lower-cases and trims it before use, so "Beach " and
     * "beach" select the same records and the same folder.
     */
    EditText editTextTag;

    /**
     * Taken from AnalyticsApplication in onCreate; the cast there fails unless the application
     * object is an AnalyticsApplication.
     */
    protected Tracker mTracker = null;

    /**
     * Inflates the layout, makes sure PhotoContext exists and wires every listener. It always puts
     * the main button into the "inicia" state and enables CameraReciver, so onCreate calls it
     * before laying any saved state over the top; calling it afterwards would wipe that state.
     */
    private void processes(){

        setContentView(R.layout.activity_start_context_tag);

        MainActivityFoto.createDirIfNotExists("PhotoContext");

        buttontag1 = (Button) findViewById(R.id.button1);
        buttontag2 = (Button) findViewById(R.id.button2);
        buttontag3 = (Button) findViewById(R.id.button3);
        editTextTag = (EditText) findViewById(R.id.editTextTag);


        mButtonInicia = (ImageButton) findViewById(R.id.buttonTag);

        // Logged before the setTag below, so this reports whatever tag the layout itself assigned.
        Log.i("button", mButtonInicia.getTag() + " onCreate");

        mButtonInicia.setTag("inicia");
        Drawable replacer = getResources().getDrawable(R.drawable.foto);
        mButtonInicia.setImageDrawable(replacer);

        // DONT_KILL_APP changes the component state without stopping the running process.
        ComponentName componentName = new ComponentName(this, CameraReciver.class);
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        mButtonInicia.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

                // The view tag acts as a two-state switch: "inicia" opens the camera and locks the
                // tag, and "mover" moves the photos taken under it.
                if (v.getTag().equals("inicia")){

                    // Launched with startActivity, so no result comes back to onActivityResult.
                    Intent cameraIntent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                    startActivity(cameraIntent);

                    // Locking the field and hiding the shortcuts keeps the tag fixed while photos
                    // are taken under it, matching the locked state onCreate restores.
                    editTextTag.setEnabled(false);
                    buttontag1.setVisibility(View.INVISIBLE);
                    buttontag2.setVisibility(View.INVISIBLE);
                    buttontag3.setVisibility(View.INVISIBLE);
                    Drawable replacer = getResources().getDrawable(R.drawable.salvar);
                    mButtonInicia.setImageDrawable(replacer);
                    mButtonInicia.setTag("mover");
                    // The message is the activated_tag string, a colon and the normalised tag, so
                    // " Beach" shows as ":beach" after the string.
                    notification(getResources().getString(R.string.activated_tag) +":"+editTextTag.getText().toString().toLowerCase().trim());

                }else{

                   if (v.getTag().equals("mover")){

                        // move starts MoveFoto and returns at once, so the preference check below
                        // runs before any file has been copied.
                        move(editTextTag.getText().toString());

                        SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

                        // The saved tag is written only in onPause, so this reads the tag as it
                        // was at the last pause, not the current field.
                        String tag = myPrefs.getString("tag", "");

                        // alterarTagNull is called with the current tag only when the tag saved at
                        // the last pause was empty.
                        if (tag.equals("")) {
                            ImagemDAO imagemDAO = new ImagemDAO(MainActivityFoto.this);
                            imagemDAO.alterarTagNull(editTextTag.getText().toString().toLowerCase().trim());
                            imagemDAO.close();
                        }
                    }

                }

            }
        });

        buttontag1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Copying the label only fills the field; the camera opens only when the main
                // button is pressed.
                editTextTag.setText(buttontag1.getText());
                Log.i("TAG", "Botao Clicado");
            }
        });

        buttontag2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                editTextTag.setText(buttontag2.getText());
                Log.i("TAG", "Botao Clicado");
            }
        });

        buttontag3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                editTextTag.setText(buttontag3.getText());
                Log.i("TAG", "Botao Clicado");
            }
        });

        gridView =  (GridView) findViewById(R.id.gridView);

        // Only the long press is handled here; the short-click handler is attached in
        // CarregaFoto.onPostExecute each time the grid is reloaded.
        gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> adapter, View view, int posicao, long id) {


                // Returning false leaves the long press unconsumed.
                Toast.makeText(MainActivityFoto.this,  adapter.getItemAtPosition(posicao).toString(), Toast.LENGTH_SHORT).show();
                return false;
            }
        });

    }



    /**
     * Collects the permissions into one list and asks for all of them in a single request. It
     * returns true only when the list is empty. The request is asynchronous, so false means the
     * system dialog was started, not that a permission was refused.
     */
    private  boolean checkAndRequestPermissions() {
        int permissionStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCAMERA = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();
        listPermissionsNeeded.add(Manifest.permission.SEND_SMS);

        // Storage and camera are added only when they are not already granted.
        if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCAMERA != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // An analytics event with category "Action" and action "Camera" is sent on each onCreate.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.send(new HitBuilders.EventBuilder()
				.setCategory("Action")
				.setAction("Camera")
				.build());


        if(checkAndRequestPermissions()) {


        }
        Log.i("button", "flag="+ SingletonFoto.getInstancia().isFlag());

        // processes resets the button to "inicia"; the code below then lays the state saved by
        // onPause over it.
        processes();

        SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        String tag = myPrefs.getString("tag", "");
        // flag defaults to true and count to 0. On a first launch with no saved preferences, the
        // first branch is taken, and because estado is empty nothing changes: the screen stays in
        // the "inicia" state set by processes.
        boolean flag = myPrefs.getBoolean("flag", true);
        String estado = myPrefs.getString("estado", "");
        int count = myPrefs.getInt("count", 0);

        if ( (flag == true) || (count > 0 ) ) {
            // Restores the locked state: the saved tag goes back into the field, the shortcuts are
            // hidden and the button shows the save icon, as the camera press left it.
            if (estado.equals("mover")){

                mButtonInicia.setTag("mover");
                editTextTag.setText(tag);
                editTextTag.setEnabled(false);
                buttontag1.setVisibility(View.INVISIBLE);
                buttontag2.setVisibility(View.INVISIBLE);
                buttontag3.setVisibility(View.INVISIBLE);
                Drawable replacer = getResources().getDrawable(R.drawable.salvar);
                mButtonInicia.setImageDrawable(replacer);

                ComponentName componentName = new ComponentName(this, CameraReciver.class);
                getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            }
        } else {
            // Reached only when the stored flag is false and count is not positive.
            if (tag.equals("")) {

                buttontag1.setVisibility(View.VISIBLE);
                buttontag2.setVisibility(View.VISIBLE);
                buttontag3.setVisibility(View.VISIBLE);
                editTextTag.setEnabled(true);
                Drawable replacer = getResources().getDrawable(R.drawable.salvar);
                mButtonInicia.setImageDrawable(replacer);

                ComponentName componentName = new ComponentName(this, CameraReciver.class);
                getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }

        }

    }

    @Override
    public void onPause() {
        super.onPause();

        SingletonFoto.getInstancia().setFlag(true);
        SingletonFoto.getInstancia().setEstado(mButtonInicia.getTag().toString());
        SingletonFoto.getInstancia().setTag(editTextTag.getText().toString().toLowerCase().trim());

        SharedPreferences myPrefs = getSharedPreferences("myPrefs",
                MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("tag", editTextTag.getText().toString().toLowerCase().trim());
        e.putBoolean("flag", true);
        e.putString("estado", mButtonInicia.getTag().toString());
        e.putInt("count",0);
        e.commit();
    }

    @Override
    public void onStart(){
        super.onStart();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles three menu ids in separate checks. Only the discard branch returns true directly;
     * the gallery and configuration branches fall through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_galeria){
            // Opens a viewer on the external image store so the user can browse the photos.
            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);

        }

        if(id ==R.id.action_configuration){

            LayoutInflater inflater = LayoutInflater.from(MainActivityFoto.this);
            View inflator = inflater.inflate(R.layout.dialog_configuration, null);

            android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(
                    new ContextThemeWrapper(MainActivityFoto.this, R.style.myDialog));
            alert.setTitle(getResources().getString(R.string.action_configuration));
            alert.setView(inflator);

            TextView textView = (TextView) inflator.findViewById(R.id.textView);
            textView.setText(getResources().getString(R.string.number_photos)+":");

            final EditText et1 = (EditText) inflator.findViewById(R.id.editTextnumber);

            SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
            // total defaults to 5 when it has never been set. Nothing else in this class reads it.
            int total =  myPrefs.getInt("total", 5);

            et1.setText(""+total);

            alert.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {

                    SharedPreferences myPrefs = getSharedPreferences("myPrefs",
                            MODE_PRIVATE);
                    SharedPreferences.Editor e = myPrefs.edit();
                    // Text that is not a number, or too big for an int, leaves the stored total
                    // unchanged.
                    try {
                        e.putInt("total", new Integer(et1.getText().toString()));
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // commit runs even when parsing failed, in which case it writes an empty edit.
                    e.commit();

                    InputMethodManager inputManager = (InputMethodManager) MainActivityFoto.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    // Hides the soft keyboard that the number field brought up before the dialog
                    // closes.
                    inputManager.hideSoftInputFromWindow(MainActivityFoto.this.
                                    getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    dialog.cancel();
                }
            });

            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            alert.show();
        }

        if(id == R.id.action_discard){

            // dicard reads the tag from the field before the field is cleared below. Clearing it
            // first would make the deletion use the empty tag instead.
            dicard();
            editTextTag.setEnabled(true);
            buttontag1.setVisibility(View.VISIBLE);
            buttontag2.setVisibility(View.VISIBLE);
            buttontag3.setVisibility(View.VISIBLE);
            editTextTag.setText("");
            Drawable replacer = getResources().getDrawable(R.drawable.foto);
            mButtonInicia.setImageDrawable(replacer);
            mButtonInicia.setTag("inicia");
            notification(getResources().getString(R.string.disabled_tag));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {

        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();

        // Reloads the grid on every resume, including the return from the camera or the gallery,
        // so new records appear without a manual refresh.
        new CarregaFoto().execute();

    }

    @Override
    public void onRestart(){
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onRestart();
        Log.i("Button", mButtonInicia.getTag().toString()+" Restart");
    }


    /**
     * Loads the records for the current tag and attaches a 350x350 thumbnail to each whose file
     * exists. In onPostExecute it fills the grid, sets the button state and labels the recent-tag
     * buttons. Thumbnails are cached in SingletonFoto by file path, so a later run decodes only
     * files it has not seen.
     */
    public class CarregaFoto extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        /**
         * Before starting background thread
         * shows progress dialog

         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivityFoto.this);
            pDialog.setMessage(getResources().getString(R.string.loading));
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);

            pDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel moves the whole task to the background instead of stopping the load;
                    // the AsyncTask keeps running.
                    MainActivityFoto.this.moveTaskToBack(true);
                    dialog.dismiss();
                }
            });
            pDialog.setMax(100);
            pDialog.setTitle(getResources().getString(R.string.loading_photos));
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            pDialog.show();
        }

        @Override
         protected void onProgressUpdate(String... progress) {
            // Format the progress for the progress dialog
            Log.d("ANDRO_ASYNC", progress[0]);
            // The values are the decimal strings published by doInBackground.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected String doInBackground(String... args) {


            ImagemDAO imagemDAO = new ImagemDAO(MainActivityFoto.this);

            ArrayList arryList = new ArrayList();
            arryList.add(editTextTag.getText().toString().toLowerCase().trim());
            arryList.add("");

            images = new ArrayList<ImagemValue>();
            images.addAll(imagemDAO.getListaFiltroTag(arryList));
            int x = 0;
            // Progress rises by 10 per record, so with 4 records it reaches 40.
            for (ImagemValue i : images) {
                x +=10;
                publishProgress(""+x);
                File imgFile = new File(i.getArquivo());
                // A record whose file is missing stays in the list with no bitmap set here.
                if (imgFile.exists()) {
                    // Decoding happens only on a cache miss. decodeFile loads the whole image
                    // before extractThumbnail scales and centre-crops it to 350x350.
                    if( SingletonFoto.getInstancia().getFoto(i.getArquivo()) == null) {
                        Bitmap myBitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(imgFile.getPath()), 350, 350);
                        i.setBitmap(myBitmap);
                        SingletonFoto.getInstancia().addFoto(i.getArquivo(), i.getBitmap());
                        Log.i("Arquivo", i.getArquivo());
                    }else{
                        i.setBitmap(SingletonFoto.getInstancia().getFoto(i.getArquivo()));
                    }

                }

            }

            // Pads the bar in 10-point steps 50 ms apart. With 3 records x is 30, so 30, 40 up to
            // 90 are published, seven updates over about 350 ms. With no records nothing is
            // padded.
            if (x!= 0){
                for (int j = x; j < 100; j +=10) {
                    try {
                        Thread.sleep(50);
                        publishProgress(""+j);

                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            imagemDAO.close();

            return "args[0]";
        }


        /**
         * Runs on the UI thread after doInBackground has replaced images.
         */
        protected void onPostExecute(String par) {

            gridView = (GridView) findViewById(R.id.gridView);

            gridView.setNumColumns(2);

            adapter = new UserCustomAdapterImagem(MainActivityFoto.this,
                    R.layout.item_list_foto, images);


            // An empty result shows the tela2 drawable as the grid background; otherwise the
            // background is plain green.
            if (images.size() != 0) {
                gridView.setBackground(null);
                gridView.setBackgroundColor(Color.GREEN);
            }else{
                Drawable replacer1 = getResources().getDrawable(R.drawable.tela2);
                gridView.setBackground(replacer1);
            }

            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            gridView.setOnItemClickListener(new OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> adapter,View view,int posicao,long id)
                {
                    Toast.makeText(MainActivityFoto.this, "Clicou "+posicao, Toast.LENGTH_SHORT).show();
                    Log.i("click", "p"+posicao);
                }
            });



            // Any loaded record puts the button in "mover" while leaving the field editable and
            // the shortcuts visible, unlike the locked state set by the camera press.
            // CameraReciver is enabled in both branches.
            if (images.size() > 0) {
                mButtonInicia.setTag("mover");
                buttontag1.setVisibility(View.VISIBLE);
                buttontag2.setVisibility(View.VISIBLE);
                buttontag3.setVisibility(View.VISIBLE);
                editTextTag.setEnabled(true);
                Drawable replacer = getResources().getDrawable(R.drawable.salvar);
                mButtonInicia.setImageDrawable(replacer);

                ComponentName componentName = new ComponentName(MainActivityFoto.this, CameraReciver.class);
                getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            }else{

                ComponentName componentName = new ComponentName(MainActivityFoto.this, CameraReciver.class);
                getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            }

            try {

                File file = new File(Environment.getExternalStorageDirectory(), "PhotoContext");

                // listFiles returns null if the folder cannot be read. The exception that
                // Arrays.sort then throws is handled by the catch below, and the dialog is
                // dismissed after it either way.
                File[] files = file.listFiles();


                // Sorts newest first by negating the comparison: a folder modified at time 200
                // sorts before one modified at 100.
                Arrays.sort(files, new Comparator<File>(){
                    public int compare(File f1, File f2)
                    {
                        return Long.compare(f1.lastModified(), f2.lastModified())*-1;
                    }
                });
                // Slots follow the index in the full sorted list, so a plain file among the three
                // newest entries leaves its button with its previous label. Entries past the third
                // are only logged.
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i].isDirectory()) {
                        if (i == 0) {
                            buttontag1.setText("" + files[i].getName());
                        }
                        if (i == 1) {
                            buttontag2.setText("" + files[i].getName());
                        }
                        if (i == 2) {
                            buttontag3.setText("" + files[i].getName());
                        }
                        Log.i("sub", "" + files[i]);
                    }

                }

            }catch (Exception e){
                e.printStackTrace();
            }
            // Placed after the try block, so the dialog closes even when the folder listing or
            // sort throws.
            pDialog.dismiss();

        }
    }




    /**
     * Copies in 1 KB chunks and deletes the source only after the output is flushed and closed. An
     * exception before that leaves the original file in place, closes the streams and returns false.
     */
    private boolean moveFile(String inputPath, String outputPath) {

        // Both streams start as null so the finally block can tell which ones were opened.
        InputStream in = null;
        OutputStream out = null;

        try {


            File dir = new File (outputPath);



            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Each stream is set to null right after closing, so the finally block does not close
            // it a second time.
            in.close();
            in = null;

            // write the output file
            out.flush();
            out.close();
            out = null;

            // delete the original file
            new File(inputPath).delete();

            // true is returned without checking what delete reported.
            return true;

        }

        catch (FileNotFoundException fnfe1) {
            Log.e("tag", fnfe1.getMessage());
            fnfe1.printStackTrace();
        }

        catch (Exception e) {
            Log.e("tag", e.getMessage());
            e.printStackTrace();
        }

        finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Resolves path under the external storage root and creates any missing parent folders. It
     * returns false only when mkdirs fails; an existing entry returns true even if it is a plain
     * file.
     */
    public static boolean createDirIfNotExists(String path)
    {
        boolean ret = true;

        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (!file.exists())
        {
            if (!file.mkdirs())
            {
                Log.e("TravellerLog :: ", "Problem creating Image folder");
                ret = false;
            }
        }




        return ret;
    }

    /**
     * Disables CameraReciver, then asks the DAO to delete each record listed for the current tag
     * and reloads the grid. The list is queried with the current tag alone, without the empty
     * string that the load and the move also pass. The field must still hold the tag when this
     * runs.
     */
    public void dicard(){


        ComponentName componentName = new ComponentName(this, CameraReciver.class);
        getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        String local = getFilesDir().getAbsolutePath();

        ImagemDAO imagemDAO = new ImagemDAO(this);
        ArrayList<String> arryList = new ArrayList<String>();
        arryList.add(editTextTag.getText().toString().toLowerCase().trim());

        // The println queries the DAO a second time; the loop below deletes the results of a fresh
        // query.
        System.out.println(imagemDAO.getListaFiltroTag(arryList));
        for (ImagemValue i : imagemDAO.getListaFiltroTag(arryList)) {

            imagemDAO.deletar(i);
        }
        imagemDAO.close();

        new CarregaFoto().execute();

    }







    /**
     * Normalises the tag, creates PhotoContext/<tag> before the task starts so the copies have a
     * folder to write into, and passes the tag as the task argument; only args[0] is read. With an
     * empty tag the target is PhotoContext itself.
     */
    public void move(String text){

        String s = text.toLowerCase().trim();
        createDirIfNotExists("PhotoContext/" + s);
        new MoveFoto().execute(s, s, s);


    }

    /**
     * Moves every photo for the current tag into PhotoContext/<tag> and deletes the record of each
     * photo moved; a photo that fails to move keeps its record. It then resets the screen to
     * "inicia" and opens the gallery.
     */
    public class MoveFoto extends AsyncTask<String, String, String> {

        private ProgressDialog pDialog;

        /**
         * Before starting background thread
         * shows progress dialog
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivityFoto.this);
            pDialog.setMax(100);
            pDialog.setMessage(getResources().getString(R.string.loading));
            // The title shows the field text as typed, not the normalised folder name.
            pDialog.setTitle(getResources().getString(R.string.title_dialog_move) + " /PhotoContext/" + editTextTag.getText());
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Format the progress for the progress dialog
            Log.d("ANDRO_ASYNC", progress[0]);
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected String doInBackground(String... args) {

            // The receiver is switched off before any file is moved.
            ComponentName componentName = new ComponentName(MainActivityFoto.this, CameraReciver.class);
              getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

            String local = getFilesDir().getAbsolutePath();

            ImagemDAO imagemDAO = new ImagemDAO(MainActivityFoto.this);
            ArrayList<String> arryList = new ArrayList<String>();
            arryList.add(editTextTag.getText().toString().toLowerCase().trim());
            arryList.add("");
            System.out.println(imagemDAO.getListaFiltroTag(arryList));

            int x = 0;
            Log.i("Photo", args[0]);
            for (ImagemValue i : imagemDAO.getListaFiltroTag(arryList)) {

                // Each target name is "image", then the current millisecond clock, then ".jpg".
                String arquivo = "image" + System.currentTimeMillis() + ".jpg";

                // A record is deleted only when moveFile returns true, so a failed copy leaves it
                // to be listed again on the next load.
                if (moveFile(i.getArquivo(), Environment.getExternalStorageDirectory() + "/PhotoContext/" + args[0] + "/" + arquivo)) {
                    imagemDAO.deletar(i);
                }

                x +=10;
                publishProgress(""+x);

                final File file = new File(Environment.getExternalStorageDirectory() + "/PhotoContext/" +  args[0] + "/" + arquivo);

                // Registers the target path with the media store so gallery apps can list the
                // moved photo.
                MediaScannerConnection.scanFile(MainActivityFoto.this, new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {

                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            }

            // This padding counts in steps of 1. With 3 photos x is 30, so 70 updates arrive 50 ms
            // apart, about 3.5 seconds, before the task ends.
            for (int i = x; i < 100; i++) {
                try {
                    Thread.sleep(50);
                    publishProgress(""+i);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            // The grid is emptied after a move; the CarregaFoto run on the next resume fills it
            // again.
            images = new ArrayList<ImagemValue>();

            imagemDAO.close();

            return args[0];
        }

        /**
         * Resets the screen to the "inicia" state, clears the tag and opens the gallery. Because
         * the button is set to "inicia" before startActivity, the onPause that follows saves that
         * state, and returning to the activity reloads the grid.
         */
        protected void onPostExecute(String par) {

            gridView = (GridView) findViewById(R.id.gridView);
            adapter = new UserCustomAdapterImagem(MainActivityFoto.this,
                    R.layout.item_list_foto, images);
            gridView.setAdapter(adapter);

            editTextTag.setEnabled(true);
            buttontag1.setVisibility(View.VISIBLE);
            buttontag2.setVisibility(View.VISIBLE);
            buttontag3.setVisibility(View.VISIBLE);
            editTextTag.setText("");
            Drawable replacer = getResources().getDrawable(R.drawable.foto);
            mButtonInicia.setImageDrawable(replacer);
            mButtonInicia.setTag("inicia");
            notification(getResources().getString(R.string.disabled_tag));


            Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);

            pDialog.dismiss();

        }
    }

    /**
     * Posts or replaces a single notification with id 0, so a newer message overwrites the older
     * one, and a tap reopens this activity. Any exception from the lookup or building is caught
     * and only printed.
     */
    public void notification(String msg){

        // The cast needs R.drawable.foto to be a bitmap drawable, and it runs before the try, so a
        // failure here is not caught.
        BitmapDrawable bitmapdraw = (BitmapDrawable) this.getResources().getDrawable(R.drawable.foto);
        Bitmap b = bitmapdraw.getBitmap();


        Class ourClass;
        try {
            ourClass = Class.forName("ralromex.br.tagphoto.MainActivityFoto");
            Intent startMyActivity = new Intent(this, ourClass);

            // Request code 0 and no flags, so the intent is built for this same activity on every
            // call.
            PendingIntent myIntent = PendingIntent.getActivity(this,0,startMyActivity,0);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.foto)
                            .setLargeIcon(b)
                            .setContentTitle(this.getResources().getString(R.string.app_name))
                            .setColor(Color.rgb(255,0,255))
                            .setContentText(msg).setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(myIntent);


            NotificationManager notificationManager =
                    (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.build());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Only logs. No call in this class uses startActivityForResult, so the class's own launches do
     * not lead here.
     */
    @Override
    protected void onActivityResult(final int codigo, final int reultado,
                                    final Intent it) {

        Log.i("onActivityResult", "ok");

    }


}
