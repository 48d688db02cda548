/*
 * Builds the phone entries of one contact held in the contact pool, with repeated numbers removed.
 * Numbers are compared after their formatting is stripped, so copies of one number that differ
 * only in formatting count once.
 */
package com.yy.iheima.contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.cmcm.geo.PhoneNumberFormatter;
import com.yy.iheima.contacts.ContactDetail;
import com.yy.iheima.contacts.ContactItem2;
import com.yy.iheima.contacts.phonebook.ContactPool;

public class ContactDeduplicator {

    /**
     * Returns null, not an empty list, when the pool has no detail for the id or when the detail
     * has no phone entries.
     */
    public static List<ContactItem2> getDedupedContacts(long contactId){
        ContactDetail detail = ContactPool.getInstance().getContactDetail(contactId);
        if(detail == null){
            return null;
        }

        List<ContactItem2> phoneContacts = detail.getPhoneContacts();
        if(phoneContacts == null || phoneContacts.isEmpty()){
            return null;
        }

        List<ContactItem2> dedupContacts = new ArrayList<ContactItem2>();
        Set<String> phoneSet = new HashSet<String>();
        for(ContactItem2 contact : phoneContacts){
            String phone = PhoneNumberFormatter.stripFormatting(contact.number);
            // The first entry for each stripped number is kept, and list order is preserved. For
            // example, two entries whose numbers strip to the same string leave only the first
            // entry.
            if(!phoneSet.contains(phone)){
                dedupContacts.add(contact);
                phoneSet.add(phone);
            }
        }
        return dedupContacts;
    }
}
