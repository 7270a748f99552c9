package ui.sheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Holds a bottom sheet behavior and a flag for the OnApplyWindowInsetsListener callback.
 */
public final class SheetStateListener implements OnApplyWindowInsetsListener {
    public final BottomSheetBehavior behavior;
    public final boolean flag;

    public SheetStateListener(BottomSheetBehavior behavior, boolean flag) {
        this.behavior = behavior;
        this.flag = flag;
    }
}
