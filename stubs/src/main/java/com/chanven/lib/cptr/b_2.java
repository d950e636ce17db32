/* Working replacement (written for this build): the PtrDefaultHandler under the short name some callers use. */
package com.chanven.lib.cptr;

public abstract class b_2 extends PtrDefaultHandler {
}
