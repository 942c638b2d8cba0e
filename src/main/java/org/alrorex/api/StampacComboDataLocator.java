package org.alrorex.api;

/** Items of a printer combo; the screens only declare a field of this type and never create one. */
public class StampacComboDataLocator {
}
