/*
 * Runs a fixed pool of particles that spawn either once as a burst or repeatedly on a jittered
 * timer, then move and change color over their own duration, and are drawn as instances of one
 * named mesh. update decides how many particles start this frame, advances the live ones, starts
 * new ones in free slots and steps the animation frame. draw sets up shader, texture and matrix
 * before drawing every active particle. Each EmitterParticle reads colorEnabled, the colors and
 * the color keys on every update, so changing them affects live particles at once.
 */
package valrarix._engine30;

public class Emitter {
    protected final Vector4 startColor = new Vector4(1, 1, 1, 1);
    protected final Vector4 endColor = new Vector4(1, 1, 1, 1);
    protected Vector4[] colorKeys = null;
    protected String meshName = "plane_16x16";
    protected String shaderName = "p_basic";
    protected String textureName = "white_dot";
    protected Vector3 orientation = null;
    protected float lifetime = 1.0f;
    protected float spawnJitter = 0.2f;
    protected int burstCount = 0;
    protected float spreadX = 0.0f;
    protected float spreadY = 0.0f;
    protected float spreadZ = 0.0f;
    protected Motion spawnMotion = null;
    protected int cycleCount = 0;
    protected float cycleSpeed = 20;
    protected int cycleOffset = 0;
    protected float time = 0;
    protected boolean alignToView = false;

    public boolean spawnPending = true;
    private float spawnTimer = 0;
    private float nextSpawn = 0;

    private int activeCount;

    boolean colorEnabled = true;

    protected int currentFrame = 0;
    private Vector3 rotationAxis;

    private float age = 0;

    protected final EmitterParticle[] particles;

