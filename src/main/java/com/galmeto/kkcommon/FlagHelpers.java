/*
 * Bit test helper, where hasFlagTwo is true when bit value 2 is set, e.g. 6 yes and 5 no.
 */
package com.galmeto.kkcommon;

public class FlagHelpers {


    public static class FlagChecker {
        public static boolean hasFlagTwo(int flags) {
            return ((flags & 2) == 2);
        }

    }


}
