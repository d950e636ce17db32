package com.alnonia.mobiledissector.util;

/**
 * The kind of command a send policy is asked to handle.
 */
public enum CommandType {
	LAUNCHING, EVENT
}
