/*
 * Builds the item lists for the app's spinners, either from DBAdapter cursors or from fixed
 * values. Each cursor-backed method reads every row and closes the cursor before returning. They
 * read column 1 as the id and column 2 as the label, except where noted. Some methods return plain
 * "id_label" strings, others IDLibelle items whose position matches their index in the list. The
 * DBAdapter is kept in a static field set by the constructor, so an instance must be created
 * before any static method is called.
 */
package io.SelveNor.Mobile.ContentSpinner;

import android.database.Cursor;

import io.SelveNor.Mobile.DBAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListContentSpinner {
	/**
	 * Static and shared by every instance; the last constructor call decides which DBAdapter all
	 * methods query.
	 */
	static DBAdapter db;

	public ListContentSpinner(DBAdapter Db) {
		db = Db;
	}

	/**
	 * Returns the visit dates as day-of-week name plus dd/MM/yyyy, headed by "Tout"; when the
	 * cursor is empty the list holds only "1_Tous".
	 */
	public static List<String> ListDateVisite() {
		List<String> listdate_visite = new ArrayList<String>();
		Cursor C_list_visites = db.ListDateNbrVisites();
		C_list_visites.moveToFirst();
		if (C_list_visites.getCount() != 0) {
			listdate_visite.add("Tout");
			for (int i = 0; i < C_list_visites.getCount(); i++) {
				System.out
						.println("Date Visite : " + C_list_visites.getString(1));
				// Rows whose column 1 is the literal string "NULL" are skipped, so the list can be
				// shorter than the row count plus one.
				if (!C_list_visites.getString(1).equals("NULL")) {
					String inputPattern = "dd/MM/yyyy";
					SimpleDateFormat inFormat = new SimpleDateFormat(
							inputPattern);
					Date date = null;
					try {
						date = inFormat.parse(C_list_visites.getString(1));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					String outputPattern = "dd/MM/yyyy";
					SimpleDateFormat outFormat = new SimpleDateFormat(
							outputPattern);
					// Input and output patterns are the same, so goal is the date text in
					// dd/MM/yyyy; only the day name added below, in the default locale, is new.
					String goal = outFormat.format(date);

					String outputPatternday = "EEEE";
					SimpleDateFormat outFormatday = new SimpleDateFormat(
							outputPatternday);
					String day = outFormatday.format(date);
					listdate_visite.add(day + " " + goal);
				}
				C_list_visites.moveToNext();
			}
		} else {
			listdate_visite.add("1_Tous");
		}
		C_list_visites.close();

		return listdate_visite;

	}

	/**
	 * Each row becomes an IDLibelle at position i, which equals its list index because no
	 * placeholder is added first. An empty cursor yields a single entry with null id and label,
	 * whose toString is therefore null.
	 */
	public List<IDLibelle> ListModeReglement() {
		List<IDLibelle> listmode_reg = new ArrayList<IDLibelle>();
		Cursor l = db.recupererListModeReglement();
		l.moveToFirst();
		if (l.getCount() != 0) {
			for (int i = 0; i < l.getCount(); i++) {
				listmode_reg.add(new IDLibelle(l.getString(1), l.getString(2),
						i));
				l.moveToNext();
			}
		} else {
			listmode_reg.add(new IDLibelle(null, null, 0));
		}
		l.close();

		return listmode_reg;
	}

	public List<IDLibelle> ListCatComptabilite() {
		List<IDLibelle> listcompta = new ArrayList<IDLibelle>();
		// Same shape as ListModeReglement, reading a different query: no placeholder, position
		// equals index, one null entry when empty.
		Cursor l = db.recupererListTVAT();
		l.moveToFirst();
		if (l.getCount() != 0) {
			for (int i = 0; i < l.getCount(); i++) {
				listcompta.add(new IDLibelle(l.getString(1), l.getString(2), i));
				l.moveToNext();
			}
		} else {
			listcompta.add(new IDLibelle(null, null, 0));
		}
		l.close();

		return listcompta;
	}

	public List<IDLibelle> ListDevise() {
		List<IDLibelle> listdevise = new ArrayList<IDLibelle>();
		Cursor l = db.recupererListDevise();
		l.moveToFirst();
		if (l.getCount() != 0) {
			for (int i = 0; i < l.getCount(); i++) {
				listdevise.add(new IDLibelle(l.getString(1), l.getString(2), i));
				l.moveToNext();
			}
		} else {
			listdevise.add(new IDLibelle(null, null, 0));
		}
		l.close();

		return listdevise;
	}

	/**
	 * Two queries: column 1 of the first row of the first cursor gives the id that filters the
	 * second. If the first cursor is empty, a fixed single entry is returned. If the second is
	 * empty, the list stays empty.
	 */
	public static List<String> ListActivite() {
		List<String> list_act = new ArrayList<String>();
		Cursor id_stat = db.recupererIDActivite();
		id_stat.moveToFirst();
		if (id_stat.getCount() != 0) {
			int statid = id_stat.getInt(1);
			Cursor l = db.recupererListActivite(statid);
			l.moveToFirst();
			for (int i = 0; i < l.getCount(); i++) {
				list_act.add(l.getString(1) + "_" + l.getString(2));
				l.moveToNext();
			}
			l.close();
		} else {
			list_act.add("1_Epicier");
		}
		id_stat.close();

		return list_act;
	}

	/**
	 * Placeholder at position 0, then rows at i + 1, so each item's position equals its list
	 * index. The label comes from column 3 here, not column 2. With no rows, only the placeholder
	 * is returned.
	 */
	public List<IDLibelle> ListCategorie() {
		List<IDLibelle> list_cattiers = new ArrayList<IDLibelle>();
		Cursor c_list_cattiers = db.recupererCATTIERS();
		c_list_cattiers.moveToFirst();
		if (c_list_cattiers.getCount() != 0) {
			list_cattiers.add(new IDLibelle(null, "Selectionnez Catégorie", 0));
			for (int i = 0; i < c_list_cattiers.getCount(); i++) {
				list_cattiers.add(new IDLibelle(
						c_list_cattiers.getString(1) , c_list_cattiers.getString(3),
						i + 1));
				c_list_cattiers.moveToNext();
			}
		} else {
			list_cattiers.add(new IDLibelle(null, "Selectionnez Catégorie", 0));
		}
		c_list_cattiers.close();

		return list_cattiers;
	}

	/**
	 * Fixed list with no database access; ids 1 to 4 map to labels C, D, B, A in that order, with
	 * positions 0 to 3.
	 */
	public List<IDLibelle> ListClassification() {
		List<IDLibelle> list_cat = new ArrayList<IDLibelle>();

		list_cat.add(new IDLibelle("1", "C", 0));
		list_cat.add(new IDLibelle("2", "D", 1));
		list_cat.add(new IDLibelle("3", "B", 2));
		list_cat.add(new IDLibelle("4", "A", 3));

		return list_cat;
	}

	/**
	 * Same two-step lookup as ListActivite, with its own fixed fallback entry when the first
	 * cursor has no rows.
	 */
	public static List<String> ListSecteurGeog() {
		List<String> list_secteur_geo = new ArrayList<String>();
		Cursor id_stat = db.recupererIDSecteurGeo();
		id_stat.moveToFirst();
		if (id_stat.getCount() != 0) {
			int statid = id_stat.getInt(1);
			Cursor l = db.recupererListSecteurGeo(statid);
			l.moveToFirst();
			for (int i = 0; i < l.getCount(); i++) {
				list_secteur_geo.add(l.getString(1) + "_" + l.getString(2));
				l.moveToNext();
			}
			l.close();
		} else {
			list_secteur_geo.add("1_Default");
		}
		id_stat.close();

		return list_secteur_geo;
	}

	/**
	 * Same two-step lookup again, for tariffs; an empty first cursor gives the single fixed entry.
	 */
	public static List<String> ListTarif() {
		List<String> list_tarif = new ArrayList<String>();
		Cursor id_stat = db.recupererIDTarif();
		id_stat.moveToFirst();
		if (id_stat.getCount() != 0) {
			int statid = id_stat.getInt(1);
			Cursor l = db.recupererListTarif(statid);
			l.moveToFirst();
			for (int i = 0; i < l.getCount(); i++) {
				list_tarif.add(l.getString(1) + "_" + l.getString(2));
				l.moveToNext();
			}
			l.close();
		} else {
			list_tarif.add("1_Tournée");
		}
		id_stat.close();

		return list_tarif;
	}

    /**
     * Returns only the placeholder that ListLOCN1 puts first, so a spinner can show an empty
     * choice without querying.
     */
    public List<IDLibelle> ListGouvenrnoratVide() {
        List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
        list_locn1.add(new IDLibelle(null, "Selectionnez gouvernorat", 0));
        return list_locn1;
    }
	public List<IDLibelle> ListDelegationVide() {
		List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
		list_locn1.add(new IDLibelle(null, "Selectionnez délégation", 0));
		return list_locn1;
	}
    public List<IDLibelle> ListSecteurVide() {
        List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
        list_locn1.add(new IDLibelle(null, "Selectionnez secteur", 0));
        return list_locn1;
    }
	/**
	 * Same layout as ListCategorie (placeholder first, label from column 3) but from a different
	 * query.
	 */
	public List<IDLibelle> ListCATEGTIERS() {
		List<IDLibelle> list_cattegtiers = new ArrayList<IDLibelle>();
		Cursor c_list_cattegtiers = db.recupererCATEGTIERS();
		c_list_cattegtiers.moveToFirst();
		if (c_list_cattegtiers.getCount() != 0) {
			list_cattegtiers.add(new IDLibelle(null, "Selectionnez Catégorie", 0));
			for (int i = 0; i < c_list_cattegtiers.getCount(); i++) {
				list_cattegtiers.add(new IDLibelle(c_list_cattegtiers.getString(1), c_list_cattegtiers.getString(3),
						i + 1));
				c_list_cattegtiers.moveToNext();
			}
		} else {
			list_cattegtiers.add(new IDLibelle(null, "Selectionnez Catégorie", 0));
		}
		c_list_cattegtiers.close();

		return list_cattegtiers;
	}
	public List<IDLibelle> ListCONTACTTYPE() {
		List<IDLibelle> list_contacttype = new ArrayList<IDLibelle>();
		Cursor c_list_contacttype = db.recupererContactType();
		c_list_contacttype.moveToFirst();
		if (c_list_contacttype.getCount() != 0) {
			list_contacttype.add(new IDLibelle(null, "Selectionnez type contact", 0));
			for (int i = 0; i < c_list_contacttype.getCount(); i++) {
				// Columns are found by name here rather than by fixed index, so this method does
				// not depend on column order.
				list_contacttype.add(new IDLibelle(c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPEID")), c_list_contacttype.getString(c_list_contacttype.getColumnIndex("COTYPELIB")),
						i + 1));
				c_list_contacttype.moveToNext();
			}
		} else {
			list_contacttype.add(new IDLibelle(null, "Selectionnez type contact", 0));
		}
		c_list_contacttype.close();

		return list_contacttype;
	}
    public List<IDLibelle> ListLOCN1() {
        List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
        Cursor c_list_locn1 = db.recupererListLOCN1();
        c_list_locn1.moveToFirst();
        if (c_list_locn1.getCount() != 0) {
            list_locn1.add(new IDLibelle(null, "Selectionnez gouvernorat", 0));
            for (int i = 0; i < c_list_locn1.getCount(); i++) {
                list_locn1.add(new IDLibelle(c_list_locn1.getString(1), c_list_locn1.getString(2),
                        i + 1));
                c_list_locn1.moveToNext();
            }
        } else {
            list_locn1.add(new IDLibelle(null, "Selectionnez gouvernorat", 0));
        }
        c_list_locn1.close();

        return list_locn1;
    }
    /**
     * Rows are those the database returns for idn1. The placeholder sits at 0 and rows at i + 1,
     * and with no rows only the placeholder remains.
     */
    public List<IDLibelle> ListLOCN2(String idn1) {
        List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
        Cursor c_list_locn1 = db.recupererListLOCN2(idn1);
        c_list_locn1.moveToFirst();
        if (c_list_locn1.getCount() != 0) {
            list_locn1.add(new IDLibelle(null, "Selectionnez délégation", 0));
            for (int i = 0; i < c_list_locn1.getCount(); i++) {
                list_locn1.add(new IDLibelle(c_list_locn1.getString(1), c_list_locn1.getString(2),
                        i + 1));
                c_list_locn1.moveToNext();
            }
        } else {
            list_locn1.add(new IDLibelle(null, "Selectionnez délégation", 0));
        }
        c_list_locn1.close();

        return list_locn1;
    }
    /**
     * Same as ListLOCN2 one level down, filtered by idn2 with its own placeholder text.
     */
    public List<IDLibelle> ListLOCN3(String idn2) {
        List<IDLibelle> list_locn1 = new ArrayList<IDLibelle>();
        Cursor c_list_locn1 = db.recupererListLOCN3(idn2);
        c_list_locn1.moveToFirst();
        if (c_list_locn1.getCount() != 0) {
            list_locn1.add(new IDLibelle(null, "Selectionnez secteur", 0));
            for (int i = 0; i < c_list_locn1.getCount(); i++) {
                list_locn1.add(new IDLibelle(c_list_locn1.getString(1), c_list_locn1.getString(2),
                        i + 1));
                c_list_locn1.moveToNext();
            }
        } else {
            list_locn1.add(new IDLibelle(null, "Selectionnez secteur", 0));
        }
        c_list_locn1.close();

        return list_locn1;
    }
	/**
	 * Spinner item pairing an id with a label. toString returns the label, so an ArrayAdapter
	 * shows only the label. Position records the item's index in the list built above.
	 */
	public static class IDLibelle {
		String id;
		String libelle;
		int position;

		IDLibelle(String id, String libelle, int position) {
			this.id = id;
			this.libelle = libelle;
			this.position = position;
		}

		public int getPosition() {
			return this.position;
		}

		/**
		 * The argument is not used; this returns the stored position just like getPosition.
		 */
		public int getPositionByID(int id) {
			return this.position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public String getLibelle() {
			return libelle;
		}

		public void setLibelle(String libelle) {
			this.libelle = libelle;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		@Override
		public String toString() {
			return libelle;
		}

	}

}
