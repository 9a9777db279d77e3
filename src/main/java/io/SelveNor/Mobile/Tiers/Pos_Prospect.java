package io.SelveNor.Mobile.Tiers;

/**
 * Picks the position of a prospect (Add_New_Prospect, Edit_prospect, Add_prospect_tournee): the same
 * picker as Pos_Clients, returning "laltitude_prospect" and "longitude_prospect".
 */
public class Pos_Prospect extends Pos_Clients {
    {
        tiers = "prospect";
    }
}
