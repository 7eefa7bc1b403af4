/* Stand-in for Android-PickerView 4.x (written from this project's callers): told the index a WheelView settles on. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
