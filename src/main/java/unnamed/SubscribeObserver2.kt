package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.base.subscribe.bean.CheckBoxConfig
import com.solrodor.kmzs.bean.PkgConfigExternalInfo
import com.solrodor.kmzs.business.product.subscribe.plan.SubscribePlanFragment
import com.tools.pay.entity.PkgConfig
import com.tools.pay.utils.PayTool

/**
 * Observer for [SubscribePlanFragment]: index 0 handles the package config,
 * every other index refreshes the plan adapter.
 */
class SubscribeObserver2(
    private val fragment: SubscribePlanFragment, private  val  index :  Int
): Observer<Any?> {
    override fun onChanged(t: Any?) {
      // The index fixes the payload type: 0 carries a PkgConfig; for every other index the value
      // (an agent snapshot or a status) only triggers a refresh.
      when(index){
             0->{
                 // A null config is still assigned, and the protocol text is still refreshed
                 // below.
                 val  pkg  = t  as  PkgConfig?
                       fragment.pkgConfig  =  pkg
                       if (pkg != null) {
                           val tempPkg  =  pkg.ext
                           val  external  = if(tempPkg.isNullOrBlank()){
                               ""
                           }else{
                               tempPkg
                           }
                           // Parsing is skipped when ext is null or blank.
                           if(external.isNotBlank()){
                               val extraInfo  =JsonUtils.fromJsonClass(PkgConfigExternalInfo::class.java, external)
                               extraInfo?.run {
                                    val  isDialogShow = payWebDialogShow
                                   // The checkbox is visible when the pay web dialog is shown.
                                   // Otherwise, while a session is pending, it is visible only for
                                   // users who are not new.
                                   var  isVisible=  if(!isDialogShow){  if(UserSessionManager.pending) !PayTool.isNewUser() else true  }else{ isDialogShow }
                                   // A placeholder View stands in when the renewal checkbox is
                                   // null, so the list never holds null.
                                   fragment.setCheckBoxConfig(CheckBoxConfig((isVisible), false, listOf(fragment.mRenewalCheckBox?:
                                   View(fragment.context))))
                                }
                           }
                       }
                       fragment.curSelectedProduct?.let {
                           fragment.updateProtocolText(it)
                       }
             }
          1->{
              // Every emission, including null, refreshes the adapter; the value itself is not read.
            if (  fragment.mSubAdapter!=null)    fragment.mSubAdapter!!.notifyDataSetChanged()
          }
           else->{
                if (  fragment.mSubAdapter!=null)    fragment.mSubAdapter!!.notifyDataSetChanged()
            }

       }

    }

}
