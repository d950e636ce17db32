/*
 * Empty Serializable base, so every government bean that extends it is Serializable too.
 */
package com.jalrirex.government.model;

import java.io.Serializable;

public class GovBaseBean implements Serializable{
}
