/*
 * Picks a random hex color string from a fixed palette of 16.
 */
package com.weldazo.util;

public class ColorUtils {
    public static final String[] RANDOM_COLOR =new String[]{
            "#666666", "#666699", "#6666CC", "#6666FF", "#669966", "#669999", "#6699CC", "#6699FF", "#66CC66", "#66CC99", "#66CCCC", "#996666", "#996699", "#9966CC", "#999966", "#CC6666"
    };

    public static String getRandColorCode(){
        // Math.random()*15 is rounded to an index from 0 to 15. The two ends get half the odds of
        // the others: 0 comes only below 0.5 and 15 only from 14.5 up.
        int r= (int) Math.round(0+Math.random()*(RANDOM_COLOR.length-1));
        return RANDOM_COLOR[r];
    }
}
