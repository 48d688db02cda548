/*
 * Singleton that builds the eight segments of a prize wheel as WheelItem objects and looks them up
 * by value. Each build clears and refills one shared list from prizeValues shifted by the current
 * offset, and stamps every item with the current selected index. Offset and selectedIndex are
 * fields, so the rebuild methods differ only in which of the two they replace. setOffset and
 * resetSelection change the fields without rebuilding, so the list keeps its old contents until
 * the next build.
 */
package com.cmcm.ui.luckywheel;

import com.yy.iheima.R;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public class WheelManager {
    /**
     * Created once by getInstance; later calls ignore their context argument, so the first context
     * is kept from then on.
     */
    private static WheelManager instance;
    public static int noSelection = -1;
    public static int defaultOffset = -6304;
    private Context context;
    /**
     * Base values for items 1 to 7 in order; the last entry becomes item 8's radius, not its
     * value.
     */
    private int[] prizeValues = new int[]{10, 200, 20, 100, 50, 500, 0, -1};
    private int offset;
    private int selectedIndex;
    private ArrayList<WheelItem> items;

    private WheelManager(Context context) {
        this.selectedIndex = noSelection;
        this.items = new ArrayList();
        this.context = context;
        // init builds the list with offset 0, so items exist as soon as the instance does.
        this.init();
    }

    public static synchronized WheelManager getInstance(Context context) {
        if (instance == null) {
            instance = new WheelManager(context);
        }

        return instance;
    }

    /**
     * Stores the offset only; refreshItems applies it to the items.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void init() {
        this.resetItems();
    }

    /**
     * Resets state without rebuilding; existing items keep their old values and selected index
     * until a rebuild.
     */
    public void resetSelection() {
        this.offset = 0;
        this.selectedIndex = noSelection;
    }

    public void refreshItems() {
        this.rebuildItems(this.offset);
    }

    public void resetItems() {
        this.rebuildItems(0);
    }

    /**
     * Keeps the current offset and rebuilds with the new selection.
     */
    public void setSelection(int selectedIndex) {
        this.buildItems(this.offset, selectedIndex);
    }

    public void rebuildItems(int offset) {
        this.buildItems(offset, this.selectedIndex);
    }

    /**
     * Worked example with offset 5: item 1 gets label "+15" and value 15, item 6 gets "+505" and
     * 505, and item 7 gets value 5 with the try_again label. Item 8 ignores the offset: its value
     * is always 1 and its radius is prizeValues[7].
     */
    public void buildItems(int offset, int selectedIndex) {
        this.offset = offset;
        this.selectedIndex = selectedIndex;
        this.items.clear();
        WheelItem item = new WheelItem();
        item.setIndex(1);
        item.setLabel("+" + (this.prizeValues[0] + offset));
        item.setSelectedIndex(selectedIndex);
        item.setColor(-18762);
        item.setWeight(60);
        item.setRadius(300);
        item.setValue(this.prizeValues[0] + offset);
        this.items.add(item);
        WheelItem item2 = new WheelItem();
        item2.setIndex(2);
        item2.setLabel("+" + (this.prizeValues[1] + offset));
        item2.setSelectedIndex(selectedIndex);
        item2.setColor(-30841);
        item2.setWeight(40);
        item2.setRadius(260);
        item2.setValue(this.prizeValues[1] + offset);
        this.items.add(item2);
        WheelItem item3 = new WheelItem();
        item3.setIndex(3);
        item3.setLabel("+" + (this.prizeValues[2] + offset));
        item3.setSelectedIndex(selectedIndex);
        item3.setColor(-18762);
        item3.setWeight(55);
        item3.setRadius(205);
        item3.setValue(this.prizeValues[2] + offset);
        this.items.add(item3);
        WheelItem item4 = new WheelItem();
        item4.setIndex(4);
        item4.setLabel("+" + (this.prizeValues[3] + offset));
        item4.setSelectedIndex(selectedIndex);
        item4.setColor(-30841);
        item4.setWeight(45);
        item4.setRadius(160);
        item4.setValue(this.prizeValues[3] + offset);
        this.items.add(item4);
        WheelItem item5 = new WheelItem();
        item5.setIndex(5);
        item5.setLabel("+" + (this.prizeValues[4] + offset));
        item5.setSelectedIndex(selectedIndex);
        item5.setColor(-18762);
        item5.setWeight(50);
        item5.setRadius(110);
        item5.setValue(this.prizeValues[4] + offset);
        this.items.add(item5);
        WheelItem item6 = new WheelItem();
        item6.setIndex(6);
        item6.setLabel("+" + (this.prizeValues[5] + offset));
        item6.setSelectedIndex(selectedIndex);
        item6.setColor(-30841);
        item6.setWeight(35);
        item6.setRadius(75);
        item6.setValue(this.prizeValues[5] + offset);
        this.items.add(item6);
        WheelItem item7 = new WheelItem();
        item7.setIndex(7);
        // Item 7 takes its label from string resources, which is why the manager holds a Context.
        item7.setLabel(this.context.getResources().getString(R.string.try_again));
        item7.setSelectedIndex(selectedIndex);
        item7.setColor(-18762);
        item7.setWeight(45);
        item7.setRadius(30);
        item7.setValue(this.prizeValues[6] + offset);
        this.items.add(item7);
        WheelItem item8 = new WheelItem();
        item8.setIndex(8);
        item8.setLabel("");
        // Here position carries a drawable resource id rather than a coordinate.
        item8.setPosition(R.drawable.locked);
        item8.setSelectedIndex(selectedIndex);
        item8.setColor(-30841);
        item8.setWeight(30);
        item8.setRadius(this.prizeValues[7]);
        item8.setValue(1);
        this.items.add(item8);
    }

    /**
     * Returns the live list, which buildItems clears and refills in place, so a caller holding it
     * sees every rebuild.
     */
    public ArrayList<WheelItem> getItems() {
        return this.items;
    }

    /**
     * Returns the first item whose value is 1, normally item 8. An offset of -9 turns item 1's 10
     * into 1, so item 1 is returned instead.
     */
    public WheelItem getOneItem() {
        Iterator iterator = this.items.iterator();

        WheelItem item;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (WheelItem)iterator.next();
        } while(item.getValue() != 1);

        return item;
    }

    /**
     * Linear search for the first item with this value. If none matches, it retries once with 0,
     * and that retry returns null when no item has value 0. With offset 0, getItemByValue(999)
     * returns item 7, whose value is 0; with offset 5 no item is 0, so the same call returns null.
     */
    public WheelItem getItemByValue(int value) {
        Iterator iterator = this.items.iterator();

        WheelItem item;
        do {
            if (!iterator.hasNext()) {
                if (value == 0) {
                    return null;
                }

                // fall back to the zero-value item when nothing matches
                return this.getItemByValue(0);
            }

            item = (WheelItem)iterator.next();
        } while(item.getValue() != value);

        return item;
    }
}
