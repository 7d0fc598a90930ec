/*
 * Named integer identifiers for picker text-size and top-bar settings; pickerview_textsize is
 * assigned in the static block, the others inline.
 */
package wheel.res;

public final class PickerViewTextRes {
   public static final int pickerview_textsize;
   public static final int pickerview_topbar_btn_textsize = 2131100003;
   public static final int pickerview_topbar_height = 2131100004;
   public static final int pickerview_topbar_padding = 2131100005;
   public static final int pickerview_topbar_title_textsize = 2131100006;

   static {
      pickerview_textsize = 2131100002;
   }
}
