package com.valvatec.lock.misc;

import android.content.Context;

import com.valvatec.domain.media.FileAPI;

/**
 * Last start-up step before the config fetch: attaches the API singleton that BaseApp does not
 * attach itself, so HandleFileService's FileAPI work has its event bus.
 */
public class Start {
    public static void init(Context context) {
        FileAPI.getInstance().attach(context);
    }
}
