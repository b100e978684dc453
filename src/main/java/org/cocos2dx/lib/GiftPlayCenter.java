/*
 * Static entry point that owns one GL surface view and its renderer, queues native scene creation
 * and teardown onto that view, and routes end-of-play and teardown notices back through the view's
 * post. initCenter must run first; until then createGiftAnimate returns null. Each animation gets
 * an incrementing id that is passed to native code and keys its end listener in callBacks, so
 * finishCallBackWithAnimateID can find the listener by that id. destroyCocos2d stores a listener
 * and queues the native teardown; cocosEnded then fires that listener and clears all static state.
 * Surface state lives in the renderer.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.room.gift.GiftPlayManager;
import com.galmeto.kkcommon.util.Logger;

import org.cocos2dx.lib.Cocos2dxRenderer.SurfaceState;

import java.util.HashMap;

/**
 * cocos2d-x动画系统对外接口
 */

public class GiftPlayCenter {

    private static final String TAG = GiftPlayCenter.class.getSimpleName();

    /**
     * Shared by every static method; cocosEnded and finishCallBackWithAnimateID call post on it
     * directly, so it must be set when they run.
     */
    private static Cocos2dxGLSurfaceView glView;

    public static Cocos2dxRenderer renderer;

    // ===========================================================
    // Fields
    // ===========================================================

    private static int animationId = 0;

    /**
     * Stored by destroyCocos2d, fired at most once by cocosEnded and then nulled.
     */
    private static GiftViewListener giftViewListener; // 释放后回调

    /**
     * Entries are removed only by clear or initCenter, not when a play ends, so a repeated finish
     * call for the same id fires the listener again.
     */
    private static HashMap<Integer, GiftPlayListener> callBacks = new HashMap<>();

    /**
     * 初始化动画中心
     */
    public static void initCenter(Context context, GiftPlayManager manager, ViewModel viewModel) {
        // Ids restart here, so the first animation after init gets id 1.
        animationId = 0;
        callBacks.clear();

        // The state can only be set after the view is built, because setSurfaceState does nothing
        // while no renderer exists.
        createGLSurfaceView(context, manager, viewModel);
        // 设置初始化状态
        setSurfaceState(SurfaceState.CREATING);
    }

