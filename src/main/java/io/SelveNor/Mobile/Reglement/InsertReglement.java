/*
 * Keeps a DBAdapter handed to its package-private constructor and defines nothing else.
 */
package io.SelveNor.Mobile.Reglement;

import io.SelveNor.Mobile.DBAdapter;

public class InsertReglement {

    DBAdapter db;

    InsertReglement(DBAdapter db){

        this.db = db;

    }

}
