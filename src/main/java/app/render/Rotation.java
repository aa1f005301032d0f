/*
 * Names four rotation states: none, then quarter turns of 90, 180 and 270 degrees.
 */
package app.render;

public enum Rotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    Rotation() {
    }
}
