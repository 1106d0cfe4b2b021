/*
 * Creates a GL texture of the given size and a framebuffer with that texture as its colour
 * attachment, so what is drawn after bind lands in the texture, which bindTexture makes available
 * for sampling. bind also sets the viewport to the target's size, and
 * RenderContext.setRenderTarget with null switches back to the screen and its viewport.
 */
package valrarix._engine30;

import android.opengl.GLES20;

/**
 * A framebuffer that renders into a colour texture of its own size.
 */
public class RenderTarget {
    final int width, height;
    private final int target;
    private final int[] framebuffer = new int[1];
    private final int[] texture = new int[1];

    public RenderTarget(int width, int height, int target, int format) {
        this.width = width;
        this.height = height;
        this.target = target;

        GL20.gl.glGenTextures(1, texture, 0);
        GL20.gl.glBindTexture(target, texture[0]);
        // Linear filtering without mipmaps plus edge clamping keeps the texture complete for any
        // width and height.
        GL20.gl.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GL20.gl.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GL20.gl.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GL20.gl.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GL20.gl.glTexImage2D(target, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, null);

        GL20.gl.glGenFramebuffers(1, framebuffer, 0);
        GL20.gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GL20.gl.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, target, texture[0], 0);
        // Rebinds the default framebuffer so construction leaves drawing aimed at the screen; the
        // texture stays bound to target.
        GL20.gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    void bind() {
        GL20.gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GL20.gl.glViewport(0, 0, width, height);
    }

    public void bindTexture() {
        GL20.gl.glBindTexture(target, texture[0]);
    }

    /**
     * Frees the framebuffer and its texture. The names become 0, which GL ignores, so a second
     * release frees nothing.
     */
    public void release() {
        GL20.gl.glDeleteFramebuffers(1, framebuffer, 0);
        GL20.gl.glDeleteTextures(1, texture, 0);
        framebuffer[0] = 0;
        texture[0] = 0;
    }
}
