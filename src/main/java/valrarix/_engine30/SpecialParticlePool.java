package valrarix._engine30;

/**
 * The pool of a single-frame mesh: every frame asked for is its one frame.
 */
public class SpecialParticlePool extends ParticlePool {
    @Override
    public void begin(ShaderProgram shader, int frame, int count, int first) {
        super.begin(shader, 0, count, first);
    }
}
