/*
 * Unchecked exception that carries a server result code, its message, a prefix code and extra
 * error info, with the message also returned by getMessage().
 */
package com.obrolio.hxd.net;

public class ApiException extends RuntimeException {
    public int resultCode;
    public String prefix_code;
    public String ret_msg;
    public String rechargeError_info;

    public ApiException(int resultCode, String ret_msg, String prefix_code, String rechargeError_info) {
        super(ret_msg);
        this.resultCode = resultCode;
        this.prefix_code = prefix_code;
        this.ret_msg = ret_msg;
        this.rechargeError_info = rechargeError_info;
    }

}
