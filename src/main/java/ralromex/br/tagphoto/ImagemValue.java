/*
 * Holds one stored photo record: its database id, file path and tag, plus an in-memory thumbnail
 * Bitmap that is filled in for display.
 */
package ralromex.br.tagphoto;

import android.graphics.Bitmap;

/**
 * One row of the Imagem table: a photo path with its tag, and the thumbnail shown in the grid.
 */
public class ImagemValue {
    /**
     * Boxed, so the id stays null until set; the test helper saves records without ever setting
     * it.
     */
    private Long id;
    private String arquivo;
    private String tag;
    private Bitmap bitmap;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getArquivo() {
        return arquivo;
    }

    public void setArquivo(String arquivo) {
        this.arquivo = arquivo;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        // This text is the long-press toast in the grid. For example, tag praia and file /a.jpg
        // give "praia:/a.jpg", and a null field prints as "null".
        return tag + ":" + arquivo;
    }
}
