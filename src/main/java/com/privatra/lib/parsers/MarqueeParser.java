/*
 * Reads one object of display settings (state, speed, color, text size, duration, description)
 * from a JSON array using Gson's streaming JsonReader, and carries the result between Android
 * components as a Parcelable. readArray opens the array, hands only its first element to
 * readObject, and skips the rest. readObject fills the public fields from known keys. Parse errors
 * are printed or ignored, so any field that fails keeps its earlier value. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.privatra.lib.parsers;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

public class MarqueeParser implements Parcelable {
    public int color;
    public String description;
    /**
     * Holds the JSON value multiplied by 1000 in readObject, so "duration":"5" is stored as 5000.
     */
    public long duration;
    public float speed;
    public String state;
    public float txtSize;

    public static final Creator<MarqueeParser> CREATOR = new Creator<MarqueeParser>() {
        @Override
        public MarqueeParser createFromParcel(Parcel in) {
            return new MarqueeParser(in);
        }

        @Override
        public MarqueeParser[] newArray(int size) {
            return new MarqueeParser[size];
        }
    };
    /**
     * Set to true once readArray has passed an element to readObject. It is parcelled along with
     * the data and never reset here, so a second readArray call on the same instance skips every
     * element.
     */
    public boolean itemRead;

    public MarqueeParser() {
    }

    /**
     * Only the first element is parsed; skipValue moves past each later one so the reader reaches
     * the closing bracket. endArray runs in finally even after a failure, and any error it throws
     * is ignored.
     */
    public final void readArray(JsonReader jr) {
        try {
            jr.beginArray();

            while (jr.hasNext()) {
                if (itemRead) {
                    jr.skipValue();
                    continue;
                }

                // Set before parsing, so if the first element fails partway, later elements are
                // still skipped rather than tried.
                itemRead = true;

                readObject(jr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                jr.endArray();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Each value is read with nextString, which accepts both JSON strings and numbers, so
     * "speed":1.5 and "speed":"1.5" both give 1.5f. Key matching is case-sensitive (note the
     * capital D in "Description"), and unknown keys are skipped.
     */
    public final void readObject(JsonReader jr) {
        try {
            jr.beginObject();

            while (jr.hasNext()) {
                JsonToken token = jr.peek();
                if (JsonToken.NAME.equals(token)) {
                    String jName = jr.nextName();
                    //对应标签
                    if (jName.equals("state")) {
                        this.state = jr.nextString();
                    } else if (jName.equals("speed")) {
                        try {
                            speed = Float.parseFloat(jr.nextString());
                        }catch (Exception e){

                        }
                    } else if (jName.equals("color")) {
                        try {
                            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and
                            // throws IllegalArgumentException otherwise; the catch then leaves
                            // color unchanged, which is 0 on a fresh instance.
                            color = Color.parseColor(jr.nextString());
                        }catch (Exception e){

                        }
                    } else if (jName.equals("txtSize")) {
                        try {
                            txtSize = Float.parseFloat(jr.nextString());
                        }catch (Exception e){

                        }
                    } else if (jName.equals("duration")) {
                        try {
                            // A value of "3" becomes 3000. A non-integer such as "2.5" makes
                            // parseLong throw, so duration is left unchanged.
                            duration = 1000 * Long.parseLong(jr.nextString());
                        }catch (Exception e){

                        }
                    } else if (jName.equals("Description")) {
                        this.description = jr.nextString();
                    } else {
                        jr.skipValue();
                    }
                } else {
                    jr.skipValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                jr.endObject();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The field order here (speed, txtSize, state, description, duration, color, itemRead)
        // must match the read order in the Parcel constructor.
        dest.writeFloat(this.speed);
        dest.writeFloat(this.txtSize);
        dest.writeString(this.state);
        dest.writeString(this.description);
        dest.writeLong(this.duration);
        dest.writeInt(this.color);
        dest.writeByte(itemRead ? (byte) 1 : (byte) 0);
    }

    public MarqueeParser(Parcel in) {
        this.speed = in.readFloat();
        this.txtSize = in.readFloat();

        this.state = in.readString();
        this.description = in.readString();
        this.duration = in.readLong();
        this.color = in.readInt();
        this.itemRead = in.readByte() != 0;
    }

}
