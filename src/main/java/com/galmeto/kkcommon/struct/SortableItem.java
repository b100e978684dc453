/*
 * Holds a sort key and text labels and implements raw Comparable by forwarding compareTo to
 * compareItems.
 */
package com.galmeto.kkcommon.struct;

public class SortableItem implements Comparable
{
    public int sortKey;
    public String letter;
    public String pinyin;
    public String label;

    /**
     * Casts its argument, so passing anything that is not a SortableItem throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o)
    {
        return compareItems((SortableItem) o);
    }

    public int compareItems(SortableItem that)
    {
        return 0;
    }
}