    /**
     * 销毁动画中心
     */
    public static void destroyCocos2d(GiftViewListener listener) {

        //动画计数
        animationId++;

        // Only a fully created surface moves to DESTROYING; a NONE or CREATING state is left
        // unchanged.
        if (getSurfaceState() == SurfaceState.CREATED) {
            //改变状态
            setSurfaceState(SurfaceState.DESTROYING);
        }

        if (renderer != null)
            renderer.setSurfaceViewListener(null);

        // Stored before the native teardown is queued so that cocosEnded can find it.
        giftViewListener = listener;
        // With no view, nothing is queued and the listener stays stored until some later
        // cocosEnded.
        if (glView != null) {
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    // 关闭动画中心
                    nativeDestoryCocos2d();
                }
            });
        }
    }

    /**
     * cocos结束
     */
    public static void cocosEnded() {
        // The listener runs before clear drops the view and renderer.
        glView.post(new Runnable() {
            @Override
            public void run() {
                if (giftViewListener != null) {
                    giftViewListener.onGiftViewDestroy();
                    giftViewListener = null;
                }
                clear();
            }
        });
    }

    /**
     * The listener is looked up on the calling thread and invoked on the view's post; an unknown
     * id, or an id that had no listener, posts a runnable that does nothing.
     */
    public static void finishCallBackWithAnimateID(int id) {

        final GiftPlayListener listener = callBacks.get(id);

        glView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGiftPlayEnd();
                }
            }
        });

    }

    /**
     * 创建一段礼物动画
     */
    public static GiftPlayHandler createGiftAnimate(final GiftAnimationType giftType, final String file, final int loopCount, GiftPlayListener listener) {

        // Returning early here consumes no id and registers no listener.
        if (glView == null) return null;

        // Ids are shared with destroyCocos2d, which also increments the counter; for example, two
        // creates after init use 1 and 2, and a destroy followed by a create makes that create use
        // 4.
        animationId++;

        if (listener != null) {
            callBacks.put(animationId, listener);
        }

        // A final copy is captured by both queued runnables, so later increments of the counter
        // cannot change which node they address.
        final int mID = animationId;

        GiftPlayHandler handler = new GiftPlayHandler() {
            @Override
            public void cancelGiftAnimation() {

                // Once clear has run, cancelling silently does nothing.
                if (glView != null) {
                    glView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            removeAnimateNodeById(mID);  // mID为创建时的值，不受animationId变化影响
                        }
                    });
                }
            }
        };

        // The state is checked when the queued event runs, not when it is queued; if the surface
        // is not CREATED by then, nothing is drawn, yet the listener stays registered and the
        // handler is still returned.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (getSurfaceState() == SurfaceState.CREATED) {
                    switch (giftType) {
                        case SEQUENCE:
                            //序列图
                            createSequenceScene(file, loopCount, mID);
                            break;
                        // PARTICLE has no break and falls through to SHAPE and GIF, so particle
                        // files are also sent to createGifScene.
                        case PARTICLE:
                            //粒子动画
                        case SHAPE:
                        case GIF:
                            //gif和矢量图动画
                            createGifScene(file, loopCount, mID);
                            break;
                        case THREE_DIMENSION:
                            //3D动画
                            create3dScene(file, loopCount, mID);
                            break;
                        case SWF:
                            createSWFScene(file, loopCount, mID);
                            break;
                        // Any other type creates nothing.
                        default:
                            //UNKNOWN,//其他
                            break;
                    }
                }
            }
        });

        return handler;
    }

    /**
     * 创建一个swf动画
     * @param loopCount 循环次数
     */
    public static native void createSWFScene(String path, int loopCount, int id);

    /**
     * 显示一个序列帧
     * @param loopCount 循环次数
     */
    public static native void createSequenceScene(String path, int loopCount, int id);

    /**
     * 显示一个gif动画
     * @param loopCount 循环次数
     */
    public static native void createGifScene(String path, int loopCount, int id);

    /**
     * 显示一个3D动画
     * @param loopCount 循环次数
     */
    public static native void create3dScene(String path, int loopCount, int id);

    public static native void nativeDestoryCocos2d();

    /**
     * Takes the id assigned by createGiftAnimate.
     */
    public static native void removeAnimateNodeById(int animateID);

    public static native void changeMode(int mode);

    public static native void initManager(int type);

    // ===========================================================
    // Methods
    // ===========================================================

    public static void changeMode(ViewModel viewModel) {

    }

    private static void createGLSurfaceView(Context context, GiftPlayManager manager, ViewModel viewModel) {
        //创建OpenGL显示层
        Cocos2dxGLSurfaceView cocos2dxGLSurfaceView = new Cocos2dxGLSurfaceView(context);

        // Requests 8 bits each of red, green, blue and alpha, an 8-bit depth buffer and no stencil
        // buffer.
        cocos2dxGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        cocos2dxGLSurfaceView.setDebugFlags(Cocos2dxGLSurfaceView.DEBUG_LOG_GL_CALLS);

        renderer = new Cocos2dxRenderer(viewModel);
        renderer.setSurfaceViewListener(manager);
        cocos2dxGLSurfaceView.setCocos2dxRenderer(renderer);

        // A translucent pixel format together with placing the surface on top lets transparent
        // pixels show the views beneath it.
        cocos2dxGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        cocos2dxGLSurfaceView.setZOrderOnTop(true);

        //监听生命周期
        cocos2dxGLSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.verbose(TAG, "GL>>>>surfaceDestroyed");

                // Resetting to NONE on loss makes any still-queued create events skip drawing.
                setSurfaceState(SurfaceState.NONE);
            }
        });

        glView = cocos2dxGLSurfaceView;
        glView.setOnTouchListener(null);
    }

    public static void hasSound(boolean musicEnabled) {
        Cocos2dxHelper.hasSound(musicEnabled);
    }

    // 结束cocos2d-x声音
    public static void endSound() {
        Cocos2dxHelper.end();
    }

    public static void initHelper(Context context) {
        Cocos2dxHelper.init(context);
    }

    public static Cocos2dxGLSurfaceView getGLView() {
        return glView;
    }

    /**
     * Afterwards getSurfaceState reports NONE and createGiftAnimate returns null until initCenter
     * runs again.
     */
    public static void clear() {
        callBacks.clear();
        glView = null;
        renderer = null;
        Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView = null;
    }

    public static Cocos2dxRenderer getRenderer() {
        return renderer;
    }

    public static SurfaceState getSurfaceState() {
        // With no renderer, the state reads as NONE instead of failing.
        return getRenderer() == null ? SurfaceState.NONE : getRenderer().getSurfaceState();
    }

    /**
     * Silently dropped while no renderer exists.
     */
    public static void setSurfaceState(final SurfaceState state) {
        if (getRenderer() != null) {
            getRenderer().setSurfaceState(state);
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public enum ViewModel {
        NORMAL, VR
    }


    public interface GiftViewListener {

        void onGiftViewDestroy();

    }

    public interface GiftPlayListener {

        void onGiftPlayEnd(); //播放完成

    }
}
