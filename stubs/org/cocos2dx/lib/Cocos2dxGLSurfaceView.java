// Stand-in for the Cocos2d-x engine's Cocos2dxGLSurfaceView (org.cocos2dx.lib), which no registry serves. The
// engine is not part of this build: a plain surface view that takes the GL settings and the renderer, and drops
// the events queued for the engine's GL thread (there is none to run them).
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    public static final int DEBUG_LOG_GL_CALLS = GLSurfaceView.DEBUG_LOG_GL_CALLS;

    public static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    private Cocos2dxRenderer mCocos2dxRenderer;
    private int debugFlags;

    public Cocos2dxGLSurfaceView(Context context) {
        this(context, null);
    }

    public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCocos2dxGLSurfaceView = this;
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
    }

    public void setDebugFlags(int debugFlags) {
        this.debugFlags = debugFlags;
    }

    public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
        this.mCocos2dxRenderer = renderer;
    }

    public void queueEvent(Runnable r) {
    }
}
