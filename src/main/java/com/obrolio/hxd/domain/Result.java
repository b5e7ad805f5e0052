/*
 * Empty Serializable base for response objects, with serialVersionUID fixed at 1.
 */
package com.obrolio.hxd.domain;

import java.io.Serializable;

/**
 * 接口返回的对象
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;

}
