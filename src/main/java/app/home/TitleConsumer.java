/*
 * Receives a String from an Rx stream and shows it in HomeFragment's macView; any other value type
 * fails the cast.
 */
package app.home;

import io.reactivex.functions.Consumer;

public final class TitleConsumer implements Consumer<Object> {
    public final HomeFragment page;

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object o) {
        String mac = (String) o;
        page.macView.setText(mac);
    }

    public TitleConsumer(HomeFragment page) {
        this.page = page;
    }
}
