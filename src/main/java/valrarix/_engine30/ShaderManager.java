/*
 * Builds ShaderProgram objects from the assets VERTEX.glsl and FRAGMENT.glsl and keeps them under
 * a name for get; unloadAll deletes each in GL and empties the map when RenderContext.release
 * runs.
 */
package valrarix._engine30;

import java.io.IOException;
import java.util.HashMap;

/**
 * Shader programs by name, built from the assets NAME.glsl.
 */
public class ShaderManager {
    private final HashMap<String, ShaderProgram> shaders = new HashMap<>();

    public ShaderProgram load(String name, String vertexName, String fragmentName) {
        ShaderProgram shader;
        try {
            shader = new ShaderProgram(Assets.readText(vertexName + ".glsl"), Assets.readText(fragmentName + ".glsl"));
        }
        catch (IOException e) {
            // A missing asset becomes an unchecked exception carrying the IOException as its
            // cause.
            throw new IllegalArgumentException("Shader " + name + " has no source", e);
        }
        shaders.put(name, shader);
        return shader;
    }

    public ShaderProgram get(String name) {
        return shaders.get(name);
    }

    void unloadAll() {
        for (ShaderProgram shader : shaders.values()) {
            shader.release();
        }
        shaders.clear();
    }
}
