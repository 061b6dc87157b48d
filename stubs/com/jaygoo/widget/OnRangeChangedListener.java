// Stand-in for Jay-Goo RangeSeekBar 2.x's listener (com.github.Jay-Goo:RangeSeekBar, JitPack only,
// not served): called with the selected range whenever a thumb moves.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
