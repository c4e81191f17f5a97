/*
 * Binds photo records to grid cells. Each cell's ImageView gets the record's in-memory thumbnail,
 * and a tap on it launches ZoomActivity with the record's id. The grid recycles cells inflated
 * from the given layout, so the listener is set again on every bind.
 */
package ralromex.br.tagphoto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter: each cell shows its record's thumbnail, and tapping the photo opens ZoomActivity
 * for that record.
 */
public class UserCustomAdapterImagem extends ArrayAdapter<ImagemValue> {
    private final int layoutResourceId;

    public UserCustomAdapterImagem(Context context, int layoutResourceId, ArrayList<ImagemValue> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Reuses the cell the grid offers when there is one. Inflating with attachToRoot false
        // leaves attaching the cell to the grid.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // Final so the click listener captures this bind's record. Because a recycled cell gets a
        // new listener here, a tap never opens the record the cell showed before.
        final ImagemValue imagemValue = getItem(position);
        ImageView imageView = (ImageView) row.findViewById(R.id.imageViewFoto);
        imageView.setImageBitmap(imagemValue.getBitmap());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZoomActivity.class);
                // A Long argument selects the Serializable overload of putExtra, which is why the
                // test reads it back with getSerializableExtra("id").
                intent.putExtra("id", imagemValue.getId());
                getContext().startActivity(intent);
            }
        });
        return row;
    }
}
