/*
 * Numbers the binding variables; DataBinderMapperImpl maps each number back to its name, with _all
 * at 0.
 */
package com.galronix.gs.online.app;

/** The app's binding variable ids, as the Impl classes' setVariable hard-codes them. */
public class BR {
    public static final int _all = 0;
    public static final int clickListener = 1;
    public static final int field = 2;
    public static final int requirement = 3;
    public static final int taskInfo = 4;
}
