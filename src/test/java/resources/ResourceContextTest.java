package resources;

import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ResourceContextTest {

    @Test
    public void keepsTheCallersParserListSoLaterParsersAreSeen() {
        List<ImageHeaderParser> parsers = new ArrayList<>();
        LruArrayPool pool = new LruArrayPool();
        ResourceContext opener = new ResourceContext(parsers, null, pool, null);
        ImageHeaderParser parser = new DefaultImageHeaderParser();
        parsers.add(parser);
        assertSame(parser, opener.interceptors.get(0));
        assertSame(pool, opener.cache);
    }
}
