/*
 * Empty public class with no fields, methods or behaviour of its own.
 */
package com.tapsdk.bootstrap.base;

public class Stub {
}
