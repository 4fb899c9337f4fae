/*
 * Declares an empty class with no fields or methods.
 */
package org.syvoria.esteller77.preference;

public class Preference {

}
