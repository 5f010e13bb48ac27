// One tilt-shift blur pass: five taps along o, scaled by the distance from the sharp band
// centred at y with half height z; the blur grows to full strength BLUR_FADE units past the band
// (ShaderProgram defines it).
precision mediump float;
uniform sampler2D s;
uniform vec2 o;
uniform float y;
uniform float z;
varying vec2 t;
varying vec2 q;
void main() {
    float amount = clamp((abs(q.y - y) - z) / BLUR_FADE, 0.0, 1.0);
    vec2 step = o * amount;
    vec4 sum = texture2D(s, t - 2.0 * step) + texture2D(s, t - step) + texture2D(s, t)
            + texture2D(s, t + step) + texture2D(s, t + 2.0 * step);
    gl_FragColor = sum * 0.2;
}
