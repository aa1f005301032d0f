package listeners;

import android.widget.SeekBar;

/**
 * The seek bar listener a player page gives its MSeekBar.
 */
public interface SeekListener extends SeekBar.OnSeekBarChangeListener {
}
