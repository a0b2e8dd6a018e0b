// Replacement for PagerBottomTabStrip's NavigationController (not served): selects the bar's tabs.
// The first tab starts selected. A tap on another tab, or setSelect with another index, checks it,
// unchecks the old one and tells the listeners onSelected; a tap on the selected tab tells them
// onRepeat.
package me.majiajie.pagerbottomtabstrip;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener;

public class NavigationController {
    private final List<BaseTabItem> items;
    private final List<OnTabItemSelectedListener> listeners = new ArrayList<>();
    private int selected;

    NavigationController(List<BaseTabItem> items) {
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> {
                if (index == selected) {
                    for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
                        l.onRepeat(index);
                    }
                } else {
                    setSelect(index);
                }
            });
            items.get(i).setChecked(i == 0);
        }
    }

    public void setSelect(int index) {
        if (index == selected || index < 0 || index >= items.size()) {
            return;
        }
        int old = selected;
        selected = index;
        items.get(old).setChecked(false);
        items.get(index).setChecked(true);
        for (OnTabItemSelectedListener l : new ArrayList<>(listeners)) {
            l.onSelected(index, old);
        }
    }

    public int getSelected() {
        return selected;
    }

    public void addTabItemSelectedListener(OnTabItemSelectedListener listener) {
        listeners.add(listener);
    }

    public void setHasMessage(int index, boolean hasMessage) {
        items.get(index).setHasMessage(hasMessage);
    }
}
