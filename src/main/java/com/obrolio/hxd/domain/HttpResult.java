/*
 * Generic response envelope with a return code, a message and a typed payload. The prefix field is
 * kept but left out of toString.
 */
package com.obrolio.hxd.domain;

import java.io.Serializable;

public class HttpResult<T> implements Serializable {
    public int ret_code;
    public String ret_msg;
    public T data;

    public String prefix;

    @Override
    public String toString() {
        return "HttpResult{" +
                "ret_code=" + ret_code +
                ", ret_msg='" + ret_msg + '\'' +
                ", data=" + data +
                '}';
    }
}
