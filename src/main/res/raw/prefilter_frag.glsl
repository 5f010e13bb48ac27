// Averages four texels o apart, for halving a frame before blurring.
precision mediump float;
uniform sampler2D s;
uniform vec2 o;
varying vec2 t;
void main() {
    gl_FragColor = 0.25 * (texture2D(s, t) + texture2D(s, t + vec2(o.x, 0.0))
            + texture2D(s, t + vec2(0.0, o.y)) + texture2D(s, t + o));
}
