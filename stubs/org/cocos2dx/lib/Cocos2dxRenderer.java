// Stand-in for the Cocos2d-x engine's Cocos2dxRenderer (org.cocos2dx.lib), which no registry serves. The engine is
// not part of this build: the renderer keeps the surface state the project's GiftPlayCenter sets, and never reports
// the surface created (no engine draws on it), so no animation is started.
package org.cocos2dx.lib;

public class Cocos2dxRenderer {

    public enum SurfaceState {
        NONE, CREATING, CREATED, DESTROYING
    }

    public interface SurfaceViewListener {
        void onSurfaceViewCreated();
    }

    private final Enum<?> viewModel;
    private SurfaceViewListener surfaceViewListener;
    private volatile SurfaceState surfaceState = SurfaceState.NONE;

    /** viewModel: the project's GiftPlayCenter.ViewModel (stubs compile without the project's classes) */
    public Cocos2dxRenderer(Enum<?> viewModel) {
        this.viewModel = viewModel;
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        this.surfaceViewListener = listener;
    }

    public SurfaceState getSurfaceState() {
        return surfaceState;
    }

    public void setSurfaceState(SurfaceState state) {
        this.surfaceState = state;
    }
}
