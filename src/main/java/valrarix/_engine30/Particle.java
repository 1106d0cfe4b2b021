package valrarix._engine30;

/**
 * Base particle for ParticleSystem. position acts as a velocity, and draw uses the values captured
 * by the last update, not the live fields.
 */
public class Particle {
    final ParticleSystem owner;
    public Vector3 position;
    public Vector3 scale;
    public Vector4 color;
    public float rotation;
    public boolean alive;

    protected Vector3 transform;

    private Vector3 tempPosition;
    private Vector3 tempScale;
    private Vector4 tempColor;
    private float tempRotation;

    public Particle(ParticleSystem particleSystem) {
        owner = particleSystem;
        position = new Vector3();
        scale = new Vector3();
        color = new Vector4();
        rotation = 0;
        alive = false;
        transform = new Vector3();

        tempPosition = new Vector3();
        tempScale = new Vector3();
        tempColor = new Vector4();
        tempRotation = 0;
    }

    void reset() {
        transform.set(0, 0, 0);
        position.set(0, 0, 0);
        scale.set(1, 1, 1);
        rotation = 0;
    }

    public void draw(RenderContext context, ShaderProgram shader, ParticlePool mesh) {
        shader.setUniform3f(29, transform);
        shader.setUniform4f(39, tempColor);
        shader.setUniform3f(31, tempScale);
        shader.setUniform1f(32, tempRotation);
        mesh.unbind();
    }

    /**
     * Changes made to the live fields after this call show only after the next update. Always
     * returns true and moves the particle by position * dt.
     */
    public boolean update(float dt) {
        boolean result = true;

        // snapshot the current values used for drawing
        tempPosition.copy(position);
        tempScale.copy(scale);
        tempColor.copy(color);
        tempRotation = rotation;

        transform.add(tempPosition.x * dt, tempPosition.y * dt, tempPosition.z * dt);

        return result;
    }

    public Vector3 getTransform() {
        return transform;
    }
}
