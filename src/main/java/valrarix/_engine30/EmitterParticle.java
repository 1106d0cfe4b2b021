package valrarix._engine30;

/**
 * One reusable slot of an Emitter. reset() and prepare() run each time it is respawned.
 */
public class EmitterParticle {
    final Emitter owner;
    public Vector3 position;
    public Vector3 velocity;
    public Vector3 startScale;
    public Vector3 endScale;
    public float startValue;
    public float endValue;
    public float rate;
    public float duration;
    public boolean active;

    protected Vector3 offset;
    protected Vector3 scale;
    protected Vector4 color;
    protected Vector3 transform;
    protected float rotation;

    private boolean interpolateRotation;
    private boolean interpolateScale;

    protected float elapsed;

    public EmitterParticle(Emitter emitter) {
        owner = emitter;
        position = new Vector3();
        velocity = new Vector3();
        startScale = new Vector3();
        endScale = new Vector3();
        active = false;
        offset = new Vector3(0, 0, 0);
        scale = new Vector3(1, 1, 1);
        color = new Vector4(1, 1, 1, 1);
        transform = new Vector3(0, 0, 0);
        rotation = 0;
        interpolateRotation = false;
        interpolateScale = false;
        elapsed = 0;
    }

    /**
     * Defaults for a new life: unit scale at both ends, equal start and end rotation, duration 1.
     * Values set by initParticle overrides come after this and before prepare().
     */
    void reset() {
        transform.set(0, 0, 0);
        elapsed = 0;

        position.set(0, 0, 0);
        velocity.set(0, 0, 0);

        startScale.set(1, 1, 1);
        endScale.set(1, 1, 1);

        startValue = 0;
        endValue = 0;
        duration = 1;
    }

    /**
     * position holds the start velocity and velocity the end velocity. offset is a per-time
     * displacement blended between them. Example: position.x 2, velocity.x 0, coefficient 0.25
     * gives 1.5.
     */
    public void setOffset(float dt, float position_Coeff, float position_CoeffInverse) {
        // blend from the start motion (position) to the end motion (velocity)
        float offsetX = (position.x * position_CoeffInverse) + (velocity.x * position_Coeff);
        float offsetY = (position.y * position_CoeffInverse) + (velocity.y * position_Coeff);
        float offsetZ = (position.z * position_CoeffInverse) + (velocity.z * position_Coeff);

        offset.set(offsetX, offsetY, offsetZ);
    }

    public void draw(RenderContext context, ShaderProgram shader, ParticlePool mesh) {
        shader.setUniform3f(29, transform);
        shader.setUniform4f(39, color);
        shader.setUniform3f(31, scale);
        shader.setUniform1f(32, rotation);
        mesh.unbind();
    }

    public boolean update(float dt) {
        boolean result;

        elapsed += dt;
        // Once elapsed passes duration, the particle is deactivated and returns false so the
        // emitter can lower its count. It is not moved that frame.
        if (elapsed > duration) {
            result = false;
            active = false;
        }
        else {
            result = true;
            // Life fraction from 0 to 1. Every blend below uses it.
            float position_Coeff = (elapsed / duration);
            float position_CoeffInverse = (1.0f - position_Coeff);

            setOffset(dt, position_Coeff, position_CoeffInverse);

            if (owner.colorEnabled) {
                // Without keys, color fades linearly from startColor to endColor. With keys, it
                // follows them spaced evenly over the life.
                if (owner.colorKeys == null) {
                    float r = (position_CoeffInverse * owner.startColor.x) + (position_Coeff * owner.endColor.x);
                    float g = (position_CoeffInverse * owner.startColor.y) + (position_Coeff * owner.endColor.y);
                    float b = (position_CoeffInverse * owner.startColor.z) + (position_Coeff * owner.endColor.z);
                    float a = (position_CoeffInverse * owner.startColor.w) + (position_Coeff * owner.endColor.w);

                    color.set(r, g, b, a);
                }
                else {
                    Emitter.interpolateColor(color, position_Coeff, owner.colorKeys);
                }
            }

            if (interpolateScale) {
                float sx = (position_CoeffInverse * startScale.x) + (position_Coeff * endScale.x);
                float sy = (position_CoeffInverse * startScale.y) + (position_Coeff * endScale.y);
                float sz = (position_CoeffInverse * startScale.z) + (position_Coeff * endScale.z);

                scale.set(sx, sy, sz);
            }

            // Rotation either blends startValue to endValue, or spins at rate per unit time
            // starting from startValue when the two are equal.
            if (interpolateRotation) {
                rotation = ((startValue * position_CoeffInverse) + (endValue * position_Coeff));
            }
            else {
                rotation += rate * dt;
            }

            transform.add(offset.x * dt, offset.y * dt, offset.z * dt);
        }

        return result;
    }

    public Vector3 getTransform() {
        return transform;
    }

    /**
     * Must run after the life's values are set. It picks whether rotation and scale interpolate,
     * and leaves scale untouched when both ends are exactly 1, unless the last life interpolated it.
     */
    public void prepare () {
        if (startValue != endValue) {
            interpolateRotation = true;
        }
        else {
            interpolateRotation = false;
            rotation = startValue;
        }

        if (((endScale.x == 1) && (endScale.y == 1) && (endScale.z == 1)) &&
                ((startScale.x == 1) && (startScale.y == 1) && (startScale.z == 1))) {
            if (interpolateScale) {
                // the last life's interpolated size is not carried into this one
                scale.set(1, 1, 1);
            }
            interpolateScale = false;
        }
        else {
            interpolateScale = true;
        }
    }
}
