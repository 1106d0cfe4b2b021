/*
 * Runs a fixed number of particles and keeps all of them alive: any slot found not alive is
 * re-initialised and stepped in the same update, so no slot stays idle between frames. draw resets
 * the matrix to identity, moves to the given point and draws every alive particle as an instance
 * of one named mesh, using the current animation frame.
 */
package valrarix._engine30;

import java.util.Arrays;
import java.util.Comparator;

public class ParticleSystem {
    protected String meshName = "plane_16x16";
    protected String shaderName = "p_basic";
    protected String textureName = "fifty_percent_grey";
    protected float scale = 1;
    protected float spawnJitter = 0.2f;
    protected float spreadX = 0, spreadY = 0, spreadZ = 0;
    protected Motion spawnMotion = null;
    protected int cycleCount = 0;
    protected float cycleSpeed = 20;
    protected int cycleOffset = 0;

    private final Particle particles[];

    private int currentFrame = 0;
    private float age = 0;

    public boolean alignToView = true;

    public ParticleSystem(int particleCount) {
        // particleCount fixes the pool size; createParticle is called here, before any subclass
        // constructor body runs, so an override cannot rely on subclass fields.
        particles = new Particle[particleCount];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = createParticle();
        }
    }

    public Particle createParticle() {
        return new Particle (this);
    }

    public void update(float dt) {
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].update(dt);
            }
            else if (particles[i].alive == false) {
                // Every slot that is not alive lands here, gets a new position, and takes a 0.001
                // step that snapshots its values for the first draw.
                initParticle(particles[i]);
                particles[i].update(0.001f);
            }
        }

        if (cycleCount > 0) {
            age += dt;
            currentFrame = (int)(age * cycleSpeed);
            currentFrame += cycleOffset;
            // Example with cycleCount 1, cycleSpeed 20 and cycleOffset 1: age 0.04 gives 0 + 1,
            // frame 1, and age 0.05 gives 1 + 1, which wraps to 0.
            currentFrame %= (cycleCount + 1); // +1 so either cycleCount or 0 will be returned here
        }
    }

    public void initParticle(Particle particle) {
        particle.reset();

        Vector3 transform = particle.getTransform();
        if (this.spawnMotion == null) {
            // A spread at or below 0.01 puts the particle exactly at 0 on that axis; above it, a
            // random value within plus or minus the spread is used.
            transform.set((spreadX > 0.01f) ? MathUtil.random(-spreadX, spreadX) : 0,
                    (spreadY > 0.01f) ? MathUtil.random(-spreadY, spreadY) : 0,
                    (spreadZ > 0.01f) ? MathUtil.random(-spreadZ, spreadZ) : 0);
        }
        else {
            this.spawnMotion.apply(transform);
        }
        particle.alive = true;
    }

    protected void preDraw(RenderContext context) {
    }

    public void draw(RenderContext context, float x, float y, float z) {
        ParticlePool mesh = context.meshes.getMesh(meshName);
        ShaderProgram shader = context.shaders.get(shaderName);
        context.useShader(shader);
        context.textures.bind(textureName);
        context.loadIdentity();

        context.translate(x, y, z);
        context.updateMatrices();

        // preDraw runs after the matrices are updated and before begin, so anything it sets on the
        // shader is in place for every particle draw.
        preDraw(context);

        mesh.begin(shader, currentFrame, -1, 0);
        for (int i = 0; i < particles.length; i++) {
            if (particles[i].alive) {
                particles[i].draw(context, shader, mesh);
            }
        }
        mesh.end();

        postDraw(context);
    }

    public void drawAt(RenderContext context, Vector3 position) {
        draw(context, position.x, position.y, position.z);
    }

    public void sortParticles(Comparator comparator) {
        // Sorts the whole array in place, which changes both the draw order and the order update
        // visits slots; the comparator receives Particle objects.
        Arrays.sort(particles, 0, particles.length, comparator);
    }

    protected void postDraw(RenderContext gl) {
    }
}
