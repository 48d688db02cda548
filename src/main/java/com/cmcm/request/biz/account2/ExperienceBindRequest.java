/*
 * Carries an old and a new phone and password pair, plus a code, entrance, biz and inviter values,
 * to /reg/experience/bind, and reads the reply as a StatusCodeResult. Callers set the public
 * fields after construction; fillParams then copies each one into params under its wire key.
 */
package com.cmcm.request.biz.account2;

import android.content.Context;

import com.cmcm.request.response.StatusCodeResult;
import com.yy.sdk.cmcm.user.api.ApiResponse;
import com.yy.sdk.cmcm.user.request.BaseRequest;

import java.io.InputStream;

public class ExperienceBindRequest extends BaseRequest{
    /**
     * All ten fields start null and are put as they stand, so any field left unset goes into
     * params as null.
     */
    public String oldPhone;
    public String oldPassword;
    public String newPhone;
    public String newPassword;
    public String code;
    public String entranceCode;
    public String bizTicket;
    public String bizSign;
    public String inviterUsername;
    public String inviterTag;

    public ExperienceBindRequest(Context context) {
        super(context);
    }

    @Override
    public ApiResponse parseResponse(InputStream in) {
        return new StatusCodeResult(in);

    }

    @Override
    public String getSubUrl() {
        return "/reg/experience/bind";
    }

    @Override
    public void fillParams() {
        params.put("oldphone", oldPhone);
        params.put("oldpwd", oldPassword);
        params.put("newphone", newPhone);
        params.put("newpwd", newPassword);
        params.put("code", code);
        params.put("entrance_code", entranceCode);
        params.put("biz_ticket", bizTicket);
        params.put("biz_sign", bizSign);
        params.put("inviter_username", inviterUsername);
        params.put("inviter_tag", inviterTag);
    }
}
