/*
 * Wraps a supplied DBAdapter so that MaxREGID returns its getMaxReglementID value unchanged.
 */
package io.SelveNor.Mobile.Reglement;

import io.SelveNor.Mobile.DBAdapter;

public class MaxRegIDReglement {

    DBAdapter db;

    public MaxRegIDReglement(DBAdapter db) {

        this.db = db;

    }

    public int MaxREGID() {

        return db.getMaxReglementID();
    }
}
