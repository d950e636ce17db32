/* Working replacement (written for this build): the PtrHandler under the short name some callers use. */
package com.chanven.lib.cptr;

public interface c_2 extends PtrHandler {
}
