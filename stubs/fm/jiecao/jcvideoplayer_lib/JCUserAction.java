// Stands in for JieCaoVideoPlayer's JCUserAction (fm.jiecao.jcvideoplayer_lib), which no registry serves: told what
// the user did on a player (type), with the player's url and screen.
package fm.jiecao.jcvideoplayer_lib;

public interface JCUserAction {
    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;
    int ON_ENTER_FULLSCREEN = 7;
    int ON_QUIT_FULLSCREEN = 8;

    void onEvent(int type, String url, int screen, Object... objects);
}
