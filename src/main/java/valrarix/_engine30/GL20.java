/*
 * Forwards each call unchanged to the matching GLES20 or GLUtils method, and re-exports a few
 * GLES20 constants with the same values. ParticlePool, RenderTarget, ShaderProgram and
 * RenderContext make their GL calls through the static gl, so assigning a subclass to it redirects
 * their GL work. The methods are public and not final, so such a subclass can override any of
 * them. Like GLES20 itself, each call needs a current GL context on the calling thread.
 */
package valrarix._engine30;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;

/**
 * Every GL call of the engine goes through gl, so that another implementation, such as one that
 * records the calls, can be put in its place.
 */
public class GL20 {
    /**
     * Callers read this field at each call rather than caching it, so a replacement assigned here
     * applies to all later GL work.
     */
    public static GL20 gl = new GL20();

    public static final int GL_BLEND = GLES20.GL_BLEND;
    public static final int GL_ONE = GLES20.GL_ONE;
    public static final int GL_SRC_ALPHA = GLES20.GL_SRC_ALPHA;
    public static final int GL_ONE_MINUS_SRC_ALPHA = GLES20.GL_ONE_MINUS_SRC_ALPHA;
    public static final int GL_TEXTURE_2D = GLES20.GL_TEXTURE_2D;
    public static final int GL_RGBA = GLES20.GL_RGBA;

    public void glBlendFunc(int sfactor, int dfactor) {
        GLES20.glBlendFunc(sfactor, dfactor);
    }

    public void glEnable(int cap) {
        GLES20.glEnable(cap);
    }

    public void glDisable(int cap) {
        GLES20.glDisable(cap);
    }

    public void glClearColor(float red, float green, float blue, float alpha) {
        GLES20.glClearColor(red, green, blue, alpha);
    }

    public void glClear(int mask) {
        GLES20.glClear(mask);
    }

    public void glViewport(int x, int y, int width, int height) {
        GLES20.glViewport(x, y, width, height);
    }

    public int glCreateShader(int type) {
        return GLES20.glCreateShader(type);
    }

    public void glShaderSource(int shader, String source) {
        GLES20.glShaderSource(shader, source);
    }

    public void glCompileShader(int shader) {
        GLES20.glCompileShader(shader);
    }

    public void glDeleteShader(int shader) {
        GLES20.glDeleteShader(shader);
    }

    public int glCreateProgram() {
        return GLES20.glCreateProgram();
    }

    public void glAttachShader(int program, int shader) {
        GLES20.glAttachShader(program, shader);
    }

    public void glLinkProgram(int program) {
        GLES20.glLinkProgram(program);
    }

    public void glUseProgram(int program) {
        GLES20.glUseProgram(program);
    }

    public void glDeleteProgram(int program) {
        GLES20.glDeleteProgram(program);
    }

    /**
     * GL returns -1 when the name is not an active uniform of the linked program; ShaderProgram
     * stores that -1 and passes it on.
     */
    public int glGetUniformLocation(int program, String name) {
        return GLES20.glGetUniformLocation(program, name);
    }

    public int glGetAttribLocation(int program, String name) {
        return GLES20.glGetAttribLocation(program, name);
    }

    /**
     * GL ignores uniform calls at location -1, and each call applies to the program currently in
     * use.
     */
    public void glUniform1i(int location, int x) {
        GLES20.glUniform1i(location, x);
    }

    public void glUniform1f(int location, float x) {
        GLES20.glUniform1f(location, x);
    }

    public void glUniform3f(int location, float x, float y, float z) {
        GLES20.glUniform3f(location, x, y, z);
    }

    public void glUniform4f(int location, float x, float y, float z, float w) {
        GLES20.glUniform4f(location, x, y, z, w);
    }

    /**
     * count is the number of 4x4 matrices, read as 16 floats each from value starting at offset;
     * OpenGL ES 2.0 requires transpose to be false.
     */
    public void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        GLES20.glUniformMatrix4fv(location, count, transpose, value, offset);
    }

    public void glGenBuffers(int n, int[] buffers, int offset) {
        GLES20.glGenBuffers(n, buffers, offset);
    }

    public void glBindBuffer(int target, int buffer) {
        GLES20.glBindBuffer(target, buffer);
    }

    /**
     * size is in bytes, so ParticlePool passes float counts times 4 and short counts times 2.
     */
    public void glBufferData(int target, int size, Buffer data, int usage) {
        GLES20.glBufferData(target, size, data, usage);
    }

    public void glDeleteBuffers(int n, int[] buffers, int offset) {
        GLES20.glDeleteBuffers(n, buffers, offset);
    }

    public void glEnableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
    }

    public void glDisableVertexAttribArray(int index) {
        GLES20.glDisableVertexAttribArray(index);
    }

    /**
     * This overload takes offset as a byte offset into the bound GL_ARRAY_BUFFER, so a buffer must
     * be bound first, as ParticlePool.begin does.
     */
    public void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        GLES20.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }

    /**
     * offset is a byte offset into the bound element array buffer: starting at index 6 of unsigned
     * shorts gives 12.
     */
    public void glDrawElements(int mode, int count, int type, int offset) {
        GLES20.glDrawElements(mode, count, type, offset);
    }

    public void glGenTextures(int n, int[] textures, int offset) {
        GLES20.glGenTextures(n, textures, offset);
    }

    public void glActiveTexture(int texture) {
        GLES20.glActiveTexture(texture);
    }

    public void glBindTexture(int target, int texture) {
        GLES20.glBindTexture(target, texture);
    }

    public void glTexParameteri(int target, int pname, int param) {
        GLES20.glTexParameteri(target, pname, param);
    }

    /**
     * A null pixels buffer allocates storage without filling it, as RenderTarget does for its
     * colour texture.
     */
    public void glTexImage2D(int target, int level, int internalformat, int width, int height, int border, int format, int type, Buffer pixels) {
        GLES20.glTexImage2D(target, level, internalformat, width, height, border, format, type, pixels);
    }

    /**
     * GLUtils takes the internal format and type from the bitmap itself.
     */
    public void texImage2D(int target, int level, Bitmap bitmap, int border) {
        GLUtils.texImage2D(target, level, bitmap, border);
    }

    public void glGenerateMipmap(int target) {
        GLES20.glGenerateMipmap(target);
    }

    /**
     * GL skips the name 0 and names it does not know, which RenderTarget.release relies on.
     */
    public void glDeleteTextures(int n, int[] textures, int offset) {
        GLES20.glDeleteTextures(n, textures, offset);
    }

    public void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        GLES20.glGenFramebuffers(n, framebuffers, offset);
    }

    public void glBindFramebuffer(int target, int framebuffer) {
        GLES20.glBindFramebuffer(target, framebuffer);
    }

    public void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }

    public void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        GLES20.glDeleteFramebuffers(n, framebuffers, offset);
    }
}
