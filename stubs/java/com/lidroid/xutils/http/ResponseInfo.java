/*
 * Stand-in for xUtils 2 (com.lidroid.xutils): the answer of a finished transfer.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
