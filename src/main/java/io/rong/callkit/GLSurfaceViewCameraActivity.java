/*
 * Shows the front camera's live preview on a full-screen GL surface, with a TiPanelLayout laid
 * over its bottom edge. onResume opens the camera before resuming the GL thread, because
 * onSurfaceCreated, run on that thread, attaches the camera's preview to a SurfaceTexture and
 * starts it. For each frame, onDrawFrame latches the newest camera image into textureId and passes
 * that texture to tiRenderer. It then draws the texture id tiRenderer returns across the whole
 * viewport, using the shader program built in onSurfaceCreated. camera, surfaceTexture, textureId
 * and program are the state shared between the UI-thread lifecycle methods and the GL callbacks.
 */
package io.rong.callkit;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout.LayoutParams;

import cn.tillusory.sdk.TiPanelLayout;
import cn.tillusory.sdk.TiRenderer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import static android.opengl.GLES20.*;

/** The beauty settings: the front camera through TiSDK's renderer, and TiSDK's panel at its foot. */
public class GLSurfaceViewCameraActivity extends Activity implements GLSurfaceView.Renderer {

    private final TiRenderer tiRenderer = new TiRenderer();
    /**
     * Filled on every frame by getTransformMatrix as a 4x4 column-major matrix, then uploaded to
     * the vertex shader's transform uniform.
     */
    private final float[] transform = new float[16];
    private GLSurfaceView glSurfaceView;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    /**
     * External OES texture that the camera writes into, and the input handed to tiRenderer.
     */
    private int textureId;
    private int program;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = new GLSurfaceView(this);
        // Must come before setRenderer, since GLSurfaceView rejects the version once a renderer is
        // set; the GLES20 calls and shaders need a version 2 context.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        setContentView(glSurfaceView);
        // Added after the GL view, so the panel sits above it; WRAP_CONTENT height with
        // Gravity.BOTTOM keeps it at the foot of the screen.
        addContentView(new TiPanelLayout(this),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Holds the highest-indexed front-facing camera, or stays 0 if none is found; for example,
        // with back camera 0 and front camera 1 it ends as 1.
        int front = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? i : front;
        }
        camera = Camera.open(front);
        // Runs after Camera.open so the camera exists when the GL thread calls onSurfaceCreated.
        glSurfaceView.onResume();
    }

    @Override
    protected void onPause() {
        // Reverses onResume's order: the GL thread is paused first, then the camera is released.
        glSurfaceView.onPause();
        camera.release();
        super.onPause();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        textureId = textures[0];
        program = glCreateProgram();
        // Maps clip-space positions in -1..1 to texture coordinates in 0..1, so (-1,-1) becomes
        // (0,0) and (1,1) becomes (1,1), before applying the SurfaceTexture transform.
        glAttachShader(program, shader(GL_VERTEX_SHADER, "attribute vec2 position; uniform mat4 transform;"
                + " varying vec2 coord; void main() { gl_Position = vec4(position, 0, 1);"
                + " coord = (transform * vec4(position * 0.5 + 0.5, 0, 1)).xy; }"));
        // The extension directive must be the shader's first line, hence the newline after it;
        // samplerExternalOES is needed to read camera textures.
        glAttachShader(program, shader(GL_FRAGMENT_SHADER, "#extension GL_OES_EGL_image_external : require\n"
                + "precision mediump float; uniform samplerExternalOES frame; varying vec2 coord;"
                + " void main() { gl_FragColor = texture2D(frame, coord); }"));
        // Attribute bindings take effect only at link time, so this must precede glLinkProgram;
        // onDrawFrame feeds vertices through index 0.
        glBindAttribLocation(program, 0, "position");
        glLinkProgram(program);
        surfaceTexture = new SurfaceTexture(textureId);
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        camera.startPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Must run on the GL thread with this context current; it copies the latest camera frame
        // into textureId.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transform);
        int frame = tiRenderer.renderOESTexture(
                textureId, glSurfaceView.getWidth(), glSurfaceView.getHeight());
        glUseProgram(program);
        glUniformMatrix4fv(glGetUniformLocation(program, "transform"), 1, false, transform, 0);
        // The uniform frame is never set, so it reads texture unit 0, the active unit this texture
        // is bound to.
        glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, frame);
        // 32 bytes hold 8 floats, that is 4 vertices of 2 components each. As a triangle strip,
        // (-1,-1), (1,-1), (-1,1), (1,1) form two triangles covering the viewport. position(0)
        // rewinds the buffer after put.
        glVertexAttribPointer(0, 2, GL_FLOAT, false, 0, ByteBuffer.allocateDirect(32)
                .order(ByteOrder.nativeOrder()).asFloatBuffer().put(new float[] {-1, -1, 1, -1, -1, 1, 1, 1}).position(0));
        glEnableVertexAttribArray(0);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Returns the new shader's name for glAttachShader; the compile status is not read.
     */
    private static int shader(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        return shader;
    }
}
