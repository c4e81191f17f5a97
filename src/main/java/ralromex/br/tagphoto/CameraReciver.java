/*
 * Handles a broadcast whose data is the content URI of a new picture: it reads the picture's file
 * path from the media provider and saves it in the Imagem table with the tag currently stored
 * under "tag" in the "myPrefs" preferences. The same preferences hold a running picture count and
 * the time of the last call, both written back on every call. Once the count reaches the stored
 * total (default 5), it opens MainActivityFoto; this class only ever increments the count.
 */
package ralromex.br.tagphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

public class CameraReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int count;
        long tempoAnterior;
        Log.i("INFO", "Enter BroadcastReceiver");
        {
            // Query the new picture
            Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
            cursor.moveToFirst();

            // Retrieve the photo path
            String image_path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
            cursor.close();
            ImagemValue imagemValue = new ImagemValue();
            imagemValue.setArquivo(image_path);

            SharedPreferences myPrefs = context.getSharedPreferences
                    ("myPrefs", Context.MODE_PRIVATE);
            String tag = myPrefs.getString("tag", "");
            tempoAnterior = myPrefs.getLong("tempo", 0);
            count = myPrefs.getInt("count", 0);
            int total = myPrefs.getInt("total", 5);
            long tempo = System.currentTimeMillis();
            // Previous time minus now, so it is normally zero or negative (e.g. 1000 − 4000 =
            // −3000); it is only logged.
            long diferenca = tempoAnterior - tempo;
            count++;
            Log.i("count", "C=" + count);
            // With a stored count of 4 and total 5, the count becomes 5 and the activity starts;
            // the next picture gives 6, which still passes, so the activity opens on every picture
            // until something else lowers the count.
            if (count >= total) {
                Intent mainInt = new Intent();
                mainInt.setClassName("ralromex.br.tagphoto", "ralromex.br.tagphoto.MainActivityFoto");
                // A receiver's context is not an activity, so starting an activity from it needs a
                // new task.
                mainInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainInt);
            }

            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putInt("count", count);
            editor.putLong("tempo", tempo);
            // commit writes synchronously, so the new count is on disk before the database insert
            // below.
            editor.commit();
            Log.i("tag", "Tempo=" + tempo);
            Log.i("tag", "Tempo=" + tempoAnterior);
            Log.i("tag", "Tempo=" + tag);
            Log.i("tag", "Tempo=" + diferenca);
            imagemValue.setTag(tag);
            ImagemDAO imagemDAO = new ImagemDAO(context);
            imagemDAO.salvar(imagemValue);
            imagemDAO.close();
        }
    }

}
