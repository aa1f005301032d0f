package callbacks;

import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveChalUrlObj;

import java.util.List;

/**
 * Results of looking up a channel's play lines.
 */
public interface ChalUrlListener {
    void onUrlsLoaded(List<LiveChalUrlObj> urls);

    /**
     * Carries the channel as well as its lines; onUrlsLoaded carries only the lines.
     */
    void onChalLoaded(LiveChalObj chalObj, List<LiveChalUrlObj> urls);

    void onUrlError(String tips);
}
