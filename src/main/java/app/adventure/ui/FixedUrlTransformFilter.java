/*
 * Linkify transform filter that replaces whatever text a link pattern matched with one URL set at
 * construction, so every match links to that same address.
 */
package app.adventure.ui;

import android.text.util.Linkify;

import java.util.regex.Matcher;

/**
 * A TransformFilter that always returns the given URL.
 */
public final class FixedUrlTransformFilter implements Linkify.TransformFilter {
    public final String url;

    public FixedUrlTransformFilter(String url, int kind) {
        this.url = url;
    }

    @Override
    public String transformUrl(Matcher match, String url) {
        return this.url;
    }
}
