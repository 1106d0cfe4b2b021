package valrarix._engine30;

/**
 * A four-component vector, used for colours as r, g, b, a in x, y, z, w.
 */
public class Vector4 {
    public float x, y, z, w;

    public Vector4() {
    }

    public Vector4(float x, float y, float z, float w) {
        set(x, y, z, w);
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    public void copy(Vector4 v) {
        set(v.x, v.y, v.z, v.w);
    }

    /**
     * out = a + (b - a) * t. out may be a or b.
     */
    public static void lerp(Vector4 out, Vector4 a, Vector4 b, float t) {
        out.set(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t, a.w + (b.w - a.w) * t);
    }
}
