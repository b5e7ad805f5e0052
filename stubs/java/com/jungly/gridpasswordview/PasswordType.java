/*
 * Stand-in for gridpasswordview's PasswordType (com.jungly.gridpasswordview): how the cells show
 * what was typed.
 */
package com.jungly.gridpasswordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
