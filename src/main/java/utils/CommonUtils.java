package utils;

import android.view.MotionEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The project's small static helpers for the live screen: the direction of a fling and null-safe
 * reads of JSON members.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Direction of the move from e1 to e2 as a code 1 to 8, clockwise from up in 45-degree
     * sectors: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7 left, 8 up-left.
     */
    public static int getFlingDirection(MotionEvent e1, MotionEvent e2) {
        float dx = e2.getX() - e1.getX();
        // screen y grows downwards, so it is negated to make up positive
        float dy = e1.getY() - e2.getY();
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        // atan2 gives -180 to 180 degrees; this maps it onto 0 to 360.
        if (angle < 0) {
            angle += 360;
        }
        // 0 degrees is right (code 3); each code covers 45 degrees centred on its direction
        int sector = (int) Math.floor((angle + 22.5) / 45) % 8;
        // This turns the anticlockwise sector into the clockwise code. Sector 2 gives code 1 (up)
        // and sector 0 gives code 3 (right); sector 3 gives 0, which is returned as 8.
        int code = (3 - sector + 8) % 8;
        return code == 0 ? 8 : code;
    }

    /**
     * The member as a string, or null when the object is null or the member is missing, null or
     * not a primitive.
     */
    public static String getString(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        // For a number or boolean member, the result is its text form.
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /**
     * The member as an array, or null when the object is null or the member is not an array.
     */
    public static JsonArray getJsonArray(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        return e == null || !e.isJsonArray() ? null : e.getAsJsonArray();
    }
}
