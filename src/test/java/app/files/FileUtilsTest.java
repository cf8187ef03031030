/*
 * Checks the file helpers. Text written twice reads back as the second text, with non-ASCII
 * characters intact. The comparator orders files by modification time, and a file that was never
 * created sorts first.
 */
package app.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs with a plain Application, so none of the app's own start-up code runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    @Test
    public void writtenTextReadsBackAsUtf8AndFilesSortByLastModifiedMissingFirst() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = FileUtils.getPrivateFile(context, "note.txt");
        FileUtils.writeFile(file, "سلام");
        // Only the second text is read back, so each write replaces the content instead of
        // appending to it.
        FileUtils.writeFile(file, "سلام راننده");
        assertEquals("سلام راننده", FileUtils.readFile(file));

        File older = FileUtils.getPrivateFile(context, "older.txt");
        FileUtils.writeFile(older, "x");
        older.setLastModified(1000L);
        file.setLastModified(2000L);
        // Never written, so File.lastModified gives 0 and this file sorts before the others.
        File missing = FileUtils.getPrivateFile(context, "missing.txt");
        FileUtils.LastModifiedComparator comparator = new FileUtils.LastModifiedComparator();
        assertTrue(comparator.compare(missing, older) < 0);
        assertTrue(comparator.compare(older, file) < 0);
        assertTrue(comparator.compare(file, older) > 0);
        // The same file compares equal to itself.
        assertEquals(0, comparator.compare(file, file));
    }
}
