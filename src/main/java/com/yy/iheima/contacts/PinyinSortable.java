/*
 * Lets contact types be ordered by their pinyin string through one shared compareTo.
 */
package com.yy.iheima.contacts;

public interface PinyinSortable extends Comparable<PinyinSortable> {
    abstract String getPinyin();
}
