/*
 * Keeps GL texture ids by name. load decodes the PNG asset, uploads it to a new texture and
 * records the id; bind uploads on first use and then binds; unloadAll deletes every recorded id
 * and forgets them, so a later bind loads again.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Textures by name, read from the assets NAME.png. A texture bound before it was loaded is loaded
 * then, unmipmapped and linearly filtered.
 */
public class TextureManager {
    private final HashMap<String, Integer> textures = new HashMap<>();

    public void load(String name, boolean mipmap, boolean linear) {
        Bitmap bitmap;
        try {
            InputStream in = Assets.open(name + ".png");
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        catch (IOException e) {
            // An unreadable asset becomes an unchecked error that keeps the IOException as its
            // cause.
            throw new IllegalArgumentException("Texture " + name + " has no image", e);
        }

        int[] id = new int[1];
        GL20.gl.glGenTextures(1, id, 0);
        GL20.gl.glBindTexture(GL20.GL_TEXTURE_2D, id[0]);
        int filter = linear ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        // Minification uses a mipmap filter only when mipmap is set: linear picks
        // LINEAR_MIPMAP_LINEAR and nearest picks NEAREST_MIPMAP_NEAREST, while magnification never
        // uses mipmaps.
        int minFilter = !mipmap ? filter : (linear ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_NEAREST_MIPMAP_NEAREST);
        GL20.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GL20.gl.glTexParameteri(GL20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        GL20.gl.texImage2D(GL20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (mipmap) {
            // Mipmaps are built from level 0, so this must follow the upload.
            GL20.gl.glGenerateMipmap(GL20.GL_TEXTURE_2D);
        }
        // The pixels now live in GL, so the bitmap's memory is freed.
        bitmap.recycle();

        textures.put(name, id[0]);
    }

    public void bind(String name) {
        if (!textures.containsKey(name)) {
            load(name, false, true);
        }
        GL20.gl.glBindTexture(GL20.GL_TEXTURE_2D, textures.get(name));
    }

    void unloadAll() {
        for (int id : textures.values()) {
            GL20.gl.glDeleteTextures(1, new int[] {id}, 0);
        }
        textures.clear();
    }
}
