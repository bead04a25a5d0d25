/*
 * Walks a directory tree and collects every file whose name ends with the given suffix. It then
 * either puts the header file's text at the start of each collected file that does not already
 * begin with it, or, in remove mode, strips that leading text from each file that does. The header
 * text and the mode live in static fields that main sets before any file is processed, so process
 * depends on that order. Files are read and written as ISO-8859-1, one char per byte.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HeaderManager {

    /**
     * Holds the header file's full text, which needsHeader and process read; main must set it
     * before they run.
     */
    public static String header = "";
    public static boolean removal = false;

    /**
     * Usage HeaderManager &lt;dir&gt; &lt;header filename&gt; &lt;extention&gt; [remove]
     */
    public static void main(final String[] args) throws Exception {
        final String path = args[0];
        final String headerFilename = args[1];
        final String extention = args[2];
        // Only an exact fourth argument of "remove" switches mode; any other value still adds
        // headers.
        if (args.length > 3 && "remove".equals(args[3])) {
            removal = true;
        }
        header = readFile(headerFilename);
        // Holds absolute paths of matches at any depth; only endsWith is checked, so suffix "java"
        // also matches "notjava".
        final List files = findFiles(path, extention);
        for (final Iterator it = files.iterator(); it.hasNext(); ) {
            final String filename = (String) it.next();
            process(filename);
        }
    }

    public static void writeFile(final String filename, final String content)
            throws Exception {
        final OutputStream os = new FileOutputStream(filename);
        os.write(content.getBytes(StandardCharsets.ISO_8859_1));
        os.close();
    }

    public static String readFile(final String filename) throws Exception {
        final File file = new File(filename);
        // one char for each byte, so a file is written back as it was read
        final FileReader reader = new FileReader(file, StandardCharsets.ISO_8859_1);
        final char[] chars = new char[(int) file.length()];
        // the byte length is only an upper bound for the number of characters
        int total = 0;
        int count;
        while (total < chars.length
                && (count = reader.read(chars, total, chars.length - total)) > 0) {
            total += count;
        }
        reader.close();
        return new String(chars, 0, total);
    }

    public static List findFiles(final String path, final String extention) {
        final List filenames = new ArrayList();
        final File dir = new File(path);
        // Fails at once when the root cannot be listed, whereas unlistable subdirectories are
        // skipped quietly by the helper.
        if (dir.listFiles() == null) {
            throw new IllegalArgumentException("cannot list directory " + path);
        }
        findFiles(dir, extention, filenames);
        return filenames;
    }

    private static void findFiles(final File dir, final String extention,
                                  final List filenames) {
        final File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            final File file = files[i];
            if (file.isDirectory()) {
                findFiles(file, extention, filenames);
            } else if (file.getName().endsWith(extention)) {
                filenames.add(file.getAbsolutePath());
            }
        }
    }

    public static boolean needsHeader(final String content) {
        // This is an exact prefix match on raw text, so a header with other line endings or
        // leading spaces counts as absent.
        return !content.startsWith(header);
    }

    public static void process(final String filename) throws Exception {
        String content = readFile(filename);
        // Files that already match the current mode's goal are left untouched.
        if (needsHeader(content) && !removal) {
            writeFile(filename, header + content);
        } else if (!needsHeader(content) && removal) {
            // The branch guarantees content starts with header, so this cuts exactly that prefix;
            // with a 40-char header, content from index 40 on remains.
            content = content.substring(header.length());
            writeFile(filename, content);
        }
    }

}
