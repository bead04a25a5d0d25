/*
 * Checks HeaderManager.main against a temporary folder tree, passing a folder, a header file path,
 * an extension and an optional mode word, then reading the files back. Each test builds its files,
 * runs main once or more, and compares contents. The tests expect the header to be added once to
 * every matching file, including those in subfolders, and removed only where a file starts with
 * it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HeaderManagerTest {

    /**
     * The trailing newline puts the header on its own line, so each expected result is just HEADER
     * plus the original text.
     */
    private static final String HEADER = "/* header */\n";

    @Rule
    public final TemporaryFolder temp = new TemporaryFolder();

    private File root;
    private String headerFilename;

    @Before
    public void setUp() throws Exception {
        // main only ever sets removal, and each program run is a new JVM
        HeaderManager.removal = false;
        root = temp.newFolder("tree");
        new File(root, "sub").mkdir();
        // The header file sits beside the tree, not inside it.
        final File header = temp.newFile("header");
        write(header, HEADER);
        headerFilename = header.getPath();
    }

    @Test
    public void addsHeaderToMatchingFilesOnce() throws Exception {
        write(new File(root, "a.txt"), "a\n");
        write(new File(root, "sub/b.txt"), "b\n");
        write(new File(root, "c.java"), "c\n");
        // This file already starts with the header, so it must come out unchanged rather than with
        // the header twice.
        write(new File(root, "d.txt"), HEADER + "d\n");
        final File latin = new File(root, "latin.txt");
        // Written in ISO-8859-1 so the check shows that the byte for é survives the rewrite, not
        // just ASCII text.
        Files.writeString(latin.toPath(), "caf\u00e9\n", StandardCharsets.ISO_8859_1);
        HeaderManager.main(new String[] {root.getPath(), headerFilename, ".txt"});
        assertEquals(HEADER + "a\n", read(new File(root, "a.txt")));
        assertEquals(HEADER + "b\n", read(new File(root, "sub/b.txt")));
        // Only files ending in the given extension are touched.
        assertEquals("c\n", read(new File(root, "c.java")));
        assertEquals(HEADER + "d\n", read(new File(root, "d.txt")));
        assertEquals(HEADER + "caf\u00e9\n",
                Files.readString(latin.toPath(), StandardCharsets.ISO_8859_1));

        // an unreadable folder is passed over (root can read it anyway)
        final File locked = new File(root, "locked");
        locked.mkdir();
        locked.setReadable(false);
        write(new File(root, "sub/e.txt"), "e\n");
        // A second run with "keep": the new e.txt gains the header while a.txt still has exactly
        // one copy.
        HeaderManager.main(new String[] {root.getPath(), headerFilename, ".txt", "keep"});
        // Readability is restored before any assertion, so the folder can still be deleted
        // afterwards even if one fails.
        locked.setReadable(true);
        assertEquals(HEADER + "e\n", read(new File(root, "sub/e.txt")));
        assertEquals(HEADER + "a\n", read(new File(root, "a.txt")));

        // A file path given where the folder is expected must be rejected.
        assertThrows(IllegalArgumentException.class, () -> HeaderManager.main(
                new String[] {headerFilename, headerFilename, ".txt"}));
    }

    @Test
    public void removesHeaderFromFilesThatStartWithIt() throws Exception {
        write(new File(root, "a.txt"), HEADER + "a\n");
        write(new File(root, "sub/b.txt"), HEADER + "b\n");
        // The header here is at the end rather than the start, so removal must leave this file
        // alone.
        write(new File(root, "c.txt"), "c\n" + HEADER);
        HeaderManager.main(new String[] {root.getPath(), headerFilename, ".txt", "remove"});
        assertEquals("a\n", read(new File(root, "a.txt")));
        assertEquals("b\n", read(new File(root, "sub/b.txt")));
        assertEquals("c\n" + HEADER, read(new File(root, "c.txt")));
    }

    private static void write(final File file, final String content) throws Exception {
        // Both helpers use UTF-8, the default of Files.writeString and Files.readString.
        Files.writeString(file.toPath(), content);
    }

    private static String read(final File file) throws Exception {
        return Files.readString(file.toPath());
    }

}
