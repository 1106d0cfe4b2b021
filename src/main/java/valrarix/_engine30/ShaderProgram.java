/*
 * Compiles the two sources, links them, and looks up each uniform and attribute location once, so
 * drawing works with stored ints. RenderContext.useShader makes the program current before
 * updateMatrices sends u_mvp, ParticlePool reads the five attribute locations, and the setter
 * methods index slots by number.
 */
package valrarix._engine30;

import android.opengl.GLES20;

/**
 * A program linked from a vertex and a fragment source. Uniforms are set by numeric slot; the
 * matrix and the vertex attributes are found by their names in the sources.
 */
public class ShaderProgram {
    /**
     * Only the indices assigned below have names; every other slot stays null.
     */
    private static final String[] SLOT_NAMES = new String[40];
    static {
        SLOT_NAMES[12] = "u_texture";
        SLOT_NAMES[29] = "u_offset";
        SLOT_NAMES[31] = "u_scale";
        SLOT_NAMES[32] = "u_rotation";
        SLOT_NAMES[39] = "u_color";
    }

    final int program;
    final int mvpLocation;
    final int positionLocation, normalLocation, uvLocation, colorLocation, tangentLocation;

    private final int[] slots = new int[SLOT_NAMES.length];

    public ShaderProgram(String vertexSource, String fragmentSource) {
        program = GL20.gl.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        GL20.gl.glAttachShader(program, vertexShader);
        GL20.gl.glAttachShader(program, fragmentShader);
        // Locations exist only after linking, so the lookups below must follow this call.
        GL20.gl.glLinkProgram(program);
        // The linked program keeps what it needs; the shaders go once it is released.
        GL20.gl.glDeleteShader(vertexShader);
        GL20.gl.glDeleteShader(fragmentShader);

        for (int i = 0; i < slots.length; i++) {
            // A slot without a name, like a name the linked program does not use, ends up as -1,
            // where GL ignores uniform calls; a slot outside 0 to 39 throws
            // ArrayIndexOutOfBoundsException.
            slots[i] = (SLOT_NAMES[i] == null) ? -1 : GL20.gl.glGetUniformLocation(program, SLOT_NAMES[i]);
        }
        mvpLocation = GL20.gl.glGetUniformLocation(program, "u_mvp");
        positionLocation = GL20.gl.glGetAttribLocation(program, "a_position");
        normalLocation = GL20.gl.glGetAttribLocation(program, "a_normal");
        uvLocation = GL20.gl.glGetAttribLocation(program, "a_uv");
        colorLocation = GL20.gl.glGetAttribLocation(program, "a_color");
        tangentLocation = GL20.gl.glGetAttribLocation(program, "a_tangent");
    }

    private static int compile(int type, String source) {
        int shader = GL20.gl.glCreateShader(type);
        GL20.gl.glShaderSource(shader, source);
        GL20.gl.glCompileShader(shader);
        return shader;
    }

    public void setUniformInt(int slot, int value) {
        // glUniform acts on the program in use, so useShader must be called for this program
        // first.
        GL20.gl.glUniform1i(slots[slot], value);
    }

    public void setUniform1f(int slot, float value) {
        GL20.gl.glUniform1f(slots[slot], value);
    }

    public void setUniform3f(int slot, Vector3 value) {
        GL20.gl.glUniform3f(slots[slot], value.x, value.y, value.z);
    }

    public void setUniform4f(int slot, float x, float y, float z, float w) {
        GL20.gl.glUniform4f(slots[slot], x, y, z, w);
    }

    public void setUniform4f(int slot, Vector4 value) {
        setUniform4f(slot, value.x, value.y, value.z, value.w);
    }

    /**
     * Sends the colour with its alpha in place of w.
     */
    public void setColor(int slot, Color color) {
        // For Color(1, 0, 0, 1) with alpha faded to 0.5, this sends (1, 0, 0, 0.5) while w stays
        // 1.
        setUniform4f(slot, color.x, color.y, color.z, color.alpha);
    }

    void release() {
        GL20.gl.glDeleteProgram(program);
    }
}
