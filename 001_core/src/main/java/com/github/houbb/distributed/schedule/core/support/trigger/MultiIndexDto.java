/*
 * Map key for a multi-level time wheel index: equality and hash follow the array contents, and
 * ordering compares the levels in turn, starting with the first.
 */
package com.github.houbb.distributed.schedule.core.support.trigger;

import java.util.Arrays;

/**
 * 多级时间轮的索引，最高一级在前
 *
 * 可作为 map 的 key；按时间先后比较。
 */
public class MultiIndexDto implements Comparable<MultiIndexDto> {

    /**
     * 各级索引
     */
    private final long[] indexes;

    private MultiIndexDto(long[] indexes) {
        // The array is kept as given, so changing it afterwards changes the equality and hash of a
        // key already placed in a map.
        this.indexes = indexes;
    }

    public static MultiIndexDto of(long[] indexes) {
        return new MultiIndexDto(indexes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MultiIndexDto)) {
            return false;
        }
        return Arrays.equals(indexes, ((MultiIndexDto) o).indexes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(indexes);
    }

    /**
     * 从最高一级逐级比较
     */
    @Override
    public int compareTo(MultiIndexDto o) {
        // Both indexes must have the same number of levels; for example, [1, 5] against [2, 0]
        // gives -1, decided at the first level.
        for (int i = 0; i < indexes.length; i++) {
            int result = Long.compare(indexes[i], o.indexes[i]);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return Arrays.toString(indexes);
    }

}