    public Emitter() {
        // getMaxParticles is called here, before any subclass constructor body runs, so an
        // override must return its value without relying on subclass fields.
        particles = new EmitterParticle[getMaxParticles()];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = createParticle();
        }
    }

    /**
     * Picks the two keys around stage, which runs 0 to 1, and blends them. With three keys and
     * stage 0.75, value is 1.5, key1 is 1, key2 is 2 and fade is 0.5; at stage 1.0 both keys clamp
     * to 2 and fade is 0, so the last key comes back exactly. A single key gives that key for
     * every stage.
     */
    public static void interpolateColor(Vector4 result, float stage, Vector4[] keys) {
        int keyCount = keys.length-1;
        float value = stage * keyCount;
        int key1 = (int)value;
        int key2 = (int)value+1;

        // prevent unexpected index crashes
        key1 = key1 >= keyCount ? keyCount : key1;
        key2 = key2 >= keyCount ? keyCount : key2;

        float fade = value - key1;
        Vector4.lerp(result, keys[key1], keys[key2], fade);
    }

    protected int getMaxParticles() {
        return 32;
    }

    public void update(float dt) {
        int spawnCount = 0;

        // Burst mode fires burstCount particles once and clears spawnPending, so nothing more
        // spawns until spawnPending is set true again. Otherwise lifetime serves as the spawn
        // interval, shifted by the jitter drawn on the previous step.
        if (spawnPending) {
            if (burstCount > 0) {
                spawnCount = burstCount;
                spawnPending = false;
            }
            else if (activeCount < getMaxParticles()) {
                spawnTimer += dt;
                // Example with lifetime 1 and nextSpawn 0: dt 2.5 makes spawnTimer 2.5, the first
                // pass leaves 1.5 and a count of 1, and if the new jitter is 0 the second pass
                // leaves 0.5 and a count of 2. The remainder carries into the next frame.
                while (spawnTimer + nextSpawn > lifetime) {
                    spawnTimer -= lifetime + nextSpawn;
                    nextSpawn = MathUtil.random(-spawnJitter, spawnJitter);
                    spawnCount++;
                }
            }
        }

        // Any spawnCount left after every free slot is filled is dropped when update returns, and
        // a particle that dies in this loop does not get its slot reused until the next frame.
        for (int i = 0; i < particles.length; i++) {
            EmitterParticle particle = particles[i];

            if (particle.active) {
                if (! particle.update(dt)) {
                    // a dead particle is an unused particle
                    activeCount--;
                }
            }
            else if (spawnCount > 0) {
                // Each new particle is advanced a tiny step so its velocity, color and scale are
                // computed before the first draw. When one frame spawns several, each is pre-aged
                // by (spawnCount - 1) * lifetime at that point, so they do not all start together.
                float offset = 0.001f;
                // Burst spawns keep the 0.001 step, so every particle of a burst starts at the
                // same age.
                if (spawnCount > 1) {
                    if (burstCount == 0) {
                        offset = (spawnCount - 1) * lifetime;
                    }
                }
                initParticle(particle);
                particle.prepare();
                particle.update(offset);
                activeCount++;
                spawnCount--;
            }
        }

        // Example with cycleCount 3 and cycleSpeed 20: age 0.1 gives frame 2, and age 0.2 gives 4,
        // which wraps to 0.
        if (cycleCount > 0) {
            age += dt;
            currentFrame = (int)(age * cycleSpeed);
            currentFrame += cycleOffset;
            currentFrame %= (cycleCount + 1); // +1 so either cycleCount or 0 will be returned here
        }

        time += dt;
    }

    public void initParticle(EmitterParticle particle) {
        particle.reset();

        Vector3 transform = particle.getTransform();
        if (this.spawnMotion == null) {
            // Each axis whose spread is above 0.01 gets a random offset within plus or minus that
            // spread; smaller spreads give exactly 0. A spawnMotion replaces the spread on all
            // three axes.
            transform.set((spreadX > 0.01f) ? MathUtil.random(-spreadX, spreadX) : 0,
                    (spreadY > 0.01f) ? MathUtil.random(-spreadY, spreadY) : 0,
                    (spreadZ > 0.01f) ? MathUtil.random(-spreadZ, spreadZ) : 0);
        }
        else {
            this.spawnMotion.apply(transform);
        }
        particle.active = true;
    }

    protected void preDraw(RenderContext context) {
    }

    public void draw(RenderContext context, float x, float y, float z, Vector3 forward) {
        ParticlePool mesh = context.meshes.getMesh(meshName);
        ShaderProgram shader = context.shaders.get(shaderName);
        context.useShader(shader);
        context.textures.bind(textureName);

        // Turning to face forward needs both vectors; drawAt passes a null forward, so it always
        // takes the identity branch.
        if ((forward != null) && (orientation != null)) {
            applyOrientation(context, forward);
        }
        else {
            context.loadIdentity();
        }

        // The view roll is applied after the orientation or identity step and before the
        // translation.
        if (alignToView) {
            context.rotate(context.getCamera().getOrientation().getRoll() - 90, 0, 0, 1);
        }

        context.translate(x, y, z);
        context.updateMatrices();

        // Where the specific particle values will be set
        drawParticles(context, shader, mesh);

        // Active particles are drawn in array order between begin and end, with the animation
        // frame chosen in update.
        mesh.begin(shader, currentFrame, -1, 0);
        for (int i = 0; i < particles.length; i++) {
            EmitterParticle particle = particles[i];
            if (particle.active) {
                particle.draw(context, shader, mesh);
            }
        }
        mesh.end();

        postDraw(context);
    }

    /**
     * The default only calls preDraw, so an override that does not call it skips the preDraw hook.
     */
    protected void drawParticles(RenderContext context, ShaderProgram shader, ParticlePool mesh) {
        preDraw(context);
    }

    public void drawAt(RenderContext context, Vector3 position) {
        draw(context, position.x, position.y, position.z, null);
    }

    protected EmitterParticle createParticle() {
        return new EmitterParticle(this);
    }

    protected void postDraw(RenderContext context) {
    }

    protected void applyOrientation(RenderContext context, Vector3 forward) {
        // rotationAxis is allocated once and then reused. The acos of the dot product is the true
        // angle only when forward and orientation are unit length, and 57.295776 turns radians
        // into degrees: perpendicular vectors give a dot of 0 and 90 degrees.
        if (rotationAxis == null) {
            rotationAxis = new Vector3();
        }
        Vector3.cross(rotationAxis, orientation, forward);
        rotationAxis.normalize();
        float angle = (float)Math.acos(forward.dot(orientation));
        context.setRotation(angle * 57.295776f, rotationAxis.x, rotationAxis.y, rotationAxis.z);
    }
}
