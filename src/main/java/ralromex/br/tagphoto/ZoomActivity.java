/*
 * Shows one stored photo full screen: it reads the "id" extra, loads that row through ImagemDAO
 * and decodes its file into the bitmap field shown in the ZoomableImageView. The garbage button
 * deletes the row and closes the screen. The share button uses the same bitmap field, copying it
 * into the MediaStore and offering it to other apps through an ACTION_SEND chooser.
 */
package ralromex.br.tagphoto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import java.io.File;

public class ZoomActivity extends Activity {


    Bitmap bitmap = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        ZoomableImageView mImageView = (ZoomableImageView) findViewById(R.id.IMAGEID);
        // A missing extra gives null, and an id with no row makes getImagemValue return null;
        // either way the lines below throw.
        Long id = (Long) getIntent().getSerializableExtra("id");

        ImagemDAO imagemDAO = new ImagemDAO(this);
        ImagemValue imagemValue = imagemDAO.getImagemValue(id);
        imagemDAO.close();
        File imgFile  = new File(imagemValue.getArquivo());
        // decodeFile returns null when the file is gone or cannot be decoded; the view then shows
        // nothing.
        bitmap = BitmapFactory.decodeFile(imgFile.getPath());
        mImageView.setImageBitmap(bitmap);

        ImageButton buttonShare = (ImageButton) findViewById(R.id.imageButtonShare);
        ImageButton button = (ImageButton) findViewById(R.id.imageButtonGarbage1);
        button.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                ImagemDAO imagemDAO = new ImagemDAO(ZoomActivity.this);
                // Only the database row is removed; the picture file on disk stays.
                imagemDAO.deletar(id);
                imagemDAO.close();

                finish();
            }
        });

        buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i("share", "4");
                try {
                    // Each share copies the bitmap into the MediaStore as a new gallery entry and
                    // shares that content URI. Without a bitmap nothing is inserted or shared.
                    String pathofBmp = MediaStore.Images.Media.insertImage(ZoomActivity.this.getContentResolver(),
                            bitmap, "title", null);
                    if (pathofBmp == null) {
                        return;
                    }
                    Uri bmpUri = Uri.parse(pathofBmp);
                    Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
                    emailIntent1.setType("text/plain");

                    // Image format
                    emailIntent1.setType("image/j*");

                    //define contentvalues object with title
                    ContentValues cv = new ContentValues();
                    cv.put(MediaStore.Images.Media.TITLE, "title");
                    cv.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
                    emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    // Lets the app chosen by the user read the content URI in EXTRA_STREAM.
                    emailIntent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent1.putExtra(Intent.EXTRA_SUBJECT,
                            "subject");
                    startActivity(Intent.createChooser(emailIntent1, "Share Image"));
                } catch (ActivityNotFoundException e) {
                }

            }
        });
    }


}
