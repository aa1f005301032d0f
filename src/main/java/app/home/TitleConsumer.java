package app.home;

import callbacks.ResultConsumer;

/**
 * Shows a string result in the owner's macView; the result must be a String.
 */
public final class TitleConsumer implements ResultConsumer {
    public final HomeFragment page;

    @Override // callbacks.ResultConsumer
    public final void accept(Object o) {
        String title = (String) o;
        page.macView.setText(title);
    }

    public TitleConsumer(HomeFragment page) {
        this.page = page;
    }
}
