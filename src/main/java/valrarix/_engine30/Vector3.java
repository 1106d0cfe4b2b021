package valrarix._engine30;

/**
 * A three-component vector. The static operations write into out, which may be one of the
 * arguments.
 */
public class Vector3 {
    public float x, y, z;

    public Vector3() {
    }

    public Vector3(float x, float y, float z) {
        set(x, y, z);
    }

    /**
     * Reads a unit normal stored as signed bytes, where 127 stands for 1.
     */
    public static Vector3 fromBytes(byte x, byte y, byte z) {
        return new Vector3(x / 127f, y / 127f, z / 127f);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setAll(float value) {
        set(value, value, value);
    }

    public void copy(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public void add(float x, float y, float z) {
        set(this.x + x, this.y + y, this.z + z);
    }

    public void subtract(Vector3 v) {
        set(x - v.x, y - v.y, z - v.z);
    }

    public void scale(float factor) {
        set(x * factor, y * factor, z * factor);
    }

    public float length() {
        return (float)Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * A zero-length vector is left as it is.
     */
    public void normalize() {
        float length = length();
        if (length > 0) {
            scale(1 / length);
        }
    }

    public float dot(Vector3 v) {
        return dotComponents(v.x, v.y, v.z);
    }

    public float dotComponents(float x, float y, float z) {
        return this.x * x + this.y * y + this.z * z;
    }

    /**
     * Direction in the x-z plane, the plane the scene camera sees, in degrees from +x toward +z.
     */
    public float angle() {
        return (float)Math.toDegrees(Math.atan2(z, x));
    }

    public static void cross(Vector3 out, Vector3 a, Vector3 b) {
        out.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    /**
     * out = a - b.
     */
    public static void difference(Vector3 out, Vector3 a, Vector3 b) {
        out.set(a.x - b.x, a.y - b.y, a.z - b.z);
    }
}
