/*
 * Holds an error code and a message for the response classes that extend it.
 */
package com.cmcm.Response;

public class BaseResponse {
    public int error;
    public String message;
}
