/*
 * Implements Motion by placing out a random fraction t of the way from start to end, so t 0.5
 * gives the midpoint.
 */
package valrarix._engine30;

/**
 * Samples a random point on the segment between two ends.
 */
public class Trajectory implements Motion {
    private final Vector3 start;
    private final Vector3 end;

    public Trajectory(float x1, float y1, float z1, float x2, float y2, float z2) {
        start = new Vector3(x1, y1, z1);
        end = new Vector3(x2, y2, z2);
    }

    public void apply(Vector3 out) {
        float t = MathUtil.random(0, 1);
        out.set(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t, start.z + (end.z - start.z) * t);
    }
}
