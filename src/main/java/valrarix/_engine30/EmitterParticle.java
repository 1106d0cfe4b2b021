/*
 * Holds one emitter particle's life: Emitter.initParticle resets it and sets a start position,
 * prepare chooses how rotation and scale behave, and each update advances elapsed time and blends
 * velocity, color, scale and rotation by the share of duration used before moving the position.
 * draw sends the values the last update left.
 */
package valrarix._engine30;

public class EmitterParticle {
    /**
     * owner is fixed at construction and read on every update for colorEnabled and the color
     * settings.
     */
    final Emitter owner;
    public Vector3 startVelocity;
    public Vector3 endVelocity;
    public Vector3 startScale;
    public Vector3 endScale;
    public float startRotation;
    public float endRotation;
    public float spinRate;
    public float duration;
    public boolean active;

    protected Vector3 velocity;
    protected Vector3 scale;
    protected Vector4 color;
    protected Vector3 transform;
    protected float rotation;

    private boolean interpolateRotation;
    private boolean interpolateScale;

    protected float elapsed;

    public EmitterParticle(Emitter emitter) {
        owner = emitter;
        startVelocity = new Vector3();
        endVelocity = new Vector3();
        startScale = new Vector3();
        endScale = new Vector3();
        active = false;
        velocity = new Vector3(0, 0, 0);
        scale = new Vector3(1, 1, 1);
        color = new Vector4(1, 1, 1, 1);
        transform = new Vector3(0, 0, 0);
        rotation = 0;
        interpolateRotation = false;
        interpolateScale = false;
        elapsed = 0;
    }

    /**
     * Leaves spinRate and the working velocity, color, scale and rotation as the previous life
     * left them; prepare and the next update overwrite what they need.
     */
    void reset() {
        transform.set(0, 0, 0);
        elapsed = 0;

        startVelocity.set(0, 0, 0);
        endVelocity.set(0, 0, 0);

        startScale.set(1, 1, 1);
        endScale.set(1, 1, 1);

        startRotation = 0;
        endRotation = 0;
        duration = 1;
    }

    /**
     * velocity is blended from startVelocity to endVelocity. Example: startVelocity.x 2,
     * endVelocity.x 0, progress 0.25 gives 1.5.
     */
    public void setVelocity(float dt, float progress, float remaining) {
        // blend from the start motion to the end motion
        float velocityX = (startVelocity.x * remaining) + (endVelocity.x * progress);
        float velocityY = (startVelocity.y * remaining) + (endVelocity.y * progress);
        float velocityZ = (startVelocity.z * remaining) + (endVelocity.z * progress);

        velocity.set(velocityX, velocityY, velocityZ);
    }

    public void draw(RenderContext context, ShaderProgram shader, ParticlePool mesh) {
        // Sends position, color, scale and rotation to the numbered uniform slots, then asks the
        // mesh to draw.
        shader.setUniform3f(29, transform);
        shader.setUniform4f(39, color);
        shader.setUniform3f(31, scale);
        shader.setUniform1f(32, rotation);
        mesh.drawBound();
    }

    public boolean update(float dt) {
        boolean result;

        // A particle dies on the first update where elapsed passes duration; that update returns
        // false and leaves color, scale and position unchanged. With duration 1, an elapsed of
        // exactly 1 still updates, with progress 1.
        elapsed += dt;
        if (elapsed > duration) {
            result = false;
            active = false;
        }
        else {
            result = true;
            // Example: duration 2 and elapsed 0.5 give progress 0.25 and remaining 0.75, so a
            // start alpha of 1 and an end alpha of 0 blend to 0.75.
            float progress = (elapsed / duration);
            float remaining = (1.0f - progress);

            // Velocity is blended first so the move at the end uses this update's value.
            setVelocity(dt, progress, remaining);

            // With colorEnabled false, color keeps whatever value it last had.
            if (owner.colorEnabled) {
                if (owner.colorKeys == null) {
                    float r = (remaining * owner.startColor.x) + (progress * owner.endColor.x);
                    float g = (remaining * owner.startColor.y) + (progress * owner.endColor.y);
                    float b = (remaining * owner.startColor.z) + (progress * owner.endColor.z);
                    float a = (remaining * owner.startColor.w) + (progress * owner.endColor.w);

                    color.set(r, g, b, a);
                }
                else {
                    Emitter.interpolateColor(color, progress, owner.colorKeys);
                }
            }

            // Without interpolation, scale keeps the value prepare left.
            if (interpolateScale) {
                float sx = (remaining * startScale.x) + (progress * endScale.x);
                float sy = (remaining * startScale.y) + (progress * endScale.y);
                float sz = (remaining * startScale.z) + (progress * endScale.z);

                scale.set(sx, sy, sz);
            }

            // Rotation either blends startRotation to endRotation, or spins at spinRate per unit
            // time starting from startRotation when the two are equal.
            if (interpolateRotation) {
                rotation = ((startRotation * remaining) + (endRotation * progress));
            }
            else {
                rotation += spinRate * dt;
            }

            transform.add(velocity.x * dt, velocity.y * dt, velocity.z * dt);
        }

        return result;
    }

    /**
     * Returns the live vector, not a copy; Emitter.initParticle writes the spawn position straight
     * into it.
     */
    public Vector3 getTransform() {
        return transform;
    }

    /**
     * Must run after the life's values are set. It picks whether rotation and scale interpolate,
     * and leaves scale untouched when both ends are exactly 1, unless the last life interpolated it.
     */
    public void prepare () {
        if (startRotation != endRotation) {
            interpolateRotation = true;
        }
        else {
            interpolateRotation = false;
            rotation = startRotation;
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
