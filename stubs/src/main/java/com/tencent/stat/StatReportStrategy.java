/* Plain stand-in for Tencent MTA's report strategies (MTA is not served). */
package com.tencent.stat;

public enum StatReportStrategy {
    INSTANT, APP_LAUNCH
}
