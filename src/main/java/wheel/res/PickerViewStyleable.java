/*
 * Holds an array of seven attribute identifiers and seven named positions into it, numbered 0 to 6
 * in declaration order. Code that reads styled values through the pickerview array looks each one
 * up by its matching position, so an index and the array order must change together.
 */
package wheel.res;

public final class PickerViewStyleable {
   public static final int pickerview_wheelview_dividerColor;
   public static final int pickerview_wheelview_dividerWidth;
   public static final int pickerview_wheelview_gravity;
   public static final int pickerview_wheelview_lineSpacingMultiplier;
   public static final int pickerview_wheelview_textColorCenter;
   public static final int pickerview_wheelview_textColorOut;
   public static final int pickerview_wheelview_textSize;
   public static final int[] pickerview;

   static {
      pickerview_wheelview_dividerColor = 0;
      pickerview_wheelview_dividerWidth = 1;
      pickerview_wheelview_gravity = 2;
      pickerview_wheelview_lineSpacingMultiplier = 3;
      pickerview_wheelview_textColorCenter = 4;
      pickerview_wheelview_textColorOut = 5;
      pickerview_wheelview_textSize = 6;
      pickerview = new int[]{2130904001, 2130904002, 2130904003, 2130904004, 2130904005, 2130904006, 2130904007};
   }
}
