/*
 * Holds thirteen int identifiers as public static, non-final fields of an abstract class. The
 * values rise in declaration order, and all of them share the high half 0x7f06.
 */
package app.resources;

public abstract class DimenIds {


    /**
     * As a worked number, 0x7f060016 is 2131099670 in decimal.
     */
    public static int dimena = 0x7f060016;


    public static int dimenb = 0x7f060017;


    public static int dimenc = 0x7f060029;


    public static int dimend = 0x7f06002a;


    public static int dimene = 0x7f060036;


    public static int dimenf = 0x7f060037;


    public static int dimeng = 0x7f06003b;


    public static int dimenh = 0x7f06003c;


    public static int dimeni = 0x7f06003d;


    public static int dimenj = 0x7f060078;


    public static int dimenk = 0x7f060079;


    public static int dimenl = 0x7f06007b;


    public static int dimenm = 0x7f06007c;

}
