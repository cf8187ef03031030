/*
 * Decodes an image stream into a Bitmap on an AsyncTask background thread. It then delivers the
 * wrapped ImageResponse to the callback on the main thread.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import results.ImageResponse;

public final class StreamDecodeTask extends AsyncTask<InputStream, Void, Object> {

    public ResultCallback<ImageResponse> callback;

    public StreamDecodeTask(ResultCallback<ImageResponse> callback) {
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(InputStream[] streams) {
        // Only the first stream is used; the response holds the image decoded from it.
        InputStream stream = streams[0];
        // decodeStream returns null when the data cannot be decoded, and that null is still
        // wrapped and passed to onSuccess.
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        return new ImageResponse(bitmap);
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        callback.onSuccess((ImageResponse) result);
    }
}
