/*
 * Groups nested data holders: a sender phone, a vessel with message beans, target strings and a
 * report code, a message bean typed as text or image, and a contact list whose contacts compare by
 * phone.
 */
package com.cmcm.push.model;

import java.util.ArrayList;

public class Kuso {

    /**
     * Values for MsgBean.type.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";

    public static class SenderModel {

        public String phone = "";

    }

    public static class MsgVessel {

        public ArrayList<MsgBean> msg_list;
        public ArrayList<String> target;
        public int report_code;
    }

    public static class MsgBean {

        public String type;
        public String content_base64;
        public String content;
    }

    public static class MultiContacts {

        public ArrayList<Contact> result = new ArrayList<>();
    }

    public static class Contact {

        public String phone = "";
        public String name = "";

        public Contact(String name, String phone) {
            this.phone = phone;
            this.name = name;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }

            // Contacts are equal when their phones match, whatever the name, so ("x","123") equals
            // ("y","123").
            if (obj instanceof Contact) {
                Contact contact = (Contact) obj;
                return phone.equals(contact.phone);
            }
            return false;
        }
    }
}
