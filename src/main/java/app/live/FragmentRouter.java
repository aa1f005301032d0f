package app.live;

import base.BaseFragment;

import java.nio.charset.Charset;
import java.util.ArrayList;

// Holds either a list of fragments or, when built with mode 2, a table of ten int slots
public final class FragmentRouter {
    public static volatile FragmentRouter instance;
    public int flags;
    public Object values;

    /**
     * Leaves values null and does not keep the charset.
     */
    public FragmentRouter(Charset charset, int flags) {
        super();
        this.values = null;
        this.flags = flags;
    }

    /**
     * Mode 2 makes ten int slots and any other mode a list; add and set cast values to one of
     * them, so using the wrong one throws ClassCastException.
     */
    public FragmentRouter(int mode) {
        super();
        if(mode != 2) {
            this.values = new ArrayList();
            return;
        }

        this.values = new int[10];
    }

    public final void add(BaseFragment fr) {
        if(fr != null) {
            // Null and already present fragments are ignored; in list mode flags counts the
            // fragments added.
            if(!((ArrayList)this.values).contains(fr)) {
                ((ArrayList)this.values).add(fr);
                ++this.flags;
            }
        }
    }

    /**
     * Drops a page that has left the back stack; flags counts one fewer.
     */
    public final void remove(BaseFragment fr) {
        if(((ArrayList)this.values).remove(fr)) {
            --this.flags;
        }
    }

    public final FragmentRouter set(int index, int value) {
        // An index outside 0 to 9 is ignored and returns this unchanged.
        if(index >= 0) {
            int[] slots = (int[])this.values;
            if(index < slots.length) {
                // Bit index marks slot index as set, e.g. set(7, 5) turns on 0x80.
                this.flags = 1 << index | this.flags;
                slots[index] = value;
            }
        }

        return this;
    }

    // Slot 7 when its flag bit is set, otherwise 65535
    public final int getSeventhOrDefault() {
        return (this.flags & 0x80) != 0 ? ((int[])this.values)[7] : 65535;
    }

    /**
     * Lazily creates a router in list mode.
     */
    public static FragmentRouter getInstance() {
        if(FragmentRouter.instance == null) {
            synchronized(FragmentRouter.class) {
                if(FragmentRouter.instance == null) {
                    FragmentRouter.instance = new FragmentRouter(0);
                }
            }
        }

        return FragmentRouter.instance;
    }

}
