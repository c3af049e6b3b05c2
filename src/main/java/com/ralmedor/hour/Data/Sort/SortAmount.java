/*
 * Orders a list of AmountModel in place, ascending by its sort field, by handing a field
 * comparator to Collections.sort.
 */
package com.ralmedor.hour.Data.Sort;

import com.ralmedor.hour.Data.ModelWithDB.AmountModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortAmount {
    /**
     * java comparator排序 比较器
     */
    Comparator<AmountModel> studentComparatorByAge = new Comparator<AmountModel>() {
        @Override
        public int compare(AmountModel s1, AmountModel s2) {
            if (s1.sort > s2.sort) {
                return 1;
            } else if (s1.sort < s2.sort) {
                return -1;
            } else {
                return 0;
            }
        }

    };


    public void sortBySort(List<AmountModel> list) {
        Collections.sort(list, studentComparatorByAge);
    }
}
