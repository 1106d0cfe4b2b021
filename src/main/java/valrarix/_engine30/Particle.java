package valrarix._engine30;

/**
 * Base particle for ParticleSystem. It moves by velocity, and draw uses the values captured
 * by the last update, not the live fields.
 */
public class Particle {
    final ParticleSystem owner;
    public Vector3 velocity;
    public Vector3 scale;
    public Vector4 color;
    public float rotation;
    public boolean alive;

    protected Vector3 transform;

    private Vector3 tempVelocity;
    private Vector3 tempScale;
    private Vector4 tempColor;
    private float tempRotation;

    public Particle(ParticleSystem particleSystem) {
        owner = particleSystem;
        velocity = new Vector3();
        scale = new Vector3();
        color = new Vector4();
        rotation = 0;
        alive = false;
        transform = new Vector3();

        tempVelocity = new Vector3();
        tempScale = new Vector3();
        tempColor = new Vector4();
        tempRotation = 0;
    }

    void reset() {
        transform.set(0, 0, 0);
        velocity.set(0, 0, 0);
        scale.set(1, 1, 1);
        rotation = 0;
    }

    public void draw(RenderContext context, ShaderProgram shader, ParticlePool mesh) {
        shader.setUniform3f(29, transform);
        shader.setUniform4f(39, tempColor);
        shader.setUniform3f(31, tempScale);
        shader.setUniform1f(32, tempRotation);
        mesh.drawBound();
    }

    /**
     * Changes made to the live fields after this call show only after the next update. Always
     * returns true and moves the particle by velocity * dt.
     */
    public boolean update(float dt) {
        boolean result = true;

        // snapshot the current values used for drawing
        tempVelocity.copy(velocity);
        tempScale.copy(scale);
        tempColor.copy(color);
        tempRotation = rotation;

        transform.add(tempVelocity.x * dt, tempVelocity.y * dt, tempVelocity.z * dt);

        return result;
    }

    public Vector3 getTransform() {
        return transform;
    }
}
