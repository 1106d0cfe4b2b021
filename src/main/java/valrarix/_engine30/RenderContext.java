package valrarix._engine30;

import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * The state drawing goes through: the managers of what is loaded, the camera, the current shader
 * and the model matrix.
 */
public class RenderContext {
    public final MeshManager meshes = new MeshManager();
    public final ShaderManager shaders = new ShaderManager();
    public final TextureManager textures = new TextureManager();

    private Camera camera;
    private ShaderProgram currentShader;
    private final float[] model = new float[16];
    private final float[] modelViewProjection = new float[16];
    private int width, height;

    public RenderContext() {
        Matrix.setIdentityM(model, 0);
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws into target from now on, or into the screen when it is null. With clear set, colour
     * and depth are cleared, along with any extra bits given.
     */
    public void setRenderTarget(RenderTarget target, int clearBits, boolean clear) {
        if (target == null) {
            GL20.gl.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GL20.gl.glViewport(0, 0, width, height);
        }
        else {
            target.bind();
        }
        if (clear) {
            GL20.gl.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | clearBits);
        }
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }

    public void useShader(ShaderProgram shader) {
        currentShader = shader;
        GL20.gl.glUseProgram(shader.program);
    }

    public ShaderProgram getCurrentShader() {
        return currentShader;
    }

    public void loadIdentity() {
        Matrix.setIdentityM(model, 0);
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(model, 0, x, y, z);
    }

    public void scale(float x, float y, float z) {
        Matrix.scaleM(model, 0, x, y, z);
    }

    public void rotate(float angle, float x, float y, float z) {
        Matrix.rotateM(model, 0, angle, x, y, z);
    }

    /**
     * Replaces the model matrix with a rotation.
     */
    public void setRotation(float angle, float x, float y, float z) {
        Matrix.setRotateM(model, 0, angle, x, y, z);
    }

    /**
     * Sends projection * view * model to the current shader.
     */
    public void updateMatrices() {
        Matrix.multiplyMM(modelViewProjection, 0, camera.view, 0, model, 0);
        Matrix.multiplyMM(modelViewProjection, 0, camera.projection, 0, modelViewProjection, 0);
        GL20.gl.glUniformMatrix4fv(currentShader.mvpLocation, 1, false, modelViewProjection, 0);
    }

    public void draw(ParticlePool mesh) {
        updateMatrices();
        mesh.draw(currentShader);
    }

    void release() {
        meshes.unloadAll();
        shaders.unloadAll();
        textures.unloadAll();
    }
}
