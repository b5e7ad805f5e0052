/*
 * Help entry holding a title and its description text; as a Result it is Serializable.
 */
package com.obrolio.hxd.domain;

public class HelpInfo extends Result {

    public String title;
    public String desc;

}
