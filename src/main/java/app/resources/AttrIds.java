/*
 * Holds nineteen int identifiers as public static fields of an abstract class, so they are read
 * through the class name. They are not final, so any code can reassign one. Every value here also
 * appears as a literal in StyleableIds.styleablel0, so editing a field here leaves that array
 * unchanged.
 */
package app.resources;

public abstract class AttrIds {


    /**
     * Values rise in declaration order, with gaps; this first one, 0x7f030002, is 2130903042 in
     * decimal.
     */
    public static int attra = 0x7f030002;


    public static int attrb = 0x7f030003;


    public static int attrc = 0x7f030005;


    public static int attrd = 0x7f03001c;


    public static int attre = 0x7f03001f;


    public static int attrf = 0x7f030020;


    public static int attrg = 0x7f03002d;


    public static int attrh = 0x7f030057;


    public static int attri = 0x7f030059;


    public static int attrj = 0x7f03005a;


    public static int attrk = 0x7f03005b;


    public static int attrl = 0x7f03005c;


    public static int attrm = 0x7f030061;


    public static int attrn = 0x7f030084;


    public static int attro = 0x7f0300b4;


    public static int attrp = 0x7f0300e0;


    public static int attrq = 0x7f030105;


    public static int attrr = 0x7f03011b;


    public static int attrs = 0x7f03011c;

}
