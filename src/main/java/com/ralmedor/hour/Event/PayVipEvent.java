/*
 * Holds a message code and message text. The constructor sets both, and setters can replace either
 * one later.
 */
package com.ralmedor.hour.Event;

public class PayVipEvent {

    private String message;                                             //消息内容
    private String messagecode;                                        //消息码

    /**
     * Argument order is code first, then text, which is the reverse of the field order above.
     */
    public PayVipEvent(String messagecode, String message){
        this.messagecode = messagecode;
        this.message = message;
    }
    public String getMessage() {
        return message;
    }

    public String getMessagecode() {
        return messagecode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessagecode(String messagecode) {
        this.messagecode = messagecode;
    }

}
