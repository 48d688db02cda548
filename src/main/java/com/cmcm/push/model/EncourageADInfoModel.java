/*
 * Plain holder for a credits count, the admeta string and an exists value.
 */
package com.cmcm.push.model;

public class EncourageADInfoModel {

    public int credits;
    public String admeta;
    public int exists;

}
