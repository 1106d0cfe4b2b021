/*
 * Opens named raw resources and assets through one static application context, which Renderer's
 * constructor stores via setContext; every method reads that field, so a Renderer must exist
 * before any call. readText returns a whole asset as UTF-8 text, which is how ShaderManager gets
 * shader sources.
 */
package valrarix._engine30;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the application's raw resources and assets. The Renderer hands in its context.
 */
public final class Assets {
    private static Context context;

    private Assets() {
    }

    static void setContext(Context context) {
        Assets.context = context.getApplicationContext();
    }

    public static InputStream openResource(String name) throws Resources.NotFoundException {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the package has no raw resource of this name.
        int id = resources.getIdentifier(name, "raw", context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(name);
        }
        return resources.openRawResource(id);
    }

    public static InputStream open(String name) throws IOException {
        return context.getAssets().open(name);
    }

    static String readText(String name) throws IOException {
        InputStream in = open(name);
        try {
            return new String(in.readAllBytes(), "UTF-8");
        }
        finally {
            in.close();
        }
    }
}
