// Stand-in for the OpenTok video SDK (com.opentok.android): the renderer of a publisher's or
// subscriber's video; here it holds the style and the placeholder view that stands for the video.
package com.opentok.android;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class BaseVideoRenderer {
    public static final String STYLE_VIDEO_SCALE = "STYLE_VIDEO_SCALE";
    public static final String STYLE_VIDEO_FIT = "STYLE_VIDEO_FIT";
    public static final String STYLE_VIDEO_FILL = "STYLE_VIDEO_FILL";

    private final Map<String, String> styles = new HashMap<>();
    private final View view;

    BaseVideoRenderer(View view) {
        this.view = view;
    }

    public void setStyle(String key, String value) {
        styles.put(key, value);
    }

    public String getStyle(String key) {
        return styles.get(key);
    }

    public View getView() {
        return view;
    }
}
