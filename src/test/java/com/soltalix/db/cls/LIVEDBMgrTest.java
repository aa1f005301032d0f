package com.soltalix.db.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privatra.lib.utils.ShareAdapter;
import com.soltalix.datas.LiveChalObj;
import com.soltalix.datas.LiveEpgObj;
import com.soltalix.datas.LiveKindObj;
import com.soltalix.utils.AppMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LIVEDBMgrTest {

    @After
    public void tearDown() {
        LIVEDBMgr.Ins().release();
    }

    private static LiveChalObj chal(String name, LiveKindObj kind, int pos) {
        // pos becomes the list position and pos + 1 the channel number, so sport3 is numbered 4.
        return new LiveChalObj(null, name, kind.getColId(), kind.getColName(), pos, pos + 1, "ser", name + "-id",
                false, null, null, null);
    }

    private static List<String> names(List<LiveChalObj> chals) {
        List<String> names = new ArrayList<>();
        for (LiveChalObj c : chals) names.add(c.getName());
        return names;
    }

    /** Writes two kinds and 10 + 1 channels into W as a download does, then reopens with NEW_MEDIA_OK set. */
    private static LIVEDBMgr downloadAndReopen() {
        LiveKindObj news = new LiveKindObj(null, "2", "News", 0, 2, false, 1, 1);
        LiveKindObj sport = new LiveKindObj(null, "1", "Sport", 0, 1, false, 10, 2);
        List<LiveChalObj> chals = new ArrayList<>();
        for (int i = 0; i < 10; i++) chals.add(chal("sport" + i, sport, i));
        chals.add(chal("news0", news, 0));
        LIVEDBMgr db = LIVEDBMgr.Ins();
        // Each test must start from empty databases: nothing has been promoted yet.
        assertFalse(db.initDBDataOk());
        // W is cleared before the download writes into it.
        db.clearwDB();
        db.insertLiveKinds(new ArrayList<>(Arrays.asList(news, sport)));
        db.insertSerLiveChals(chals, chals.size());
        assertEquals(11, db.querySerLiveChalTotalNum());
        // The flag is set before release, so reopening promotes W into R. After the reopen W
        // counts 0.
        ShareAdapter.Ins(AppMain.ctx()).setB("NEW_MEDIA_OK", true);
        db.release();
        return LIVEDBMgr.Ins();
    }

    @Test
    public void downloadIsPromotedToReadDbAndReadByKindAndPage() {
        LIVEDBMgr db = downloadAndReopen();
        assertTrue(db.initDBDataOk());
        assertEquals(0, db.querySerLiveChalTotalNum());
        List<LiveKindObj> kinds = db.queryLiveKinds();
        assertEquals(2, kinds.size());
        // Sport comes first even though it was inserted after News.
        assertEquals("Sport", kinds.get(0).getColName());
        // With true all 10 channels come back. With false they come 8 per page: page 0 holds 8 and
        // page 1 the last 2.
        assertEquals(10, db.queryLiveChalsForCol(true, "1", "Sport", 0).size());
        assertEquals(Arrays.asList("sport0", "sport1", "sport2", "sport3", "sport4", "sport5", "sport6", "sport7"),
                names(db.queryLiveChalsForCol(false, "1", "Sport", 0)));
        assertEquals(Arrays.asList("sport8", "sport9"), names(db.queryLiveChalsForCol(false, "1", "Sport", 1)));
        assertEquals(Collections.singletonList("news0"), names(db.queryLiveChalsForCol("2", "News")));
    }

    @Test
    public void favouriteIsAddedListedAndRemoved() {
        LIVEDBMgr db = downloadAndReopen();
        LiveChalObj chal = db.queryLiveChal("sport3");
        chal.setIsFav(true);
        db.insertLiveFavList(new ArrayList<>(Collections.singletonList(chal)));
        // Releasing and reopening makes the favourites come back from disk instead of from memory.
        db.release();

        db = LIVEDBMgr.Ins();
        List<LiveChalObj> favs = db.queryLiveFavList(false, 0);
        assertEquals(Collections.singletonList("sport3"), names(favs));
        assertTrue(favs.get(0).getIsFav());
        LiveChalObj inR = db.queryLiveChal("sport3");
        // contains uses equals, so the R row matches the favourite row although they are different
        // objects.
        assertTrue(favs.contains(inR));

        // the channel numbers of R are copied onto the favourites
        inR.setUiPos(40);
        db.updateLiveChals(Collections.singletonList(inR), 1);
        db.updatLiveFavListId();
        // The cache still holds the old number until it is cleared.
        db.clearLiveFavListCache();
        assertEquals(40, db.queryLiveFavChal("sport3").getUiPos());

        favs = db.queryLiveFavList();
        // Removal is a rewrite: clear every favourite, then insert those that remain.
        favs.remove(inR);
        db.clearLiveFavList();
        db.insertLiveFavList(favs);
        assertTrue(db.queryLiveFavList().isEmpty());
        assertNull(db.queryLiveFavChal("sport3"));
    }

    @Test
    public void favouriteMissingFromReadDbKeepsItsNumber() {
        LIVEDBMgr db = downloadAndReopen();
        LiveKindObj sport = db.queryLiveKinds().get(0);
        // gone is not in R and keeps its own 20 + 1 = 21. sport3 takes R's 4 over its own 31.
        db.insertLiveFavList(new ArrayList<>(Arrays.asList(chal("gone", sport, 20), chal("sport3", sport, 30))));
        db.updatLiveFavListId();
        db.clearLiveFavListCache();
        assertEquals(21, db.queryLiveFavChal("gone").getUiPos());
        assertEquals(4, db.queryLiveFavChal("sport3").getUiPos());
    }

    @Test
    public void allChannelsCopyLeavesReadDbChannelsAsTheyWere() {
        LIVEDBMgr db = downloadAndReopen();
        LiveChalObj news = db.queryLiveChal("news0");
        db.insertLiveDatasInAll();
        // In the all-channels copy, news0 sits after sport0 to sport9, at position 10.
        assertEquals("news0", db.queryLiveChalForAll(10).getName());
        // Neither the object read before the copy nor a fresh read of R has its position changed
        // by the copy.
        assertEquals(0, news.getListPos());
        assertEquals(0, db.queryLiveChal("news0").getListPos());
    }

    @Test
    public void epgRowsOfOneChannelForOneDate() {
        LIVEDBMgr db = LIVEDBMgr.Ins();
        db.insertEpgObjs(Arrays.asList(
                new LiveEpgObj(null, "sport0", "Match", "2026-12-12", 1000, 2000),
                new LiveEpgObj(null, "sport0", "Yesterday", "2026-12-11", 500, 900),
                new LiveEpgObj(null, "sport0", "Replay", "2026-12-12", 2000, 3000),
                new LiveEpgObj(null, "news0", "Headlines", "2026-12-12", 1000, 2000)));
        // The row dated the day before is left out, even though it belongs to the same channel.
        List<LiveEpgObj> today = db.queryEpgObjsForDate("sport0", "2026-12-12");
        assertEquals(2, today.size());
        assertEquals("Match", today.get(0).getEpgName());
        assertEquals("Replay", today.get(1).getEpgName());

        // the other days of the channel go, today's rows and other channels stay
        db.delEpgObjsForChalNameNoCurDate("sport0", "2026-12-12");
        assertEquals(2, db.queryEpgObjsForChalName("sport0").size());
        assertEquals(1, db.queryEpgObjsForChalName("news0").size());
    }
}
