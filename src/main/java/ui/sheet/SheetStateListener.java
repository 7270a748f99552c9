package ui.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import q5.s_2;

/**
 * Holds a bottom sheet behavior and a flag for the s_2 callback.
 */
public final class SheetStateListener implements s_2.a_2 {
    public final BottomSheetBehavior behavior;
    public final boolean flag;

    public SheetStateListener(BottomSheetBehavior behavior, boolean flag) {
        this.behavior = behavior;
        this.flag = flag;
    }
}
