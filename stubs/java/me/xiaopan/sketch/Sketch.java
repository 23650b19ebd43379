/*
 * Stand-in for the Sketch image loader (me.xiaopan.sketch.Sketch): with(Context) gives the one
 * Sketch, getConfiguration() its Configuration, setDebugMode(boolean) switches debug logging.
 * The app only sets Sketch up; no caller asks it to load an image, so it only keeps the settings.
 */
package me.xiaopan.sketch;

import android.content.Context;

import me.xiaopan.sketch.display.TransitionImageDisplayer;

public class Sketch {
    private static Sketch instance;
    private static boolean debug;

    private final Configuration configuration = new Configuration();

    private Sketch() {
    }

    public static synchronized Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch();
        }
        return instance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Settings for the images Sketch shows. */
    public static class Configuration {
        private boolean option;
        private TransitionImageDisplayer defaultDisplayer;

        /** NewsBuilder passes false; the calls don't show what the option means. */
        public Configuration b(boolean option) {
            this.option = option;
            return this;
        }

        /** Sets how images appear once loaded. */
        public Configuration setDefaultImageDisplayer(TransitionImageDisplayer displayer) {
            this.defaultDisplayer = displayer;
            return this;
        }
    }
}
