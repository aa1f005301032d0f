package app.ui;

/**
 * A list that keeps its selected position while its panel is locked and selects it again later.
 */
public interface FocusHolder {
    void selectItem(int position);

    /**
     * Keeps the current selection, to be read back with getSavedPosition().
     */
    void savePosition();

    /**
     * Returns the position that savePosition last kept.
     */
    int getSavedPosition();
}
