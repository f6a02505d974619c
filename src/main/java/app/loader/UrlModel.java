package app.loader;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * An http or https URL to load
 */
public class UrlModel extends GlideUrl {

    public UrlModel(String url) {
        super(url);
    }
}
