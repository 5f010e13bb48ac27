package com.garvobex;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A quad over the whole target as a four-vertex triangle strip, fed to vertex attribute 0 in
 * clip space (-1..1). upload runs once the GL context exists.
 */
public class StripMesh {
    private static final float[] VERTICES = {-1, -1, 1, -1, -1, 1, 1, 1};
    private FloatBuffer vertices;

    public void upload() {
        vertices = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(VERTICES).position(0);
    }

    public void draw() {
        GLES20.glVertexAttribPointer(0, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
