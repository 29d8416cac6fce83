/*
 * Holds an empty main method, so running it does nothing.
 */
package com.selrelix.selrelix;

public class TestClass {

    public static void main(String[] args){
    }

}
