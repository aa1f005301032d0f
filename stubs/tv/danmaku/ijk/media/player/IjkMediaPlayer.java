/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkMediaPlayer (the native ijkplayer
 * cannot load on the JVM). There are no native libraries here, so loading and profiling do
 * nothing and options are not applied; playback is the plain source reader of
 * AbstractMediaPlayer: it decodes nothing.
 */
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
    }
}
