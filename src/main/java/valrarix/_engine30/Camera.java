package valrarix._engine30;

import android.opengl.Matrix;

/**
 * A view and a projection. Angles are in degrees.
 */
public class Camera {
    public final int id;

    final float[] view = new float[16];
    final float[] projection = new float[16];

    private final Orientation orientation = new Orientation();
    private float fieldOfView = 90, near = 1, far = 100, aspectRatio = 1;

    public Camera(int id) {
        this.id = id;
        Matrix.setIdentityM(view, 0);
        Matrix.setIdentityM(projection, 0);
    }

    /**
     * The angle under which a plane at distance shows size units for each unit of that distance.
     */
    public static float fieldOfView(float size, float distance) {
        return (float)Math.toDegrees(2 * Math.atan2(size * distance / 2, distance));
    }

    /**
     * The extent that the angle fieldOfView shows at distance.
     */
    public static float visibleWidth(float fieldOfView, float distance) {
        return 2 * distance * (float)Math.tan(Math.toRadians(fieldOfView) / 2);
    }

    public void lookAt(float eyeX, float eyeY, float eyeZ, float targetX, float targetY, float targetZ, float upX, float upY, float upZ) {
        Matrix.setLookAtM(view, 0, eyeX, eyeY, eyeZ, targetX, targetY, targetZ, upX, upY, upZ);
        orientation.roll = (float)Math.toDegrees(Math.atan2(upZ, upX));
    }

    public void setPerspective(float fieldOfView, float near, float far) {
        this.fieldOfView = fieldOfView;
        this.near = near;
        this.far = far;
        Matrix.perspectiveM(projection, 0, fieldOfView, aspectRatio, near, far);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        Matrix.perspectiveM(projection, 0, fieldOfView, aspectRatio, near, far);
    }

    public void setOrthographic(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public static class Orientation {
        private float roll;

        /**
         * The up vector's angle in the x-z plane, from +x toward +z: 90 for an upright camera.
         */
        public float getRoll() {
            return roll;
        }
    }
}
