package results;

import android.graphics.Bitmap;

import java.io.InputStream;

import model.ParseResult;

/**
 * A map.ir static image reply: first the body's stream, unread (its holder closes it), then the
 * image StreamDecodeTask decodes from it.
 */
public final class ImageResponse implements ParseResult {

    public final InputStream stream;
    public final Bitmap bitmap;

    public ImageResponse(InputStream stream) {
        this.stream = stream;
        this.bitmap = null;
    }

    public ImageResponse(Bitmap bitmap) {
        this.stream = null;
        this.bitmap = bitmap;
    }
}
