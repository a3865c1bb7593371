// Plain stand-in for the ad SDK: the exception for a bad ad unit.
package com.a.a.a;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
