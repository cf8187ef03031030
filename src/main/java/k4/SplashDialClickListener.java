package k4;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface SplashDialClickListener {
    Resource transform(Resource resource, Options options);
}
