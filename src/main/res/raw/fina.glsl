// Final colour: cx, cy and cz are what the red, green and blue inputs add to the output.
precision mediump float;
uniform sampler2D s;
uniform vec3 cx;
uniform vec3 cy;
uniform vec3 cz;
varying vec2 t;
void main() {
    vec4 c = texture2D(s, t);
    gl_FragColor = vec4(clamp(c.r * cx + c.g * cy + c.b * cz, 0.0, 1.0), 1.0);
}
