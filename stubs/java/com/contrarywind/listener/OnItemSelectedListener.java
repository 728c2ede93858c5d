// Stand-in for Android-PickerView's wheel (not served by the registry here): told when the user picks another item.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
