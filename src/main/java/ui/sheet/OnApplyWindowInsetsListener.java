package ui.sheet;

/**
 * The callback type that SheetStateListener implements. It stands in for Material's internal
 * ViewUtils.OnApplyWindowInsetsListener, whose one method needs BottomSheetBehavior's private
 * fields, so it declares none.
 */
public interface OnApplyWindowInsetsListener {
}
