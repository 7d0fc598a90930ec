/*
 * Continues a fling on a WheelView with decaying speed. The first run caps the speed at 2000 in
 * either direction; each run then moves totalScrollY by speed/100 against the speed's sign,
 * shrinks the speed by 20 toward zero and sends 1000 for a redraw. Once its size is 20 or less the
 * task calls cancelFuture and sends 2000, which ScrollHandler turns into a smooth scroll.
 */
package wheel.task;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
   public final float initialVelocity;
   public final WheelView wheelView;
   public float currentVelocity;

   public SmoothScrollTask(WheelView wheelView, float velocity) {
      this.wheelView = wheelView;
      this.initialVelocity = velocity;
      // Integer.MAX_VALUE marks the velocity as not yet initialized
      this.currentVelocity = 2.14748365E9F;
   }

   @Override
   public final void run() {
      float velocity;
      if (this.currentVelocity == 2.14748365E9F) {
         if (Math.abs(this.initialVelocity) > 2000.0F) {
            if (this.initialVelocity > 0.0F) {
               velocity = 2000.0F;
            } else {
               velocity = -2000.0F;
            }

            this.currentVelocity = velocity;
         } else {
            this.currentVelocity = this.initialVelocity;
         }
      }

      if (Math.abs(this.currentVelocity) >= 0.0F && Math.abs(this.currentVelocity) <= 20.0F) {
         this.wheelView.cancelFuture();
         this.wheelView.getHandler().sendEmptyMessage(2000);
      } else {
         // Example: from 2000 the first step is 20 and the speed drops to 1980, so about 99 runs
         // pass before it stops; the int cast drops fractions, so speeds under 100 move nothing.
         int step = (int)(this.currentVelocity / 100.0F);
         WheelView wheel = this.wheelView;
         wheel.setTotalScrollY(wheel.getTotalScrollY() - (float)step);
         if (!this.wheelView.isLoop()) {
            float itemHeight = this.wheelView.getItemHeight();
            float top = (-this.wheelView.getInitPosition()) * itemHeight;
            float bottom = (this.wheelView.getItemsCount() - 1 - this.wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of either end, that limit moves to the offset before this
            // run's step, so a further step toward it is caught below.
            if ((double)this.wheelView.getTotalScrollY() - (double)itemHeight * 0.25 < (double)top) {
               top = this.wheelView.getTotalScrollY() + (float)step;
            } else if ((double)this.wheelView.getTotalScrollY() + (double)itemHeight * 0.25 > (double)bottom) {
               bottom = this.wheelView.getTotalScrollY() + (float)step;
            }

            // bounce back when scrolled past the first or last item
            if (this.wheelView.getTotalScrollY() <= top) {
               // A speed of 40 is cut to 20 by the decay below, so the next run ends the fling and
               // hands over to message 2000.
               this.currentVelocity = 40.0F;
               this.wheelView.setTotalScrollY((int)top);
            } else if (this.wheelView.getTotalScrollY() >= bottom) {
               this.wheelView.setTotalScrollY((int)bottom);
               this.currentVelocity = -40.0F;
            }
         }

         if (this.currentVelocity < 0.0F) {
            this.currentVelocity += 20.0F;
         } else {
            this.currentVelocity -= 20.0F;
         }

         this.wheelView.getHandler().sendEmptyMessage(1000);
      }
   }
}
