/*
 * Serializable base of every reply type; HttpManager hands parsed replies to listeners typed as
 * Result.
 */
package com.obrolio.hxd.mobile;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

}
