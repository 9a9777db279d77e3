/*
 * Declares an empty class in the payment package, with no fields or methods.
 */
package io.SelveNor.Mobile.Reglement;

public class InsertReglementEcheance {
}
