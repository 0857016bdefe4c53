/*
 * Wraps a call reply: a message, a numeric code, the nocity and ismd ints, and the CallData
 * payload under data, each behind a plain getter and setter.
 */
package com.prironia.ewash.model;

public class CallWash {
    private String message;
    /**
     * An int field that was never set reads as 0, so 0 cannot be told apart from a missing value.
     */
    private int nocity;
    private CallData data;
	private int code;
    private int ismd;


    public CallData getData() {
        return data;
    }

    public void setData(CallData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNocity() {
        return nocity;
    }

    public void setNocity(int nocity) {
        this.nocity = nocity;
    }

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

    public int getIsmd() {
        return ismd;
    }

    public void setIsmd(int ismd) {
        this.ismd = ismd;
    }


}
