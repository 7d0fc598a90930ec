/*
 * Scrolls a WheelView toward a target offset in shrinking steps. Each run moves totalScrollY by a
 * tenth of the remaining distance, at least one unit, and sends 1000 for a redraw; when the
 * distance is used up or a non-looping wheel would pass its first or last item, it calls
 * cancelFuture and sends 3000 to report the selection.
 */
package wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
   public int startDistance;
   public int remainingDistance;
   public int stepSize;

   public final WheelView wheelView;

   public FlingTask(WheelView wheelView, int distance) {
      this.wheelView = wheelView;
      this.startDistance = distance;
      // Integer.MAX_VALUE marks the remaining distance as not yet initialized
      this.remainingDistance = Integer.MAX_VALUE;
      this.stepSize = 0;
   }

   @Override
   public final void run() {
      if (this.remainingDistance == Integer.MAX_VALUE) {
         this.remainingDistance = this.startDistance;
      }

      // Example: 50 remaining gives a step of 5; 9 remaining gives 0.9, truncated to 0, which is
      // then replaced by 1 in the direction of travel.
      this.stepSize = (int)((float)this.remainingDistance * 0.1F);
      int direction;
      if (this.stepSize == 0) {
         if (this.remainingDistance < 0) {
            direction = -1;
         } else {
            direction = 1;
         }

         this.stepSize = direction;
      }

      if (Math.abs(this.remainingDistance) <= 1) {
         this.wheelView.cancelFuture();
         this.wheelView.getHandler().sendEmptyMessage(3000);
      } else {
         WheelView wheel = this.wheelView;
         wheel.setTotalScrollY(wheel.getTotalScrollY() + this.stepSize);
         if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            // Limits are the offsets of the first and last items relative to the initial position;
            // reaching either undoes this step before stopping.
            float top = (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
            if (this.wheelView.getTotalScrollY() <= top || this.wheelView.getTotalScrollY() >= bottom) {
               wheel = this.wheelView;
               wheel.setTotalScrollY(wheel.getTotalScrollY() - this.stepSize);
               this.wheelView.cancelFuture();
               this.wheelView.getHandler().sendEmptyMessage(3000);
               return;
            }
         }

         this.wheelView.getHandler().sendEmptyMessage(1000);
         this.remainingDistance -= this.stepSize;
      }
   }
}
