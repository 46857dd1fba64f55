package com.mivorio.dev678369.app768919;

import android.content.Context;

public final class AppConfig {
    private AppConfig() {
    }

    /** The stored config index, 0 when none is stored. */
    public static int loadIndex(Context context) {
        // Reads config_index from the private app_config file on every call; nothing is kept here.
        return context.getSharedPreferences("app_config", Context.MODE_PRIVATE).getInt("config_index", 0);
    }
}
