package ralromex.br.tagphoto;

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
    private final ImagemDAO imagemDAO = new ImagemDAO(RuntimeEnvironment.getApplication());

    private void save(String arquivo, String tag) {
        ImagemValue imagemValue = new ImagemValue();
        imagemValue.setArquivo(arquivo);
        imagemValue.setTag(tag);
        imagemDAO.salvar(imagemValue);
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
        save("/a.jpg", "praia");
        save("/b.jpg", "casa");
        save("/c.jpg", "praia grande");
        save("/d.jpg", "campo");

        List<ImagemValue> rows = imagemDAO.getListaFiltroTag(new ArrayList<String>(Arrays.asList("praia", "cas")));

        assertEquals(Arrays.asList("/c.jpg", "/b.jpg", "/a.jpg"), files(rows));
    }

    @Test
    public void totalCountsRowsMatchingAllTags() {
        save("/a.jpg", "praia");
        save("/b.jpg", "praia grande");
        save("/c.jpg", "grande");

        assertEquals(1, imagemDAO.getListaFiltroTagTotal(new ArrayList<String>(Arrays.asList("praia", "grande"))));
    }

    @Test
    public void alterarTagNullFillsOnlyEmptyTags() {
        save("/a.jpg", "");
        save("/b.jpg", null);
        save("/c.jpg", "casa");

        imagemDAO.alterarTagNull("praia");

        List<ImagemValue> rows = imagemDAO.getLista();
        assertEquals("praia", rows.get(0).getTag());
        assertEquals(null, rows.get(1).getTag());
        assertEquals("casa", rows.get(2).getTag());
    }
}
