/*
 * Orders a contact's phone items, or a list of contact structs, so that phones of friends come
 * first, phones of other accounts second, and the own phone with all others last, using
 * ContactPool to format phones and look them up. Equal ranks fall back to source name or phone
 * text. findFirstContact builds structs from parallel comma-separated strings, filters them with
 * ContactPool.countByPhone, sorts them with the same ranking and returns the head.
 */
package com.yy.iheima.contacts.phonebook;

import android.text.TextUtils;

import com.yy.iheima.contacts.ContactDetail;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.SimpleContactStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A helper for sorting list of contacts.
 */
public class ContactSorter {
    /**
     * Sort contact items according to ranking:
     * 
     * 1. Phones associated with friends; 2. Phones used by accounts; 3. Own phone number and
     * other phones;
     */
    public static void sortEntries(ContactDetail contact) {
        // Items are sorted in place in the list getItems returns.
        if (contact == null || contact.getItems() == null) {
            return;
        }

        Collections.sort(contact.getItems(), new Comparator<ContactItem2>() {
            private ContactPool pool = ContactPool.getInstance();
            // Read once when the comparator is created, so every comparison in one sort uses the
            // same own phone.
            private String ownPhone = ContactPool.getInstance().getOwnPhone();

            @Override
            public int compare(ContactItem2 lhs, ContactItem2 rhs) {
                return compareItems(lhs, rhs);
            }

            public int compareItems(ContactItem2 lhs, ContactItem2 rhs) {
                int lhsRank = rank(lhs);
                int rhsRank = rank(rhs);

                // Ranks lie in 1..3, so the difference cannot overflow; example: a friend phone
                // (1) against an account phone (2) gives -1, placing the friend first.
                int diff = lhsRank - rhsRank;

                // For phones with same rank, ordering by its source name
                if (diff == 0 && lhs.sourceName != null && rhs.sourceName != null) {
                    return lhs.sourceName.compareTo(rhs.sourceName);
                } else {
                    // With a null source name, equal ranks compare as 0 and keep their order,
                    // since Collections.sort is stable.
                    return diff;
                }
            }

            private int rank(ContactItem2 entry) {
                String formattedPhone = pool.formatPhone(entry.number);

                // Own phone and other phones rank last
                int rank = 3;
                // Compared after formatting, so the own number still ranks last whatever form the
                // item stores it in.
                if (ownPhone == null || !ownPhone.equals(formattedPhone)) {
                    if (pool.isFriendPhone(formattedPhone)) {
                        // Phones associated with friends ranked first
                        rank = 1;
                    } else if (pool.isUserPhone(formattedPhone)) {
                        // Phones associated with accounts ranked second
                        rank = 2;
                    }
                }

                return rank;
            }
        });
    }

    /**
     * Sort contact structs according to ranking:
     * 
     * 1. Phones associated with friends; 2. Phones used by accounts; 3. Own phone number and
     * other phones;
     */
    public static void sortStructs(List<SimpleContactStruct> structs) {
        // The list is sorted in place; ranking is the same as in sortEntries, but on the struct's
        // phone.
        if (structs == null) {
            return;
        }

        Collections.sort(structs, new Comparator<SimpleContactStruct>() {
            private ContactPool pool = ContactPool.getInstance();
            private String ownPhone = ContactPool.getInstance().getOwnPhone();

            @Override
            public int compare(SimpleContactStruct lhs, SimpleContactStruct rhs) {
                return compareStructs(lhs, rhs);
            }

            public int compareStructs(SimpleContactStruct lhs, SimpleContactStruct rhs) {
                int lhsRank = rank(lhs);
                int rhsRank = rank(rhs);

                int diff = lhsRank - rhsRank;

                // For phones with same rank, ordering by phone number
                if (diff == 0 && lhs.phone != null && rhs.phone != null) {
                    // Equal ranks order by the raw phone strings, not the formatted ones.
                    return lhs.phone.compareTo(rhs.phone);
                } else {
                    return diff;
                }
            }

            private int rank(SimpleContactStruct entry) {
                String formattedPhone = pool.formatPhone(entry.phone);

                // Own phone and other phones rank last
                int rank = 3;
                if (ownPhone == null || !ownPhone.equals(formattedPhone)) {
                    if (pool.isFriendPhone(formattedPhone)) {
                        // Phones associated with friends ranked first
                        rank = 1;
                    } else if (pool.isUserPhone(formattedPhone)) {
                        // Phones associated with accounts ranked second
                        rank = 2;
                    }
                }

                return rank;
            }
        });
    }

