package valrarix._engine30;

/**
 * A source of positions: each call writes a new sample into out.
 */
public interface Motion {
    void apply(Vector3 out);
}
