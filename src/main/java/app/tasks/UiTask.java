/*
 * Runnable that performs one UI action chosen by an integer type, casting the held target to the
 * class that type expects. Types 1 to 13 each have their own case. Any other value, including 0,
 * takes the default branch and treats target as a SearchPage.KeyListener. A type paired with a
 * target of the wrong class throws ClassCastException when run.
 */
package app.tasks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.core.content.FileProvider;

import app.adapters.LanguageMenuAdapter;
import app.adapters.LanguageMenuAdapter.LanguageViewHolder;
import app.home.HomeFragment;
import app.home.HomeFragment.DataHandler.FocusTask;
import app.home.PositionRunnable;
import com.privatra.lib.utils.Utils;
import app.live2.LivePlayerFragment;
import app.vod.search.FavHistoryMoviesFragment;
import app.vod.search.MovieDetailsFragment;
import app.vod.search.MoviesPageFragment;
import app.vod.search.SearchPage;

import com.soltalix.pages.live.views.HorChalListV;
import com.soltalix.utils.AppMain;

import java.io.File;

public final class UiTask implements Runnable {
  public final int type;
  public final Object target;

  public UiTask(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public void run() {
    switch (type) {
      case 1: {
        File mApkFile = (File)target;
        Context mContext = AppMain.ctx();
        // Returns quietly when there is no file or no context, so no install screen opens.
        if (mApkFile == null || TextUtils.isEmpty("zzl.wonderfulmoon.tv.fileprovider") || mContext == null) {
          return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android N on, file URIs may not be exposed to other apps, so a FileProvider content
        // URI with a read grant is used; older versions pass the file URI directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          uri = FileProvider.getUriForFile(mContext, "zzl.wonderfulmoon.tv.fileprovider", mApkFile);
          i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
          uri = Uri.fromFile(mApkFile);
        }
        // NEW_TASK lets startActivity succeed when the context is not an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
        break;
      }
      case 2:
        ((HomeFragment.DataHandler)target).fragment.upAdapter.selectPosition(0);
        break;
      case 3: {
        FocusTask task = (FocusTask)target;
        HomeFragment.blockFocus(task.getHandler().fragment,true);
        HomeFragment.restoreFocus(task.getHandler().fragment, false);
        break;
      }
      case 4:
        Utils.changeFocusV(((HomeFragment.UpItemListener)target).fragment.searchButton, true, true);
        break;
      case 5: {
        LivePlayerFragment f = ((LivePlayerFragment.LiveStateCallback)target).owner;
        if (f != null) {
          HorChalListV lv = f.chalListView;
          if (lv != null) lv.updateFavList();
        }
        break;
      }
      case 6: {
        LanguageMenuAdapter lm = ((FavHistoryMoviesFragment.LanguageMenu)target).adapter;
        // Does nothing when the adapter is empty; otherwise it focuses the first row.
        if (lm.itemCount > 0) {
          LanguageViewHolder holder = (LanguageViewHolder) lm.recyclerView.findViewHolderForAdapterPosition( 0);
          // Row 0 may not be laid out yet, so the list scrolls there and posts a PositionRunnable
          // to try again after layout rather than use a null holder.
          if (holder == null) {
            lm.recyclerView.scrollToPosition(0);
            lm.recyclerView.post(new PositionRunnable(lm, 0,7));
          } else {
            Utils.changeFocusV(holder.itemView, true, true);
          }
        }
        break;
      }
      case 7:
        ((FavHistoryMoviesFragment.KindHandler)target).owner.kindAdapter.notifyDataSetChanged();
        break;
      case 8: Utils.changeFocusV(((MovieDetailsFragment.DetailsHandler)target).fragment.playLayout, true, true); break;
      case 9: Utils.changeFocusV(((MoviesPageFragment)target).searchButton, true, true); break;
      case 10: Utils.changeFocusV(((MoviesPageFragment.LeftListListener)target).host.searchButton, true, true); break;
      case 11: Utils.changeFocusV(((MoviesPageFragment.RightListListener)target).host.yearAllButton, true, true); break;
      case 12:
        ((Button)target).requestFocus();
        break;
      case 13: {
        SearchPage page = (SearchPage)target;
        InputMethodManager imm = (InputMethodManager) page.searchEdit.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(page.searchEdit, 0);
        break;
      }
      // Catches every unlisted type and, like case 13, shows the soft keyboard for the search
      // field, reaching it through the listener's page.
      default: {
        SearchPage.KeyListener ks = (SearchPage.KeyListener)target;
        InputMethodManager imm = (InputMethodManager) ks.page.getContext().getSystemService( Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(ks.page.searchEdit, 0);
      }
    }
  }
}
