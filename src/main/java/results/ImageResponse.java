package results;

import java.io.InputStream;

import model.ParseResult;

/**
 * A map.ir static image reply: the body's stream, unread; its holder closes it.
 */
public final class ImageResponse implements ParseResult {

    public final InputStream stream;

    public ImageResponse(InputStream stream) {
        this.stream = stream;
    }
}
