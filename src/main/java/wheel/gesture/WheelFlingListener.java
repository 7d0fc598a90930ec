/*
 * Forwards fling gestures to a WheelView: only the vertical velocity is passed to scrollBy, and
 * returning true marks the fling as handled.
 */
package wheel.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
   public final WheelView wheelView;

   public WheelFlingListener(WheelView wheelView) {
      this.wheelView = wheelView;
   }

   @Override
   public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      this.wheelView.scrollBy(velocityY);
      return true;
   }
}
