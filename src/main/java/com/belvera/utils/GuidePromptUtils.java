/*
 * Stores one-time guide flags as booleans in the private "guide" SharedPreferences file. Each
 * setter writes a fixed value to the same key its checker reads. The three "from"/"first flip"
 * keys default to false and are set to true, so their checks become true after the setter runs.
 * The card_first_left, card_first_right and assemble_detail_first keys default to true and are set
 * to false, so their checks stay true only until the setter runs. Every write uses commit, which
 * stores the value synchronously before returning.
 */
package com.belvera.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public final class GuidePromptUtils {

    /**
     * Stays false until setFromNotRememberAssemble has been called once, and there is no reset.
     */
    public static boolean isFromNotRememberAssemble(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("is_from_not_remember_assemble", false);
    }

    public static void setFromNotRememberAssemble(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("is_from_not_remember_assemble", true).commit();
    }

    public static boolean isFirstFlipCardAssemble(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("is_fist_flip_card_assemble", false);
    }

    public static void setFirstFlipCardAssemble(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("is_fist_flip_card_assemble", true).commit();
    }

    public static boolean isFromReviewAc(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("is_frome_reviewac", false);
    }

    public static void setFromReviewAc(Activity activity) {
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("is_frome_reviewac", true).commit();
    }

    /**
     * Clears the flag that isCardFirstLeft reports as true by default, and calling it again
     * changes nothing.
     */
    public static void setCardFirstLeft(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("card_first_left", false).commit();
    }

    public static boolean isCardFirstLeft(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("card_first_left", true);
    }

    public static void setCardFirstRight(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("card_first_right", false).commit();
    }

    public static boolean isCardFirstRight(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("card_first_right", true);
    }

    public static boolean isAssembleDetailFirst(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        return pref.getBoolean("assemble_detail_first", true);
    }

    public static void setAssembleDetailFirst(Activity activity){
        SharedPreferences pref = activity.getSharedPreferences("guide", 0);
        pref.edit().putBoolean("assemble_detail_first", false).commit();
    }
}
