package unnamed;

import android.view.View;

import com.melnovio.vpn.proxy.hotspot.turbo.ui.main.MainActivity;

// Hides the activity's limit view when clicked; both supported modes behave the same.
public final class HideViewClickListener implements View.OnClickListener {
   public final int mode;
   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      switch (this.mode) {
         case 0:
            View limitView = this.activity.limitView;
            if (limitView != null) {
               // GONE, so the view also stops taking layout space.
               limitView.setVisibility(View.GONE);
            }
            break;
         case 1:
            limitView = this.activity.limitView;
            if (limitView != null) {
               limitView.setVisibility(View.GONE);
            }
            break;
         default:
            // Any mode other than 0 or 1 ends here with a NullPointerException.
            throw null;
      }
   }

   public HideViewClickListener(int mode, MainActivity activity) {
      this.mode = mode;
      this.activity = activity;
   }
}
