// particle vertex shader: rotate quad in x-z by u_rotation degrees, scale, offset, transform
attribute vec3 a_position;
attribute vec2 a_uv;
uniform mat4 u_mvp;
uniform vec3 u_offset;
uniform vec3 u_scale;
uniform float u_rotation;
varying vec2 v_uv;
void main() {
    float r = radians(u_rotation);
    float c = cos(r);
    float s = sin(r);
    vec3 p = vec3(a_position.x * c - a_position.z * s, a_position.y, a_position.x * s + a_position.z * c);
    p = p * u_scale + u_offset;
    gl_Position = u_mvp * vec4(p, 1.0);
    v_uv = a_uv;
}
