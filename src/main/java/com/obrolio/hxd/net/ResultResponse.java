/*
 * Serializable holder of four public response fields: ret_code, ret_msg, action_sn and
 * prefix_code.
 */
package com.obrolio.hxd.net;

import java.io.Serializable;

public class ResultResponse implements Serializable {

    public int ret_code;
    public String ret_msg;
    public String action_sn;
    public String prefix_code;
}
