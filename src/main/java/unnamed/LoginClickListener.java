/*
 * One click listener class serves three HwLoginFrag actions: the action code fixed at construction
 * picks which static fragment handler gets the click and the clicked view.
 */
package unnamed;

import android.view.View;

import com.callaren.phonelogin.login.HwLoginFrag;

public final class LoginClickListener implements View.OnClickListener {
   public final int action;
   public final HwLoginFrag fragment;

   public LoginClickListener(HwLoginFrag fragment, int action) {
      super();
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      HwLoginFrag fragment = this.fragment;
      switch(action) {
      case 0:
         HwLoginFrag.onPrimaryClick(fragment, view);
         break;
      case 1:
         HwLoginFrag.onSecondaryClick(fragment, view);
         break;
      // Any code other than 0 or 1, negative values included, goes to the tertiary handler.
      default:
         HwLoginFrag.onTertiaryClick(fragment, view);
      }

   }
}
