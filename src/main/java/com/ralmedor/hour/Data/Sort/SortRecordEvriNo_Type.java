/*
 * Orders a list of RecordEvriNoModel in place, ascending by its int type field, by handing a field
 * comparator to Collections.sort.
 */
package com.ralmedor.hour.Data.Sort;

import com.ralmedor.hour.Data.ModelWithDB.RecordEvriNoModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortRecordEvriNo_Type {
    /**
     * java comparator排序 比较器
     */
    Comparator<RecordEvriNoModel> studentComparatorByAge = new Comparator<RecordEvriNoModel>() {
        @Override
        public int compare(RecordEvriNoModel s1, RecordEvriNoModel s2) {
            if (s1.type> s2.type) {
                return 1;
            } else if (s1.type < s2.type) {
                return -1;
            } else {
                return 0;
            }
        }

    };


    public void sortBySort(List<RecordEvriNoModel> list) {
        Collections.sort(list, studentComparatorByAge);
    }
}
