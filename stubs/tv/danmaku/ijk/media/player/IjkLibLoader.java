/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.IjkLibLoader: only the type, which
 * IjkMediaPlayer.loadLibrariesOnce takes (the app passes null for the default loader).
 */
package tv.danmaku.ijk.media.player;

/**
 * Empty here; ijkplayer's interface declares loadLibrary(String), through which it loads its
 * native libraries.
 */
public interface IjkLibLoader {
}
