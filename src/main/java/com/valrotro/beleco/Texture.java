/*
 * Holds one bitmap as a GL texture and draws it as a four-corner triangle strip through a shared
 * shader program. initGl builds that program on the current context. Each instance uploads its
 * bitmap, frees it, and keeps an interleaved vertex buffer. draw binds everything for a single
 * call with the caller's matrix. Every call needs the GL context current on the calling thread.
 */
package com.valrotro.beleco;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The wallpaper image as a GL texture on a quad of half-height 1 and half-width width/height,
 * centred on the plane z = 0. The image's left edge lies at +x, which the camera shows on the
 * screen's left.
 */
class Texture {
    private static final String VERTEX_SHADER =
            "uniform mat4 uMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMatrix * aPosition;\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /**
     * Shared by every instance, so initGl must run before any draw. The locations below belong to
     * this program.
     */
    private static int program;
    private static int position;
    private static int texCoord;
    private static int matrixUniform;
    private static int textureUniform;

    final float halfWidth;
    /**
     * A one-element array because glGenTextures and glDeleteTextures write and read through an
     * array.
     */
    private final int[] textureId = new int[1];
    // x, y, z, u, v for each corner of a triangle strip.
    private final FloatBuffer vertices;

    /**
     * Builds the shader program and looks up its inputs. Called from onSurfaceCreated, as a new GL
     * context holds none.
     */
    static void initGl() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        position = GLES20.glGetAttribLocation(program, "aPosition");
        texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        matrixUniform = GLES20.glGetUniformLocation(program, "uMatrix");
        textureUniform = GLES20.glGetUniformLocation(program, "uTexture");
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    Texture(Bitmap bitmap) {
        GLES20.glGenTextures(1, textureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Copies the pixels into the GL texture. The recycle below frees the bitmap, so callers
        // must not use it afterwards.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // Width divided by height. For example, 800 x 400 gives 2, so the quad keeps the image's
        // aspect at a height of 2.
        halfWidth = (float) bitmap.getWidth() / bitmap.getHeight();
        bitmap.recycle();

        // The bitmap's top row maps to v = 0 at y = +1. The strip order (right-top, right-bottom,
        // left-top, left-bottom) forms two triangles that cover the quad.
        float[] corners = {
                halfWidth, 1f, 0f, 0f, 0f,
                halfWidth, -1f, 0f, 0f, 1f,
                -halfWidth, 1f, 0f, 1f, 0f,
                -halfWidth, -1f, 0f, 1f, 1f,
        };
        // 20 floats of 4 bytes each, in a direct, native-order buffer that GL reads from outside
        // the Java heap.
        vertices = ByteBuffer.allocateDirect(corners.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(corners);
    }

    void draw(float[] matrix) {
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixUniform, 1, false, matrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // The sampler reads texture unit 0, the unit made active above.
        GLES20.glUniform1i(textureUniform, 0);
        vertices.position(0);
        // Each corner is 5 floats, so the stride is 20 bytes. Moving the buffer to position 3
        // starts the second attribute at u.
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(position);
        vertices.position(3);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 20, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays afterwards leaves none of them pointing at this buffer during other
        // draws.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    void release() {
        // Frees only the texture; the shared shader program stays for the other instances.
        GLES20.glDeleteTextures(1, textureId, 0);
    }
}
