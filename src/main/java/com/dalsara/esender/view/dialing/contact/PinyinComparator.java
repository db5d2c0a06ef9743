package com.dalsara.esender.view.dialing.contact;

import com.dalsara.esender.model.bean.ContactInfo;

import java.util.Comparator;

/**
 * 用来对通讯录中的数据源进行排序的类
 */

public class PinyinComparator implements Comparator<ContactInfo> {

    public int compare(ContactInfo o1, ContactInfo o2) {
        // Entries lettered "@" come before all others and "#" after all others; the rest compare
        // alphabetically. Two entries with the same letter are equal.
        if (o1.letters.equals(o2.letters)) {
            return 0;
        } else if (o1.letters.equals("@") || o2.letters.equals("#")) {
            return -1;
        } else if (o1.letters.equals("#") || o2.letters.equals("@")) {
            return 1;
        } else {
            return o1.letters.compareTo(o2.letters);
        }
    }

}
