/*
 * Holds a server reply envelope made of an int code, a message and two untyped payloads. A missing
 * Code reads as 0, the same value the sample pairs with Success.
 */
package com.belsavex.ichoice.healthcheck.entity;

public class SixMinDataFromServer {

    /**
     * Code : 0
     * Message : Success
     * Data : null
     * Info : null
     */

    private int Code;
    private String Message;
    /**
     * Data and Info are declared Object, so callers must check the runtime type before casting,
     * and null is a normal value.
     */
    private Object Data;
    private Object Info;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public Object getData() {
        return Data;
    }

    public void setData(Object Data) {
        this.Data = Data;
    }

    public Object getInfo() {
        return Info;
    }

    public void setInfo(Object Info) {
        this.Info = Info;
    }
}
