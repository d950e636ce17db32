/* Plain stand-in for the Baidu location SDK (not served): the address of a fix. The stand-in has no
 * geocoder, so its fields stay empty. */
package com.baidu.location;

public class Address {
    public String city;
    public String district;
}
