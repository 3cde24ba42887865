/*
 * Holds twenty-eight int identifiers as public static, non-final fields of an abstract class, all
 * sharing the high half 0x7f08. Declaration order is not value order: drawableA and drawableB come
 * first, yet they hold the two largest values.
 */
package app.resources;

public abstract class DrawableIds {


    /**
     * drawableA, 0x7f0800b6, is 0x16, or 22, above drawablez's 0x7f0800a0, the largest of the
     * lowercase fields.
     */
    public static int drawableA = 0x7f0800b6;


    public static int drawableB = 0x7f0800ba;


    public static int drawablea = 0x7f080027;


    public static int drawableb = 0x7f080028;


    public static int drawablec = 0x7f080029;


    public static int drawabled = 0x7f08002c;


    public static int drawablee = 0x7f08002d;


    public static int drawablef = 0x7f08002f;


    public static int drawableg = 0x7f080049;


    public static int drawableh = 0x7f08004f;


    public static int drawablei = 0x7f080050;


    public static int drawablej = 0x7f080052;


    public static int drawablek = 0x7f080058;


    public static int drawablel = 0x7f08005f;


    public static int drawablem = 0x7f08006f;


    /**
     * drawablen through drawableu hold the eight consecutive values 0x7f08008b to 0x7f080092;
     * drawablev then skips 0x7f080093.
     */
    public static int drawablen = 0x7f08008b;


    public static int drawableo = 0x7f08008c;


    public static int drawablep = 0x7f08008d;


    public static int drawableq = 0x7f08008e;


    public static int drawabler = 0x7f08008f;


    public static int drawables = 0x7f080090;


    public static int drawablet = 0x7f080091;


    public static int drawableu = 0x7f080092;


    public static int drawablev = 0x7f080094;


    public static int drawablew = 0x7f080098;


    public static int drawablex = 0x7f08009a;


    public static int drawabley = 0x7f08009f;


    public static int drawablez = 0x7f0800a0;

}
