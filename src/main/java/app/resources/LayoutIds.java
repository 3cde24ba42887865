/*
 * Holds twelve int identifiers as public static, non-final fields of an abstract class. The values
 * rise in declaration order from 0x7f0d0001 to 0x7f0d0015.
 */
package app.resources;

public abstract class LayoutIds {


    public static int layouta = 0x7f0d0001;


    /**
     * layoutb through layoutk take the ten consecutive values 0x7f0d0008 to 0x7f0d0011; layoutl
     * then jumps to 0x7f0d0015.
     */
    public static int layoutb = 0x7f0d0008;


    public static int layoutc = 0x7f0d0009;


    public static int layoutd = 0x7f0d000a;


    public static int layoute = 0x7f0d000b;


    public static int layoutf = 0x7f0d000c;


    public static int layoutg = 0x7f0d000d;


    public static int layouth = 0x7f0d000e;


    public static int layouti = 0x7f0d000f;


    public static int layoutj = 0x7f0d0010;


    public static int layoutk = 0x7f0d0011;


    public static int layoutl = 0x7f0d0015;

}
