/*
 * Stand-in for ijkplayer-java's tv.danmaku.ijk.media.player.AndroidMediaPlayer, the library's
 * IMediaPlayer over android.media.MediaPlayer (player type 1). Like IjkMediaPlayer here it plays
 * through the plain source reader of AbstractMediaPlayer: it decodes nothing.
 */
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
