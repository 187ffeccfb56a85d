/*
 * Maps an integer kind to one fixed job on one fixed target. Most kinds inflate a dialog or page
 * layout and return a typed view binding. A few run a UI action instead, such as finishing an
 * activity, switching a sheet into edit mode, saving an outline or starting a coroutine. Each
 * binding branch written out here inflates a new view tree on every call, looks up its required
 * child views one at a time, and builds the binding only when every lookup succeeds. Otherwise it
 * throws a NullPointerException that names the first missing ID. The instance keeps no mutable
 * state of its own: kind and target are read-only and set at construction.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.tabs.TabLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.product.subscribe.SubSuccessDialog
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.widget.HorizontalProgressView
import per.wsj.library.AndRatingBar

/** Shared lambda: depending on [kind], inflates a view binding for [target] or runs a UI action on it. */
class DialogBindingLambda(val kind: Int, val target: Any) : Function0<Any?> {
  /**
   * Each kind pairs with exactly one target type, and a target of any other type fails with
   * ClassCastException at the cast. Every kind outside 0 to 28 falls through to the last branch,
   * which expects a ModelScoreDialog. Binding branches return the new binding. Action branches
   * return Unit. Kind 10 returns whatever CustomLayoutBinding.inflate returns, so callers must
   * cast the result to what their kind produces.
   */
  override fun invoke(): Any? = when (kind) {
    // Kind 0 finishes the activity hosting the subscription-success dialog. The safe call turns
    // this into a no-op when getActivity() returns null, and the branch returns Unit in both
    // cases.
    0 -> {
      (target as SubSuccessDialog).getActivity()?.finish()
      Unit
    }
    // Kind 1 builds the binding for the browse-model page. run gives the branch a label, so
    // return@run can leave with the finished binding from deep inside the nested checks. Every
    // path that does not return ends at the throw below.
    1 -> run {
      // The inflater is taken from the page's activity, so the views are created with that
      // activity's context and theme.
      val inflater = (target as BrowseModelPage).getActivity().getLayoutInflater()
      // With a null parent, attachToRoot is ignored and the XML root's layout_ attributes are not
      // turned into LayoutParams here. The returned root is not attached to any parent yet.
      val root = inflater.inflate(R.layout.activity_browse_model_layout, null, false)
      // findChildViewById searches the inflated tree for the given ID and returns null when no
      // view carries it. Every later check in this file uses the same call.
      val ivBack = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivBack)
      // The nested if/else is an expression that evaluates to the ID of the first lookup that
      // returned null, and lookups after that one never run. For example, if ivBack and
      // ivGridChoice exist but ivLinearChoice does not, missingId becomes R.id.ivLinearChoice and
      // llGridModel, llLineModel and llPage are never searched. Adding a required view means
      // adding one more nesting level with an else arm that yields its ID.
      val missingId = if (ivBack != null) {
        val ivGridChoice = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivGridChoice)
        if (ivGridChoice != null) {
          val ivLinearChoice = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivLinearChoice)
          if (ivLinearChoice != null) {
            val llGridModel = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llGridModel)
            if (llGridModel != null) {
              val llLineModel = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llLineModel)
              if (llLineModel != null) {
                val llPage = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llPage)
                if (llPage != null) {
                  // This line is reached only when all six lookups succeeded. The root is cast to
                  // LinearLayout, so a layout whose top element is another view class fails here
                  // with ClassCastException rather than with the missing-view error.
                  return@run BrowseModelBinding((root as LinearLayout), ivBack, ivGridChoice, ivLinearChoice, llGridModel, llLineModel, llPage)
                } else {
                  // The innermost else arm belongs to the last lookup. Its ID is reported only
                  // when all five earlier views were found.
                  R.id.llPage
                }
              } else {
                R.id.llLineModel
              }
            } else {
              R.id.llGridModel
            }
          } else {
            R.id.ivLinearChoice
          }
        } else {
          R.id.ivGridChoice
        }
      } else {
        // Each else arm yields only an ID, never a view, so whenever the chain finishes without
        // returning, its value is an Int.
        R.id.ivBack
      }
      // The throw is reachable only with missingId set, because the success path has already
      // returned. getResourceName turns the integer ID into its package:type/entry form, so the
      // message names the view. For example, when only llPage is absent, the message ends in
      // id/llPage.
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    2 -> {
      // The page's notification prompt was confirmed: open the app's notification settings.
      DispatcherProvider.openNotificationSettings((target as ViewBindingPage).activity)
      // Unit is given explicitly, so the branch result does not depend on what
      // openNotificationSettings returns.
      Unit
    }
    // Kind 3 finishes the activity of the chat fragment. requireActivity throws
    // IllegalStateException when the fragment is not attached, unlike the null-tolerant call in
    // kind 0. The branch yields whatever finish returns, which is Unit.
    3 -> (target as SlidesChatFragment).getFragment().requireActivity().finish()
    // Kind 4 switches the history sheet into edit mode. editMode is set first, so updateEditUi and
    // the adapter refresh that follow both run with the flag already true. notifyDataSetChanged
    // rebinds every row rather than one item, because the mode change can affect all of them.
    4 -> with(target as SlidesHistorySheet) {
      editMode = true
      backPressedCallback.isEnabled = true
      updateEditUi()
      adapter.notifyDataSetChanged()
      (binding!!.etSearch as AppCompatEditText).clearFocus()
      // Hiding the keyboard needs the dialog's window. When getDialog() or its window is null,
      // this step is skipped and the edit-mode changes above still stand.
      val dialog = getDialog()
      if (dialog != null) {
        val window = dialog.window
        if (window != null) {
          // WindowCompat.getInsetsController wraps the insets controller for the window's decor
          // view, and hiding Type.ime() asks the soft keyboard to close in a way that works across
          // platform versions.
          val insetsController = WindowCompat.getInsetsController(window, window.decorView)
          insetsController.hide(WindowInsetsCompat.Type.ime())
        }
      }
      Unit
    }
    // Kind 5 passes the adapter's current pages list to saveOutline, so whatever the adapter holds
    // at the moment of the call is what gets saved.
    5 -> with(target as OutlineFragment) {
      saveOutline(adapter.pages)
      Unit
    }
    // Kind 6 starts the finish-visit coroutine at most once per fragment instance. A second call
    // finds closePending already true and returns Unit without launching anything.
    6 -> (target as StoreVisitFragment).let { it: StoreVisitFragment ->
      if (!it.closePending) {
        // The flag is raised synchronously, before the coroutine is created, so the guard holds
        // even while the launched coroutine has not started yet.
        it.closePending = true
        // The coroutine runs in the host activity's lifecycle scope and is cancelled when the
        // activity is destroyed; closePending stays true even then.
        CoroutineLauncher.launch(it.activity.lifecycleScope) { StoreVisitFinishCoroutine(it).finishVisit() }
      }
      Unit
    }
    // Kind 7 builds the account-banned dialog's binding. Nine views are looked up in order, from
    // clContent to tvTitle, and all nine must exist. The constructor receives the ConstraintLayout
    // root together with ivClose, tvKnown and tvRestoreTime.
    7 -> run {
      val inflater = (target as BanNoticeDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_account_banned, null, false)
      val clContent = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clContent)
      val missingId = if (clContent != null) {
        val clRestore = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clRestore)
        if (clRestore != null) {
          val ivClose = ViewBindings.findChildViewById<ImageView>(root, R.id.ivClose)
          if (ivClose != null) {
            val tvKnown = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvKnown)
            if (tvKnown != null) {
              val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMessage)
              if (tvMessage != null) {
                val tvRestoreLabel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvRestoreLabel)
                if (tvRestoreLabel != null) {
                  val tvRestoreTime = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvRestoreTime)
                  if (tvRestoreTime != null) {
                    val tvTip = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTip)
                    if (tvTip != null) {
                      val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
                      if (tvTitle != null) {
                        // Here the root must be a ConstraintLayout, not the FrameLayout or
                        // LinearLayout used by the other layouts, or the cast throws
                        // ClassCastException.
                        return@run AccountBannedBinding((root as ConstraintLayout), ivClose, tvKnown, tvRestoreTime)
                      } else {
                        R.id.tvTitle
                      }
                    } else {
                      R.id.tvTip
                    }
                  } else {
                    R.id.tvRestoreTime
                  }
                } else {
                  R.id.tvRestoreLabel
                }
              } else {
                R.id.tvMessage
              }
            } else {
              R.id.tvKnown
            }
          } else {
            R.id.ivClose
          }
        } else {
          R.id.clRestore
        }
      } else {
        R.id.clContent
      }
      // Example: if the layout had every view except tvTip, the chain would stop at tvTip, tvTitle
      // would never be searched, and the message would name tvTip.
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 8 inflates the image-detail action layout for BottomActionDialog. Five views, from
    // ivSwitchState to tvShared, are required, and the constructor receives all five after the
    // FrameLayout root.
    8 -> run {
      val inflater = (target as BottomActionDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_ai_iamge_detail_layout, null, false)
      val ivSwitchState = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivSwitchState)
      val missingId = if (ivSwitchState != null) {
        val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
        if (tvCancel != null) {
          val tvDel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDel)
          if (tvDel != null) {
            val tvReport = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvReport)
            if (tvReport != null) {
              val tvShared = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvShared)
              if (tvShared != null) {
                return@run AiImageDetailBinding((root as FrameLayout), ivSwitchState, tvCancel, tvDel, tvReport, tvShared)
              } else {
                R.id.tvShared
              }
            } else {
              R.id.tvReport
            }
          } else {
            R.id.tvDel
          }
        } else {
          R.id.tvCancel
        }
      } else {
        R.id.ivSwitchState
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 9 is one of three kinds, with 14 and 16, whose target is a ModeDialog, so the kind
    // alone decides which layout and binding that dialog type gets. This branch requires seven
    // views, from ivClose to vGlow, and passes ivClose, tvLater and tvRetry.
    9 -> run {
      val inflater = (target as ModeDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_create_failed, null, false)
      val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
      val missingId = if (ivClose != null) {
        val ivMascot = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivMascot)
        if (ivMascot != null) {
          val tvLater = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvLater)
          if (tvLater != null) {
            val tvRetry = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvRetry)
            if (tvRetry != null) {
              val tvSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSubtitle)
              if (tvSubtitle != null) {
                val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
                if (tvTitle != null) {
                  // vGlow is looked up as a plain View, so any view class carrying that ID
                  // satisfies the check.
                  val vGlow = ViewBindings.findChildViewById<View>(root, R.id.vGlow)
                  if (vGlow != null) {
                    return@run ClawCreateFailedBinding((root as FrameLayout), ivClose, tvLater, tvRetry)
                  } else {
                    R.id.vGlow
                  }
                } else {
                  R.id.tvTitle
                }
              } else {
                R.id.tvSubtitle
              }
            } else {
              R.id.tvRetry
            }
          } else {
            R.id.tvLater
          }
        } else {
          R.id.ivMascot
        }
      } else {
        R.id.ivClose
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // The view checks for this layout are those inside CustomLayoutBinding.inflate, not the
    // pattern used in the other branches.
    10 -> CustomLayoutBinding.inflate((target as LoadingDialog3).getLayoutInflater())
    // Kind 11 builds the name-editing binding. Seven views are required in order, from
    // clEditNameContent to tvSave, with etName read as an AppCompatEditText.
    11 -> run {
      val inflater = (target as EditNameDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_edit_name, null, false)
      val clEditNameContent = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clEditNameContent)
      val missingId = if (clEditNameContent != null) {
        val clEditNameInput = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clEditNameInput)
        if (clEditNameInput != null) {
          val etName = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etName)
          if (etName != null) {
            val ivEditNameClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivEditNameClose)
            if (ivEditNameClose != null) {
              val tvEditNameTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvEditNameTitle)
              if (tvEditNameTitle != null) {
                val tvNameCount = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvNameCount)
                if (tvNameCount != null) {
                  val tvSave = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSave)
                  if (tvSave != null) {
                    // The same FrameLayout root fills two constructor positions, the first and the
                    // third. clEditNameContent and clEditNameInput must exist for this line to be
                    // reached, but neither is an argument.
                    return@run ClawEditNameBinding((root as FrameLayout), etName, (root as FrameLayout), ivEditNameClose, tvNameCount, tvSave)
                  } else {
                    R.id.tvSave
                  }
                } else {
                  R.id.tvNameCount
                }
              } else {
                R.id.tvEditNameTitle
              }
            } else {
              R.id.ivEditNameClose
            }
          } else {
            R.id.etName
          }
        } else {
          R.id.clEditNameInput
        }
      } else {
        R.id.clEditNameContent
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 12 requires ivClose, svBody, tvBody and tvTitle in that order, so a missing ivClose is
    // reported even when the other three are absent too.
    12 -> run {
      val inflater = (target as BottomSheetMessageDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_expand_text, null, false)
      val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
      val missingId = if (ivClose != null) {
        val svBody = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.svBody)
        if (svBody != null) {
          val tvBody = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvBody)
          if (tvBody != null) {
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
            if (tvTitle != null) {
              // The root LinearLayout appears in two argument positions, the first and the third,
              // and tvBody and tvTitle follow in lookup order.
              return@run BottomSheetMessageBinding((root as LinearLayout), ivClose, (root as LinearLayout), tvBody, tvTitle)
            } else {
              R.id.tvTitle
            }
          } else {
            R.id.tvBody
          }
        } else {
          R.id.svBody
        }
      } else {
        R.id.ivClose
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 13 builds the loading dialog binding. It requires ivLoading, llContent and tvMsg, and
    // passes ivLoading and tvMsg after the FrameLayout root.
    13 -> run {
      val inflater = (target as LoadingDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_loading, null, false)
      val ivLoading = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivLoading)
      val missingId = if (ivLoading != null) {
        val llContent = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llContent)
        if (llContent != null) {
          val tvMsg = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMsg)
          if (tvMsg != null) {
            return@run ClawLoadingBinding((root as FrameLayout), ivLoading, tvMsg)
          } else {
            R.id.tvMsg
          }
        } else {
          R.id.llContent
        }
      } else {
        R.id.ivLoading
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 14 gives the same ModeDialog type as kinds 9 and 16 a media-action layout. The
    // download, share and cancel views are all required, and all three are passed in lookup order.
    14 -> run {
      val inflater = (target as ModeDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_media_action, null, false)
      val llDownload = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llDownload)
      val missingId = if (llDownload != null) {
        val llShare = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llShare)
        if (llShare != null) {
          val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
          if (tvCancel != null) {
            return@run ClawMediaActionBinding((root as FrameLayout), llDownload, llShare, tvCancel)
          } else {
            R.id.tvCancel
          }
        } else {
          R.id.llShare
        }
      } else {
        R.id.llDownload
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 15 is one of two ActionDialog kinds, the other being kind 20, and inflates the
    // memory-clearing layout. Five views are required, including lottieLoading as a
    // LottieAnimationView, and the constructor takes the root and ivClose.
    15 -> run {
      val inflater = (target as ActionDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_memory_clearing, null, false)
      val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
      val missingId = if (ivClose != null) {
        val llTitle = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llTitle)
        if (llTitle != null) {
          val lottieLoading = ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.lottieLoading)
          if (lottieLoading != null) {
            val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMessage)
            if (tvMessage != null) {
              val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
              if (tvTitle != null) {
                return@run ClawMemoryClearingBinding((root as FrameLayout), ivClose)
              } else {
                R.id.tvTitle
              }
            } else {
              R.id.tvMessage
            }
          } else {
            R.id.lottieLoading
          }
        } else {
          R.id.llTitle
        }
      } else {
        R.id.ivClose
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 16, the third ModeDialog kind, inflates the exit-edit prompt. Seven views must exist,
    // from ivClose to viewLine, with the two divider views checked as plain View. The binding
    // receives ivClose, tvDiscard and tvSave.
    16 -> run {
      val inflater = (target as ModeDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_memory_exit_edit, null, false)
      val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
      val missingId = if (ivClose != null) {
        val tvDiscard = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDiscard)
        if (tvDiscard != null) {
          val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMessage)
          if (tvMessage != null) {
            val tvSave = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSave)
            if (tvSave != null) {
              val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
              if (tvTitle != null) {
                val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
                if (viewCenterLine != null) {
                  val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
                  if (viewLine != null) {
                    return@run ClawMemoryExitEditBinding((root as FrameLayout), ivClose, tvDiscard, tvSave)
                  } else {
                    R.id.viewLine
                  }
                } else {
                  R.id.viewCenterLine
                }
              } else {
                R.id.tvTitle
              }
            } else {
              R.id.tvSave
            }
          } else {
            R.id.tvMessage
          }
        } else {
          R.id.tvDiscard
        }
      } else {
        R.id.ivClose
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 17 has the longest chain of kinds 0 to 28, with twelve required views from
    // clPersonalPanel to tvTabWorkflow. Their order decides which one a failure reports. For
    // example, if both ivTabIndicator and tvTabWorkflow were missing, only ivTabIndicator would be
    // named.
    17 -> run {
      val inflater = (target as PersonalInfoDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_claw_personal, null, false)
      val clPersonalPanel = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clPersonalPanel)
      val missingId = if (clPersonalPanel != null) {
        val clPersonalSheet = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clPersonalSheet)
        if (clPersonalSheet != null) {
          val etPersonalContent = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etPersonalContent)
          if (etPersonalContent != null) {
            val ivPersonalClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivPersonalClose)
            if (ivPersonalClose != null) {
              val ivTabIndicator = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivTabIndicator)
              if (ivTabIndicator != null) {
                val llPersonalTabs = ViewBindings.findChildViewById<LinearLayout>(root, R.id.llPersonalTabs)
                if (llPersonalTabs != null) {
                  val nsvPersonalContent = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.nsvPersonalContent)
                  if (nsvPersonalContent != null) {
                    val tvPersonalSave = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvPersonalSave)
                    if (tvPersonalSave != null) {
                      val tvTabAboutMe = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTabAboutMe)
                      if (tvTabAboutMe != null) {
                        val tvTabPersona = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTabPersona)
                        if (tvTabPersona != null) {
                          val tvTabPrinciple = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTabPrinciple)
                          if (tvTabPrinciple != null) {
                            val tvTabWorkflow = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTabWorkflow)
                            if (tvTabWorkflow != null) {
                              // The arguments follow lookup order, except that clPersonalPanel is
                              // left out and the FrameLayout root appears in both the first and
                              // the fourth positions.
                              return@run ClawPersonalBinding(
                                (root as FrameLayout),
                                clPersonalSheet,
                                etPersonalContent,
                                (root as FrameLayout),
                                ivPersonalClose,
                                ivTabIndicator,
                                llPersonalTabs,
                                nsvPersonalContent,
                                tvPersonalSave,
                                tvTabAboutMe,
                                tvTabPersona,
                                tvTabPrinciple,
                                tvTabWorkflow
                              )
                            } else {
                              R.id.tvTabWorkflow
                            }
                          } else {
                            R.id.tvTabPrinciple
                          }
                        } else {
                          R.id.tvTabPersona
                        }
                      } else {
                        R.id.tvTabAboutMe
                      }
                    } else {
                      R.id.tvPersonalSave
                    }
                  } else {
                    R.id.nsvPersonalContent
                  }
                } else {
                  R.id.llPersonalTabs
                }
              } else {
                R.id.ivTabIndicator
              }
            } else {
              R.id.ivPersonalClose
            }
          } else {
            R.id.etPersonalContent
          }
        } else {
          R.id.clPersonalSheet
        }
      } else {
        R.id.clPersonalPanel
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 18 builds the common confirm dialog. Six views are required, and the four text views
    // are passed, while viewCenterLine and viewLine are checked only as plain views.
    18 -> run {
      val inflater = (target as ConfirmDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_common_confirm, null, false)
      val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
      val missingId = if (tvCancel != null) {
        val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
        if (tvConfirm != null) {
          val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMessage)
          if (tvMessage != null) {
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
            if (tvTitle != null) {
              val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
              if (viewCenterLine != null) {
                val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
                if (viewLine != null) {
                  return@run CommonConfirmBinding((root as FrameLayout), tvCancel, tvConfirm, tvMessage, tvTitle)
                } else {
                  R.id.viewLine
                }
              } else {
                R.id.viewCenterLine
              }
            } else {
              R.id.tvTitle
            }
          } else {
            R.id.tvMessage
          }
        } else {
          R.id.tvConfirm
        }
      } else {
        R.id.tvCancel
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 19 uses the kind 18 chain without tvMessage, for ConfirmDialog2 and a different layout.
    // Five views are required and the three text views are passed.
    19 -> run {
      val inflater = (target as ConfirmDialog2).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_common_layout, null, false)
      val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
      val missingId = if (tvCancel != null) {
        val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
        if (tvConfirm != null) {
          val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
          if (tvTitle != null) {
            val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
            if (viewCenterLine != null) {
              val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
              if (viewLine != null) {
                return@run CommonLayoutBinding((root as FrameLayout), tvCancel, tvConfirm, tvTitle)
              } else {
                R.id.viewLine
              }
            } else {
              R.id.viewCenterLine
            }
          } else {
            R.id.tvTitle
          }
        } else {
          R.id.tvConfirm
        }
      } else {
        R.id.tvCancel
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 20 builds a CustomLayoutBinding directly from dialog_custom_layout after checking five
    // views, while kind 10 gets its CustomLayoutBinding from CustomLayoutBinding.inflate. Only
    // tvCancel and tvConfirm go into the constructor, after the FrameLayout root.
    20 -> run {
      // layoutInflater is Kotlin property syntax for getLayoutInflater(), the same call the other
      // branches make.
      val inflater = (target as ActionDialog).layoutInflater
      val root = inflater.inflate(R.layout.dialog_custom_layout, null, false)
      val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
      val missingId = if (tvCancel != null) {
        val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
        if (tvConfirm != null) {
          val tvDescribe = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescribe)
          if (tvDescribe != null) {
            val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
            if (viewCenterLine != null) {
              val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
              if (viewLine != null) {
                return@run CustomLayoutBinding((root as FrameLayout), tvCancel, tvConfirm)
              } else {
                R.id.viewLine
              }
            } else {
              R.id.viewCenterLine
            }
          } else {
            R.id.tvDescribe
          }
        } else {
          R.id.tvConfirm
        }
      } else {
        R.id.tvCancel
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 21 puts ivTopLogo ahead of the usual confirm chain, so a layout without the logo is
    // reported as missing ivTopLogo before any button is checked. Seven views are required and
    // five are passed.
    21 -> run {
      val inflater = (target as ConfirmDialog4).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_custom_top_logo_layout, null, false)
      val ivTopLogo = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivTopLogo)
      val missingId = if (ivTopLogo != null) {
        val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
        if (tvCancel != null) {
          val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
          if (tvConfirm != null) {
            val tvDescribe = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescribe)
            if (tvDescribe != null) {
              val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
              if (tvTitle != null) {
                val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
                if (viewCenterLine != null) {
                  val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
                  if (viewLine != null) {
                    return@run CustomTopLogoBinding((root as FrameLayout), ivTopLogo, tvCancel, tvConfirm, tvDescribe, tvTitle)
                  } else {
                    R.id.viewLine
                  }
                } else {
                  R.id.viewCenterLine
                }
              } else {
                R.id.tvTitle
              }
            } else {
              R.id.tvDescribe
            }
          } else {
            R.id.tvConfirm
          }
        } else {
          R.id.tvCancel
        }
      } else {
        R.id.ivTopLogo
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 22 builds the watermark choice binding from five required views. The LinearLayout root
    // is passed in the first two positions, followed by tvAddWatermark, tvDesc and tvNoWatermark.
    22 -> run {
      val inflater = (target as WatermarkDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_download_watermark_layout, null, false)
      val buttonLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.buttonLayout)
      val missingId = if (buttonLayout != null) {
        val tvAddWatermark = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvAddWatermark)
        if (tvAddWatermark != null) {
          val tvDesc = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDesc)
          if (tvDesc != null) {
            val tvNoWatermark = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvNoWatermark)
            if (tvNoWatermark != null) {
              val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
              if (tvTitle != null) {
                return@run DownloadWatermarkBinding((root as LinearLayout), (root as LinearLayout), tvAddWatermark, tvDesc, tvNoWatermark)
              } else {
                R.id.tvTitle
              }
            } else {
              R.id.tvNoWatermark
            }
          } else {
            R.id.tvDesc
          }
        } else {
          R.id.tvAddWatermark
        }
      } else {
        R.id.buttonLayout
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 23 pairs CustomDialog with the topic-edit layout. Its chain is three views long, the
    // input etNewTopic and the two buttons, and all three are passed.
    23 -> run {
      val inflater = (target as CustomDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_topic_edit_layout, null, false)
      val etNewTopic = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etNewTopic)
      val missingId = if (etNewTopic != null) {
        val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
        if (tvCancel != null) {
          val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
          if (tvConfirm != null) {
            return@run TopicEditBinding((root as FrameLayout), etNewTopic, tvCancel, tvConfirm)
          } else {
            R.id.tvConfirm
          }
        } else {
          R.id.tvCancel
        }
      } else {
        R.id.etNewTopic
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 24 follows the six-view confirm chain of kind 18, with tvDescribe in the place of
    // tvMessage, and passes the four text views after the FrameLayout root.
    24 -> run {
      val inflater = (target as ConfirmEditDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_general_comfirm_layout, null, false)
      val tvCancel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCancel)
      val missingId = if (tvCancel != null) {
        val tvConfirm = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvConfirm)
        if (tvConfirm != null) {
          val tvDescribe = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvDescribe)
          if (tvDescribe != null) {
            val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
            if (tvTitle != null) {
              val viewCenterLine = ViewBindings.findChildViewById<View>(root, R.id.viewCenterLine)
              if (viewCenterLine != null) {
                val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
                if (viewLine != null) {
                  return@run GeneralConfirmBinding((root as FrameLayout), tvCancel, tvConfirm, tvDescribe, tvTitle)
                } else {
                  R.id.viewLine
                }
              } else {
                R.id.viewCenterLine
              }
            } else {
              R.id.tvTitle
            }
          } else {
            R.id.tvDescribe
          }
        } else {
          R.id.tvConfirm
        }
      } else {
        R.id.tvCancel
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 25 builds the review prompt binding. Eight views must exist, from clContent to tvTitle,
    // and the constructor receives ivClose, tvComplain and tvPraise after the root.
    25 -> run {
      val inflater = (target as RateDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_good_review_layout, null, false)
      val clContent = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clContent)
      val missingId = if (clContent != null) {
        val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
        if (ivClose != null) {
          val ivFiveStar = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivFiveStar)
          if (ivFiveStar != null) {
            // In this layout ivPraise is read as an AppCompatImageView, while the last branch
            // reads an ivPraise ID as a LottieAnimationView. Each lookup is scoped to its own
            // inflated tree, so the two do not interfere.
            val ivPraise = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivPraise)
            if (ivPraise != null) {
              val tvComplain = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvComplain)
              if (tvComplain != null) {
                val tvPraise = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvPraise)
                if (tvPraise != null) {
                  val tvSubtitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSubtitle)
                  if (tvSubtitle != null) {
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
                    if (tvTitle != null) {
                      return@run GoodReviewBinding((root as FrameLayout), ivClose, tvComplain, tvPraise)
                    } else {
                      R.id.tvTitle
                    }
                  } else {
                    R.id.tvSubtitle
                  }
                } else {
                  R.id.tvPraise
                }
              } else {
                R.id.tvComplain
              }
            } else {
              R.id.ivPraise
            }
          } else {
            R.id.ivFiveStar
          }
        } else {
          R.id.ivClose
        }
      } else {
        R.id.clContent
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 26 builds the feedback form binding with eight required views. The arguments are the
    // LinearLayout root, the two inputs, ivClose, the root again, scrollContent and tvSubmit.
    26 -> run {
      val inflater = (target as FeedbackDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_good_review_feedback_layout, null, false)
      val etContact = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etContact)
      val missingId = if (etContact != null) {
        val etProblem = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.etProblem)
        if (etProblem != null) {
          val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
          if (ivClose != null) {
            val scrollContent = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.scrollContent)
            if (scrollContent != null) {
              val tvContactLabel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvContactLabel)
              if (tvContactLabel != null) {
                val tvProblemLabel = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvProblemLabel)
                if (tvProblemLabel != null) {
                  val tvSubmit = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvSubmit)
                  if (tvSubmit != null) {
                    val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
                    if (tvTitle != null) {
                      return@run FeedbackBinding((root as LinearLayout), etContact, etProblem, ivClose, (root as LinearLayout), scrollContent, tvSubmit)
                    } else {
                      R.id.tvTitle
                    }
                  } else {
                    R.id.tvSubmit
                  }
                } else {
                  R.id.tvProblemLabel
                }
              } else {
                R.id.tvContactLabel
              }
            } else {
              R.id.scrollContent
            }
          } else {
            R.id.ivClose
          }
        } else {
          R.id.etProblem
        }
      } else {
        R.id.etContact
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 27 builds the points-grant binding with nine required views, two of them Lottie views.
    // The constructor receives the FrameLayout root followed by eight of them in lookup order,
    // leaving out tvInfo.
    27 -> run {
      val inflater = (target as PointsGrantDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.layout_integral_gift_layout, null, false)
      val btnLastGetIntegral = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.btnLastGetIntegral)
      val missingId = if (btnLastGetIntegral != null) {
        val clIntegralNumArea = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clIntegralNumArea)
        if (clIntegralNumArea != null) {
          val clLottieFirst = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clLottieFirst)
          if (clLottieFirst != null) {
            val clOpenSuc = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clOpenSuc)
            if (clOpenSuc != null) {
              val lottieFirst = ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.lottieFirst)
              if (lottieFirst != null) {
                val lottieTwo = ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.lottieTwo)
                if (lottieTwo != null) {
                  val tvInfo = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvInfo)
                  if (tvInfo != null) {
                    val tvIntegralNum = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvIntegralNum)
                    if (tvIntegralNum != null) {
                      val tvIntegralTwoTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvIntegralTwoTitle)
                      if (tvIntegralTwoTitle != null) {
                        return@run IntegralGiftBinding(
                          (root as FrameLayout),
                          btnLastGetIntegral,
                          clIntegralNumArea,
                          clLottieFirst,
                          clOpenSuc,
                          lottieFirst,
                          lottieTwo,
                          tvIntegralNum,
                          tvIntegralTwoTitle
                        )
                      } else {
                        R.id.tvIntegralTwoTitle
                      }
                    } else {
                      R.id.tvIntegralNum
                    }
                  } else {
                    R.id.tvInfo
                  }
                } else {
                  R.id.lottieTwo
                }
              } else {
                R.id.lottieFirst
              }
            } else {
              R.id.clOpenSuc
            }
          } else {
            R.id.clLottieFirst
          }
        } else {
          R.id.clIntegralNumArea
        }
      } else {
        R.id.btnLastGetIntegral
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    // Kind 28 builds the single-button message binding. Four views are required, and the three
    // text views are passed, with viewLine checked only as a plain View.
    28 -> run {
      val inflater = (target as MessageDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_known, null, false)
      val tvKnown = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvKnown)
      val missingId = if (tvKnown != null) {
        val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvMessage)
        if (tvMessage != null) {
          val tvTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvTitle)
          if (tvTitle != null) {
            val viewLine = ViewBindings.findChildViewById<View>(root, R.id.viewLine)
            if (viewLine != null) {
              return@run KnownBinding((root as FrameLayout), tvKnown, tvMessage, tvTitle)
            } else {
              R.id.viewLine
            }
          } else {
            R.id.tvTitle
          }
        } else {
          R.id.tvMessage
        }
      } else {
        R.id.tvKnown
      }
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
    else -> run {
      // The default branch inflates the model-score layout. Its 28 lookups run strictly in order,
      // starting with five Barrier lookups, so a failure names the earliest absent view.
      val inflater = (target as ModelScoreDialog).getLayoutInflater()
      val root = inflater.inflate(R.layout.dialog_model_scope_layout, null, false)
      // Barrier is a ConstraintLayout helper view that has an ID like any other child, so the same
      // tree search finds it.
      val barrierCorrelation = ViewBindings.findChildViewById<Barrier>(root, R.id.barrierCorrelation)
      val missingId = if (barrierCorrelation != null) {
        val barrierExact = ViewBindings.findChildViewById<Barrier>(root, R.id.barrierExact)
        if (barrierExact != null) {
          val barrierFullBar = ViewBindings.findChildViewById<Barrier>(root, R.id.barrierFullBar)
          if (barrierFullBar != null) {
            val barrierLeft = ViewBindings.findChildViewById<Barrier>(root, R.id.barrierLeft)
            if (barrierLeft != null) {
              val barrierRight = ViewBindings.findChildViewById<Barrier>(root, R.id.barrierRight)
              if (barrierRight != null) {
                val clScrollView = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.clScrollView)
                if (clScrollView != null) {
                  // HorizontalProgressView, TabLayout and AndRatingBar are found by ID in the same
                  // way. The type argument only states which class the caller expects at that ID.
                  val correlationBar = ViewBindings.findChildViewById<HorizontalProgressView>(root, R.id.correlationBar)
                  if (correlationBar != null) {
                    val exactBar = ViewBindings.findChildViewById<HorizontalProgressView>(root, R.id.exactBar)
                    if (exactBar != null) {
                      val fluencyBar = ViewBindings.findChildViewById<HorizontalProgressView>(root, R.id.fluencyBar)
                      if (fluencyBar != null) {
                        val fullBar = ViewBindings.findChildViewById<HorizontalProgressView>(root, R.id.fullBar)
                        if (fullBar != null) {
                          val ivClose = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivClose)
                          if (ivClose != null) {
                            val ivPraise = ViewBindings.findChildViewById<LottieAnimationView>(root, R.id.ivPraise)
                            if (ivPraise != null) {
                              val ivTrample = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.ivTrample)
                              if (ivTrample != null) {
                                val ratingBar = ViewBindings.findChildViewById<AndRatingBar>(root, R.id.ratingBar)
                                if (ratingBar != null) {
                                  val roundGreat = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.roundGreat)
                                  if (roundGreat != null) {
                                    val scrollTextView = ViewBindings.findChildViewById<NestedScrollView>(root, R.id.scrollTextView)
                                    if (scrollTextView != null) {
                                      val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, R.id.tabLayout)
                                      if (tabLayout != null) {
                                        val tvCorrelationBar = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCorrelationBar)
                                        if (tvCorrelationBar != null) {
                                          val tvCorrelationNumber = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvCorrelationNumber)
                                          if (tvCorrelationNumber != null) {
                                            val tvExactBarTitle = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvExactBarTitle)
                                            if (tvExactBarTitle != null) {
                                              val tvExactNumber = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvExactNumber)
                                              if (tvExactNumber != null) {
                                                val tvFluencyBar = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvFluencyBar)
                                                if (tvFluencyBar != null) {
                                                  val tvFluencyNumber = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvFluencyNumber)
                                                  if (tvFluencyNumber != null) {
                                                    val tvFullBar = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvFullBar)
                                                    if (tvFullBar != null) {
                                                      val tvFullNumber = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvFullNumber)
                                                      if (tvFullNumber != null) {
                                                        val tvRatingNum = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvRatingNum)
                                                        if (tvRatingNum != null) {
                                                          val tvRound = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvRound)
                                                          if (tvRound != null) {
                                                            val tvScopeDetail = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tvScopeDetail)
                                                            if (tvScopeDetail != null) {
                                                              // Eighteen of the 28 checked views are passed. The
                                                              // five barriers, the four bar-title texts and
                                                              // tvRound must exist but are not arguments.
                                                              return@run ModelScopeBinding(
                                                                (root as FrameLayout),
                                                                clScrollView,
                                                                correlationBar,
                                                                exactBar,
                                                                fluencyBar,
                                                                fullBar,
                                                                ivClose,
                                                                ivPraise,
                                                                ivTrample,
                                                                ratingBar,
                                                                roundGreat,
                                                                scrollTextView,
                                                                tabLayout,
                                                                tvCorrelationNumber,
                                                                tvExactNumber,
                                                                tvFluencyNumber,
                                                                tvFullNumber,
                                                                tvRatingNum,
                                                                tvScopeDetail
                                                              )
                                                            } else {
                                                              R.id.tvScopeDetail
                                                            }
                                                          } else {
                                                            R.id.tvRound
                                                          }
                                                        } else {
                                                          R.id.tvRatingNum
                                                        }
                                                      } else {
                                                        R.id.tvFullNumber
                                                      }
                                                    } else {
                                                      R.id.tvFullBar
                                                    }
                                                  } else {
                                                    R.id.tvFluencyNumber
                                                  }
                                                } else {
                                                  R.id.tvFluencyBar
                                                }
                                              } else {
                                                R.id.tvExactNumber
                                              }
                                            } else {
                                              R.id.tvExactBarTitle
                                            }
                                          } else {
                                            R.id.tvCorrelationNumber
                                          }
                                        } else {
                                          R.id.tvCorrelationBar
                                        }
                                      } else {
                                        R.id.tabLayout
                                      }
                                    } else {
                                      R.id.scrollTextView
                                    }
                                  } else {
                                    R.id.roundGreat
                                  }
                                } else {
                                  R.id.ratingBar
                                }
                              } else {
                                R.id.ivTrample
                              }
                            } else {
                              R.id.ivPraise
                            }
                          } else {
                            R.id.ivClose
                          }
                        } else {
                          R.id.fullBar
                        }
                      } else {
                        R.id.fluencyBar
                      }
                    } else {
                      R.id.exactBar
                    }
                  } else {
                    R.id.correlationBar
                  }
                } else {
                  R.id.clScrollView
                }
              } else {
                R.id.barrierRight
              }
            } else {
              R.id.barrierLeft
            }
          } else {
            R.id.barrierFullBar
          }
        } else {
          R.id.barrierExact
        }
      } else {
        R.id.barrierCorrelation
      }
      // Example: a layout holding everything except ratingBar and tabLayout gets a message naming
      // ratingBar, because ratingBar is searched before scrollTextView and tabLayout.
      throw NullPointerException("Missing required view with ID: ".plus(root.getResources().getResourceName(missingId)))
    }
  }
}
