/*
 * Sorts add/sub amount entries in place in ascending order of their sort field, using the
 * comparator held in a field.
 */
package com.ralmedor.hour.page.compute;

import com.ralmedor.hour.DBData.AddSubAmount.AddSubAmountModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 对扣款项排序
 */
public class SortAddSub {
    public void sortBySort(List<AddSubAmountModel> hourList) {
        Collections.sort(hourList, studentComparatorByAge);
    }

    /**
     * Returns -1, 0 or 1 from the sort values, so 3, 1, 2 become 1, 2, 3; entries with equal sort
     * values keep their order, because Collections.sort is stable.
     */
    Comparator<AddSubAmountModel> studentComparatorByAge = new Comparator<AddSubAmountModel>() {
        @Override
        public int compare(AddSubAmountModel s1, AddSubAmountModel s2) {
            if (s1.sort > s2.sort) {
                return 1;
            } else if (s1.sort < s2.sort) {
                return -1;
            } else {
                return 0;
            }
        }
    };
}
