package valrarix._engine30;

/**
 * Samples a point on a straight line from origin: direction, turned by a random angle about the z
 * axis and another about the x axis, each within [minAngle, maxAngle) degrees, times a random
 * distance within [minDistance, maxDistance). A burst uses it as a spray of start velocities.
 */
public class LinearMotion implements Motion {
    private final Vector3 origin;
    private final Vector3 direction;
    private final float minDistance, maxDistance;
    private final float minAngle, maxAngle;

    public LinearMotion(Vector3 origin, Vector3 direction, float minDistance, float maxDistance, float minAngle, float maxAngle) {
        this.origin = origin;
        this.direction = direction;
        this.minDistance = minDistance;
        this.maxDistance = maxDistance;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    public void apply(Vector3 out) {
        double yaw = Math.toRadians(MathUtil.random(minAngle, maxAngle));
        double pitch = Math.toRadians(MathUtil.random(minAngle, maxAngle));
        float distance = MathUtil.random(minDistance, maxDistance);

        // Turn about z, then about x.
        float x = (float)(direction.x * Math.cos(yaw) - direction.y * Math.sin(yaw));
        float y = (float)(direction.x * Math.sin(yaw) + direction.y * Math.cos(yaw));
        float z = (float)(y * Math.sin(pitch) + direction.z * Math.cos(pitch));
        y = (float)(y * Math.cos(pitch) - direction.z * Math.sin(pitch));

        out.set(origin.x + x * distance, origin.y + y * distance, origin.z + z * distance);
    }
}
