package resources;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public final class ResourceContext {
    /**
     * One lock shared by every ResourceContext, not one per instance.
     */
    public static final ConfigLock sharedLock = new ConfigLock();
    public final ResourceSettings settings;
    public final ArrayPool cache;
    public final ContentResolver resolver;
    public final List<ImageHeaderParser> interceptors;

    /**
     * Keeps the caller's interceptor list itself, so later changes to it are seen here.
     */
    public ResourceContext(List<ImageHeaderParser> interceptors, ResourceSettings settings, ArrayPool cache, ContentResolver resolver) {
        this.settings = settings;
        this.cache = cache;
        this.resolver = resolver;
        this.interceptors = interceptors;
    }
}
