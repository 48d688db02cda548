/*
 * Mutable bean for a number-redirect response: a nested redirect object, message text, rates value
 * and error code, each behind a plain getter and setter with no validation.
 */
package com.cmcm.bean;

public class NumberRedirectInfo {

    /**
     * Null until setRedirect is called, so callers of getRedirect must handle null.
     */
    private NumberRedirectInfoRedirect redirect;
    private String message;
    private int rates;
    private int error;

    public NumberRedirectInfoRedirect getRedirect() {
        return redirect;
    }

    public void setRedirect(NumberRedirectInfoRedirect redirect) {
        this.redirect = redirect;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRates() {
        return rates;
    }

    public void setRates(int rates) {
        this.rates = rates;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