    /**
     * uids, icons, genders and phones are comma-separated lists aligned by index; returns null
     * when no struct survives parsing.
     */
    public static SimpleContactStruct findFirstContact(String uids, String icons, String genders,
            String phones, String nullMarker) {
        List<SimpleContactStruct> structs = parseContacts(uids, icons, genders, phones, nullMarker);
        if (structs != null && structs.size() > 0) {
            // Make sure contacts is sorted properly.
            ContactSorter.sortStructs(structs);

            // Select the first result.
            return structs.get(0);
        }
        return null;
    }

    private static List<SimpleContactStruct> parseContacts(String uids, String icons,
            String genders, String phones, String nullMarker) {
        int[] uidsArray = null;
        // Returns null when uids is empty or yields no numbers; otherwise a list, possibly empty,
        // from which uid 0 entries are left out.
        if (TextUtils.isEmpty(uids) || (uidsArray = parseUids(uids)) == null
                || uidsArray.length == 0) {
            return null;
        }

        // A missing or short list leaves the matching fields of later entries unset.
        String[] iconPartners = TextUtils.isEmpty(icons) ? null : icons.split(",");
        String[] genderPartners = TextUtils.isEmpty(genders) ? null : genders.split(",");
        String[] phonePartners = TextUtils.isEmpty(phones) ? null : phones.split(",");

        List<SimpleContactStruct> structs = null;
        if (uidsArray != null) {
            structs = new ArrayList<SimpleContactStruct>();
            for (int i = 0; i < uidsArray.length; i++) {
                int targetUid = uidsArray[i];
                if (targetUid == 0) {
                    continue;
                }

                SimpleContactStruct entry = new SimpleContactStruct();
                entry.uid = targetUid;

                if (iconPartners != null && i < iconPartners.length) {
                    entry.headiconUrl = iconPartners[i];
                    if (nullMarker.equals(entry.headiconUrl)) {
                        entry.headiconUrl = null;
                    }
                }
                if (genderPartners != null && i < genderPartners.length) {
                    entry.gender = genderPartners[i];
                    if (nullMarker.equals(entry.gender)) {
                        entry.gender = null;
                    }
                }

                if (phonePartners != null && i < phonePartners.length) {
                    entry.phone = phonePartners[i];
                    if (nullMarker.equals(entry.phone)) {
                        entry.phone = null;
                    }
                }

                // An entry is kept when countByPhone returns 0, when it returns a value equal to
                // the entry's uid, or when only one uid was given. Example: uids "5,7" with phones
                // "p,p" and countByPhone("p") returning 7 keeps only the uid 7 entry.
                int phoneCount = ContactPool.getInstance().countByPhone(entry.phone);
                if (phoneCount == 0) {
                    // No uid known for this phone
                    structs.add(entry);
                } else {
                    // Keep only the entry whose uid owns the phone, or the sole entry
                    if (targetUid == phoneCount || uidsArray.length == 1) {
                        structs.add(entry);
                    }
                }
            }
        }
        return structs;
    }

    /**
     * A non-numeric item, including an empty one between commas, makes Integer.valueOf throw
     * NumberFormatException, which reaches the caller.
     */
    private static int[] parseUids(String uids) {
        int[] ret = null;
        if (!TextUtils.isEmpty(uids)) {
            String[] strs = uids.split(",");
            if (strs != null && strs.length > 0) {
                ret = new int[strs.length];
                for (int i = 0; i < strs.length; ++i) {
                    ret[i] = Integer.valueOf(strs[i]);
                }
            }
        }
        return ret;
    }
}
