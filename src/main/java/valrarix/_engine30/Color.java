package valrarix._engine30;

/**
 * A colour. As a colour key it blends through its w like any Vector4; alpha is the opacity that
 * ShaderProgram.setColor sends, and it can be faded on its own.
 */
public class Color extends Vector4 {
    public float alpha;

    public Color(float r, float g, float b, float a) {
        super(r, g, b, a);
        alpha = a;
    }
}
