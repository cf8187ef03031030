/*
 * Checks how the map client's callbacks report results. A route reply whose body fails while being
 * read must be reported as a failure on the main thread. An image stream must be decoded into a
 * bitmap that is handed to onSuccess. An Outcome records which callback was called.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import results.ImageResponse;

@RunWith(RobolectricTestRunner.class)
public class RouteResponseCallbackTest {

    /** Records what a caller of the map.ir client is told. */
    private static final class Outcome<T> implements ResultCallback<T> {
        /**
         * Set by onSuccess; it stays null if only a failure was reported.
         */
        T result;
        boolean failed;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailure() {
            failed = true;
        }
    }

    @Test
    public void aRouteReplyWhoseBodyBreaksOffReportsAFailure() {
        // Every read throws, so the partial JSON in the buffer is never delivered and reading the
        // body fails.
        BufferedSource breaking = Okio.buffer(new ForwardingSource(new Buffer().writeUtf8("{\"routes\":[")) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }
        });
        Response response = new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(breaking, MediaType.get("application/json"), -1)).build();
        Outcome<Object> outcome = new Outcome<>();
        // No Call object is needed for the callback to handle the response.
        new RouteResponseCallback(outcome, "routes/").onResponse(null, response);
        // Runs the work posted to the main looper, which is where the outcome is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(outcome.failed);
    }

    @Test
    public void anImageReplyHandsOnTheDecodedImage() throws IOException {
        Outcome<ImageResponse> outcome = new Outcome<>();
        StreamDecodeTask task = new StreamDecodeTask(outcome);
        // The path is relative to the module directory, where the test runs.
        try (InputStream png = new FileInputStream("src/main/res/drawable/pinish.png")) {
            // Runs both halves of the task on the test thread, without executing it in the
            // background.
            task.onPostExecute(task.doInBackground(new InputStream[]{png}));
        }
        assertEquals(32, outcome.result.bitmap.getWidth()); // the 32 x 40 pin
    }
}
