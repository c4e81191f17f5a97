/*
 * Holds state for the whole process in one lazily created instance: a string-keyed Bitmap map plus
 * the estado, flag and tag fields. getInstancia creates the instance on its first call and returns
 * that same object after that. Entries are never removed, so each bitmap stays referenced until
 * another is put under the same key.
 */
package ralromex.br.tagphoto;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SingletonFoto {
    private static SingletonFoto singletonFoto = null;
    /**
     * A second addFoto with the same key replaces the earlier bitmap; getFoto returns null for a
     * key never added.
     */
    private HashMap<String, Bitmap> listaFoto = new HashMap();
    String estado;
    boolean flag = false;
    String tag;
    private SingletonFoto() {
    }

    public String getEstado() {
        return estado;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public static SingletonFoto getInstancia() {
        if (singletonFoto == null) {
            singletonFoto = new SingletonFoto();
        }
        return singletonFoto;
    }

    public void addFoto(String key, Bitmap value) {
        this.listaFoto.put(key, value);
    }

    public Bitmap getFoto(String key) {
        return this.listaFoto.get(key);
    }
}
