/*
 * Filename filter that accepts only entries named databases; ChannelSwitcher uses it to find the
 * directory holding the config-name file.
 */
package app.channel;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

public final class DatabasesDirFilter implements FilenameFilter {
  public final static DatabasesDirFilter DATABASES_FILTER = new DatabasesDirFilter(0);
  public final static DatabasesDirFilter DATABASES_FILTER_ALT = new DatabasesDirFilter(1);

  public final int mode;

  public DatabasesDirFilter(int mode) {
    this.mode = mode;
  }

  @Override
  public boolean accept(File dir, String name) {
    // Both modes accept the same single name, so the two shared instances match identically.
    switch (mode) {
      case 0: return !TextUtils.isEmpty(name) && name.equals("databases");
      default: return !TextUtils.isEmpty(name) && name.equals("databases");
    }
  }
}
