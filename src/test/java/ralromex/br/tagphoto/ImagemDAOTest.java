/*
 * Exercises ImagemDAO on the Robolectric database. Rows are saved through the same salvar call the
 * app uses, then read back through the list, tag-filter, filter-count and fill-empty-tag queries.
 * save is static and package-visible, so other tests seed rows with it too.
 */
package ralromex.br.tagphoto;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImagemDAOTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so rows saved in one test do not reach
     * another.
     */
    private final ImagemDAO imagemDAO = new ImagemDAO(app);

    /** Stores a row as the app does. */
    static void save(Context context, String arquivo, String tag) {
        ImagemValue imagemValue = new ImagemValue();
        imagemValue.setArquivo(arquivo);
        imagemValue.setTag(tag);
        new ImagemDAO(context).salvar(imagemValue);
    }

    private List<String> files(List<ImagemValue> rows) {
        List<String> files = new ArrayList<String>();
        for (ImagemValue row : rows) {
            files.add(row.getArquivo());
        }
        return files;
    }

    @Test
    public void filterMatchesAnyTagBySubstringNewestFirst() {
        save(app, "/a.jpg", "praia");
        save(app, "/b.jpg", "casa");
        save(app, "/c.jpg", "praia grande");
        save(app, "/d.jpg", "campo");

        List<ImagemValue> rows = imagemDAO.getListaFiltroTag(new ArrayList<String>(Arrays.asList("praia", "cas")));

        // A row matches when any listed term is a substring of its tag. "cas" matches "casa", and
        // "praia" matches both "praia" and "praia grande", while "campo" matches neither. Results
        // come newest insert first, hence c, b, a.
        assertEquals(Arrays.asList("/c.jpg", "/b.jpg", "/a.jpg"), files(rows));
    }

    @Test
    public void totalCountsTheRowsThatTheFilterLists() {
        save(app, "/a.jpg", "praia");
        save(app, "/b.jpg", "praia grande");
        save(app, "/c.jpg", "grande");
        save(app, "/d.jpg", "casa");

        // The query counts rows, not term hits. "praia grande" matches both terms yet counts once,
        // so a, b and c give 3, and "casa" is left out.
        assertEquals(3, imagemDAO.getListaFiltroTagTotal(new ArrayList<String>(Arrays.asList("praia", "grande"))));
    }

    @Test
    public void alterarTagNullFillsOnlyEmptyTags() {
        save(app, "/a.jpg", "");
        save(app, "/b.jpg", null);
        save(app, "/c.jpg", "casa");

        imagemDAO.alterarTagNull("praia");

        List<ImagemValue> rows = imagemDAO.getLista();
        // Only the empty-string tag is filled, and the null tag stays null. getLista returns these
        // rows in insert order.
        assertEquals("praia", rows.get(0).getTag());
        assertEquals(null, rows.get(1).getTag());
        assertEquals("casa", rows.get(2).getTag());
    }
}
