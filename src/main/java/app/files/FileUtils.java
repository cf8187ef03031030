/*
 * Helpers for files in the app's private storage. getPrivateFile resolves a name under the app's
 * files directory, readFile returns a file's whole text, and writeFile replaces a file's content
 * with a string in UTF-8. LastModifiedComparator orders files from oldest to newest modification
 * time.
 */
package app.files;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.Comparator;

public final class FileUtils {

    public static final class LastModifiedComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            File file = (File) obj;
            File file2 = (File) obj2;
            long lastModified = file.lastModified();
            long lastModified2 = file2.lastModified();
            // Compares the values instead of subtracting them, because casting the long difference
            // to int could overflow and flip the sign.
            return lastModified < lastModified2 ? -1 : lastModified == lastModified2 ? 0 : 1;
        }
    }

    public static File getPrivateFile(Context context, String filename) {
        return new File(context.getFilesDir(), filename);
    }

    public static String readFile(File file) throws FileNotFoundException {
        // Opening the file throws FileNotFoundException to the caller before the try. The reader
        // uses the platform default charset, which is UTF-8 on Android and so matches writeFile.
        Reader reader = new InputStreamReader(new FileInputStream(file));
        StringWriter stringWriter = new StringWriter();
        try {
            char[] buffer = new char[4096];
            while (true) {
                int read = reader.read(buffer);
                if (read == -1) {
                    break;
                }
                stringWriter.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A read error is logged at warning level, and whatever text was read before it is
            // returned.
            Log.w("FileUtils", e.toString());
        } finally {
            try {
                reader.close();
            } catch (IOException e2) {
                Log.e("FileUtils", e2.toString());
            }
        }
        return stringWriter.toString();
    }

    public static void writeFile(File file, String data) throws FileNotFoundException, UnsupportedEncodingException {
        // FileOutputStream without append truncates an existing file, so the write replaces any
        // earlier content.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            outputStreamWriter.write(data);
            outputStreamWriter.flush();
        } catch (IOException e) {
            Log.e("FileUtils", e.toString());
        } finally {
            try {
                outputStreamWriter.close();
            } catch (IOException e2) {
                Log.e("FileUtils", e2.toString());
            }
        }
    }
}
