/* Plain stand-in for the FTP task type of com.flyn.ftp (not served): FileItem only keeps one in a field. */
package com.flyn.ftp;

public class FtpTask {
}
