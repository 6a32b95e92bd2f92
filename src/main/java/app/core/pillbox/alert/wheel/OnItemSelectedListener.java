package app.core.pillbox.alert.wheel;

/**
 * Listener of {@link com.belsavex.ichoice.utils.custom.LoopView}: told which item the wheel
 * settled on.
 */
public interface OnItemSelectedListener {
    void onItemSelect(int index);
}
