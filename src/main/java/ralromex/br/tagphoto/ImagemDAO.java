/*
 * Keeps photo file paths and their tags in one SQLite table, Imagem(id, arquivo, tag). Every
 * method gets the writable database from the helper and runs one statement; callers create a DAO,
 * call it and close it. Read methods fill ImagemValue by column position 0, 1, 2, which relies on
 * the column order in the CREATE TABLE. Tag searches build an OR of LIKE clauses whose patterns
 * are bound as arguments rather than pasted into the SQL.
 */
package ralromex.br.tagphoto;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImagemDAO extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade run on existing installs, which drops every stored row.
     */
    private static final int VERSAO = 2;
    private static final String DATABASE = "BancoImagensv1";


    public ImagemDAO(Context context){
        super(context, DATABASE, null, VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // arquivo is UNIQUE, so saving the same path twice leaves one row.
        String ddl = "CREATE TABLE Imagem (id INTEGER PRIMARY KEY, arquivo TEXT UNIQUE NOT NULL, tag TEXT);";
        db.execSQL(ddl);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int velha, int nova) {
        // Versions are ignored: any upgrade recreates the table empty.
        String ddl = "DROP TABLE IF EXISTS Imagem";
        db.execSQL(ddl);

        onCreate(db);
    }

    public void dropAll(){
        String ddl = "DROP TABLE IF EXISTS Imagem";
        getWritableDatabase().execSQL(ddl);
        onCreate(getWritableDatabase());
    }

    public void salvar(ImagemValue imagemValue) {
        ContentValues values = new ContentValues();
        values.put("arquivo", imagemValue.getArquivo());
        values.put("tag",imagemValue.getTag());

        // SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, such as a
        // duplicate arquivo, and that result is discarded.
        getWritableDatabase().insert("Imagem", null, values);
    }

    public void deletar(ImagemValue imagemValue) {
        String [] args = {imagemValue.getId().toString()};

        getWritableDatabase().delete("Imagem", "id=?", args);
    }

    public void deletar(Long id) {
        String [] args = {id.toString()};

        getWritableDatabase().delete("Imagem", "id=?", args);
    }

    /**
     * Only rows whose tag is the empty string get the new tag; rows whose tag is SQL NULL do not
     * match "tag=?".
     */
    public void alterarTagNull(String tag) {
        ContentValues values = new ContentValues();
        values.put("tag",tag);
        getWritableDatabase().update("Imagem", values, "tag=?", new String[]{""});
    }

    public void alterar(ImagemValue imagemValue) {
        ContentValues values = new ContentValues();
        values.put("tag",imagemValue.getTag());
        getWritableDatabase().update("Imagem",values, "id=?", new String[]{imagemValue.getId().toString()});
    }
    public ImagemValue getImagemValue(Long id) {
        // The id is concatenated into the SQL text, so a null id throws NullPointerException here.
        String query = "SELECT  * FROM Imagem where id="+id.toString();
        Cursor cursor = getWritableDatabase().rawQuery(query, null);
        ImagemValue imagemValue = null;

        // id is the primary key, so at most one row is read; with no match the method returns
        // null.
        if (cursor.moveToFirst()) {
            do {
                imagemValue = new ImagemValue();
                imagemValue.setId(Long.parseLong(cursor.getString(0)));
                imagemValue.setArquivo(cursor.getString(1));
                imagemValue.setTag(cursor.getString(2));

            } while (cursor.moveToNext());

        }
        cursor.close();
        return imagemValue;
    }

    public List getLista() {
        List<ImagemValue> imagemLista = new LinkedList<ImagemValue>();
        String query = "SELECT  * FROM Imagem order by arquivo";
        Cursor cursor = getWritableDatabase().rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                ImagemValue imagemValue = new ImagemValue();
                imagemValue.setId(Long.parseLong(cursor.getString(0)));
                imagemValue.setArquivo(cursor.getString(1));
                imagemValue.setTag(cursor.getString(2));

                imagemLista.add(imagemValue);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return imagemLista;
    }

    public List<ImagemValue> getListaFiltroTag(ArrayList listaTag) {
        String where="";
        List<String> whereArgs = new ArrayList<String>();
        // For ["sol", "mar"] the clause becomes " tag like ? or  tag like ? or " with arguments
        // "%sol%" and "%mar%"; each element must be a String or the cast fails.
        for(Object s:listaTag){
            where+=" tag like ? or ";
            whereArgs.add("%"+(String)s+"%");
        }
        where=where.substring(0,where.length()-4);
        Log.i("where",where);
        List<ImagemValue> imagemLista = new LinkedList<ImagemValue>();
        // Matches come back with the highest id first.
        String query = "SELECT  * FROM Imagem where "+ where +" order by id desc";
        Cursor cursor = getWritableDatabase().rawQuery(query, whereArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                ImagemValue imagemValue = new ImagemValue();
                imagemValue.setId(Long.parseLong(cursor.getString(0)));
                imagemValue.setArquivo(cursor.getString(1));
                imagemValue.setTag(cursor.getString(2));

                imagemLista.add(imagemValue);
            } while (cursor.moveToNext());

        }
        cursor.close();
        return imagemLista;
    }
    public long getListaFiltroTagTotal(ArrayList listaTag) {
        String where="";
        List<String> whereArgs = new ArrayList<String>();
        for(Object s:listaTag){
            where+=" tag like ? or ";
            whereArgs.add("%"+(String)s+"%");
        }
        where=where.substring(0,where.length()-4);
        Log.i("where",where);
        String query = "SELECT  count(*) FROM Imagem where "+ where +" order by arquivo";
        Cursor cursor = getWritableDatabase().rawQuery(query, whereArgs.toArray(new String[0]));
        long c=0;
        // count(*) always yields one row, so this reads the number of rows matching any of the
        // tags.
        if (cursor.moveToFirst()) {
            c = Long.parseLong(cursor.getString(0));
        }
        cursor.close();
        return c;
    }

}
