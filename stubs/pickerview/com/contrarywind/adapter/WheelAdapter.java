/* Stand-in for Android-PickerView 4.x (written from this project's callers): the items a WheelView shows. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
