/*
 * Final class with no members or behaviour.
 */
package com.rallera.voip;

public final class ResourceConstants {
}
