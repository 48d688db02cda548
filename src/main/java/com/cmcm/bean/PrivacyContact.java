package com.cmcm.bean;

import java.util.List;

/**
 * A contact kept in the private contact list: its id, name and phone numbers.
 */
public class PrivacyContact {

    private long contactId;
    private String nickName;
    private List<String> numberList;

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public List<String> getNumberList() {
        return numberList;
    }

    public void setNumberList(List<String> numberList) {
        this.numberList = numberList;
    }
}
