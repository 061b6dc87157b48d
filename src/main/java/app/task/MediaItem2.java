package app.task;

import comparators.ListOrderComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class MediaItem2 implements Serializable {
    public long lastModified;
    public String fileName;
    public String path;
    public boolean selected = false;
    public long size;

    /**
     * Sorts in place. Modes 0 to 5 each pick a ListOrderComparator variant. Any other mode passes
     * null, which Collections.sort takes as natural ordering, so the elements must then be
     * Comparable.
     */
    public static void sortList(ArrayList arrayList, int i) {
        Comparator comparator;
        if (i == 0) {
            comparator = new ListOrderComparator(7);
        } else if (i == 1) {
            comparator = new ListOrderComparator(6);
        } else if (i == 2) {
            comparator = new ListOrderComparator(11);
        } else if (i == 3) {
            comparator = new ListOrderComparator(10);
        } else if (i == 4) {
            comparator = new ListOrderComparator(9);
        } else {
            comparator = i != 5 ? null : new ListOrderComparator(8);
        }
        Collections.sort(arrayList, comparator);
    }
}
