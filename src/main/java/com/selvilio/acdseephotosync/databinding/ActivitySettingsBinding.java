/*
 * Wraps the view tree inflated from R.layout.activity_settings and hands out typed references to
 * its root LinearLayout and 65 views below it. Control flows one way. Either inflate overload
 * turns the layout into views, then bind looks up each required id, and only if every one is found
 * does the private constructor store them in final fields. A binding therefore never holds a null
 * view: a missing id ends in a NullPointerException naming that id instead of a half-filled
 * object. The binding keeps no other state, so the views it returns are the same objects the tree
 * holds, and changes made through them show on screen directly.
 */
package com.selvilio.acdseephotosync.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selvilio.acdseephotosync.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private, so callers reach it only through getRoot, and it is
   * the exact view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.setting_automation_content. Like each public field it is final, set once in the
   * constructor, and non-null, because bind throws before building a binding when any view is
   * absent.
   */
  @NonNull
  public final RelativeLayout settingAutomationContent;

  /**
   * RelativeLayout under R.id.setting_automation_content_default_target. bind assigns it from a
   * generic lookup, so a different view class at that id fails with ClassCastException, not with
   * the missing-view error.
   */
  @NonNull
  public final RelativeLayout settingAutomationContentDefaultTarget;

  /**
   * ImageView at R.id.setting_automation_content_default_target_arrow. It is found by id anywhere
   * below the root, not by its position in the layout.
   */
  @NonNull
  public final ImageView settingAutomationContentDefaultTargetArrow;

  /**
   * TextView at R.id.setting_automation_content_default_target_select. Setting text here changes
   * the on-screen view directly, since the binding holds the same object the tree holds.
   */
  @NonNull
  public final TextView settingAutomationContentDefaultTargetSelect;

  /**
   * TextView at R.id.setting_automation_content_default_target_text. bind checks it right after
   * the select view in its fixed lookup order.
   */
  @NonNull
  public final TextView settingAutomationContentDefaultTargetText;

  /**
   * TextView at R.id.setting_automation_content_text. If this id and a later one are both absent,
   * bind reports this one, because lookups stop at the first gap.
   */
  @NonNull
  public final TextView settingAutomationContentText;

  /**
   * TextView at R.id.setting_automation_header. The field is public and final, so callers can use
   * the view freely but can never re-point the field at another view.
   */
  @NonNull
  public final TextView settingAutomationHeader;

  /**
   * RelativeLayout at R.id.setting_automation_syncing; bind casts the found view to this type.
   */
  @NonNull
  public final RelativeLayout settingAutomationSyncing;

  /**
   * ImageView at R.id.setting_automation_syncing_arrow.
   */
  @NonNull
  public final ImageView settingAutomationSyncingArrow;

  /**
   * TextView at R.id.setting_automation_syncing_select.
   */
  @NonNull
  public final TextView settingAutomationSyncingSelect;

  /**
   * TextView at R.id.setting_automation_syncing_text.
   */
  @NonNull
  public final TextView settingAutomationSyncingText;

  /**
   * Declared as TextView although bound to R.id.setting_done_button, so the layout must place a
   * TextView or a subclass at that id for bind to succeed.
   */
  @NonNull
  public final TextView settingDoneButton;

  /**
   * RelativeLayout at R.id.setting_file_handling_buttons.
   */
  @NonNull
  public final RelativeLayout settingFileHandlingButtons;

  /**
   * RelativeLayout at R.id.setting_file_handling_file_collision.
   */
  @NonNull
  public final RelativeLayout settingFileHandlingFileCollision;

  /**
   * ImageView at R.id.setting_file_handling_file_collision_right_arrow.
   */
  @NonNull
  public final ImageView settingFileHandlingFileCollisionRightArrow;

  /**
   * TextView at R.id.setting_file_handling_file_collision_select.
   */
  @NonNull
  public final TextView settingFileHandlingFileCollisionSelect;

  /**
   * TextView at R.id.setting_file_handling_file_collision_text.
   */
  @NonNull
  public final TextView settingFileHandlingFileCollisionText;

  /**
   * RelativeLayout at R.id.setting_file_handling_file_names.
   */
  @NonNull
  public final RelativeLayout settingFileHandlingFileNames;

  /**
   * ImageView at R.id.setting_file_handling_file_names_right_arrow.
   */
  @NonNull
  public final ImageView settingFileHandlingFileNamesRightArrow;

  /**
   * TextView at R.id.setting_file_handling_file_names_select.
   */
  @NonNull
  public final TextView settingFileHandlingFileNamesSelect;

  /**
   * TextView at R.id.setting_file_handling_file_names_text.
   */
  @NonNull
  public final TextView settingFileHandlingFileNamesText;

  /**
   * TextView at R.id.setting_file_handling_header.
   */
  @NonNull
  public final TextView settingFileHandlingHeader;

  /**
   * ImageView at R.id.setting_file_handling_sub_folder_right_arrow.
   */
  @NonNull
  public final ImageView settingFileHandlingSubFolderRightArrow;

  /**
   * TextView at R.id.setting_file_handling_sub_folder_select.
   */
  @NonNull
  public final TextView settingFileHandlingSubFolderSelect;

  /**
   * TextView at R.id.setting_file_handling_sub_folder_text.
   */
  @NonNull
  public final TextView settingFileHandlingSubFolderText;

  /**
   * RelativeLayout at R.id.setting_file_handling_sub_folders. bind looks it up after the three
   * sub_folder views, so when it is missing together with one of those, the earlier view is the
   * one reported.
   */
  @NonNull
  public final RelativeLayout settingFileHandlingSubFolders;

  /**
   * RelativeLayout at R.id.setting_interface_background.
   */
  @NonNull
  public final RelativeLayout settingInterfaceBackground;

  /**
   * TextView at R.id.setting_interface_header.
   */
  @NonNull
  public final TextView settingInterfaceHeader;

  /**
   * RelativeLayout at R.id.setting_pairing_add_target.
   */
  @NonNull
  public final RelativeLayout settingPairingAddTarget;

  /**
   * ImageView at R.id.setting_pairing_add_target_arrow.
   */
  @NonNull
  public final ImageView settingPairingAddTargetArrow;

  /**
   * TextView at R.id.setting_pairing_add_target_text.
   */
  @NonNull
  public final TextView settingPairingAddTargetText;

  /**
   * RelativeLayout at R.id.setting_pairing_content.
   */
  @NonNull
  public final RelativeLayout settingPairingContent;

  /**
   * RelativeLayout at R.id.setting_pairing_content_paired_targets.
   */
  @NonNull
  public final RelativeLayout settingPairingContentPairedTargets;

  /**
   * ImageView at R.id.setting_pairing_content_paired_targets_arrow.
   */
  @NonNull
  public final ImageView settingPairingContentPairedTargetsArrow;

  /**
   * TextView at R.id.setting_pairing_content_paired_targets_select.
   */
  @NonNull
  public final TextView settingPairingContentPairedTargetsSelect;

  /**
   * TextView at R.id.setting_pairing_content_paired_targets_text.
   */
  @NonNull
  public final TextView settingPairingContentPairedTargetsText;

  /**
   * TextView at R.id.setting_pairing_content_text.
   */
  @NonNull
  public final TextView settingPairingContentText;

  /**
   * TextView at R.id.setting_pairing_header.
   */
  @NonNull
  public final TextView settingPairingHeader;

  /**
   * RelativeLayout at R.id.setting_privacy_background.
   */
  @NonNull
  public final RelativeLayout settingPrivacyBackground;

  /**
   * TextView at R.id.setting_privacy_content.
   */
  @NonNull
  public final TextView settingPrivacyContent;

  /**
   * TextView at R.id.setting_privacy_header.
   */
  @NonNull
  public final TextView settingPrivacyHeader;

  /**
   * RelativeLayout at R.id.setting_privacy_sd_write.
   */
  @NonNull
  public final RelativeLayout settingPrivacySdWrite;

  /**
   * TextView at R.id.setting_privacy_sd_write_text.
   */
  @NonNull
  public final TextView settingPrivacySdWriteText;

  /**
   * RelativeLayout at R.id.setting_range_selection.
   */
  @NonNull
  public final RelativeLayout settingRangeSelection;

  /**
   * ImageView at R.id.setting_range_selection_arrow.
   */
  @NonNull
  public final ImageView settingRangeSelectionArrow;

  /**
   * TextView at R.id.setting_range_selection_select.
   */
  @NonNull
  public final TextView settingRangeSelectionSelect;

  /**
   * TextView at R.id.setting_range_selection_text.
   */
  @NonNull
  public final TextView settingRangeSelectionText;

  /**
   * Typed as plain View, so any widget at R.id.setting_separator_automation_Buttons passes bind.
   * Only its presence is checked, never its class; the same holds for every separator field below.
   */
  @NonNull
  public final View settingSeparatorAutomationButtons;

  /**
   * View at R.id.setting_separator_automation_content.
   */
  @NonNull
  public final View settingSeparatorAutomationContent;

  /**
   * View at R.id.setting_separator_automation_header.
   */
  @NonNull
  public final View settingSeparatorAutomationHeader;

  /**
   * View at R.id.setting_separator_automation_syncing.
   */
  @NonNull
  public final View settingSeparatorAutomationSyncing;

  /**
   * View at R.id.setting_separator_file_handling_file_collision.
   */
  @NonNull
  public final View settingSeparatorFileHandlingFileCollision;

  /**
   * View at R.id.setting_separator_file_handling_file_names.
   */
  @NonNull
  public final View settingSeparatorFileHandlingFileNames;

  /**
   * View at R.id.setting_separator_file_handling_header.
   */
  @NonNull
  public final View settingSeparatorFileHandlingHeader;

  /**
   * View at R.id.setting_separator_file_handling_sub_folder.
   */
  @NonNull
  public final View settingSeparatorFileHandlingSubFolder;

  /**
   * View at R.id.setting_separator_interface.
   */
  @NonNull
  public final View settingSeparatorInterface;

  /**
   * View at R.id.setting_separator_pairing_add_target.
   */
  @NonNull
  public final View settingSeparatorPairingAddTarget;

  /**
   * View at R.id.setting_separator_pairing_Buttons.
   */
  @NonNull
  public final View settingSeparatorPairingButtons;

  /**
   * View at R.id.setting_separator_pairing_content.
   */
  @NonNull
  public final View settingSeparatorPairingContent;

  /**
   * View at R.id.setting_separator_pairing_header.
   */
  @NonNull
  public final View settingSeparatorPairingHeader;

  /**
   * View at R.id.setting_separator_privacy.
   */
  @NonNull
  public final View settingSeparatorPrivacy;

  /**
   * View at R.id.setting_separator_privacy_button.
   */
  @NonNull
  public final View settingSeparatorPrivacyButton;

  /**
   * View at R.id.setting_separator_privacy_content.
   */
  @NonNull
  public final View settingSeparatorPrivacyContent;

  /**
   * View at R.id.setting_separator_range_selection.
   */
  @NonNull
  public final View settingSeparatorRangeSelection;

  /**
   * TextView at R.id.textView, the last id bind checks before building the binding.
   */
  @NonNull
  public final TextView textView;

  /**
   * Private, so bind is the only way to build an instance. It copies its arguments into fields
   * without checking them, relying on bind having already rejected nulls. The parameter order must
   * match the argument order in bind's return: many parameters share a type, so a swap would still
   * compile but store views in the wrong fields.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout settingAutomationContent,
      @NonNull RelativeLayout settingAutomationContentDefaultTarget,
      @NonNull ImageView settingAutomationContentDefaultTargetArrow,
      @NonNull TextView settingAutomationContentDefaultTargetSelect,
      @NonNull TextView settingAutomationContentDefaultTargetText,
      @NonNull TextView settingAutomationContentText, @NonNull TextView settingAutomationHeader,
      @NonNull RelativeLayout settingAutomationSyncing,
      @NonNull ImageView settingAutomationSyncingArrow,
      @NonNull TextView settingAutomationSyncingSelect, @NonNull TextView settingAutomationSyncingText,
      @NonNull TextView settingDoneButton, @NonNull RelativeLayout settingFileHandlingButtons,
      @NonNull RelativeLayout settingFileHandlingFileCollision,
      @NonNull ImageView settingFileHandlingFileCollisionRightArrow,
      @NonNull TextView settingFileHandlingFileCollisionSelect,
      @NonNull TextView settingFileHandlingFileCollisionText,
      @NonNull RelativeLayout settingFileHandlingFileNames,
      @NonNull ImageView settingFileHandlingFileNamesRightArrow,
      @NonNull TextView settingFileHandlingFileNamesSelect,
      @NonNull TextView settingFileHandlingFileNamesText, @NonNull TextView settingFileHandlingHeader,
      @NonNull ImageView settingFileHandlingSubFolderRightArrow,
      @NonNull TextView settingFileHandlingSubFolderSelect,
      @NonNull TextView settingFileHandlingSubFolderText,
      @NonNull RelativeLayout settingFileHandlingSubFolders,
      @NonNull RelativeLayout settingInterfaceBackground,
      @NonNull TextView settingInterfaceHeader, @NonNull RelativeLayout settingPairingAddTarget,
      @NonNull ImageView settingPairingAddTargetArrow,
      @NonNull TextView settingPairingAddTargetText, @NonNull RelativeLayout settingPairingContent,
      @NonNull RelativeLayout settingPairingContentPairedTargets,
      @NonNull ImageView settingPairingContentPairedTargetsArrow,
      @NonNull TextView settingPairingContentPairedTargetsSelect,
      @NonNull TextView settingPairingContentPairedTargetsText,
      @NonNull TextView settingPairingContentText, @NonNull TextView settingPairingHeader,
      @NonNull RelativeLayout settingPrivacyBackground, @NonNull TextView settingPrivacyContent,
      @NonNull TextView settingPrivacyHeader, @NonNull RelativeLayout settingPrivacySdWrite,
      @NonNull TextView settingPrivacySdWriteText, @NonNull RelativeLayout settingRangeSelection,
      @NonNull ImageView settingRangeSelectionArrow,
      @NonNull TextView settingRangeSelectionSelect, @NonNull TextView settingRangeSelectionText,
      @NonNull View settingSeparatorAutomationButtons,
      @NonNull View settingSeparatorAutomationContent,
      @NonNull View settingSeparatorAutomationHeader,
      @NonNull View settingSeparatorAutomationSyncing,
      @NonNull View settingSeparatorFileHandlingFileCollision,
      @NonNull View settingSeparatorFileHandlingFileNames,
      @NonNull View settingSeparatorFileHandlingHeader,
      @NonNull View settingSeparatorFileHandlingSubFolder,
      @NonNull View settingSeparatorInterface, @NonNull View settingSeparatorPairingAddTarget,
      @NonNull View settingSeparatorPairingButtons, @NonNull View settingSeparatorPairingContent,
      @NonNull View settingSeparatorPairingHeader, @NonNull View settingSeparatorPrivacy,
      @NonNull View settingSeparatorPrivacyButton, @NonNull View settingSeparatorPrivacyContent,
      @NonNull View settingSeparatorRangeSelection, @NonNull TextView textView) {
    this.rootView = rootView;
    this.settingAutomationContent = settingAutomationContent;
    this.settingAutomationContentDefaultTarget = settingAutomationContentDefaultTarget;
    this.settingAutomationContentDefaultTargetArrow = settingAutomationContentDefaultTargetArrow;
    this.settingAutomationContentDefaultTargetSelect = settingAutomationContentDefaultTargetSelect;
    this.settingAutomationContentDefaultTargetText = settingAutomationContentDefaultTargetText;
    this.settingAutomationContentText = settingAutomationContentText;
    this.settingAutomationHeader = settingAutomationHeader;
    this.settingAutomationSyncing = settingAutomationSyncing;
    this.settingAutomationSyncingArrow = settingAutomationSyncingArrow;
    this.settingAutomationSyncingSelect = settingAutomationSyncingSelect;
    this.settingAutomationSyncingText = settingAutomationSyncingText;
    this.settingDoneButton = settingDoneButton;
    this.settingFileHandlingButtons = settingFileHandlingButtons;
    this.settingFileHandlingFileCollision = settingFileHandlingFileCollision;
    this.settingFileHandlingFileCollisionRightArrow = settingFileHandlingFileCollisionRightArrow;
    this.settingFileHandlingFileCollisionSelect = settingFileHandlingFileCollisionSelect;
    this.settingFileHandlingFileCollisionText = settingFileHandlingFileCollisionText;
    this.settingFileHandlingFileNames = settingFileHandlingFileNames;
    this.settingFileHandlingFileNamesRightArrow = settingFileHandlingFileNamesRightArrow;
    this.settingFileHandlingFileNamesSelect = settingFileHandlingFileNamesSelect;
    this.settingFileHandlingFileNamesText = settingFileHandlingFileNamesText;
    this.settingFileHandlingHeader = settingFileHandlingHeader;
    this.settingFileHandlingSubFolderRightArrow = settingFileHandlingSubFolderRightArrow;
    this.settingFileHandlingSubFolderSelect = settingFileHandlingSubFolderSelect;
    this.settingFileHandlingSubFolderText = settingFileHandlingSubFolderText;
    this.settingFileHandlingSubFolders = settingFileHandlingSubFolders;
    this.settingInterfaceBackground = settingInterfaceBackground;
    this.settingInterfaceHeader = settingInterfaceHeader;
    this.settingPairingAddTarget = settingPairingAddTarget;
    this.settingPairingAddTargetArrow = settingPairingAddTargetArrow;
    this.settingPairingAddTargetText = settingPairingAddTargetText;
    this.settingPairingContent = settingPairingContent;
    this.settingPairingContentPairedTargets = settingPairingContentPairedTargets;
    this.settingPairingContentPairedTargetsArrow = settingPairingContentPairedTargetsArrow;
    this.settingPairingContentPairedTargetsSelect = settingPairingContentPairedTargetsSelect;
    this.settingPairingContentPairedTargetsText = settingPairingContentPairedTargetsText;
    this.settingPairingContentText = settingPairingContentText;
    this.settingPairingHeader = settingPairingHeader;
    this.settingPrivacyBackground = settingPrivacyBackground;
    this.settingPrivacyContent = settingPrivacyContent;
    this.settingPrivacyHeader = settingPrivacyHeader;
    this.settingPrivacySdWrite = settingPrivacySdWrite;
    this.settingPrivacySdWriteText = settingPrivacySdWriteText;
    this.settingRangeSelection = settingRangeSelection;
    this.settingRangeSelectionArrow = settingRangeSelectionArrow;
    this.settingRangeSelectionSelect = settingRangeSelectionSelect;
    this.settingRangeSelectionText = settingRangeSelectionText;
    this.settingSeparatorAutomationButtons = settingSeparatorAutomationButtons;
    this.settingSeparatorAutomationContent = settingSeparatorAutomationContent;
    this.settingSeparatorAutomationHeader = settingSeparatorAutomationHeader;
    this.settingSeparatorAutomationSyncing = settingSeparatorAutomationSyncing;
    this.settingSeparatorFileHandlingFileCollision = settingSeparatorFileHandlingFileCollision;
    this.settingSeparatorFileHandlingFileNames = settingSeparatorFileHandlingFileNames;
    this.settingSeparatorFileHandlingHeader = settingSeparatorFileHandlingHeader;
    this.settingSeparatorFileHandlingSubFolder = settingSeparatorFileHandlingSubFolder;
    this.settingSeparatorInterface = settingSeparatorInterface;
    this.settingSeparatorPairingAddTarget = settingSeparatorPairingAddTarget;
    this.settingSeparatorPairingButtons = settingSeparatorPairingButtons;
    this.settingSeparatorPairingContent = settingSeparatorPairingContent;
    this.settingSeparatorPairingHeader = settingSeparatorPairingHeader;
    this.settingSeparatorPrivacy = settingSeparatorPrivacy;
    this.settingSeparatorPrivacyButton = settingSeparatorPrivacyButton;
    this.settingSeparatorPrivacyContent = settingSeparatorPrivacyContent;
    this.settingSeparatorRangeSelection = settingSeparatorRangeSelection;
    this.textView = textView;
  }

  /**
   * Returns the root with its concrete LinearLayout type, narrowing the View return declared by
   * ViewBinding, so callers can use LinearLayout methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root is created without a parent to derive layout
   * parameters from. The result suits setContentView or adding it elsewhere by hand.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the null parent never reaches
    // addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, optionally adds it to parent, then binds it. When attachToParent is true,
   * parent must be non-null, because it receives the addView call.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false even when attaching makes inflate return the layout's own root rather than
    // parent, while parent still supplies layout parameters. Binding parent instead would cast the
    // wrong view and search the wrong subtree.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // Attaching happens only after inflation, and addView places the root as the last child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already in parent by this point, so if bind throws, the view stays attached and
    // no binding is returned.
    return bind(root);
  }

  /**
   * Checks every required id below rootView and builds the binding only when all are found. It
   * works on any view tree carrying this layout's ids, not only one from inflate, but rootView
   * must itself be a LinearLayout.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its id.
    int id;
    // Labelled block: break missingId skips the remaining lookups and the return, and lands on the
    // throw after the block. The block cannot complete normally because it ends in a return.
    missingId: {
      id = R.id.setting_automation_content;
      // findChildViewById searches each child of rootView and that child's subtree, returning the
      // first match in child order, or null. The root's own id is never matched, and a rootView
      // that is not a ViewGroup yields null here, so the error then names
      // setting_automation_content.
      RelativeLayout settingAutomationContent = ViewBindings.findChildViewById(rootView, id);
      // Null means the id is absent. The break leaves id set to R.id.setting_automation_content so
      // the message can name it.
      if (settingAutomationContent == null) {
        break missingId;
      }

      id = R.id.setting_automation_content_default_target;
      RelativeLayout settingAutomationContentDefaultTarget = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationContentDefaultTarget == null) {
        break missingId;
      }

      id = R.id.setting_automation_content_default_target_arrow;
      ImageView settingAutomationContentDefaultTargetArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationContentDefaultTargetArrow == null) {
        break missingId;
      }

      id = R.id.setting_automation_content_default_target_select;
      TextView settingAutomationContentDefaultTargetSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationContentDefaultTargetSelect == null) {
        break missingId;
      }

      id = R.id.setting_automation_content_default_target_text;
      TextView settingAutomationContentDefaultTargetText = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationContentDefaultTargetText == null) {
        break missingId;
      }

      id = R.id.setting_automation_content_text;
      TextView settingAutomationContentText = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationContentText == null) {
        break missingId;
      }

      id = R.id.setting_automation_header;
      TextView settingAutomationHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationHeader == null) {
        break missingId;
      }

      id = R.id.setting_automation_syncing;
      RelativeLayout settingAutomationSyncing = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationSyncing == null) {
        break missingId;
      }

      id = R.id.setting_automation_syncing_arrow;
      ImageView settingAutomationSyncingArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationSyncingArrow == null) {
        break missingId;
      }

      id = R.id.setting_automation_syncing_select;
      TextView settingAutomationSyncingSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationSyncingSelect == null) {
        break missingId;
      }

      id = R.id.setting_automation_syncing_text;
      TextView settingAutomationSyncingText = ViewBindings.findChildViewById(rootView, id);
      if (settingAutomationSyncingText == null) {
        break missingId;
      }

      // Worked case: if both setting_done_button and textView are missing, the chain stops here,
      // so the error names setting_done_button and the textView check never runs.
      id = R.id.setting_done_button;
      TextView settingDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (settingDoneButton == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_buttons;
      RelativeLayout settingFileHandlingButtons = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingButtons == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_collision;
      RelativeLayout settingFileHandlingFileCollision = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileCollision == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_collision_right_arrow;
      ImageView settingFileHandlingFileCollisionRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileCollisionRightArrow == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_collision_select;
      TextView settingFileHandlingFileCollisionSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileCollisionSelect == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_collision_text;
      TextView settingFileHandlingFileCollisionText = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileCollisionText == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_names;
      RelativeLayout settingFileHandlingFileNames = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileNames == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_names_right_arrow;
      ImageView settingFileHandlingFileNamesRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileNamesRightArrow == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_names_select;
      TextView settingFileHandlingFileNamesSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileNamesSelect == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_file_names_text;
      TextView settingFileHandlingFileNamesText = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingFileNamesText == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_header;
      TextView settingFileHandlingHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingHeader == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_sub_folder_right_arrow;
      ImageView settingFileHandlingSubFolderRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingSubFolderRightArrow == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_sub_folder_select;
      TextView settingFileHandlingSubFolderSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingSubFolderSelect == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_sub_folder_text;
      TextView settingFileHandlingSubFolderText = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingSubFolderText == null) {
        break missingId;
      }

      id = R.id.setting_file_handling_sub_folders;
      RelativeLayout settingFileHandlingSubFolders = ViewBindings.findChildViewById(rootView, id);
      if (settingFileHandlingSubFolders == null) {
        break missingId;
      }

      id = R.id.setting_interface_background;
      RelativeLayout settingInterfaceBackground = ViewBindings.findChildViewById(rootView, id);
      if (settingInterfaceBackground == null) {
        break missingId;
      }

      id = R.id.setting_interface_header;
      TextView settingInterfaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingInterfaceHeader == null) {
        break missingId;
      }

      id = R.id.setting_pairing_add_target;
      RelativeLayout settingPairingAddTarget = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingAddTarget == null) {
        break missingId;
      }

      id = R.id.setting_pairing_add_target_arrow;
      ImageView settingPairingAddTargetArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingAddTargetArrow == null) {
        break missingId;
      }

      id = R.id.setting_pairing_add_target_text;
      TextView settingPairingAddTargetText = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingAddTargetText == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content;
      RelativeLayout settingPairingContent = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContent == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content_paired_targets;
      RelativeLayout settingPairingContentPairedTargets = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContentPairedTargets == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content_paired_targets_arrow;
      ImageView settingPairingContentPairedTargetsArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContentPairedTargetsArrow == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content_paired_targets_select;
      TextView settingPairingContentPairedTargetsSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContentPairedTargetsSelect == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content_paired_targets_text;
      TextView settingPairingContentPairedTargetsText = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContentPairedTargetsText == null) {
        break missingId;
      }

      id = R.id.setting_pairing_content_text;
      TextView settingPairingContentText = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingContentText == null) {
        break missingId;
      }

      id = R.id.setting_pairing_header;
      TextView settingPairingHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingPairingHeader == null) {
        break missingId;
      }

      id = R.id.setting_privacy_background;
      RelativeLayout settingPrivacyBackground = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyBackground == null) {
        break missingId;
      }

      id = R.id.setting_privacy_content;
      TextView settingPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyContent == null) {
        break missingId;
      }

      id = R.id.setting_privacy_header;
      TextView settingPrivacyHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacyHeader == null) {
        break missingId;
      }

      id = R.id.setting_privacy_sd_write;
      RelativeLayout settingPrivacySdWrite = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacySdWrite == null) {
        break missingId;
      }

      id = R.id.setting_privacy_sd_write_text;
      TextView settingPrivacySdWriteText = ViewBindings.findChildViewById(rootView, id);
      if (settingPrivacySdWriteText == null) {
        break missingId;
      }

      id = R.id.setting_range_selection;
      RelativeLayout settingRangeSelection = ViewBindings.findChildViewById(rootView, id);
      if (settingRangeSelection == null) {
        break missingId;
      }

      id = R.id.setting_range_selection_arrow;
      ImageView settingRangeSelectionArrow = ViewBindings.findChildViewById(rootView, id);
      if (settingRangeSelectionArrow == null) {
        break missingId;
      }

      id = R.id.setting_range_selection_select;
      TextView settingRangeSelectionSelect = ViewBindings.findChildViewById(rootView, id);
      if (settingRangeSelectionSelect == null) {
        break missingId;
      }

      id = R.id.setting_range_selection_text;
      TextView settingRangeSelectionText = ViewBindings.findChildViewById(rootView, id);
      if (settingRangeSelectionText == null) {
        break missingId;
      }

      // Separator lookups assign to View, so unlike the typed lookups above they can only fail by
      // absence, never by a ClassCastException.
      id = R.id.setting_separator_automation_Buttons;
      View settingSeparatorAutomationButtons = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorAutomationButtons == null) {
        break missingId;
      }

      id = R.id.setting_separator_automation_content;
      View settingSeparatorAutomationContent = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorAutomationContent == null) {
        break missingId;
      }

      id = R.id.setting_separator_automation_header;
      View settingSeparatorAutomationHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorAutomationHeader == null) {
        break missingId;
      }

      id = R.id.setting_separator_automation_syncing;
      View settingSeparatorAutomationSyncing = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorAutomationSyncing == null) {
        break missingId;
      }

      id = R.id.setting_separator_file_handling_file_collision;
      View settingSeparatorFileHandlingFileCollision = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorFileHandlingFileCollision == null) {
        break missingId;
      }

      id = R.id.setting_separator_file_handling_file_names;
      View settingSeparatorFileHandlingFileNames = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorFileHandlingFileNames == null) {
        break missingId;
      }

      id = R.id.setting_separator_file_handling_header;
      View settingSeparatorFileHandlingHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorFileHandlingHeader == null) {
        break missingId;
      }

      id = R.id.setting_separator_file_handling_sub_folder;
      View settingSeparatorFileHandlingSubFolder = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorFileHandlingSubFolder == null) {
        break missingId;
      }

      id = R.id.setting_separator_interface;
      View settingSeparatorInterface = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorInterface == null) {
        break missingId;
      }

      id = R.id.setting_separator_pairing_add_target;
      View settingSeparatorPairingAddTarget = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPairingAddTarget == null) {
        break missingId;
      }

      id = R.id.setting_separator_pairing_Buttons;
      View settingSeparatorPairingButtons = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPairingButtons == null) {
        break missingId;
      }

      id = R.id.setting_separator_pairing_content;
      View settingSeparatorPairingContent = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPairingContent == null) {
        break missingId;
      }

      id = R.id.setting_separator_pairing_header;
      View settingSeparatorPairingHeader = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPairingHeader == null) {
        break missingId;
      }

      id = R.id.setting_separator_privacy;
      View settingSeparatorPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPrivacy == null) {
        break missingId;
      }

      id = R.id.setting_separator_privacy_button;
      View settingSeparatorPrivacyButton = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPrivacyButton == null) {
        break missingId;
      }

      id = R.id.setting_separator_privacy_content;
      View settingSeparatorPrivacyContent = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorPrivacyContent == null) {
        break missingId;
      }

      id = R.id.setting_separator_range_selection;
      View settingSeparatorRangeSelection = ViewBindings.findChildViewById(rootView, id);
      if (settingSeparatorRangeSelection == null) {
        break missingId;
      }

      // Final lookup; passing it means all 65 ids were found.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The LinearLayout cast happens last, so a
      // tree whose ids are all present but whose root has another type throws ClassCastException
      // here rather than the missing-view error.
      return new ActivitySettingsBinding((LinearLayout) rootView, settingAutomationContent,
          settingAutomationContentDefaultTarget, settingAutomationContentDefaultTargetArrow,
          settingAutomationContentDefaultTargetSelect, settingAutomationContentDefaultTargetText,
          settingAutomationContentText, settingAutomationHeader, settingAutomationSyncing,
          settingAutomationSyncingArrow, settingAutomationSyncingSelect, settingAutomationSyncingText,
          settingDoneButton, settingFileHandlingButtons, settingFileHandlingFileCollision,
          settingFileHandlingFileCollisionRightArrow, settingFileHandlingFileCollisionSelect,
          settingFileHandlingFileCollisionText, settingFileHandlingFileNames,
          settingFileHandlingFileNamesRightArrow, settingFileHandlingFileNamesSelect,
          settingFileHandlingFileNamesText, settingFileHandlingHeader,
          settingFileHandlingSubFolderRightArrow, settingFileHandlingSubFolderSelect,
          settingFileHandlingSubFolderText, settingFileHandlingSubFolders,
          settingInterfaceBackground, settingInterfaceHeader, settingPairingAddTarget,
          settingPairingAddTargetArrow, settingPairingAddTargetText, settingPairingContent,
          settingPairingContentPairedTargets, settingPairingContentPairedTargetsArrow,
          settingPairingContentPairedTargetsSelect, settingPairingContentPairedTargetsText,
          settingPairingContentText, settingPairingHeader, settingPrivacyBackground,
          settingPrivacyContent, settingPrivacyHeader, settingPrivacySdWrite,
          settingPrivacySdWriteText, settingRangeSelection, settingRangeSelectionArrow,
          settingRangeSelectionSelect, settingRangeSelectionText, settingSeparatorAutomationButtons,
          settingSeparatorAutomationContent, settingSeparatorAutomationHeader,
          settingSeparatorAutomationSyncing, settingSeparatorFileHandlingFileCollision,
          settingSeparatorFileHandlingFileNames, settingSeparatorFileHandlingHeader,
          settingSeparatorFileHandlingSubFolder, settingSeparatorInterface,
          settingSeparatorPairingAddTarget, settingSeparatorPairingButtons,
          settingSeparatorPairingContent, settingSeparatorPairingHeader, settingSeparatorPrivacy,
          settingSeparatorPrivacyButton, settingSeparatorPrivacyContent,
          settingSeparatorRangeSelection, textView);
    }
    // Runs only after a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, for example one ending in id/setting_done_button in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers fail at bind time rather than later on a null
    // field. The message is the fixed prefix followed by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
