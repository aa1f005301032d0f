package app.presenters;

import com.soltalix.datas.VodMovie;

/**
 * Loads the VOD pages. Only the movie key the data layer files details and episodes under is here
 * yet.
 */
public class MoviesPresenter {

    /** Key of a movie's details and episode rows: its title and url. */
    public static String getMovieKey(VodMovie movie) {
        return movie.getTitle() + "#" + movie.getUrl();
    }
}
