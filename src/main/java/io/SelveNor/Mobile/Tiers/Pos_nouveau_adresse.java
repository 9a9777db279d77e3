package io.SelveNor.Mobile.Tiers;

/**
 * Picks the position of a delivery address (Add_Adresse, Edit_Adresse): the same picker and the same
 * result extras as Pos_Clients.
 */
public class Pos_nouveau_adresse extends Pos_Clients {
}
