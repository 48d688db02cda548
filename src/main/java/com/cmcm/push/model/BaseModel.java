/*
 * Generic wrapper that pairs a request path and an error code with a typed data payload.
 */
package com.cmcm.push.model;

public class BaseModel<T> {

    public String req_path;
    public int error;
    public T data;
}
