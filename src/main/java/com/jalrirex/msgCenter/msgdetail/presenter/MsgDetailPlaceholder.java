/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalrirex.msgCenter.msgdetail.presenter;

public class MsgDetailPlaceholder {
}
