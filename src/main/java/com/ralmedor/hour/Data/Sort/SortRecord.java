/*
 * Orders a list of RecordModel in place, oldest createdate first, by turning each timestamp string
 * into a number and comparing those.
 */
package com.ralmedor.hour.Data.Sort;

import com.ralmedor.hour.Data.ModelWithDB.RecordModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortRecord {
    /**
     * java comparator排序 比较器
     */
    Comparator<RecordModel> studentComparatorByAge = new Comparator<RecordModel>() {
        @Override
        public int compare(RecordModel s1, RecordModel s2) {
            // Removes '-', ':' and ' ' and parses the remaining digits as a long. A "yyyy-MM-dd
            // HH:mm:ss" value thus becomes a 14-digit number. Numeric order matches time order
            // only if every value uses the same fixed-width layout. Any other character makes
            // parseLong throw NumberFormatException and aborts the sort.
            long s1val = Long.parseLong(s1.createdate.replace("-","").replace(":","").replace(" ",""));
            long s2val = Long.parseLong(s2.createdate.replace("-","").replace(":","").replace(" ",""));
            if (s1val > s2val) {
                return 1;
            } else if (s1val < s2val) {
                return -1;
            } else {
                return 0;
            }
        }

    };


    public void sortBySort(List<RecordModel> list) {
        Collections.sort(list, studentComparatorByAge);
    }
}
