/*
 * Handles OkHttp responses for map requests and reports the outcome to a ResultCallback on the
 * main thread. Every outcome is first posted to a Handler bound to the main looper. Network
 * errors, non-2xx responses and unreadable bodies all end in onFailure. Successful bodies go to
 * ResponseParser with the stored prefix. An ImageResponse is handed on to StreamDecodeTask, which
 * decodes it off the main thread, and any other parse result goes straight to onSuccess.
 */
package app.map;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

import parsing.ResponseParser;

import model.ParseResult;

import results.ImageResponse;

public final class RouteResponseCallback implements Callback {

    public final ResultCallback callback;
    public final String prefix;

    public RouteResponseCallback(ResultCallback callback, String prefix) {
        this.callback = callback;
        this.prefix = prefix;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cancels the failed call before the failure is reported.
        call.cancel();

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                callback.onFailure();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public final void run() {
                // isSuccessful is true only for HTTP codes 200 to 299, so any other status is
                // reported as a failure without reading the body.
                if (!response.isSuccessful()) {
                    callback.onFailure();
                    return;
                }

                try {
                    ParseResult parseResult = ResponseParser.parseResponse(response.body(), prefix);

                    // image results still have to be decoded off the main thread
                    if (parseResult instanceof ImageResponse) {
                        StreamDecodeTask streamDecodeTask = new StreamDecodeTask(callback);
                        // The task's onPostExecute later calls the same callback with the decoded
                        // ImageResponse.
                        streamDecodeTask.execute(new InputStream[]{((ImageResponse) parseResult).stream});
                    } else {
                        callback.onSuccess(parseResult);
                    }

                } catch (IOException e) {
                    // A body that can't be read is a failure too.
                    e.printStackTrace();
                    callback.onFailure();
                }

            }
        });
    }
}
