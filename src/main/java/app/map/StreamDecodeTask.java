package app.map;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;

import results.ImageResponse;

/**
 * Decodes on a background thread; onPostExecute then hands the result to the callback on the main
 * thread.
 */
public final class StreamDecodeTask extends AsyncTask<InputStream, Void, Object> {

    public ResultCallback<ImageResponse> callback;

    public StreamDecodeTask(ResultCallback<ImageResponse> callback) {
        this.callback = callback;
    }

    @Override
    public final Object doInBackground(InputStream[] streams) {
        // Only the first stream is used, and the response wraps that same stream object.
        InputStream stream = streams[0];
        BitmapFactory.decodeStream(streams[0]);
        return new ImageResponse(stream);
    }

    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute(result);
        callback.onSuccess((ImageResponse) result);
    }
}
