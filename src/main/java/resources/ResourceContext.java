/*
 * Holds what image decoding draws on: header parsers, resource settings, a byte array pool and a
 * content resolver. One static lock is shared by all instances.
 */
package resources;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public final class ResourceContext {
    /**
     * One lock for the whole process, the same object for every instance.
     */
    public static final ConfigLock sharedLock = new ConfigLock();
    public final ResourceSettings settings;
    public final ArrayPool byteArrayPool;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> parsers;

    /**
     * Keeps the caller's parser list itself, so later changes to it are seen here.
     */
    public ResourceContext(List<ImageHeaderParser> parsers, ResourceSettings settings, ArrayPool byteArrayPool, ContentResolver resolver) {
        this.settings = settings;
        this.byteArrayPool = byteArrayPool;
        this.resolver = resolver;
        this.parsers = parsers;
    }
}
