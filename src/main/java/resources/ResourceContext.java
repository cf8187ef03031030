package resources;

import android.content.ContentResolver;

import cache.ImageCache;

import config.ConfigLock;

import request.RequestInterceptor;

import java.util.List;

public final class ResourceContext {
    /**
     * One lock shared by every ResourceContext, not one per instance.
     */
    public static final ConfigLock sharedLock = new ConfigLock();
    public final ResourceSettings settings;
    public final ImageCache cache;
    public final ContentResolver resolver;
    public final List<RequestInterceptor> interceptors;

    /**
     * Keeps the caller's interceptor list itself, so later changes to it are seen here.
     */
    public ResourceContext(List<RequestInterceptor> interceptors, ResourceSettings settings, ImageCache cache, ContentResolver resolver) {
        this.settings = settings;
        this.cache = cache;
        this.resolver = resolver;
        this.interceptors = interceptors;
    }
}
