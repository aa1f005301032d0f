package com.soltalix.db.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.soltalix.datas.VodMovie;
import com.soltalix.datas.VodMovieUrl;

import app.presenters.MoviesPresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VODDBMgrTest {

    @After
    public void tearDown() {
        VODDBMgr.Ins().release();
    }

    private static VodMovie movie(int i) {
        VodMovie movie = new VodMovie();
        movie.setTitle("movie" + i);
        movie.setParent("kind");
        movie.setUrl("/movie/" + i);
        return movie;
    }

    @Test
    public void favouritesAndHistoryArePagedByTen() {
        VODDBMgr db = VODDBMgr.Ins();
        // Twelve rows, so the second page of ten holds exactly 2.
        for (int i = 0; i < 12; i++) {
            db.insertFavMovie(movie(i), true);
            db.insertHistoryMovie(movie(i));
        }
        assertEquals(12, db.countFavMovies());
        assertEquals(12, db.countHistoryMovies());
        assertEquals(10, db.queryFavMovies(10, 0, false).size());
        assertEquals(10, db.queryHistoryMovies(10, 0, false).size());
        // An offset of 10 skips the first page and leaves movie10 and movie11, in insertion order.
        List<VodMovie> favs = db.queryFavMovies(10, 10, false);
        List<VodMovie> history = db.queryHistoryMovies(10, 10, false);
        assertEquals(2, favs.size());
        assertEquals("movie10", favs.get(0).getTitle());
        assertEquals(2, history.size());
        assertEquals("movie10", history.get(0).getTitle());
    }

    @Test
    public void historyEpisodeIsFoundAgainByEquals() {
        VODDBMgr db = VODDBMgr.Ins();
        // The same key ties the episodes and the history entry to this movie.
        String key = MoviesPresenter.getMovieKey(movie(1));
        List<VodMovieUrl> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            urls.add(new VodMovieUrl(null, i, 0, 0, key, null, "EP" + (i + 1),
                    Arrays.asList("http://a/" + i, "http://b/" + i), Arrays.asList("a", "b"), Arrays.asList("A", "B")));
        }
        db.insertMovieUrls(urls);

        // the player saves the episode it plays, on its second line
        VodMovieUrl played = db.queryMovieUrls(key).get(2);
        played.setPlayPos(1);
        played.setPlayProgress(5000);
        played.setPlayUrlKey(played.getUrlKeys().get(played.getPlayPos()));
        db.insertHistoryMovieUrl(played);

        VodMovieUrl history = db.queryHistoryMovieUrl(key);
        // A different object is read back, and indexOf still finds it at 2 by equals.
        assertNotSame(played, history);
        assertEquals(2, db.queryMovieUrls(key).indexOf(history));
        assertEquals("http://b/2", history.getSelUrl());
        // The two-argument form returns the saved entry that equals the one played, with its
        // progress.
        VodMovieUrl previous = db.queryHistoryMovieUrl(key, played);
        assertEquals(played, previous);
        assertEquals(5000, previous.getPlayProgress());
    }
}
